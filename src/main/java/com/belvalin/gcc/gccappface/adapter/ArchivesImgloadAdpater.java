/*
 * Binds a list of maps to recycled onelevel_item_img rows, reading the "id" and "name" keys of
 * each map. Each row's delete view is wired once with this adapter as its click listener. Taps are
 * forwarded, together with the constructor's type, to the InnerItemOnclickListener set through
 * setOnInnerItemOnClickListener. optionType "2" hides the delete view of bound rows. The list is
 * held by reference and is replaced only through setList, which does not redraw the host.
 */
package com.belvalin.gcc.gccappface.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvalin.gcc.gccappface.view.ImgUploadViewHolder;

import gcc.wondersgroup.com.gccappface.R;

import java.util.List;
import java.util.Map;

public class ArchivesImgloadAdpater extends BaseAdapter implements OnClickListener {

	private List<Map<String, Object>> list = null;
	private String selectId = "";
	/**
	 * Passed unchanged as the second argument of every itemClick call.
	 */
	private int type;
	private int posi;
	private LayoutInflater inflater;
	private Context context;
	private InnerItemOnclickListener mListener;
	/**
	 * Compared with "2" in getView to hide the delete view; null is allowed.
	 */
	private String optionType;
	public ArchivesImgloadAdpater(Context context,List<Map<String, Object>> list ,int type,String optionType) {
		this.list = list;      
		this.context = context;  
		this.type = type;
		this.inflater = LayoutInflater.from(context);
		this.optionType=optionType;
	}

	public List<Map<String, Object>> getList() {
		return list;
	}

	public void setList(List<Map<String, Object>> list) {
		this.list = list;
	}

	public String getSelectId() {
		return selectId;
	}

	public void setSelectId(String selectId) {
		this.selectId = selectId;
	}

	public int getCount() {
		// A null list counts as zero rows.
		return list != null ? list.size() : 0;
	}

	public Object getItem(int position) {
		return this.list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImgUploadViewHolder holder = null;
		Map<String, Object> item = list.get(position);
		// Row views are inflated and wired only when none is recycled; a recycled one brings its
		// holder through the tag, so the listener is not attached again.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.onelevel_item_img, null);
			holder = new ImgUploadViewHolder();
			holder.onelevel_name = (TextView) convertView.findViewById(R.id.onelevel_name);
			holder.onelevel_id = (TextView) convertView.findViewById(R.id.onelevel_id);
			holder.img_delete = (TextView) convertView.findViewById(R.id.deleteimg);
			holder.img_delete.setOnClickListener(this);
			convertView.setTag(holder);
		} else {  
            holder = (ImgUploadViewHolder)convertView.getTag();
        }
		// "id" is optional. Its text is emptied when the map holds none, and a present value
		// must be a String or the cast throws ClassCastException.
		if(item.get("id")!=null){
			String onelevel_id = (String)item.get("id");
			holder.onelevel_id.setText(onelevel_id);
		}else{
			holder.onelevel_id.setText("");
		}
		// The position is written as the delete view's text so the clicked view carries its row
		// index; the fifth row holds "4".
		holder.img_delete.setText(position+"");
		
		// Unlike "id", "name" has no null check: a missing key passes null to setText, and a
		// non-String value throws ClassCastException.
		String onelevel_name = (String)item.get("name");
		holder.onelevel_name.setText(onelevel_name);
		if(optionType!=null&&optionType.equals("2")){
			holder.img_delete.setVisibility(View.GONE);
		}
		return convertView;
	}
	public interface InnerItemOnclickListener {  
        public void itemClick(View v,int type);  
    }
    @Override  
    public void onClick(View v) {  
    	// All delete taps end here; mListener must be registered first or this throws
    	// NullPointerException.
    	mListener.itemClick(v,type);   
     }  
      
    public void setOnInnerItemOnClickListener(InnerItemOnclickListener listener){  
        this.mListener=listener;  
    }
	

			
		
}

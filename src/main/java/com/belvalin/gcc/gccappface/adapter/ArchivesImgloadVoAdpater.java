/*
 * Binds a list of UploadFileVo entries to recycled onelevel_item_img rows, showing each entry's
 * order id and file name. Each row's delete view is wired once with this adapter as its click
 * listener. Taps are forwarded with the constructor's type to the InnerItemOnclickListener set
 * through setOnInnerItemOnClickListener. This adapter takes no optionType, so the delete view is
 * never hidden by it. setList swaps the list reference without refreshing the host.
 */
package com.belvalin.gcc.gccappface.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvalin.gcc.gccappface.activity.bean.UploadFileVo;
import com.belvalin.gcc.gccappface.view.ImgUploadViewHolder;

import gcc.wondersgroup.com.gccappface.R;

import java.util.List;

public class ArchivesImgloadVoAdpater extends BaseAdapter implements OnClickListener {

	private List<UploadFileVo> list = null;
	private String selectId = "";
	/**
	 * Passed unchanged as the second argument of every itemClick call.
	 */
	private int type;
	private int posi;
	private LayoutInflater inflater;
	private Context context;
	private InnerItemOnclickListener mListener;
	public interface InnerItemOnclickListener {  
        public void itemClick(View v,int type);  
    }  
	public ArchivesImgloadVoAdpater(Context context,List<UploadFileVo> list ,int type) {
		this.list = list;      
		this.context = context;  
		this.type = type;
		this.inflater = LayoutInflater.from(context);
	}


	public List<UploadFileVo> getList() {
		return list;
	}

	public void setList(List<UploadFileVo> list) {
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
		UploadFileVo item = list.get(position);
		// Inflates and wires a row only when no recycled view is given; otherwise the holder comes
		// back from the tag, so each row view gets its listener once.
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
		// orderid is optional. The id text is emptied when it is null.
		if(item.getOrderid()!=null){
			String onelevel_id = item.getOrderid();
			holder.onelevel_id.setText(onelevel_id);
		}else{
			holder.onelevel_id.setText("");
		}
		// The position becomes the delete view's text, letting the clicked view identify its row;
		// row zero holds "0".
		holder.img_delete.setText(position+"");
		
		// The file name is passed to setText without a null check.
		String onelevel_name = item.getFilename();
		holder.onelevel_name.setText(onelevel_name);
		return convertView;
	}
	
    @Override  
    public void onClick(View v) {  
    	// Every delete tap arrives here; setOnInnerItemOnClickListener must have been called, or
    	// mListener is null and this throws NullPointerException.
    	mListener.itemClick(v,type);   
     }  
      
    public void setOnInnerItemOnClickListener(InnerItemOnclickListener listener){  
        this.mListener=listener;  
    }
    


	

			
		
}

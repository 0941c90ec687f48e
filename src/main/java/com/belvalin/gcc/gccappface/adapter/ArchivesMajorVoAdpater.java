/*
 * Binds a list of Za01Vo records to recycled item_majorexperience rows showing a date, a level and
 * a name. The delete view is wired once per row view with this adapter as its listener. Taps go,
 * with the constructor's type, to a MajorInnerItemOnclickListener through itemClickMajor. That
 * listener type is separate from the one in the other adapters, so a host can implement both
 * without a name clash. setList and setData only swap the list reference.
 */
package com.belvalin.gcc.gccappface.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvalin.gcc.gccappface.activity.bean.ArchivesIn.Za01Vo;
import com.belvalin.gcc.gccappface.view.MajorViewHolder;

import gcc.wondersgroup.com.gccappface.R;

import java.util.List;

public class ArchivesMajorVoAdpater extends BaseAdapter implements OnClickListener {

	private List<Za01Vo> list = null;
	private String selectId = "";
	/**
	 * Passed unchanged as the second argument of every itemClickMajor call.
	 */
	private int type;
	private int posi;
	private LayoutInflater inflater;
	private Context context;
	private MajorInnerItemOnclickListener mListener;
	public interface MajorInnerItemOnclickListener {  
        public void itemClickMajor(View v,int type);  
    }  
	/**
	 * When equal to "2", getView hides the delete view of each row it binds; null leaves it as is.
	 */
	private String optionType;
	public ArchivesMajorVoAdpater(Context context,List<Za01Vo> list ,int type,String optionType){
		this.list = list;      
		this.context = context;  
		this.type = type;
		this.inflater = LayoutInflater.from(context);
		this.optionType=optionType;
	}

	public List<Za01Vo> getList() {
		return list;
	}

	public void setList(List<Za01Vo> list) {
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
		MajorViewHolder holder = null;
		Za01Vo item = list.get(position);
		// A row is inflated and wired only when no recycled view is offered; recycled views bring
		// their holder through the tag.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.item_majorexperience, null);
			holder = new MajorViewHolder();
			holder.time = (TextView) convertView.findViewById(R.id.date);
			holder.level = (TextView) convertView.findViewById(R.id.level);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.img_delete = (TextView) convertView.findViewById(R.id.deleteimg);
			holder.img_delete.setOnClickListener(this);
			convertView.setTag(holder);
		} else {  
            holder = (MajorViewHolder)convertView.getTag();
        }
		// Appending "" turns getZaz002's value into text whatever its type; a null becomes "null".
		holder.time.setText(item.getZaz002()+"");
		holder.level.setText(item.getAac014());
		holder.name.setText(item.getZaz003());
		// The position is stored as the delete view's text so the clicked view carries its row
		// index.
		holder.img_delete.setText(position+"");
		if(optionType!=null&&optionType.equals("2")){
			holder.img_delete.setVisibility(View.GONE);
		}
		return convertView;
	}
	
    @Override  
    public void onClick(View v) {  
    	// Every delete tap ends here; mListener must be set first or this throws
    	// NullPointerException.
    	mListener.itemClickMajor(v,type);   
     }  
      
    public void setOnInnerItemOnClickListener(MajorInnerItemOnclickListener listener){  
        this.mListener=listener;  
    }

	/**
	 * Same as setList; the host is not told to redraw.
	 */
	public void setData(List<Za01Vo> list) {
		this.list = list;
		
	}

	

			
		
}

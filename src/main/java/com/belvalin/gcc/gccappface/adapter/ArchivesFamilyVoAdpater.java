/*
 * Binds a list of Za01Vo family-member records to recycled item_family rows showing name,
 * relation, work and phone. Each row's delete view is wired once with this adapter as its click
 * listener. Taps are forwarded with the constructor's type to the InnerItemOnclickListener set
 * through setOnInnerItemOnClickListener, which must be registered before any tap. setList and
 * setData only swap the list reference; the host has to be refreshed by the caller.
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
import com.belvalin.gcc.gccappface.view.FamilyViewHolder;

import gcc.wondersgroup.com.gccappface.R;

import java.util.List;

public class ArchivesFamilyVoAdpater extends BaseAdapter implements OnClickListener {

	private List<Za01Vo> list = null;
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
	/**
	 * When equal to "2", getView hides the delete view of each row it binds; null leaves it
	 * untouched.
	 */
	private String optionType;
	public ArchivesFamilyVoAdpater(Context context,List<Za01Vo> list ,int type,String optionType) {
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
		// A null list counts as zero rows instead of throwing.
		return list != null ? list.size() : 0;
	}

	public Object getItem(int position) {
		return this.list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		FamilyViewHolder holder = null;
		Za01Vo item = list.get(position);
		// Inflates and wires a row only when no recycled view is offered; otherwise the stored
		// holder is reused, so the click listener is set once per row view.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.item_family, null);
			holder = new FamilyViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.relationship = (TextView) convertView.findViewById(R.id.relation);
			holder.career = (TextView) convertView.findViewById(R.id.work);
			holder.phone = (TextView) convertView.findViewById(R.id.phone);
			holder.img_delete = (TextView) convertView.findViewById(R.id.deleteimg);
			holder.img_delete.setOnClickListener(this);
			convertView.setTag(holder);
		} else {  
            holder = (FamilyViewHolder)convertView.getTag();
        }
		// All four texts come straight from the record's getters, with no code lookup.
		holder.name.setText(item.getAac003());
		holder.relationship.setText(item.getZaj002());
		holder.career.setText(item.getZaj003());
		holder.phone.setText(item.getAae005());
		// The position is stored as the delete view's text, so the view passed to itemClick tells
		// which row was tapped; the first row holds "0".
		holder.img_delete.setText(position+"");
		if(optionType!=null&&optionType.equals("2")){
			holder.img_delete.setVisibility(View.GONE);
		}
		return convertView;
	}
	
    @Override  
    public void onClick(View v) {  
    	// Every delete tap arrives here; without a prior setOnInnerItemOnClickListener call,
    	// mListener is null and this throws NullPointerException.
    	mListener.itemClick(v,type);   
     }  
      
    public void setOnInnerItemOnClickListener(InnerItemOnclickListener listener){  
        this.mListener=listener;  
    }

	/**
	 * Same as setList; no redraw is triggered.
	 */
	public void setData(List<Za01Vo> list) {
		this.list = list;
	}
				
}

/*
 * Binds a list of Za01Vo work records to recycled item_workexperience rows showing a date range, a
 * position, a unit type, a name and a proving person. The unit type code is shown as a name looked
 * up in MyApplication's list. Each row's delete view is wired once with this adapter as its
 * listener. Taps are forwarded with the constructor's type to the InnerItemOnclickListener
 * registered through setOnInnerItemOnClickListener. setList and setData only swap the list
 * reference.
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
import com.belvalin.gcc.gccappface.application.MyApplication;
import com.belvalin.gcc.gccappface.util.FindListMapUtil;
import com.belvalin.gcc.gccappface.view.WorkViewHolder;

import gcc.wondersgroup.com.gccappface.R;

import java.util.List;

public class ArchivesWorkVoAdpater extends BaseAdapter implements OnClickListener {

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
	/**
	 * When equal to "2", getView hides the delete view of each row it binds; null is allowed.
	 */
	private String optionType;
	public ArchivesWorkVoAdpater(Context context,List<Za01Vo> list ,int type,String optionType){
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
		WorkViewHolder holder = null;
		Za01Vo item = list.get(position);
		
		// Inflates and wires a row only when the host offers no recycled view; otherwise the
		// holder stored in the tag is reused, so the listener is attached once per row view.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.item_workexperience, null);
			holder = new WorkViewHolder();
			holder.time = (TextView) convertView.findViewById(R.id.date);
			holder.level = (TextView) convertView.findViewById(R.id.workstation);
			holder.unitType = (TextView) convertView.findViewById(R.id.unit_type);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.prove = (TextView) convertView.findViewById(R.id.unitperson);
			holder.img_delete = (TextView) convertView.findViewById(R.id.deleteimg);
			holder.img_delete.setOnClickListener(this);
			convertView.setTag(holder);
		} else {  
            holder = (WorkViewHolder)convertView.getTag();
        }
		// Start and end are joined with a hyphen; a null side shows as "null" through string
		// concatenation.
		holder.time.setText(item.getAae310()+"-"+item.getAae311());
		holder.level.setText(item.getZag005());
		// Only the unit type goes through a lookup: FindListMapUtil.name resolves getZag007
		// against MyApplication.getAab019list(), while the other fields are shown raw.
		holder.unitType.setText(FindListMapUtil.name(MyApplication.getAab019list(),item.getZag007()));
		holder.name.setText(item.getZag004());
		holder.prove.setText(item.getZag006());
		// The position is written as the delete view's text so the view passed to itemClick tells
		// which row was tapped; the second row holds "1".
		holder.img_delete.setText(position+"");
		if(optionType!=null&&optionType.equals("2")){
			holder.img_delete.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	
    @Override  
    public void onClick(View v) {  
    	// All delete taps arrive here; mListener must be registered before the first tap or this
    	// throws NullPointerException.
    	mListener.itemClick(v,type);   
     }  
      
    public void setOnInnerItemOnClickListener(InnerItemOnclickListener listener){  
        this.mListener=listener;  
    }
	/**
	 * Same effect as setList, with no redraw.
	 */
	public void setData(List<Za01Vo> list) {
		this.list = list;
		
	}
	public interface InnerItemOnclickListener {  
        public void itemClick(View v,int type);  
    }
			
		
}

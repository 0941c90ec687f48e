/*
 * Binds a list of Za01Vo education records to recycled rows for a list host. Each row gets a date
 * range, a school, and two code values shown as names. The delete view is wired once per row view
 * with this adapter as its click listener. Taps are forwarded, together with the constructor's
 * type, to the InnerItemOnclickListener registered through setOnInnerItemOnClickListener. The list
 * is held by reference, and neither setList nor setData notifies the host, so callers refresh it
 * themselves.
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
import com.belvalin.gcc.gccappface.view.EducationViewHolder;

import gcc.wondersgroup.com.gccappface.R;

import java.util.List;

public class ArchivesEducationVoAdpater extends BaseAdapter implements OnClickListener {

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
	 * When equal to "2", getView hides the delete view of each row it binds; null leaves the
	 * delete view as it is.
	 */
	private String optionType;
	public ArchivesEducationVoAdpater(Context context,List<Za01Vo> list ,int type,String optionType){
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
		// A null list counts as zero rows, so the host shows nothing instead of throwing.
		return list != null ? list.size() : 0;
	}

	public Object getItem(int position) {
		return this.list.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the row's place in the list, not the
		// record.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		EducationViewHolder holder = null;
		Za01Vo item = list.get(position);
		
		// A row is inflated and wired only when the host offers no recycled view; otherwise the
		// holder kept in the tag is reused, so the click listener is attached once per row view
		// rather than on every bind.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.item_educationexperience, null);
			holder = new EducationViewHolder();
			holder.time = (TextView) convertView.findViewById(R.id.date);
			holder.level = (TextView) convertView.findViewById(R.id.educationtext);
			holder.degreeLevel = (TextView) convertView.findViewById(R.id.degreetext);
			holder.school = (TextView) convertView.findViewById(R.id.school);
			holder.img_delete = (TextView) convertView.findViewById(R.id.deleteimg);
			holder.img_delete.setOnClickListener(this);
			convertView.setTag(holder);
		} else {  
            holder = (EducationViewHolder)convertView.getTag();
        }
		// Start and end values are joined with a hyphen; a null value turns into the text "null"
		// through string concatenation.
		holder.time.setText(item.getAae310()+"-"+item.getAae311());
		holder.school.setText(item.getZac005());
		// Both code fields are shown as the names that FindListMapUtil.name finds for them in the
		// code lists held by MyApplication.
		holder.level.setText(FindListMapUtil.name(MyApplication.getAac011list(),item.getAac011()));
		holder.degreeLevel.setText(FindListMapUtil.name(MyApplication.getAac037list(),item.getAac037()));
		// The row's position is written as the delete view's text, so the view handed to itemClick
		// carries its row index; for example, the third row holds "2".
		holder.img_delete.setText(position+"");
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
    	// Every delete tap from every row ends here, so mListener must be set before the first tap
    	// or this call throws NullPointerException.
    	mListener.itemClick(v,type);   
     }  
      
    public void setOnInnerItemOnClickListener(InnerItemOnclickListener listener){  
        this.mListener=listener;  
    }
	/**
	 * Same effect as setList: the reference is replaced and the host must still be told to redraw.
	 */
	public void setData(List<Za01Vo> list) {
		this.list = list;
		
	}
	

			
		
}

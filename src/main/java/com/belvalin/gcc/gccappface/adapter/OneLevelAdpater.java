/*
 * Binds a list of maps to recycled onelevel_item rows, showing each map's "id" and "name" values.
 * No clicks are handled here, so selection is left to the host list's own item callbacks. The list
 * is held by reference and replaced through setList without a redraw.
 */
package com.belvalin.gcc.gccappface.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvalin.gcc.gccappface.view.UnitViewHolder;

import gcc.wondersgroup.com.gccappface.R;

import java.util.List;
import java.util.Map;

public class OneLevelAdpater extends BaseAdapter {

	private List<Map<String, Object>> list = null;
	private String selectId = "";
	private LayoutInflater inflater;
	private Context context;
	
	/**
	 * selectId is taken from the caller here rather than starting empty.
	 */
	public OneLevelAdpater(Context context,List<Map<String, Object>> list,String selectId) {
		this.list = list;      
		this.context = context;  
		this.inflater = LayoutInflater.from(context);
		this.selectId = selectId;  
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
		UnitViewHolder holder = null;
		Map<String, Object> item = list.get(position);
		// A row is inflated only when no recycled view is offered; the holder then rides in the
		// tag so later binds skip the findViewById lookups.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.onelevel_item, null);
			holder = new UnitViewHolder();
			holder.onelevel_name = (TextView) convertView.findViewById(R.id.onelevel_name);
			holder.onelevel_id = (TextView) convertView.findViewById(R.id.onelevel_id);
			holder.view_line =  convertView.findViewById(R.id.view_line);
			holder.view_line_up =  convertView.findViewById(R.id.view_line_up);
			convertView.setTag(holder);
		} else {  
            holder = (UnitViewHolder)convertView.getTag();
        }
		// Both values are cast to String without a null check: a missing key passes null to
		// setText, and a non-String value throws ClassCastException.
		String onelevel_id = (String)item.get("id");
		String onelevel_name = (String)item.get("name");
		holder.onelevel_name.setText(onelevel_name);
		holder.onelevel_id.setText(onelevel_id);
		return convertView;
	}
	
}

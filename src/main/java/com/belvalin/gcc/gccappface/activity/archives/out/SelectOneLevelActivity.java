/*
 * Shows a single-choice list of code entries and returns the chosen one to the caller. onCreate
 * reads the "pushtired" extra to decide which list to show: most come from lists held by
 * MyApplication, while the "aae022list" case builds a fixed list from cached preferences. It then
 * reads the preselected id and builds the adapter in initView. Tapping OK writes the list view's
 * selected id and name back into the launching intent and returns it with RESULT_OK; cancel
 * finishes without setting a result, so the caller sees RESULT_CANCELED.
 */
package com.belvalin.gcc.gccappface.activity.archives.out;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.gcc.gccappface.MemeryCatch;
import com.belvalin.gcc.gccappface.adapter.OneLevelAdpater;
import com.belvalin.gcc.gccappface.application.MyApplication;
import com.belvalin.gcc.gccappface.global.Constant;
import com.belvalin.gcc.gccappface.util.JsonUtils;
import com.belvalin.gcc.gccappface.view.MyListView;

import gcc.wondersgroup.com.gccappface.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectOneLevelActivity extends Activity {
	private static final String TAG = "SelectOneLevelActivity";
	@BindView(R.id.cancel)
	Button cancel;
	@BindView(R.id.ok)
	Button ok;
	@BindView(R.id.oneLevellist)
	MyListView oneLevellist;

	/**
	 * Stays null when the extra is missing, matches no branch, or parsing fails; initView then
	 * substitutes an empty list so the adapter never receives null.
	 */
	private List<Map<String, Object>> list = null;
	private String selectId="";
	private OneLevelAdpater olAdapter=null;
	/**
	 * The incoming intent is kept so that onViewClicked can return it as the result, with the
	 * chosen id and name added.
	 */
	private Intent getIntent=null;
	private String PushTired="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_onelevel);
		ButterKnife.bind(this);

		this.getIntent=getIntent();
		PushTired = (String) getIntent.getSerializableExtra("pushtired");
		if(PushTired!=null&&!PushTired.equals("")){
			if (PushTired.equals(Constant.aae025list)) {//社保机构
				list = MyApplication.getAae025list();
			} else if (PushTired.equals(Constant.aae025list)) {//社会保障卡发卡机构
				list = MyApplication.getAae022list();
			} else if (PushTired.equals(Constant.aac005list)) {//民族
				list = MyApplication.getAac005list();
			} else if (PushTired.equals(Constant.aac011list)) {//文化程度
				list = MyApplication.getAac011list();
			} else if (PushTired.equals(Constant.aac017list)) {//婚姻状况
				list = MyApplication.getAac017list();
			} else if (PushTired.equals(Constant.zaa004list)) {//收付方式
				list = MyApplication.getZaa004list();
			} else if (PushTired.equals("aaeo25listWithoutother")) {//保险机构
				list = MyApplication.getAae025listWithoutOther();
			}else if (PushTired.equals("aae022list")) {//发放机构
				// MemeryCatch.outStr picks between two fixed lists: "true" calls getList, which
				// includes "其他" (id "3"), and any other value calls getInSelectList, which leaves
				// it out. outStr must be non-null here, or equals throws.
				if(MemeryCatch.outStr.equals("true"))getList();
				else getInSelectList();
			}else if (PushTired.equals(Constant.aac037list)) {//政治面貌
				list = MyApplication.getAac037list();
			}else if (PushTired.equals(Constant.aab019list)) {//经济性质
				list = MyApplication.getAab019list();
			}
		}

		selectId = getIntent.getStringExtra("selectId");
		initView();
	}

	/**
	 * Reparses the cached JSON stored under Constant.aa10, refreshing MyApplication's aae025 and
	 * aac005 lists as a side effect. It then builds six rows: two blank, "工作" (id "1"), "户籍" (id
	 * "2"), then two blank. The same blank map instance fills all four padding slots.
	 */
	void getInSelectList(){
		String resultstr = this.getSharedPreferences("gcc", MODE_PRIVATE).getString(Constant.aa10,"");
		try {
			// If the cached text is not a JSON object with an "obj" object holding both arrays,
			// the caught JSONException leaves list unchanged, normally null. The MyApplication
			// lists may then be only partly refreshed.
			JSONObject jsonObject1 = new JSONObject(resultstr);
			jsonObject1 = jsonObject1.getJSONObject("obj");
			MyApplication.setAae025list(JsonUtils.JsonArrayToArrayListAa10(jsonObject1.getJSONArray(Constant.aae025list), Constant.select_unit_id, Constant.select_unit_name, true));
			MyApplication.setAac005list(JsonUtils.JsonArrayToArrayListAa10(jsonObject1.getJSONArray(Constant.aac005list), Constant.select_nation_id, Constant.select_nation_name, false));
			Map<String, Object> blank = new HashMap<>();
			blank.put("id", "");
			blank.put("name", " ");
			Map<String, Object> work = new HashMap<>();
			work.put("id", "1");
			work.put("name", "工作");
			Map<String, Object> household = new HashMap<>();
			household.put("id", "2");
			household.put("name", "户籍");
			list = new ArrayList<Map<String, Object>>();
			list.add(blank);
			list.add(blank);
			list.add(work);
			list.add(household);
			list.add(blank);
			list.add(blank);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as getInSelectList, but inserts "其他" (id "3") after "户籍". That gives seven rows, with
	 * the three real options between two blank rows on each side.
	 */
	void getList(){
		String resultstr = this.getSharedPreferences("gcc", MODE_PRIVATE).getString(Constant.aa10,"");
		try {
			JSONObject jsonObject1 = new JSONObject(resultstr);
			jsonObject1 = jsonObject1.getJSONObject("obj");
			MyApplication.setAae025list(JsonUtils.JsonArrayToArrayListAa10(jsonObject1.getJSONArray(Constant.aae025list), Constant.select_unit_id, Constant.select_unit_name, true));
			MyApplication.setAac005list(JsonUtils.JsonArrayToArrayListAa10(jsonObject1.getJSONArray(Constant.aac005list), Constant.select_nation_id, Constant.select_nation_name, false));
			Map<String, Object> blank = new HashMap<>();
			blank.put("id", "");
			blank.put("name", " ");
			Map<String, Object> work = new HashMap<>();
			work.put("id", "1");
			work.put("name", "工作");
			Map<String, Object> household = new HashMap<>();
			household.put("id", "2");
			household.put("name", "户籍");
			Map<String, Object> other = new HashMap<>();
			other.put("id", "3");
			other.put("name", "其他");
			list = new ArrayList<Map<String, Object>>();
			list.add(blank);
			list.add(blank);
			list.add(work);
			list.add(household);
			list.add(other);
			list.add(blank);
			list.add(blank);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}



	private void initView() {

		if (list == null) {
			list=new ArrayList<Map<String, Object>>();
		}

		olAdapter= new OneLevelAdpater(this, list, selectId);
		oneLevellist.setAdapter(olAdapter);
	}

	@OnClick({ R.id.cancel, R.id.ok })
	public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.ok:
			// The list view, not the adapter, reports the selection. Because the incoming intent
			// is reused, the caller also gets its own extras back, with "selectId" overwritten by
			// the new choice.
			getIntent.putExtra("selectId", oneLevellist.getSelectid());
			getIntent.putExtra("selectName", oneLevellist.getSelectname());
			setResult(RESULT_OK, getIntent);
			finish();
			break;
		}
	}
}

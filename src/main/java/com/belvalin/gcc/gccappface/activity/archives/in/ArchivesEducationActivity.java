/*
 * Shows and edits the education step of an incoming archive form. It reads the shared record from
 * MyApplication and splits its education entries into a full-time list, shown in a RecyclerView,
 * and a part-time list, shown in a ListView. The user can pick a highest education level and add,
 * edit or delete entries through ArchivesEducationAddActivity. Child screens hand entries back
 * through MyApplication's temporary record, which onActivityResult moves into the matching list
 * and then clears. In modes "1" and "3", Next encrypts three identity fields, merges both lists,
 * posts them and opens the work-experience step on a reply; in any other mode Next opens that step
 * directly.
 */
package com.belvalin.gcc.gccappface.activity.archives.in;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvalin.gcc.gccappface.MemeryCatch;
import com.belvalin.gcc.gccappface.activity.MainActivity;
import com.belvalin.gcc.gccappface.activity.TemplatedAppMActivity;
import com.belvalin.gcc.gccappface.activity.archives.out.SelectOneLevelActivity;
import com.belvalin.gcc.gccappface.activity.bean.ArchivesIn.Za01Vo;
import com.belvalin.gcc.gccappface.activity.bean.UploadFileVo;
import com.belvalin.gcc.gccappface.adapter.ArchivesEducationVoAdpater;
import com.belvalin.gcc.gccappface.adapter.ArchivesEducationVoParttimeAdpater;
import com.belvalin.gcc.gccappface.application.MyApplication;
import com.belvalin.gcc.gccappface.global.Constant;
import com.belvalin.gcc.gccappface.http.wolf.HttpAppManager;
import com.belvalin.gcc.gccappface.http.wolf.HttpDataCallBack;
import com.belvalin.gcc.gccappface.tool.RSATools;
import com.belvalin.gcc.gccappface.util.FindListMapUtil;
import com.belvalin.gcc.gccappface.util.SystemUtils;

import gcc.wondersgroup.com.gccappface.R;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the part-time adapter's inner click listener, so delete taps inside part-time rows
 * arrive in itemClick.
 */
public class ArchivesEducationActivity extends TemplatedAppMActivity implements ArchivesEducationVoAdpater.InnerItemOnclickListener {
    @BindView(R.id.titletextview)
    TextView titletextview;
    @BindView(R.id.higheducationtext)
    TextView higheducationtext;
    @BindView(R.id.select)
    RelativeLayout select;
    @BindView(R.id.list_fulltime)
    ListView listFulltime;
    @BindView(R.id.list_parttime)
    ListView listParttime;
    @BindView(R.id.add_fulltime_button)
    Button addFulltimeButton;
    @BindView(R.id.add_parttime_button)
    Button addParttimeButton;
    @BindView(R.id.next)
    Button next;
    @BindView(R.id.no_notetextview_fulltime)
    TextView noNotetextviewFulltime;
    @BindView(R.id.no_notetextview_parttime)
    TextView noNotetextviewParttime;
    @BindView(R.id.title_fulltime)
    TextView titleFulltime;
    @BindView(R.id.title_parttime)
    TextView titleParttime;
    /**
     * Code of the chosen highest education level (aac011). It stays empty until it is loaded from
     * the stored record or picked, and it is the value Next sends.
     */
    private String selecttypeId = "";
    private String selecttypeName = "";
    /**
     * Working lists filled by changeUi. The part-time adapter is built over list_parttime itself,
     * so it shows changes after notifyDataSetChanged; the full-time adapter only sees
     * list_fulltime through resetData.
     */
    private List<Za01Vo> list_fulltime;
    private List<Za01Vo> list_parttime;
    /**
     * Adapter for the full-time RecyclerView. It starts with null data and gets its rows from
     * resetData in updateFulltime_education.
     */
    private ArchivesEducationVoParttimeAdpater archivesEducationVoAdpaterFulltime;
    private ArchivesEducationVoParttimeAdpater archivesEducationVoAdpater_fulltime;
    private ArchivesEducationVoAdpater archivesEducationVoAdpater_parttime;

    /**
     * Starts as the record held in MyApplication, and the highest-education result handler writes
     * the picked code into it.
     */
    private Za01Vo za01Vo;
    private String optiontype;//1是暂存，2只能查看，3暂存可提交
    @BindView(R.id.fulltime_recycleView)
    RecyclerView fulltimeRecycleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archivesin_educationexperience);
        ButterKnife.bind(this);
        setTitle("档案转入");
        showRightButton();
        titletextview.getPaint().setFakeBoldText(true);

        optiontype = MyApplication.getArchives_optiontype();//1是暂存，2只能查看，3暂存可提交

        initview();

    }

    private void initview() {
        // Mode "2" hides both add buttons. The select field and Next stay clickable, but
        // onViewClicked checks the mode before acting.
        if (optiontype != null && optiontype.equals("2")) {
            addFulltimeButton.setVisibility(View.GONE);
            addParttimeButton.setVisibility(View.GONE);
        }
        // The item-child listener below reads the mode from MemeryCatch rather than from this
        // field.
        MemeryCatch.optionType = optiontype;
        list_fulltime = new ArrayList<>();
        list_parttime = new ArrayList<>();


        // A staggered grid with one vertical span lays rows out as a plain vertical list.
        fulltimeRecycleView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        archivesEducationVoAdpaterFulltime = new ArchivesEducationVoParttimeAdpater(null);
        archivesEducationVoAdpaterFulltime.setHasStableIds(true);
        fulltimeRecycleView.setAdapter(archivesEducationVoAdpaterFulltime);
        // A tap on the delete icon asks for confirmation. A tap on the row body puts that entry in
        // MyApplication's temporary slot and opens the editor, passing the position as a string;
        // the result handler reads that string back to replace the same index.
        archivesEducationVoAdpaterFulltime.setOnItemChildClickListener((adapter, view, position) -> {
            // View-only mode ignores every child tap, including delete.
            if (MemeryCatch.optionType != null && MemeryCatch.optionType.equals("2")) {
                return;
            }
            switch (view.getId()) {
                case R.id.deleteimg:
                    dialogdelete(position, Constant.type_edcationfulltime);
                    return;
                case R.id.lay_all:
                    MyApplication.setZa01Votmp(list_fulltime.get(position));
                    Intent intent = new Intent();
                    intent.setClass(this, ArchivesEducationAddActivity.class);
                    intent.putExtra("type", Constant.education_type_fulltime);
                    intent.putExtra("title", "全日制教育");
                    intent.putExtra("position", "" + position);
                    startActivityForResultShadow(intent, Constant.archives_educationEditfulltime_requestcode);
                    return;
                default:
                    break;
            }
        });
        // Takes the type and mode so the adapter can tell its rows apart; its inner delete taps
        // come back through itemClick with that type.
        archivesEducationVoAdpater_parttime = new ArchivesEducationVoAdpater(this, list_parttime, Constant.type_edcationparttime, optiontype);
        archivesEducationVoAdpater_parttime.setOnInnerItemOnClickListener(this);
        listParttime.setAdapter(archivesEducationVoAdpater_parttime);


        // Shows the stored highest education by looking up its display name in the aac011 list
        // from its code.
        if (MyApplication.getZa01Vo() != null) {
            za01Vo = MyApplication.getZa01Vo();
            selecttypeId = za01Vo.getAac011();
            za01Vo.setAac011(selecttypeId);
            if (selecttypeId != null && !selecttypeId.equals("")) {
                selecttypeName = FindListMapUtil.name(MyApplication.getAac011list(), selecttypeId);
                higheducationtext.setText(selecttypeName);
            }
        }
        // Guarantees a non-null record for changeUi, Next and the highest-education result handler
        // below. It is shared, so Next reads the same record back from MyApplication.
        if (za01Vo == null) {
            za01Vo = new Za01Vo();
            MyApplication.setZa01Vo(za01Vo);
        }
        // changeUi appends to the lists without clearing them, so it runs once here, right after
        // the empty lists are created.
        changeUi();

        // Part-time rows open the editor only in modes "1" and "3"; with a null mode or mode "2"
        // they do nothing.
        if (optiontype != null && (optiontype.equals("1") || optiontype.equals("3"))) {
            listParttime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MyApplication.setZa01Votmp(list_parttime.get(position));
                    Intent intent = new Intent();
                    intent.setClass(ArchivesEducationActivity.this, ArchivesEducationAddActivity.class);
                    intent.putExtra("type", Constant.education_type_parttime);
                    intent.putExtra("title", "在职教育");
                    intent.putExtra("position", "" + position);
                    startActivityForResultShadow(intent, Constant.archives_educationEditparttime_requestcode);


                }
            });
        }





    }

    //把教育经历分为全日制和在职两类后刷新页面
    public void changeUi() {
        // An entry whose zac002 equals the full-time label goes to list_fulltime, and every other
        // entry goes to list_parttime. For example, labels full-time, part-time, full-time give
        // two full-time rows and one part-time row.
        if (za01Vo.getJyList() != null && za01Vo.getJyList().size() > 0) {
            for (Za01Vo vo : za01Vo.getJyList()) {
                if (vo.getZac002().equals("全日制教育")) {
                    list_fulltime.add(vo);
                } else {
                    list_parttime.add(vo);
                }
            }
        }
        updateFulltime_education();
        updateParttime_education();
    }

    public void updateFulltime_education() {
        // Switches between the list and the "no records" note. resetData runs only when the list
        // is non-empty, so after the last entry is deleted the adapter keeps its old rows, but the
        // RecyclerView is hidden.
        if (list_fulltime.size() > 0) {
            noNotetextviewFulltime.setVisibility(View.GONE);
            fulltimeRecycleView.setVisibility(View.VISIBLE);
            archivesEducationVoAdpaterFulltime.resetData(list_fulltime);
        } else {
            fulltimeRecycleView.setVisibility(View.GONE);
            noNotetextviewFulltime.setVisibility(View.VISIBLE);
        }

    }

    public void updateParttime_education() {
        // After refreshing the adapter, setHeight gives the ListView a height that fits every
        // part-time row.
        if (list_parttime.size() > 0) {
            noNotetextviewParttime.setVisibility(View.GONE);
            listParttime.setVisibility(View.VISIBLE);
            archivesEducationVoAdpater_parttime.notifyDataSetChanged();
            setHeight(list_parttime.size(), listParttime, archivesEducationVoAdpater_parttime);
        } else {
            listParttime.setVisibility(View.GONE);
            noNotetextviewParttime.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Select and the two add buttons act only in modes "1" and "3". Next posts the form in those
     * modes and just moves to the work step otherwise, including when the mode is null.
     */
    @OnClick({R.id.select, R.id.add_fulltime_button, R.id.add_parttime_button, R.id.next,})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.select://最高教育学历
                if (optiontype != null && (optiontype.equals("1") || optiontype.equals("3"))) {
                    intent.putExtra("pushtired", Constant.aac011list);
                    intent.setClass(this, SelectOneLevelActivity.class);
                    startActivityForResultShadow(intent, Constant.archives_educationselect_requestcode);
                }
                break;
            case R.id.add_fulltime_button://添加全日制教育
                if (optiontype != null && (optiontype.equals("1") || optiontype.equals("3"))) {
                    // At most 8 full-time entries: with 8 already listed, a dialog is shown
                    // instead of the editor.
                    if (list_fulltime.size() < 8) {
                        intent.setClass(this, ArchivesEducationAddActivity.class);
                        intent.putExtra("type", Constant.education_type_fulltime);
                        intent.putExtra("title", "全日制教育");
                        startActivityForResultShadow(intent, Constant.archives_educationaddfulltime_requestcode);
                    } else {
                        dialog("全日制教育最多8条！",this);
                    }


                }
                break;
            case R.id.add_parttime_button://添加在职教育
                if (optiontype != null && (optiontype.equals("1") || optiontype.equals("3"))) {
                    // At most 5 part-time entries: the fifth can still be added, and a sixth is
                    // refused with a dialog.
                    if (list_parttime.size() < 5) {
                        intent = new Intent(this, ArchivesEducationAddActivity.class);
                        intent.putExtra("type", Constant.education_type_parttime);
                        intent.putExtra("title", "在职教育");
                        startActivityForResultShadow(intent, Constant.archives_educationaddparttime_requestcode);
                    } else {
                        dialog("在职教育最多5条！",this);
                    }
                }
                break;
            case R.id.next:
                if (optiontype != null && (optiontype.equals("1") || optiontype.equals("3"))) {
                    // Re-read from MyApplication, because a successful reply in postto replaces
                    // the shared record with the one the server returns.
                    za01Vo = MyApplication.getZa01Vo();
                    String aac002 = "";
                    String aac003 = "";
                    String aac045 = "";
                    // If loading the key or any encryption throws, the trace is printed and the
                    // request still goes out. Fields not yet encrypted stay empty; for example, a
                    // failure on aac003 sends aac002 encrypted and both aac003 and aac045 as "".
                    try {
                        // 获取公钥
                        PublicKey publicKey = RSATools.loadPublicKey(RSATools.publicKeyStr);
                        aac002 = RSATools.encryptWithRSA1(za01Vo.getAac002(), publicKey);
                        aac003 = RSATools.encryptWithRSA1(za01Vo.getAac003(), publicKey);
                        aac045 = RSATools.encryptWithRSA1(za01Vo.getAac045(), publicKey);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This local deliberately shadows the field. Only the three encrypted identity
                    // fields, the highest education picked here and the merged education list go
                    // into the request; nothing else from the stored record is copied.
                    Za01Vo za01Vo = new Za01Vo();
                    za01Vo.setAac002(aac002);
                    za01Vo.setAac003(aac003);
                    za01Vo.setAac045(aac045);
                    za01Vo.setAac011(selecttypeId);
                    // 合并到新列表，避免改动页面上的全日制列表
                    List<Za01Vo> jyList = new ArrayList<>(list_fulltime);
                    jyList.addAll(list_parttime);
                    za01Vo.setJyList(jyList);
                    // Uses the temporary-save interface by default; mode "3" switches to the
                    // commit interface.
                    String interfaceType = Constant.archives_tmp;
                    //   1是暂存，2只能查看，3暂存可提交
                    if (optiontype.equals("3")) {
                        interfaceType = Constant.archives_commit_aftersubmit;
                    }
                    postto(interfaceType, za01Vo);
                } else {
                    intent.setClass(this, ArchivesWorkActivity.class);
                    intent.putExtra(Constant.activity_from, Constant.activity_type_in);
                    intent.putExtra("cardType",getIntent().getStringExtra("cardType"));
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Wraps the record in a JSON request carrying device details and the interface type, sends it
     * as the requestData form field with the session cookie, and handles the reply in the
     * callback. The progress dialog shown here is removed in requestCodeMsg and requestData.
     */
    public void postto(String type, Za01Vo za01Vo) {
        URL url = null;
        String s = Constant.getArchives_in_url;
        try {
            url = new URL(s);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        showProgressDialog("加载中...");
        Gson gson = new Gson();
        String vojson = gson.toJson(za01Vo);
        JSONObject jsonObject = new JSONObject();
        try {
            // The record goes in as a JSON string, not a nested object, so the vo value is JSON
            // text inside the outer JSON.
            jsonObject.put("vo", vojson);
            jsonObject.put("deviceType", "android");
            jsonObject.put("deviceName", SystemUtils.getSystemModel());
            jsonObject.put("systemVersion", SystemUtils.getSystemVersion());
            jsonObject.put(Constant.archives_interfacetype, type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println(vojson);
        Map<String, String> param = new HashMap<>();
        param.put("requestData", jsonObject.toString());
        HttpAppManager.postAsyncvo(url, param, getCookie(), new HttpDataCallBack() {

            @Override
            public void requestCode(String code) {
                // A code equal to Constant.whatlogin_msgcode sends the user to MainActivity in a
                // new task with the old task cleared. This callback does not remove the progress
                // dialog.
                if (code != null && code.equals(Constant.whatlogin_msgcode)) {
                    Intent intent = new Intent(ArchivesEducationActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }

            @Override
            public void requestCodeMsg(String code) {
                removeProgressDialog();
                dialog(code,ArchivesEducationActivity.this);
            }

            @Override
            public void requestData(JSONObject json) {
                removeProgressDialog();
                // On a reply, the returned vo replaces the shared record. The upload-file list is
                // parsed only when its text is not "[]"; an empty array leaves the stored upload
                // list as it was. The work-experience step then opens with the same card type.
                if (json != null) {
                    JSONObject obj = json.optJSONObject("vo");
                    MyApplication.setZa01Vo(new Gson().fromJson(obj.toString(), Za01Vo.class));
                    String listStr = json.optString("list");
                    if (listStr != null && !listStr.equals("[]")) {
                        Type type = new TypeToken<List<UploadFileVo>>() {
                        }.getType();
                        MyApplication.setUploadFileVoList(gson.fromJson(listStr, type));
                    }
                    Intent intent = new Intent(ArchivesEducationActivity.this, ArchivesWorkActivity.class);
                    intent.putExtra("cardType",getIntent().getStringExtra("cardType"));
                    intent.putExtra(Constant.activity_from, Constant.activity_type_in);
                    startActivity(intent);
                } else {
                    dialog("服务异常,请稍候重试",ArchivesEducationActivity.this);
                }

            }


        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only RESULT_OK results that carry an Intent. Each add or edit branch takes the
        // entry from MyApplication's temporary slot, updates the matching list and view, then
        // clears the slot so a later result cannot reuse it. A missing entry shows a failure toast
        // instead.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == Constant.archives_educationselect_requestcode) {
                selecttypeId = data.getStringExtra("selectId");
                selecttypeName = data.getStringExtra("selectName");
                higheducationtext.setText(selecttypeName);
                // Also stores the code on the record, although Next sends selecttypeId directly.
                za01Vo.setAac011(selecttypeId);
            } else if (requestCode == Constant.archives_educationaddfulltime_requestcode) {
                if (MyApplication.getZa01Votmp() != null) {
                    // New entries are appended at the end; the add buttons keep the counts at 8
                    // and 5.
                    list_fulltime.add(MyApplication.getZa01Votmp());
                    updateFulltime_education();
                    MyApplication.setZa01Votmp(null);
                } else {
                    Toast.makeText(this, "全日制教育添加失败", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == Constant.archives_educationaddparttime_requestcode) {
                if (MyApplication.getZa01Votmp() != null) {
                    listParttime.requestLayout();
                    list_parttime.add(MyApplication.getZa01Votmp());
                    updateParttime_education();
                    MyApplication.setZa01Votmp(null);
                } else {
                    Toast.makeText(this, "在职教育添加失败", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == Constant.archives_educationEditfulltime_requestcode) {
                // The editor returns the position it was given. For example, "2" replaces the
                // third full-time entry, and an empty or missing position counts as a failure.
                String position = data.getStringExtra("position");
                if (MyApplication.getZa01Votmp() != null && position != null && !position.equals("")) {
                    listFulltime.requestLayout();
                    int positionInt = Integer.valueOf(position);
                    list_fulltime.set(positionInt, MyApplication.getZa01Votmp());
                    updateFulltime_education();
                    MyApplication.setZa01Votmp(null);
                } else {
                    Toast.makeText(this, "全日制教育编辑失败", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == Constant.archives_educationEditparttime_requestcode) {
                String position = data.getStringExtra("position");
                if (MyApplication.getZa01Votmp() != null && position != null && !position.equals("")) {
                    // Same index replacement as the full-time edit, applied to list_parttime and
                    // then redrawn with a new height.
                    int positionInt = Integer.valueOf(position);
                    list_parttime.set(positionInt, MyApplication.getZa01Votmp());
                    updateParttime_education();
                    MyApplication.setZa01Votmp(null);
                } else {
                    Toast.makeText(this, "在职教育编辑失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }



    @Override
    public void itemClick(View v, int type) {
        switch (v.getId()) {
            case R.id.deleteimg:
                int position = Integer.parseInt(((TextView) v.findViewById(R.id.deleteimg)).getText().toString());
                Log.e("内部item--1-->", "" + position);
                dialogdelete(position, type);
                break;
            default:
                break;
        }
    }

    /**
     * Deletes only after confirmation. A type equal to the full-time constant works on
     * list_fulltime, and any other type on list_parttime. The dialog cannot be dismissed by
     * touching outside it.
     */
    public void dialogdelete(final int position, final int type) {
        String s = Constant.delete_note + "此条教育经历吗?";
        new AlertDialog.Builder(this).setMessage(s)
                .setPositiveButton("确定删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        if (type == Constant.type_edcationfulltime) {
                            // The entry is looked up by index, removed by object and the matching
                            // view is refreshed, which shows the empty note once the list is
                            // empty.
                            Za01Vo za01Vo = list_fulltime.get(position);
                            list_fulltime.remove(za01Vo);
                            updateFulltime_education();
                        } else {
                            Za01Vo za01Vo = list_parttime.get(position);
                            list_parttime.remove(za01Vo);
                            updateParttime_education();
                        }

                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show().setCanceledOnTouchOutside(false);
    }

    /**
     * Adds up the measured height of each of the first itemCount rows, plus 40 px per row. For
     * example, 3 rows of 100 px give 3 × (100 + 40) = 420.
     */
    public void setHeight(int itemCount, ListView listview, BaseAdapter adapter) {


        int totalHeight = 0;
        for (int i = 0, len = itemCount; i < len; i++) {
            // Passing null as the recycled view makes the adapter build a fresh row view for each
            // index measured.
            View listItem = adapter.getView(i, null, listview);

            // measure(0, 0) passes an UNSPECIFIED spec in both directions, so each row reports its
            // natural size instead of a size limited by the list.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight() + 40;// 统计所有子项的总高度，每项另加40的间隔

        }

        // Width and height are written onto the ListView's own LayoutParams object, not onto a
        // copy.
        ViewGroup.LayoutParams params = listview.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = totalHeight;
        // 注意这里使用的是params布局参数对象

    }


}

/*
 * Keeps a working copy of the shared record's work entries, shown by the adapter. Adding and
 * editing go through ArchivesWorkAddActivity, with the entry passed in MyApplication's Za01Votmp
 * slot. Whether anything can change depends on the option type read once in onCreate. On Next an
 * editable screen posts the encrypted identity values, the entries and the place of work. It then
 * replaces the shared record with the server's copy before moving on, while a read-only screen
 * moves on without posting. A login code from the server sends the user back to the hall instead.
 */
package com.belvalin.gcc.gccappface.activity.archives.in;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvalin.gcc.gccappface.activity.MainActivity;
import com.belvalin.gcc.gccappface.activity.TemplatedAppMActivity;
import com.belvalin.gcc.gccappface.activity.bean.ArchivesIn.Za01Vo;
import com.belvalin.gcc.gccappface.activity.bean.UploadFileVo;
import com.belvalin.gcc.gccappface.adapter.ArchivesWorkVoAdpater;
import com.belvalin.gcc.gccappface.application.MyApplication;
import com.belvalin.gcc.gccappface.global.Constant;
import com.belvalin.gcc.gccappface.http.wolf.HttpAppManager;
import com.belvalin.gcc.gccappface.http.wolf.HttpDataCallBack;
import com.belvalin.gcc.gccappface.tool.RSATools;
import com.belvalin.gcc.gccappface.util.StringLengthUtils;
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
 * Lists the work-history entries (gzList) of the record held in MyApplication. Entries are added
 * and edited in ArchivesWorkAddActivity; for the reason 工作 ("1") the place of work (zza008) is
 * asked for too. Next posts them and goes on to ArchivesMajorAndFamilyActivity.
 */
public class ArchivesWorkActivity extends TemplatedAppMActivity implements ArchivesWorkVoAdpater.InnerItemOnclickListener, View.OnClickListener {

    /**
     * Request codes that let onActivityResult tell a new entry, which is appended, from an edited
     * one, which replaces the entry at the returned position.
     */
    private static final int requestcode_addwork = 1;
    private static final int requestcode_editwork = 2;

    private TextView titletextview;
    private TextView noworknote;
    private ListView listWork;
    private Button addWork;
    private Button next;
    private LinearLayout worklinear;
    private EditText workplace;

    /**
     * The shared record from MyApplication, or a fresh one stored there when none was held; its
     * reason and place of work drive this screen.
     */
    private Za01Vo za01Vo;
    private String optiontype;//1是暂存，2只能查看，3暂存可提交
    /**
     * The adapter is given this same list, so changes need only updateWork to appear.
     */
    private List<Za01Vo> list_work;//工作经历
    private ArchivesWorkVoAdpater archivesWorkVoAdpater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archivesin_work);
        titletextview = (TextView) findViewById(R.id.titletextview);
        noworknote = (TextView) findViewById(R.id.noworknote);
        listWork = (ListView) findViewById(R.id.list_work);
        addWork = (Button) findViewById(R.id.add_work);
        next = (Button) findViewById(R.id.next);
        worklinear = (LinearLayout) findViewById(R.id.worklinear);
        workplace = (EditText) findViewById(R.id.workplace);
        addWork.setOnClickListener(this);
        next.setOnClickListener(this);
        setTitle("档案转入");
        showRightButton();
        titletextview.getPaint().setFakeBoldText(true);
        // Read once; later changes to MyApplication's option type do not affect this screen.
        optiontype = MyApplication.getArchives_optiontype();
        initview();
    }

    /**
     * Only "1" and "3" allow changes; null or any other value, such as "2", makes the screen
     * read-only.
     */
    private boolean canEdit() {
        return optiontype != null && (optiontype.equals("1") || optiontype.equals("3"));
    }

    private void initview() {
        // Read-only hides the add button and locks the place of work; item taps are not wired
        // below, and deletes check canEdit again.
        if (!canEdit()) {
            addWork.setVisibility(View.GONE);
            workplace.setEnabled(false);
        }
        za01Vo = MyApplication.getZa01Vo();
        // With no record, an empty one is shared, so Next reads the same record back.
        if (za01Vo == null) {
            za01Vo = new Za01Vo();
            MyApplication.setZa01Vo(za01Vo);
        }
        // The place-of-work row appears only for reason "1", the same condition onClick uses for
        // the required check and for sending zza008.
        worklinear.setVisibility("1".equals(za01Vo.getAae022()) ? View.VISIBLE : View.GONE);
        workplace.setText(za01Vo.getZza008());
        // A new list, so edits here leave the record's own gzList alone until Next sends
        // list_work.
        list_work = new ArrayList<>();
        if (za01Vo.getGzList() != null) {
            list_work.addAll(za01Vo.getGzList());
        }
        archivesWorkVoAdpater = new ArchivesWorkVoAdpater(this, list_work, Constant.type_work, optiontype);
        archivesWorkVoAdpater.setOnInnerItemOnClickListener(this);
        listWork.setAdapter(archivesWorkVoAdpater);
        updateWork();

        if (canEdit()) {
            listWork.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped entry goes through MyApplication, not the intent; its index
                    // travels as a string and must come back in the result's "position" extra.
                    MyApplication.setZa01Votmp(list_work.get(position));
                    Intent intent = new Intent(ArchivesWorkActivity.this, ArchivesWorkAddActivity.class);
                    intent.putExtra("position", position + "");
                    startActivityForResultShadow(intent, requestcode_editwork);
                }
            });
        }
    }

    public void updateWork() {
        // Exactly one of the list and the empty note is visible; after deleting the last entry,
        // size is 0 and the note shows.
        if (list_work.size() > 0) {
            noworknote.setVisibility(View.GONE);
            listWork.setVisibility(View.VISIBLE);
        } else {
            listWork.setVisibility(View.GONE);
            noworknote.setVisibility(View.VISIBLE);
        }
        archivesWorkVoAdpater.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_work:
                if (canEdit()) {
                    Intent intent = new Intent(this, ArchivesWorkAddActivity.class);
                    startActivityForResultShadow(intent, requestcode_addwork);
                }
                break;
            case R.id.next:
                if (canEdit()) {
                    // initview stored a record here when none was held.
                    Za01Vo stored = MyApplication.getZa01Vo();
                    String zza008 = workplace.getText().toString().trim();
                    // A blank or whitespace-only place of work stops the post only for reason "1";
                    // for other reasons it is not asked and is sent as "".
                    if ("1".equals(stored.getAae022()) && StringLengthUtils.isEmpty(zza008)) {
                        dialog("信息不完整!所有信息必填!", this);
                        return;
                    }
                    String aac002 = "";
                    String aac003 = "";
                    String aac045 = "";
                    try {
                        // If loading the key or any encryption throws, the values not yet set stay
                        // "" and the post goes ahead with them.
                        PublicKey publicKey = RSATools.loadPublicKey(RSATools.publicKeyStr);
                        aac002 = RSATools.encryptWithRSA1(stored.getAac002(), publicKey);
                        aac003 = RSATools.encryptWithRSA1(stored.getAac003(), publicKey);
                        aac045 = RSATools.encryptWithRSA1(stored.getAac045(), publicKey);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The posted record carries only the three encrypted identity values, the
                    // entries and the place of work, not the rest of the stored record.
                    Za01Vo vo = new Za01Vo();
                    vo.setAac002(aac002);
                    vo.setAac003(aac003);
                    vo.setAac045(aac045);
                    vo.setGzList(list_work);
                    vo.setZza008("1".equals(stored.getAae022()) ? zza008 : "");
                    // Option "1" saves through archives_tmp; "3" uses the after-submit interface.
                    String interfaceType = Constant.archives_tmp;
                    if (optiontype.equals("3")) {
                        interfaceType = Constant.archives_commit_aftersubmit;
                    }
                    postto(interfaceType, vo);
                } else {
                    // Read-only screens skip the server and just move on.
                    startNext();
                }
                break;
            default:
                break;
        }
    }

    private void startNext() {
        Intent intent = new Intent(this, ArchivesMajorAndFamilyActivity.class);
        intent.putExtra(Constant.activity_from, Constant.activity_type_in);
        // cardType is passed on unchanged from the intent that opened this screen.
        intent.putExtra("cardType", getIntent().getStringExtra("cardType"));
        startActivity(intent);
    }

    public void postto(String type, Za01Vo vo) {
        URL url = null;
        try {
            url = new URL(Constant.getArchives_in_url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        showProgressDialog("加载中...");
        final Gson gson = new Gson();
        String vojson = gson.toJson(vo);
        // vo is put in as a JSON string inside this object, which is sent as the string value of
        // the single form field "requestData".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("vo", vojson);
            jsonObject.put("deviceType", "android");
            jsonObject.put("deviceName", SystemUtils.getSystemModel());
            jsonObject.put("systemVersion", SystemUtils.getSystemVersion());
            jsonObject.put(Constant.archives_interfacetype, type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> param = new HashMap<>();
        param.put("requestData", jsonObject.toString());
        // The session cookie from preferences goes with the request; requestCodeMsg and
        // requestData drop the progress dialog before showing a message or moving on.
        HttpAppManager.postAsyncvo(url, param, getCookie(), new HttpDataCallBack() {

            @Override
            public void requestCode(String code) {
                // The login code reopens the hall as a new task, clearing this flow's screens.
                if (code != null && code.equals(Constant.whatlogin_msgcode)) {
                    Intent intent = new Intent(ArchivesWorkActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }

            @Override
            public void requestCodeMsg(String msg) {
                removeProgressDialog();
                dialog(msg, ArchivesWorkActivity.this);
            }

            @Override
            public void requestData(JSONObject json) {
                removeProgressDialog();
                if (json != null) {
                    // The server's record replaces the shared one, so later screens read its
                    // version, not za01Vo.
                    JSONObject obj = json.optJSONObject("vo");
                    MyApplication.setZa01Vo(gson.fromJson(obj.toString(), Za01Vo.class));
                    String listStr = json.optString("list");
                    // An empty list "[]" keeps the upload files already held.
                    if (listStr != null && !listStr.equals("[]")) {
                        Type listType = new TypeToken<List<UploadFileVo>>() {
                        }.getType();
                        MyApplication.setUploadFileVoList(gson.fromJson(listStr, listType));
                    }
                    startNext();
                } else {
                    dialog("服务异常,请稍候重试", ArchivesWorkActivity.this);
                }
            }
        });
    }

    /**
     * 工作经历中的删除按钮: the adapter keeps the row index as the text of deleteimg.
     */
    @Override
    public void itemClick(View v, int type) {
        // Other views of a row are ignored, and so is every tap when the screen is read-only.
        if (canEdit() && v.getId() == R.id.deleteimg) {
            int position = Integer.parseInt(((TextView) v).getText().toString());
            dialogdelete(position);
        }
    }

    public void dialogdelete(final int position) {
        // Nothing is removed until 确定删除 is tapped; tapping outside does not close the box.
        new AlertDialog.Builder(this).setMessage(Constant.delete_note + "此条工作经历吗?")
                .setPositiveButton("确定删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Entries after position shift down one place; the adapter reads the new
                        // order on notify.
                        list_work.remove(position);
                        updateWork();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).show().setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results or results without data change nothing and leave Za01Votmp as it was.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == requestcode_addwork) {
                if (MyApplication.getZa01Votmp() != null) {
                    // Za01Votmp is cleared after use so a later result cannot add the same entry
                    // twice.
                    list_work.add(MyApplication.getZa01Votmp());
                    updateWork();
                    MyApplication.setZa01Votmp(null);
                } else {
                    Toast.makeText(this, "工作经历添加失败", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == requestcode_editwork) {
                String position = data.getStringExtra("position");
                if (MyApplication.getZa01Votmp() != null && position != null && !position.equals("")) {
                    // Tapping row 2 sent "2", so the returned "2" replaces the entry at list_work
                    // index 2.
                    list_work.set(Integer.valueOf(position), MyApplication.getZa01Votmp());
                    updateWork();
                    MyApplication.setZa01Votmp(null);
                } else {
                    Toast.makeText(this, "工作经历编辑失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}

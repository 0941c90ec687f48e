/*
 * Lets the user fill in the reason, household address and, for reason "1", the work place of the
 * archive transfer draft held in MyApplication. An editable draft is then saved to the server; a
 * read-only one simply moves on to the application-note screen. onCreate binds the views and reads
 * the option mode, and initview fills the views from the shared draft. onClick validates the
 * input, encrypts the stored identity number and name with RSA, writes every field into the shared
 * bean and posts it. The reply replaces the shared bean and upload list before startNext runs, and
 * isOut is the single switch the subclass overrides.
 */
package com.belvalin.gcc.gccappface.activity.archives.out;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvalin.gcc.gccappface.activity.MainActivity;
import com.belvalin.gcc.gccappface.activity.TemplatedAppMActivity;
import com.belvalin.gcc.gccappface.activity.bean.ArchivesOutTranBean;
import com.belvalin.gcc.gccappface.activity.bean.UploadFileVo;
import com.belvalin.gcc.gccappface.application.MyApplication;
import com.belvalin.gcc.gccappface.global.Constant;
import com.belvalin.gcc.gccappface.http.wolf.HttpAppManager;
import com.belvalin.gcc.gccappface.http.wolf.HttpDataCallBack;
import com.belvalin.gcc.gccappface.tool.RSATools;
import com.belvalin.gcc.gccappface.util.FindListMapUtil;
import com.belvalin.gcc.gccappface.util.StringLengthUtils;
import com.belvalin.gcc.gccappface.util.SystemUtils;

import gcc.wondersgroup.com.gccappface.R;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 档案转出: transfer to an outside unit (id "2" with a typed name). Fills the reason, work place and
 * household address of the draft in MyApplication, saves it and goes on to
 * ArchivesApplynoteActivity. ArchivesBaseinfoTranActivity is the same screen for a listed unit.
 */
public class ArchivesBaseinfoOutActivity extends TemplatedAppMActivity implements View.OnClickListener {

    /**
     * Shows the chosen reason's name, set from the code list in initview and from the picker's
     * result in onActivityResult.
     */
    private TextView reason;
    /**
     * Row holding the work-place field, visible only while the reason id is "1".
     */
    private LinearLayout worklinear;
    private EditText workplace;
    private EditText permanentAddress;

    /**
     * Read once in onCreate; canEdit treats null as read-only, and "3" also switches the save to
     * the after-submit interface.
     */
    private String optiontype;//1是暂存，2只能查看，3暂存可提交
    /**
     * Starts as "" rather than null so that the equals calls in showWorkplace and onClick do not
     * fail before a reason is picked.
     */
    private String selectreasonId = "";

    /**
     * true: to an outside unit (aae023 "2", typed name kept in aae024); false: to a listed unit.
     */
    protected boolean isOut() {
        // ArchivesBaseinfoTranActivity overrides this to return false.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archivesout_baseinfo);
        RelativeLayout selectReason = (RelativeLayout) findViewById(R.id.select_reason);
        reason = (TextView) findViewById(R.id.reason);
        worklinear = (LinearLayout) findViewById(R.id.worklinear);
        workplace = (EditText) findViewById(R.id.workplace);
        permanentAddress = (EditText) findViewById(R.id.permanent_address);
        Button next = (Button) findViewById(R.id.next);
        selectReason.setOnClickListener(this);
        next.setOnClickListener(this);
        // Both variants share one layout; only the title and the unit fields written in onClick
        // differ.
        setTitle(isOut() ? "档案转出" : "档案转移");
        showRightButton();
        // Must be read before initview, whose canEdit check decides whether the text fields are
        // locked.
        optiontype = MyApplication.getArchives_optiontype();
        initview();
    }

    private boolean canEdit() {
        return optiontype != null && (optiontype.equals("1") || optiontype.equals("3"));
    }

    private void initview() {
        ArchivesOutTranBean bean = MyApplication.getArchivesOutTranBean();
        // A null reason in the draft keeps the empty id, so the lookup below and showWorkplace see
        // "" rather than null.
        if (bean.getAae022() != null) {
            selectreasonId = bean.getAae022();
        }
        // Takes the name from the shared aae022 code list by the current id.
        reason.setText(FindListMapUtil.name(MyApplication.getAae022list(), selectreasonId));
        workplace.setText(bean.getZza008());
        permanentAddress.setText(bean.getAac010());
        showWorkplace();
        // In read-only modes the fields still show the saved values but cannot be edited; the
        // reason row ignores taps through the same canEdit check in onClick.
        if (!canEdit()) {
            workplace.setEnabled(false);
            permanentAddress.setEnabled(false);
        }
    }

    // The work place is asked for only when the reason is 工作 ("1").
    private void showWorkplace() {
        worklinear.setVisibility(selectreasonId.equals("1") ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the one-level picker on the aae022 list with the current id preselected; the
            // choice comes back in onActivityResult under the reason request code.
            case R.id.select_reason:
                if (canEdit()) {
                    Intent intent = new Intent(this, SelectOneLevelActivity.class);
                    intent.putExtra("pushtired", "aae022list");
                    intent.putExtra("selectId", selectreasonId);
                    startActivityForResultShadow(intent, Constant.archives_reasonselect_requestcode);
                }
                break;
            case R.id.next:
                // Only editable drafts are saved; a read-only one goes straight to the next screen
                // without contacting the server.
                if (canEdit()) {
                    String zza008 = workplace.getText().toString().trim();
                    String aac010 = permanentAddress.getText().toString().trim();
                    // Reason and address are always required, but the work place only for reason
                    // "1"; for example, reason "2" with an empty work place passes.
                    if (StringLengthUtils.isEmpty(selectreasonId) || StringLengthUtils.isEmpty(aac010)
                            || (selectreasonId.equals("1") && StringLengthUtils.isEmpty(zza008))) {
                        dialog("信息不完整!所有信息必填!", this);
                        return;
                    }
                    // Starting empty means that if loading the key or encrypting fails, the draft
                    // is still sent, with empty identity and name.
                    String encrypted_idcard = "";
                    String encrypted_name = "";
                    try {
                        // The identity number and name come from the stored preferences, not from
                        // this form, and are sent only in encrypted form.
                        PublicKey publicKey = RSATools.loadPublicKey(RSATools.publicKeyStr);
                        encrypted_idcard = RSATools.encryptWithRSA1(sharedPreferences.getString("idcard", ""), publicKey);//加密身份证
                        encrypted_name = RSATools.encryptWithRSA1(sharedPreferences.getString("name", ""), publicKey);//加密姓名
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Writes straight into the shared bean, so these values stay in MyApplication
                    // even if the post later fails.
                    ArchivesOutTranBean bean = MyApplication.getArchivesOutTranBean();
                    bean.setAac002(encrypted_idcard);
                    bean.setAac003(encrypted_name);
                    // Unit id and name come from the intent that opened this screen; the typed
                    // name is kept only for an outside unit and set to null otherwise.
                    bean.setAae025(getIntent().getStringExtra("unitid"));
                    bean.setAae024(isOut() ? getIntent().getStringExtra("unitname") : null);
                    bean.setAae023(isOut() ? "2" : "1");
                    bean.setAae022(selectreasonId);
                    // A work place typed before switching to another reason is dropped rather than
                    // saved.
                    bean.setZza008(selectreasonId.equals("1") ? zza008 : "");
                    bean.setAac010(aac010);
                    // Mode "1" saves a temporary draft and mode "3" uses the after-submit
                    // interface; canEdit has already ruled out a null mode here.
                    String interfaceType = Constant.archives_tmp;
                    if (optiontype.equals("3")) {
                        interfaceType = Constant.archives_commit_aftersubmit;
                    }
                    postto(interfaceType, bean);
                } else {
                    startNext();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Passes on the transfer activity type and the card type this screen received, so the next
     * screen knows which flow it belongs to.
     */
    private void startNext() {
        Intent intent = new Intent(this, ArchivesApplynoteActivity.class);
        intent.putExtra(Constant.activity_from, Constant.activity_type_tran);
        intent.putExtra("cardType", getIntent().getStringExtra("cardType"));
        startActivity(intent);
    }

    /**提交暂存数据*/
    public void postto(String interfaceType, ArchivesOutTranBean bean) {
        URL httpurl = null;
        try {
            httpurl = new URL(Constant.getArchives_outandtran_url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // requestData and requestCodeMsg both remove this dialog.
        showProgressDialog("加载中...");
        final Gson gson = new Gson();
        JSONObject jsonObject = new JSONObject();
        try {
            // The bean travels as a JSON string inside the outer object, so the server receives it
            // as one string field named vo, beside the device details and the interface type.
            jsonObject.put("vo", gson.toJson(bean));
            jsonObject.put("deviceType", "android");
            jsonObject.put("deviceName", SystemUtils.getSystemModel());
            jsonObject.put("systemVersion", SystemUtils.getSystemVersion());
            jsonObject.put(Constant.archives_interfacetype, interfaceType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<>();
        // The whole JSON object is sent as a single form parameter named requestData.
        params.put("requestData", jsonObject.toString());
        HttpAppManager.postAsyncvoString(httpurl, params, getCookie(), new HttpDataCallBack() {
            @Override
            public void requestData(JSONObject json_result) {
                removeProgressDialog();
                if (json_result != null) {
                    JSONObject jsonvoObject = json_result.optJSONObject("vo");
                    // The server's copy of the draft replaces the shared bean, so later screens
                    // see any fields the server filled in.
                    MyApplication.setArchivesOutTranBean(gson.fromJson(jsonvoObject.toString(), ArchivesOutTranBean.class));
                    String jsonlist = json_result.optString("list");
                    // An empty list, written "[]", leaves the previously stored upload list in
                    // place.
                    if (jsonlist != null && !jsonlist.equals("[]")) {
                        Type listType = new TypeToken<List<UploadFileVo>>() {
                        }.getType();
                        List<UploadFileVo> list = gson.fromJson(jsonlist, listType);
                        MyApplication.setUploadFileVoList(list);
                    }
                    // Moves on only after the shared state has been updated.
                    startNext();
                } else {
                    dialog("服务异常,请稍候重试", ArchivesBaseinfoOutActivity.this);
                }
            }

            @Override
            public void requestCode(String msgCode) {
                // The expired-session code sends the user back to MainActivity in a fresh task,
                // which clears this flow from the back stack.
                if (msgCode != null && msgCode.equals(Constant.whatlogin_msgcode)) {
                    Intent intent = new Intent(ArchivesBaseinfoOutActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }

            @Override
            public void requestCodeMsg(String msg) {
                // Shows the server's own message text.
                removeProgressDialog();
                dialog(msg, ArchivesBaseinfoOutActivity.this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or an empty result leaves the current reason unchanged.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == Constant.archives_reasonselect_requestcode) {//转出原因选择
                selectreasonId = data.getStringExtra("selectId");
                reason.setText(data.getStringExtra("selectName"));
                // Evaluated again because the new reason may show or hide the work-place row.
                showWorkplace();
            }
        }
    }
}

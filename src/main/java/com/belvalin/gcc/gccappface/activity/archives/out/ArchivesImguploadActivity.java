/*
 * Collects document photos for an archive transfer-in, transfer-out or transfer case, uploads each
 * photo as soon as it is picked, and finally submits the case. initview reads the case bean from
 * MyApplication to choose which sections show and which are required. A pick runs through
 * onActivityResult, then compressPicture on a worker thread, then the Handler on the main thread,
 * which adds a row and calls postto. Server replies replace uploadFileVoList, and changelist
 * redraws every section from it. The shared uploadFileVo object is filled with each upload's
 * fields before it is serialized.
 */
package com.belvalin.gcc.gccappface.activity.archives.out;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvalin.gcc.gccappface.activity.MainActivity;
import com.belvalin.gcc.gccappface.activity.TemplatedAppMActivity;
import com.belvalin.gcc.gccappface.activity.bean.ArchivesIn.Za01Vo;
import com.belvalin.gcc.gccappface.activity.bean.ArchivesOutTranBean;
import com.belvalin.gcc.gccappface.activity.bean.UploadFileVo;
import com.belvalin.gcc.gccappface.adapter.ArchivesImgloadAdpater;
import com.belvalin.gcc.gccappface.application.MyApplication;
import com.belvalin.gcc.gccappface.global.Constant;
import com.belvalin.gcc.gccappface.http.wolf.HttpAppManager;
import com.belvalin.gcc.gccappface.http.wolf.HttpDataCallBack;
import com.belvalin.gcc.gccappface.tool.RSATools;
import com.belvalin.gcc.gccappface.util.BitmapUtils;
import com.belvalin.gcc.gccappface.util.FindListMapUtil;
import com.belvalin.gcc.gccappface.util.SystemUtils;

import gcc.wondersgroup.com.gccappface.R;

import java.io.FileNotFoundException;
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
 * 档案转移转入页面
 */
public class ArchivesImguploadActivity extends TemplatedAppMActivity implements
        ArchivesImgloadAdpater.InnerItemOnclickListener {
    /**
     * These values are the request codes for the picture picker and also the Message.what values
     * posted by compressPicture, so handleMessage and changeResult switch on them. The five values
     * must stay distinct.
     */
    private static final int requestcode_select_businessLicense = 13;
    private static final int requestcode_select_contract = 12;
    private static final int requestcode_select_house = 14;
    private static final int requestcode_select_idacrd = 11;
    private static final int requestcode_select_letter = 15;

    /**
     * ButterKnife.bind in onCreate fills these views, so no code may touch them before that call.
     */
    @BindView(R.id.imgidcard)
    ImageView imgidcard;
    @BindView(R.id.lin_imgidcard)
    LinearLayout linImgidcard;
    @BindView(R.id.upload_idcard)
    Button uploadIdcard;
    @BindView(R.id.list_itemidcard)
    ListView listItemidcard;
    @BindView(R.id.idcardlinear)
    LinearLayout idcardlinear;
    @BindView(R.id.upload_work)
    Button uploadWork;
    @BindView(R.id.list_itemwork)
    ListView listItemwork;
    @BindView(R.id.worklinear)
    LinearLayout worklinear;
    @BindView(R.id.upload_house)
    Button uploadHouse;
    @BindView(R.id.list_itemhouse)
    ListView listItemhouse;
    @BindView(R.id.houselinear)
    LinearLayout houselinear;
    @BindView(R.id.next)
    Button next;
    @BindView(R.id.tv_type_description)
    TextView tvTypeDescription;
    @BindView(R.id.lin_upload_idcard)
    LinearLayout linUploadIdcard;
    @BindView(R.id.lin_upload_work)
    LinearLayout linUploadWork;
    @BindView(R.id.lin_upload_house)
    LinearLayout linUploadHouse;
    @BindView(R.id.lin_upload_letter)
    LinearLayout linUploadLetter;
    @BindView(R.id.upload_company)
        Button uploadCompany;
    @BindView(R.id.list_itemcompany)
    ListView listItemcompany;
    @BindView(R.id.companylinear)
    LinearLayout companylinear;
    @BindView(R.id.titletextview)
    TextView titletextview;
    @BindView(R.id.upload_letter)
    Button uploadLetter;
    @BindView(R.id.list_itemletter)
    ListView listItemletter;
    @BindView(R.id.letterlinear)
    LinearLayout letterlinear;

    /**
     * Each adapter is given its section's row list and a Constant.type_* value. That value comes
     * back as the type argument of itemClick, and dialogdelete uses it to pick the matching list.
     */
    private ArchivesImgloadAdpater imgloadAdpater_letter = null;//商调函
    private ArchivesImgloadAdpater imgloadAdpater_idacrd = null;//身份证
    private ArchivesImgloadAdpater imgloadAdpater_contract = null;//劳动合同
    private ArchivesImgloadAdpater imgloadAdpater_businessLicense = null;//营业执照
    private ArchivesImgloadAdpater imgloadAdpater_house = null;//户口本

    /**
     * Each row is a map with "name" and, when changelist built it from the stored list, "id". The
     * adapters hold these same list objects, so the lists are cleared and refilled rather than
     * replaced.
     */
    private ArrayList<Map<String, Object>> list_house = null;//户口本
    private ArrayList<Map<String, Object>> list_contract = null;//劳动合同
    private ArrayList<Map<String, Object>> list_idcard = null;//身份证
    private ArrayList<Map<String, Object>> list_businessLicense = null;//营业执照
    private ArrayList<Map<String, Object>> list_letter = null;//商调函

    /**
     * One shared object. initview sets its business type, busId, idcard and id; each pick
     * overwrites base64, attachmentType, filename and orderid before postto serializes it; a
     * delete swaps it for the stored entry being removed.
     */
    UploadFileVo uploadFileVo;
    /**
     * The stored attachment set that changelist draws from. A reply from postto that carries
     * "list" replaces it.
     */
    List<UploadFileVo> uploadFileVoList;
    JSONArray jsonArray;
    /**
     * Sent as "updateList" only by a delete request, and only when it is non-empty. Every
     * successful upload or delete reply resets it to empty.
     */
    private org.json.JSONArray jsonArrayupdate;
    private Intent getIntent = null;
    /**
     * Set from the "cardType" extra in onCreate. It chooses the ID-section filename prefix in
     * handleMessage and is sent as "aad901" by commit.
     */
    private String imageType = "1";//默认1证，2为社保卡
    String from = "";

    /**
     * These flags are set once in initview and read only by the submit checks in onViewClicked.
     */
    boolean isneedWork = false;
    boolean isneedHouse = false;
    boolean isneedLetter = false;
    /**
     * Only "1" and "3" allow editing. Any other value, including null, makes the screen read-only,
     * and the next button then returns to MainActivity.
     */
    String optiontype = "";

    /**
     * The submit URL. It defaults to the out/transfer URL, and initview switches it to the
     * transfer-in URL for the else branch.
     */
    String commiturl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views must be bound before any text is set, and initview runs last because it reads
        // both from and optiontype. A cardType other than "id" or "si", or a missing one, leaves
        // the layout's description text in place and imageType at "1".
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archive_uploadimg);
        ButterKnife.bind(this);
        String cardType = getIntent().getStringExtra("cardType");
        Log.d("重庆人才", "类型 = " + cardType);
        if (null != cardType && cardType.equals("id")) {
            tvTypeDescription.setText("身份证正反面");
            imageType = "1";
        } else if (null != cardType && cardType.equals("si")) {
            tvTypeDescription.setText("社保卡正反面");
            imageType = "2";
        }

        this.titletextview.getPaint().setFakeBoldText(true);
        showRightButton();

        from = getIntent().getStringExtra(Constant.activity_from);
        optiontype = MyApplication.getArchives_optiontype();
        initview();
    }

    public void initview() {
        // Read-only mode hides every upload row, and the next button is relabelled so that
        // onViewClicked sends the user home.
        if (optiontype == null || (!optiontype.equals("1") && !optiontype.equals("3"))) {
            next.setText("返回首页");
            linUploadIdcard.setVisibility(View.GONE);
            linUploadWork.setVisibility(View.GONE);
            linImgidcard.setVisibility(View.GONE);
            linUploadHouse.setVisibility(View.GONE);
            linUploadLetter.setVisibility(View.GONE);
        }
        // A non-empty list in MyApplication is used as the starting set, which restores rows
        // already uploaded for this case. Otherwise a fresh empty list is kept only in this
        // activity.
        uploadFileVoList = new ArrayList<>();
        uploadFileVo = new UploadFileVo();
        uploadFileVo.setBusinessType(from);
        jsonArrayupdate = new org.json.JSONArray();
        if (MyApplication.getUploadFileVoList() != null && MyApplication.getUploadFileVoList().size() > 0)
            uploadFileVoList = MyApplication.getUploadFileVoList();
        jsonArray = new JSONArray();
        String title = "";
        String aae022 = "";
        commiturl = Constant.getArchives_outandtran_url;
        // For the transfer business type, the ids come from ArchivesOutTranBean; for any other
        // value of from, including null, they come from Za01Vo and the transfer-in URL is used.
        // busId and id both take the same bean field.
        if (from != null && from.equals(Constant.activity_type_tran)) {
            ArchivesOutTranBean archivesOutTranBean = MyApplication.getArchivesOutTranBean();
            aae022 = archivesOutTranBean.getAae022();
            uploadFileVo.setBusId(archivesOutTranBean.getZzz001());
            uploadFileVo.setIdcard(archivesOutTranBean.getAac002());
            uploadFileVo.setId(archivesOutTranBean.getZzz001());
            // An aae023 of "2" is the outgoing case: only the ID and letter sections stay, and
            // isneedLetter makes the letter the one extra document checked at submit.
            if (archivesOutTranBean.getAae023().equals("2")) {
                houselinear.setVisibility(View.GONE);
                worklinear.setVisibility(View.GONE);
                companylinear.setVisibility(View.GONE);
                title = "档案转出";
                isneedLetter = true;
            } else {
                letterlinear.setVisibility(View.GONE);
                title = "档案转移";
            }
        } else {
            title = "档案转入";
            Za01Vo za01Vo = MyApplication.getZa01Vo();
            aae022 = za01Vo.getAae022();
            uploadFileVo.setBusId(za01Vo.getZaa001());
            uploadFileVo.setIdcard(za01Vo.getAac002());
            uploadFileVo.setId(za01Vo.getZaa001());
            commiturl = Constant.getArchives_in_url;
            letterlinear.setVisibility(View.GONE);
        }
        setTitle(title);
        // This runs for every branch. When aae022 is "1", the contract and licence sections are
        // required; otherwise the household-register section is. In the outgoing case these flags
        // are set too, but the submit check skips them because isneedLetter is true.
        if (aae022.equals("1")) {
            houselinear.setVisibility(View.GONE);
            isneedWork = true;
        } else {
            worklinear.setVisibility(View.GONE);
            companylinear.setVisibility(View.GONE);
            isneedHouse = true;
        }
        // These lists are null only on the first call. Creating them before the adapters are built
        // matters because each adapter keeps the list object it is given.
        if (list_idcard == null) {
            list_idcard = new ArrayList<>();
        }
        if (list_contract == null) {
            list_contract = new ArrayList<>();
        }
        if (list_businessLicense == null) {
            list_businessLicense = new ArrayList<>();
        }
        if (list_house == null) {
            list_house = new ArrayList<>();
        }
        if (list_letter == null) {
            list_letter = new ArrayList<>();
        }

        // The same wiring repeats for all five sections, each with its own list, type constant and
        // ListView, and each with this activity as the delete-button listener.
        imgloadAdpater_idacrd = new ArchivesImgloadAdpater(ArchivesImguploadActivity.this, list_idcard, Constant.type_idcard, optiontype);
        imgloadAdpater_idacrd.setOnInnerItemOnClickListener(this);
        listItemidcard.setAdapter(imgloadAdpater_idacrd);
        listItemidcard.setOnItemClickListener(itemClickListener);

        imgloadAdpater_contract = new ArchivesImgloadAdpater(ArchivesImguploadActivity.this, list_contract, Constant.type_work, optiontype);
        imgloadAdpater_contract.setOnInnerItemOnClickListener(this);
        listItemwork.setAdapter(imgloadAdpater_contract);
        listItemwork.setOnItemClickListener(itemClickListener);

        imgloadAdpater_businessLicense = new ArchivesImgloadAdpater(ArchivesImguploadActivity.this, list_businessLicense,
                Constant.type_company, optiontype);
        imgloadAdpater_businessLicense.setOnInnerItemOnClickListener(this);
        listItemcompany.setAdapter(imgloadAdpater_businessLicense);
        listItemcompany.setOnItemClickListener(itemClickListener);

        imgloadAdpater_house = new ArchivesImgloadAdpater(ArchivesImguploadActivity.this, list_house, Constant.type_house, optiontype);
        imgloadAdpater_house.setOnInnerItemOnClickListener(this);
        listItemhouse.setAdapter(imgloadAdpater_house);
        listItemhouse.setOnItemClickListener(itemClickListener);

        imgloadAdpater_letter = new ArchivesImgloadAdpater(ArchivesImguploadActivity.this, list_letter, Constant.type_letter, optiontype);
        imgloadAdpater_letter.setOnInnerItemOnClickListener(this);
        listItemletter.setAdapter(imgloadAdpater_letter);
        listItemletter.setOnItemClickListener(itemClickListener);
        // Draws the rows restored from uploadFileVoList, with their server ids, so restored rows
        // can be deleted.
        changelist();
    }

    /**
     * 各项图片上传及提交
     * @param view
     */
    @OnClick({R.id.upload_idcard, R.id.upload_work, R.id.upload_house, R.id.next, R.id.upload_letter, R.id.upload_company})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.upload_idcard://上传证件照片
                // Each upload button repeats this read-only check and silently does nothing when
                // editing is off.
                if (optiontype == null || (!optiontype.equals("1")  && !optiontype.equals("3") )) {
                    break;
                }
                // The per-section limits are checked against the rows already listed: 2 for ID, 5
                // for contract, 3 for household register, 1 for licence and 3 for letter. For
                // example, with 2 contract rows, 2 < 5 opens the picker, while with 5 rows the
                // limit dialog is shown instead.
                if (list_idcard != null && list_idcard.size() < 2) {
                    Intent intent = new Intent();
                    intent.setClass(ArchivesImguploadActivity.this, ArchivesPictureSelectActivity.class);
                    startActivityForResultShadow(intent,
                            requestcode_select_idacrd);
                } else {
                    dialog("身份证最多上传2张图片!");
                }
                break;
            case R.id.upload_work://上传劳动合同照片
                if (optiontype == null || (!optiontype.equals("1")  && !optiontype.equals("3") )) {
                    break;
                }
                if (list_contract != null && list_contract.size() < 5) {//合同最多上传5张
                    Intent intent = new Intent();
                    intent.setClass(ArchivesImguploadActivity.this, ArchivesPictureSelectActivity.class);
                    startActivityForResultShadow(intent,
                            requestcode_select_contract);
                } else {
                    dialog("劳动合同最多上传5张图片!");
                }
                break;
            case R.id.upload_house://上传户口本照片
                if (optiontype == null || (!optiontype.equals("1")  && !optiontype.equals("3") )) {
                    break;
                }
                if (list_house != null && list_house.size() < 3) {//户口本最多上传3张
                    Intent intent = new Intent();
                    intent.setClass(ArchivesImguploadActivity.this, ArchivesPictureSelectActivity.class);
                    startActivityForResultShadow(intent,
                            requestcode_select_house);
                } else {
                    dialog("户口本最多上传3张图片!");
                }
                break;
            case R.id.upload_company://上传营业执照照片
                if (optiontype == null || (!optiontype.equals("1") && !optiontype.equals("3") )) {
                    break;
                }
                if (list_businessLicense != null && list_businessLicense.size() < 1) {//营业执照最多上传1张
                    Intent intent = new Intent();
                    intent.setClass(ArchivesImguploadActivity.this, ArchivesPictureSelectActivity.class);
                    startActivityForResultShadow(intent,
                            requestcode_select_businessLicense);
                } else {
                    dialog("营业执照最多上传1张图片!");
                }
                break;
            case R.id.upload_letter://商调函
                if (optiontype == null || (!optiontype.equals("1") && !optiontype.equals("3") )) {
                    break;
                }
                if (list_letter != null && list_letter.size() < 3) {//商调函最多上传3张
                    Intent intent = new Intent();
                    intent.setClass(ArchivesImguploadActivity.this, ArchivesPictureSelectActivity.class);
                    startActivityForResultShadow(intent,
                            requestcode_select_letter);
                } else {
                    dialog("商调函最多上传3张图片!");
                }
                break;
            case R.id.next://提交
                // In read-only mode the next button starts MainActivity with NEW_TASK and
                // CLEAR_TASK, which leaves the home screen as the only task entry.
                if (optiontype == null || (!optiontype.equals("1")  && !optiontype.equals("3") )) {
                    Intent intent = new Intent(ArchivesImguploadActivity.this,
                            MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    break;
                }
                // The ID section must hold exactly 2 rows, so 1 or 3 rows both fail. Each later
                // check stops at its first missing document, and commit runs only after all of
                // them pass.
                if (list_idcard != null && list_idcard.size() != 2) {
                    dialog("身份证上传2张图片!");
                } else {
                    // When a letter is required, only the letter is checked, and the contract,
                    // licence and household checks are skipped entirely.
                    if (isneedLetter) {//是否需要商调函？
                        if (list_letter != null && list_letter.size() < 1) {
                            dialog("商调函至少上传1张图片!");
                            break;
                        }
                    }
                    if (!isneedLetter) {
                        if (isneedWork) {//工作
                            if (list_contract != null && list_contract.size() < 1) {
                                dialog("劳动合同原件至少上传1张图片!");
                                break;
                            }
                            if (list_businessLicense != null && list_businessLicense.size() < 1) {
                                dialog("营业执照副本复印件至少上传1张图片!");
                                break;
                            }
                        }
                        if (isneedHouse) {//家庭
                            if (list_house != null && list_house.size() < 1) {
                                dialog("户口本至少上传1张图片!");
                                break;
                            }
                        }
                    }
                    commit();
                }
                break;
        }
    }

    /**
     * Shows msg with a single dismiss button. Touching outside the dialog does not close it.
     */
    public void dialog(String msg) {
        new android.app.AlertDialog.Builder(this).setMessage(msg).setNegativeButton("确定", new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show().setCanceledOnTouchOutside(false);
    }

    /**
     * The type chooses the section list, and position must be a valid index in it; otherwise get
     * throws IndexOutOfBoundsException before any dialog appears. Any type that matches none of
     * the first four constants falls through to the letter list.
     */
    public void dialogdelete(final int position, final int type) {
        String title = "";
        final ArrayList<Map<String, Object>> list;
        if (type == Constant.type_idcard) {
            list = list_idcard;
            title = Constant.delete_note + list_idcard.get(position).get("name") + "?";
        } else if (type == Constant.type_work) {
            list = list_contract;
            title = Constant.delete_note + list_contract.get(position).get("name") + "?";
        } else if (type == Constant.type_company) {
            list = list_businessLicense;
            title = Constant.delete_note + list_businessLicense.get(position).get("name") + "?";
        } else if (type == Constant.type_house) {
            list = list_house;
            title = Constant.delete_note + list_house.get(position).get("name") + "?";
        } else {
            list = list_letter;
            title = Constant.delete_note + list_letter.get(position).get("name") + "?";
        }
        new android.app.AlertDialog.Builder(this).setMessage(title).setPositiveButton("确定删除", new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                /*
                remove数组后上传删除状态
                 */
                Map<String, Object> map = list.get(position);
                // A row that no reply's list gave an id (its upload failed) is not sent for
                // deletion: the rows are only drawn again from the stored list.
                if (map.get("id") == null) {
                    changelist();
                    return;
                }
                // The stored entry returned by FindListMapUtil.getVo replaces uploadFileVo, so the
                // case idcard held on the old object is copied onto it. Later uploads keep
                // serializing that idcard.
                String idcard = uploadFileVo.getIdcard();
                uploadFileVo = FindListMapUtil.getVo(uploadFileVoList, map.get("id").toString());
                uploadFileVo.setIdcard(idcard);
                // The entry leaves the stored list before the request is sent. requestCodeMsg in
                // postto puts it back if the server refuses the delete.
                uploadFileVoList.remove(uploadFileVo);
                // An updateList is built only when entries remain. Otherwise the previous
                // jsonArrayupdate is left as it is, and postto sends it only if it is non-empty.
                if (uploadFileVoList.size() > 0)
                    jsonArrayupdate = FindListMapUtil.getJSONArray(uploadFileVoList, uploadFileVo.getAttachmentType());
                postto(true);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).show().setCanceledOnTouchOutside(false);
    }

    /**
     * The Handler is created with the activity on the main thread, so handleMessage runs there.
     * That is what lets the compressPicture worker thread hand its result to code that changes
     * lists and views.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case requestcode_select_contract://劳动合同
                    // The filename and orderid are the section prefix plus the next row number.
                    // For example, with 2 contract rows the new file gets the suffix 3, and
                    // orderid "3". The row is added locally before the server answers.
                    String work = Constant.img_work + (list_contract.size() + 1);
                    Map<String, Object> map_work = new HashMap<>();
                    uploadFileVo.setBase64(MyApplication.getBase64img());
                    uploadFileVo.setAttachmentType("2");
                    uploadFileVo.setFilename(work);
                    uploadFileVo.setOrderid("" + (list_contract.size() + 1));
                    map_work.put("name", work);
                    list_contract.add(map_work);
                    imgloadAdpater_contract.notifyDataSetChanged();
                    setHeight(list_contract.size(), listItemwork, imgloadAdpater_contract);
                    // postto serializes uploadFileVo before it returns, so clearing the shared
                    // base64 afterwards does not affect the request.
                    postto(false);
                    MyApplication.setBase64img("");
                    break;
                case requestcode_select_businessLicense://营业执照
                    uploadFileVo.setBase64(MyApplication.getBase64img());
                    uploadFileVo.setAttachmentType("3");
                    uploadFileVo.setOrderid("" + (list_businessLicense.size() + 1));
                    String company = Constant.img_company + (list_businessLicense.size() + 1);
                    uploadFileVo.setFilename(company);
                    Map<String, Object> map_company = new HashMap<>();
                    map_company.put("name", company);
                    list_businessLicense.add(map_company);
                    imgloadAdpater_businessLicense.notifyDataSetChanged();
                    setHeight(list_businessLicense.size(), listItemcompany, imgloadAdpater_businessLicense);
                    postto(false);
                    MyApplication.setBase64img("");
                    break;
                case requestcode_select_idacrd://身份证
                    String id = "";
                    // imageType "1" gives the ID-card prefix; any other value gives the
                    // social-security-card prefix.
                    if (imageType.equals("1")) {
                        id = Constant.img_idcardname + (list_idcard.size() + 1);
                    } else {
                        id = Constant.img_socialcardname + (list_idcard.size() + 1);
                    }
                    Map<String, Object> map = new HashMap<>();
                    uploadFileVo.setBase64(MyApplication.getBase64img());
                    uploadFileVo.setAttachmentType("4");
                    uploadFileVo.setFilename(id);
                    uploadFileVo.setOrderid("" + (list_idcard.size() + 1));
                    map.put("name", id);
                    list_idcard.add(map);
                    imgloadAdpater_idacrd.notifyDataSetChanged();
                    setHeight(list_idcard.size(), listItemidcard, imgloadAdpater_idacrd);
                    postto(false);
                    MyApplication.setBase64img("");
                    break;
                case requestcode_select_house://户口本
                    uploadFileVo.setBase64(MyApplication.getBase64img());
                    uploadFileVo.setAttachmentType("5");
                    String house = Constant.img_house + (list_house.size() + 1);
                    uploadFileVo.setOrderid("" + (list_house.size() + 1));
                    uploadFileVo.setFilename(house);
                    Map<String, Object> map_house = new HashMap<>();
                    map_house.put("name", house);
                    list_house.add(map_house);
                    imgloadAdpater_house.notifyDataSetChanged();
                    setHeight(list_house.size(), listItemhouse, imgloadAdpater_house);
                    postto(false);
                    MyApplication.setBase64img("");
                    break;
                case requestcode_select_letter://商调函
                    uploadFileVo.setBase64(MyApplication.getBase64img());
                    uploadFileVo.setAttachmentType("8");
                    String letter = Constant.img_letter + (list_letter.size() + 1);
                    uploadFileVo.setOrderid("" + (list_letter.size() + 1));
                    uploadFileVo.setFilename(letter);
                    Map<String, Object> map_letter = new HashMap<>();
                    map_letter.put("name", letter);
                    list_letter.add(map_letter);
                    imgloadAdpater_letter.notifyDataSetChanged();
                    setHeight(list_letter.size(), listItemletter, imgloadAdpater_letter);
                    postto(false);
                    MyApplication.setBase64img("");
                    break;
            }
        }
    };

    /**
     * Row taps themselves do nothing. Deletion arrives through the adapter's inner listener,
     * itemClick.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    };

    public void changelist() {
        // All five lists are rebuilt from uploadFileVoList, so any local row that has no stored
        // entry disappears here. Entries with a null attachmentType, or a type other than 2, 3, 4,
        // 5 or 8, appear in no section.
        list_idcard.clear();
        list_businessLicense.clear();
        list_contract.clear();
        list_house.clear();
        list_letter.clear();
        for (UploadFileVo uploadFile : uploadFileVoList) {
            if (uploadFile.getAttachmentType() != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("name", uploadFile.getFilename());
                map.put("id", uploadFile.getId());
                if (uploadFile.getAttachmentType().equals("4")) {
                    list_idcard.add(map);
                } else if (uploadFile.getAttachmentType().equals("3")) {
                    list_businessLicense.add(map);
                } else if (uploadFile.getAttachmentType().equals("2")) {
                    list_contract.add(map);
                } else if (uploadFile.getAttachmentType().equals("5")) {
                    list_house.add(map);
                } else if (uploadFile.getAttachmentType().equals("8")) {
                    list_letter.add(map);
                }
            }
        }
        // Every adapter is notified and every list resized, because a reply can change any
        // section, not only the one just edited.
        imgloadAdpater_contract.notifyDataSetChanged();
        setHeight(list_contract.size(), listItemwork, imgloadAdpater_contract);
        imgloadAdpater_idacrd.notifyDataSetChanged();
        setHeight(list_idcard.size(), listItemidcard, imgloadAdpater_idacrd);
        imgloadAdpater_house.notifyDataSetChanged();
        setHeight(list_house.size(), listItemhouse, imgloadAdpater_house);
        imgloadAdpater_businessLicense.notifyDataSetChanged();
        setHeight(list_businessLicense.size(), listItemcompany, imgloadAdpater_businessLicense);
        imgloadAdpater_letter.notifyDataSetChanged();
        setHeight(list_letter.size(), listItemletter, imgloadAdpater_letter);
    }

    /**
     * 动态设置listView高度
     * 滑动冲突
     */
    public void setHeight(int size, ListView listView, ArchivesImgloadAdpater adpater) {
        // The rows are measured one by one, and their heights are summed into the list view's
        // layout params, so a list inside the scrolling page can take its full height. For
        // example, 3 rows of 60px each give a height of 180.
        int sumHeight = 0;
        for (int i = 0; i < size; i++) {
            View itemView = adpater.getView(i, null, listView);
            // Passing 0 for both specs means MeasureSpec UNSPECIFIED, so each row reports its
            // natural height.
            itemView.measure(0, 0);
            sumHeight += itemView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = sumHeight;
    }

    @Override
    public void itemClick(View view,int type) {
        // Deletes are ignored in read-only mode.
        if (optiontype == null || (!optiontype.equals("1")  && !optiontype.equals("3") )) {
        } else {
            // The delete view is a TextView whose text holds the row position. Text that is not a
            // number makes Integer.parseInt throw NumberFormatException, which is not caught here.
            int viewId = view.getId();
            if (viewId == R.id.deleteimg) {
                TextView tv = view.findViewById(R.id.deleteimg);
                String positionText = tv.getText().toString();
                int position = Integer.parseInt(positionText);
                Log.e("内部item--1-->", position + "");
                dialogdelete(position, type);
            }
        }
    }

    /**
     * @param isDelete ，true删除，false 上传
     */
    public void postto(boolean isDelete) {
        // Sends either an upload of the current uploadFileVo or a delete of it to the matching
        // URL, with the device fields added in both cases. Only the reply handlers change state: a
        // list replaces uploadFileVoList, and a refused delete puts the entry back.
        Map<String, String> paramMap = new HashMap<>();
        String path = Constant.addArchives_img_url;
        showProgressDialog("上传中...");
        final Gson gson = new Gson();
        // The object is serialized at once, before the asynchronous post, so callers may change or
        // clear its fields as soon as postto returns.
        String str = gson.toJson(uploadFileVo);
        JSONObject json = new JSONObject();
        try {
            // A delete sends only the identifying fields plus the optional updateList, which is
            // itself a JSON string rather than a nested array.
            if (isDelete) {
                path = Constant.deleteArchives_img_url;
                json.put("businessType", uploadFileVo.getBusinessType());
                json.put("attachmentType", uploadFileVo.getAttachmentType());
                json.put("busid", uploadFileVo.getBusId());
                json.put("id", uploadFileVo.getId());
                if (jsonArrayupdate.length() > 0)
                    json.put("updateList", jsonArrayupdate.toString());
            } else {
                // An upload sends the whole object as a JSON string inside the outer JSON object.
                json.put("uploadFileVo", str);
            }
            json.put("deviceType", "android");
            json.put("deviceName", SystemUtils.getSystemModel());
            json.put("systemVersion", SystemUtils.getSystemVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        URL url = null;
        try {
            url = new URL(path);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        paramMap.put("requestData", json.toString());
        HttpAppManager.postAsyncvo(url, paramMap, getCookie(), new HttpDataCallBack() {
            @Override
            public void requestCode(String requestcode) {
                // This code means the session is not logged in. The app restarts at MainActivity
                // with the task cleared, and the progress dialog is not removed here.
                if (requestcode != null && requestcode.equals(Constant.whatlogin_msgcode)) {
                    Intent intent = new Intent(ArchivesImguploadActivity.this,
                            MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }

            @Override
            public void requestCodeMsg(String msg) {
                removeProgressDialog();
                // A refused or failed delete keeps its file: it goes back to the stored list, so
                // the row can be deleted again.
                if (isDelete) {
                    uploadFileVoList.add(uploadFileVo);
                }
                dialog(msg, ArchivesImguploadActivity.this);
            }

            @Override
            public void requestData(JSONObject json) {
                // The array is reset on every successful reply, so a later delete never resends an
                // updateList built for an earlier one.
                jsonArrayupdate = new org.json.JSONArray();
                String list = json.optString("list");
                // If the reply has no list, the local state stays as it is. An uploaded row then
                // keeps no id, and the delete path in dialogdelete only redraws it away.
                if (!json.isNull("list")) {
                    Type type = new TypeToken<List<UploadFileVo>>() {}.getType();
                    // The server's "list", when the reply has one, is treated as the full current
                    // attachment set and replaces the local one. changelist then redraws every
                    // section from it.
                    uploadFileVoList = gson.fromJson(list, type);
                    changelist();
                }
                removeProgressDialog();
            }
        });
    }

    /*提交
     */
    public void commit() {
        // Submits the case: the idcard is encrypted with the bundled RSA public key, and busid,
        // the interface type, the device fields and imageType are posted to commiturl. Success
        // clears all saved case data and returns home.
        URL url = null;
        try {
            url = new URL(commiturl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        showProgressDialog("提交中...");
        JSONObject json = new JSONObject();
        String idcard = "";
        try {
            // If loading the key or encrypting fails, the exception is only printed, and idcard is
            // sent as the empty string.
            PublicKey publicKey = RSATools.loadPublicKey(RSATools.publicKeyStr);
            idcard = RSATools.encryptWithRSA1(uploadFileVo.getIdcard(), publicKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            json.put("idcard", idcard);
            json.put("busid", uploadFileVo.getBusId());
            json.put(Constant.archives_interfacetype, Constant.archives_commit);
            json.put("deviceType", "android");
            json.put("deviceName", SystemUtils.getSystemModel());
            json.put("systemVersion", SystemUtils.getSystemVersion());
            json.put("aad901", imageType);//图片类型
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("requestData", json.toString());
        HttpAppManager.postAsync(url, paramMap, getCookie(), new HttpDataCallBack() {
            @Override
            public void requestCode(String requestcode) {
                if (requestcode != null && requestcode.equals(Constant.whatlogin_msgcode)) {
                    /*
                    请登录
                     */
                    Intent intent = new Intent(ArchivesImguploadActivity.this,
                            MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }

            @Override
            public void requestCodeMsg(String msg) {
                removeProgressDialog();
                dialog(msg, ArchivesImguploadActivity.this);
            }

            @Override
            public void requestData(JSONObject json) {
                /*
                提交成功，所有参数清空
                 */
                clean();
                try {
                    // The server's requestCodeMsg is shown when the reply has one; a missing key
                    // falls back to a fixed success text.
                    Toast.makeText(getApplicationContext(), json.getString("requestCodeMsg"), Toast.LENGTH_SHORT)
                            .show();
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
                }
                // Clearing the task and finishing this activity means Back cannot return to the
                // submitted case.
                Intent intent = new Intent(ArchivesImguploadActivity.this,
                        MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                removeProgressDialog();
            }
        });
    }

    /**
     * Writes null to each saved form key, one editor and apply per key. It then gives
     * MyApplication empty case beans and an empty upload list, so the next visit to this screen
     * starts with no restored rows.
     */
    public void clean() {
        sharedPreferences.edit().putString("idcard", null).apply();
        sharedPreferences.edit().putString("name", null).apply();
        sharedPreferences.edit().putString("phone", null).apply();
        sharedPreferences.edit().putString("sex", null).apply();
        sharedPreferences.edit().putString("urgentContact", null).apply();
        sharedPreferences.edit().putString("urgentPhone", null).apply();
        sharedPreferences.edit().putString(Constant.sex_show, null).apply();
        sharedPreferences.edit().putString("birth", null).apply();
        sharedPreferences.edit().putString("archives_type", null).apply();
        sharedPreferences.edit().putString(Constant.organid, null).apply();
        sharedPreferences.edit().putString(Constant.aa10, null).apply();
        sharedPreferences.edit().putString(Constant.archives_outandtran_data, null).apply();
        sharedPreferences.edit().putString(Constant.archives_in_data, null).apply();
        MyApplication.setArchivesOutTranBean(new ArchivesOutTranBean());
        MyApplication.setZa01Vo(new Za01Vo());
        MyApplication.setUploadFileVoList(new ArrayList<UploadFileVo>());
    }

    /**
     * 压缩图片
     */
    public void compressPicture(final int requestcode) {
        // The image is decoded and compressed off the main thread. The base64 is passed through
        // MyApplication, and only the request code travels in the Message.
        showProgressDialog("数据加载中...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The picked image's Uri is read from MyApplication, not from the result
                    // Intent. When it is null, no message is posted and the loading dialog goes.
                    Uri photoUri = MyApplication.getUri();
                    if (photoUri != null) {
                        // 加载图片
                        Bitmap image = BitmapFactory.decodeStream(getContentResolver()
                                .openInputStream
                                        (photoUri));
                        // The stored base64 is what handleMessage copies into uploadFileVo, and it
                        // must be set before the message is sent.
                        String base64 = BitmapUtils.compressBitmapSizeToBase64(image);
                        MyApplication.setBase64img(base64);
                        // 发送消息
                        Message msg = new Message();
                        // The request code becomes the message's what value. A code that
                        // handleMessage has no case for adds no row and leaves the base64 stored.
                        msg.what = requestcode;
                        handler.sendMessage(msg);
                    }
                    removeProgressDialog();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // Toast 只能在主线程显示
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ArchivesImguploadActivity.this, "获取手机图片失败,请重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                    removeProgressDialog();
                }
            }
        }).start();
    }

    /**
     * Does the same row-adding and upload work as handleMessage, but directly from a request code.
     * The ID-section filename here always uses the ID-card prefix, whatever imageType is.
     */
    public void changeResult(int requestcode) {
        String idcard = uploadFileVo.getIdcard();
        if (requestcode == requestcode_select_idacrd) {//身份证
            String id = Constant.img_idcardname + (list_idcard.size() + 1);
            Map<String, Object> map = new HashMap<>();
            uploadFileVo.setBase64(MyApplication.getBase64img());
            uploadFileVo.setAttachmentType("4");
            uploadFileVo.setFilename(id);
            uploadFileVo.setOrderid("" + (list_idcard.size() + 1));
            map.put("name", id);
            list_idcard.add(map);
            imgloadAdpater_idacrd.notifyDataSetChanged();
            setHeight(list_idcard.size(), listItemidcard, imgloadAdpater_idacrd);
            postto(false);
            MyApplication.setBase64img("");
        } else if (requestcode == requestcode_select_contract) {//劳动合同
            uploadFileVo.setBase64(MyApplication.getBase64img());
            uploadFileVo.setAttachmentType("2");
            String work = Constant.img_work + (list_contract.size() + 1);
            uploadFileVo.setFilename(work);
            Map<String, Object> map_work = new HashMap<>();
            map_work.put("name", work);
            uploadFileVo.setOrderid("" + (list_contract.size() + 1));
            list_contract.add(map_work);
            imgloadAdpater_contract.notifyDataSetChanged();
            setHeight(list_contract.size(), listItemwork, imgloadAdpater_contract);
            postto(false);
            MyApplication.setBase64img("");
        } else if (requestcode == requestcode_select_businessLicense) {//营业执照
            uploadFileVo.setBase64(MyApplication.getBase64img());
            uploadFileVo.setAttachmentType("3");
            uploadFileVo.setOrderid("" + (list_businessLicense.size() + 1));
            String company = Constant.img_company + (list_businessLicense.size() + 1);
            uploadFileVo.setFilename(company);
            Map<String, Object> map_company = new HashMap<>();
            map_company.put("name", company);
            list_businessLicense.add(map_company);
            imgloadAdpater_businessLicense.notifyDataSetChanged();
            setHeight(list_businessLicense.size(), listItemcompany, imgloadAdpater_businessLicense);
            postto(false);
            MyApplication.setBase64img("");
        } else if (requestcode == requestcode_select_house) {//户口本
            uploadFileVo.setBase64(MyApplication.getBase64img());
            uploadFileVo.setAttachmentType("5");
            String house = Constant.img_house + (list_house.size() + 1);
            uploadFileVo.setOrderid("" + (list_house.size() + 1));
            uploadFileVo.setFilename(house);
            Map<String, Object> map_house = new HashMap<>();
            map_house.put("name", house);
            list_house.add(map_house);
            imgloadAdpater_house.notifyDataSetChanged();
            setHeight(list_house.size(), listItemhouse, imgloadAdpater_house);
            postto(false);
            MyApplication.setBase64img("");
        } else if (requestcode == requestcode_select_letter) {//商调函
            uploadFileVo.setBase64(MyApplication.getBase64img());
            uploadFileVo.setAttachmentType("8");
            String letter = Constant.img_letter + (list_letter.size() + 1);
            uploadFileVo.setOrderid("" + (list_letter.size() + 1));
            uploadFileVo.setFilename(letter);
            Map<String, Object> map_letter = new HashMap<>();
            map_letter.put("name", letter);
            list_letter.add(map_letter);
            imgloadAdpater_letter.notifyDataSetChanged();
            setHeight(list_letter.size(), listItemletter, imgloadAdpater_letter);
            postto(false);
            MyApplication.setBase64img("");
        }
        // The idcard read at the start is written back onto uploadFileVo after the upload request
        // has been built.
        uploadFileVo.setIdcard(idcard);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with a non-null result Intent starts compressPicture. The Intent's
        // contents are not read, because the image Uri comes from MyApplication.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                compressPicture(requestCode);
            }
        }
    }
}

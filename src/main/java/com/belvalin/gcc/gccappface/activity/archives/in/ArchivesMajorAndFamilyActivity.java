/*
 * Shows and edits two lists of a shared archive-transfer record held in MyApplication:
 * qualification entries and family members, at most three of each added through this screen.
 * Adding or editing opens a child activity, and the entry comes back through MyApplication's
 * temporary record in onActivityResult. Rows are drawn in ListViews whose heights are set from
 * their items. The operation type read in onCreate makes the screen editable ("1", "3") or
 * read-only. On Next in edit mode the lists go into the shared record, three identity fields are
 * RSA-encrypted in a copy that is posted, and a good reply replaces the shared record and opens
 * ArchivesApplynoteActivity.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvalin.gcc.gccappface.activity.MainActivity;
import com.belvalin.gcc.gccappface.activity.TemplatedAppMActivity;
import com.belvalin.gcc.gccappface.activity.archives.out.ArchivesApplynoteActivity;
import com.belvalin.gcc.gccappface.activity.bean.ArchivesIn.Za01Vo;
import com.belvalin.gcc.gccappface.activity.bean.UploadFileVo;
import com.belvalin.gcc.gccappface.adapter.ArchivesFamilyVoAdpater;
import com.belvalin.gcc.gccappface.adapter.ArchivesMajorVoAdpater;
import com.belvalin.gcc.gccappface.application.MyApplication;
import com.belvalin.gcc.gccappface.global.Constant;
import com.belvalin.gcc.gccappface.http.wolf.HttpAppManager;
import com.belvalin.gcc.gccappface.http.wolf.HttpDataCallBack;
import com.belvalin.gcc.gccappface.tool.RSATools;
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

public class ArchivesMajorAndFamilyActivity extends TemplatedAppMActivity implements ArchivesFamilyVoAdpater.InnerItemOnclickListener, ArchivesMajorVoAdpater.MajorInnerItemOnclickListener {
    @BindView(R.id.titletextview)
    TextView titletextview;
    @BindView(R.id.titletextviewfamily)
    TextView titletextviewfamily;
    @BindView(R.id.add_major)
    Button addMajor;
    @BindView(R.id.listmajor)
    ListView listmajor;
    @BindView(R.id.add_family)
    Button addFamily;
    @BindView(R.id.list_family)
    ListView listFamily;
    @BindView(R.id.next)
    Button next;
    @BindView(R.id.nofamilynote)
    TextView nofamilynote;
    @BindView(R.id.nomajornote)
    TextView nomajornote;


    /**
     * Record being edited: taken from MyApplication in initview, later replaced by the encrypted
     * copy built on Next, and serialized by postto.
     */
    private Za01Vo za01Vo;//登记信息
    /**
     * Only "1" and "3" switch on the add, edit, delete and post handlers; "2" also hides the two
     * add buttons.
     */
    private String optiontype; //操作类型 1 暂存 2 查看  3继续

    private ArchivesFamilyVoAdpater archivesFamilyVoAdpater;
    private ArchivesMajorVoAdpater archivesMajorVoAdpater;
    /**
     * Starts empty. changeUi replaces it with the record's own list when that list is non-empty,
     * so later edits change the record's list directly.
     */
    private List<Za01Vo> list_family;//家庭人员
    private List<Za01Vo> list_major;//主要经历


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archivesin_majorandfamily_experience);
        ButterKnife.bind(this);
        setTitle("档案转入");
        showRightButton();
        titletextview.getPaint().setFakeBoldText(true);
        titletextviewfamily.getPaint().setFakeBoldText(true);
        // Must be read before initview, which branches on it.
        optiontype = MyApplication.getArchives_optiontype();
        initview();
    }

    private void initview() {
        // Read-only mode hides both add buttons. Row taps and delete clicks are separately gated
        // on "1" or "3" further down.
        if (optiontype != null && optiontype.equals("2")) {
            addFamily.setVisibility(View.GONE);
            addMajor.setVisibility(View.GONE);
        }
        if (MyApplication.getZa01Vo() != null) {
            za01Vo = MyApplication.getZa01Vo();
        }
        // Falls back to an empty record so that changeUi can read the lists without a null check.
        // It is shared, so Next reads the same record back from MyApplication.
        if (za01Vo == null) {
            za01Vo = new Za01Vo();
            MyApplication.setZa01Vo(za01Vo);
        }
        if (list_major == null) {
            list_major = new ArrayList<>();
        }
        if (list_family == null) {
            list_family = new ArrayList<>();
        }


        // Both adapters must exist before changeUi runs, because its update methods hand them the
        // record's lists through setData and setList.
        archivesFamilyVoAdpater = new ArchivesFamilyVoAdpater(this, list_family, Constant.type_family, optiontype);
        archivesFamilyVoAdpater.setOnInnerItemOnClickListener(this);
        listFamily.setAdapter(archivesFamilyVoAdpater);

        archivesMajorVoAdpater = new ArchivesMajorVoAdpater(this, list_major, Constant.type_majorexperience, optiontype);
        archivesMajorVoAdpater.setOnInnerItemOnClickListener(this);
        listmajor.setAdapter(archivesMajorVoAdpater);

        changeUi();
        if (optiontype != null && (optiontype.equals("1") || optiontype.equals("3"))) {
            //各item的点击事件，在此为listView每个item的点击事件
            listmajor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped entry is parked in MyApplication's temporary record, and its
                    // position is sent as a string. onActivityResult reads that position back to
                    // know which slot to replace.
                    MyApplication.setZa01Votmp(list_major.get(position));
                    Intent intent = new Intent();
                    intent.setClass(ArchivesMajorAndFamilyActivity.this, ArchivesMajorAddActivity.class);
                    intent.putExtra("position", position + "");
                    startActivityForResultShadow(intent, Constant.archives_editmajor_requestcode);
                }
            });
        }
        if (optiontype != null && (optiontype.equals("1") || optiontype.equals("3"))) {
            listFamily.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MyApplication.setZa01Votmp(list_family.get(position));
                    Intent intent = new Intent();
                    intent.setClass(ArchivesMajorAndFamilyActivity.this, ArchivesFamilyAddActivity.class);
                    intent.putExtra("position", position + "");
                    startActivityForResultShadow(intent, Constant.archives_editfamily_requestcode);
                }
            });
        }
    }

    /**
     * A null or empty list in the record leaves the current local list in place, so a new record
     * keeps the two empty lists from initview.
     */
    public void changeUi() {
        if (za01Vo.getJsList() != null && za01Vo.getJsList().size() > 0) {
            list_major = za01Vo.getJsList();
        }
        if (za01Vo.getJtList() != null && za01Vo.getJtList().size() > 0) {
            list_family = za01Vo.getJtList();
        }
        updateMajor();
        updateFamily();
    }


    public void updateMajor() {
        // With two entries, the "no entries" note is hidden and the list is sized for two rows;
        // with none, only the note shows.
        if (list_major.size() > 0) {
            nomajornote.setVisibility(View.GONE);
            listmajor.setVisibility(View.VISIBLE);
            archivesMajorVoAdpater.setData(list_major);
            archivesMajorVoAdpater.notifyDataSetChanged();
            setHeightMajor(list_major.size(), listmajor, archivesMajorVoAdpater);
        } else {
            listmajor.setVisibility(View.GONE);
            nomajornote.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Works like updateMajor for the family list, but passes it through the adapter's setList.
     */
    public void updateFamily() {
        if (list_family.size() > 0) {
            nofamilynote.setVisibility(View.GONE);
            listFamily.setVisibility(View.VISIBLE);
            archivesFamilyVoAdpater.setList(list_family);
            archivesFamilyVoAdpater.notifyDataSetChanged();
            setHeight(list_family.size(), listFamily, archivesFamilyVoAdpater);
        } else {
            listFamily.setVisibility(View.GONE);
            nofamilynote.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.add_major, R.id.add_family, R.id.next})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.add_major:
                if (optiontype != null && (optiontype.equals("1") || optiontype.equals("3"))) {
                    // Adding is refused once three entries exist: at size 3 the limit dialog shows
                    // instead of the add screen.
                    if (list_major.size() < 3) {
                        intent.setClass(this, ArchivesMajorAddActivity.class);
                        startActivityForResultShadow(intent, Constant.archives_addmajor_requestcode);
                    } else {
                        dialog("专业技术与职业(工种)资格情况最多3条！", ArchivesMajorAndFamilyActivity.this);
                    }
                }
                break;
            case R.id.add_family:
                if (optiontype != null && (optiontype.equals("1") || optiontype.equals("3"))) {
                    if (list_family.size() < 3) {
                        intent.setClass(this, ArchivesFamilyAddActivity.class);
                        startActivityForResultShadow(intent, Constant.archives_addfamily_requestcode);
                    } else {
                        dialog("家庭主要成员情况最多3条！", ArchivesMajorAndFamilyActivity.this);
                    }
                }
                break;
            case R.id.next:
                if (optiontype != null && (optiontype.equals("1") || optiontype.equals("3"))) {
                    // Next needs at least one family member and no more than three entries in
                    // either list; an empty qualification list is allowed. For example, 0 family
                    // members and 2 qualifications shows the "at least one" dialog.
                    if (list_family.size() > 0 && list_family.size() < 4 && list_major.size() < 4) {
                        // Re-reads the shared record so the lists are attached to it, not to an
                        // encrypted copy left in za01Vo by an earlier Next.
                        za01Vo = MyApplication.getZa01Vo();
                        za01Vo.setJtList(list_family);
                        za01Vo.setJsList(list_major);
                        //加密
                        String aac002RSA = "";
                        String aac003RSA = "";
                        String aac045RS = "";

                        try {
                            // An exception while loading the key or encrypting is only printed,
                            // and the post still goes ahead.
                            PublicKey publicKey = RSATools.loadPublicKey(RSATools.publicKeyStr);
                            aac002RSA = RSATools.encryptWithRSA1(za01Vo.getAac002(), publicKey);
                            aac003RSA = RSATools.encryptWithRSA1(za01Vo.getAac003(), publicKey);
                            aac045RS = RSATools.encryptWithRSA1(za01Vo.getAac045(), publicKey);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The ciphertext goes into a copy that is posted. The shared record keeps the
                        // plain values, so Next after a failed post encrypts those, not the ciphertext.
                        za01Vo = new Gson().fromJson(new Gson().toJson(za01Vo), Za01Vo.class);
                        za01Vo.setAac002(aac002RSA);
                        za01Vo.setAac003(aac003RSA);
                        za01Vo.setAac045(aac045RS);
                        // 如果是提交操作，调用提交接口
                        String interfaceType = Constant.archives_tmp;
                        if (optiontype.equals("3")) {
                            interfaceType = Constant.archives_commit_aftersubmit;
                        }
                        postto(interfaceType);
                    } else {
                        dialog("家庭成员情况至少一条", ArchivesMajorAndFamilyActivity.this);
                    }
                } else {
                    // In read-only mode, Next skips posting and goes straight to the note screen.
                    // It passes on the cardType extra this activity was started with.
                    Intent mintent = new Intent(this, ArchivesApplynoteActivity.class);
                    mintent.putExtra(Constant.activity_from, Constant.activity_type_in);
                    mintent.putExtra("cardType", getIntent().getStringExtra("cardType"));
                    startActivity(mintent);
                }
                break;
        }
    }


    //动态设置
    public void setHeightMajor(int mMaxLength, ListView listView, ArchivesMajorVoAdpater mAdapter) {
        // Sums each row's natural height plus 40 for spacing; for example, two rows of 120 give 2
        // × (120 + 40) = 320. Each row is built fresh from the adapter with no recycled view.
        int totalHeight = 0;
        for (int i = 0; i < mMaxLength; i++) {
            View listItem = mAdapter.getView(i, null, listView);
            // A zero spec is UNSPECIFIED mode, so each row reports its natural height.
            listItem.measure(0, 0);
            totalHeight += (listItem.getMeasuredHeight() + 40);
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Sets the height on the list's existing params object; the width is forced to match the
        // parent.
        params.height = totalHeight;
    }

    //动态设置
    public void setHeight(int mMaxLength, ListView listView, ArchivesFamilyVoAdpater mAdapter) {
        // Same computation as setHeightMajor, using the family adapter.
        int totalHeight = 0;
        for (int i = 0; i < mMaxLength; i++) { // 最大显示item
            View listItem = mAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += (listItem.getMeasuredHeight() + 40);
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = totalHeight;
    }

    /**
     * 家庭成员中的删除按钮
     *
     * @param v
     * @param type
     */
    @Override
    public void itemClick(View v, int type) {
        if (optiontype != null && (optiontype.equals("1") || optiontype.equals("3"))) {

            // The row position is parsed from the text of the row's deleteimg view, so this relies
            // on the adapter writing the row index there.
            TextView tv = (TextView) v.findViewById(R.id.deleteimg);
            String tvStr = tv.getText().toString();
            int postion = Integer.parseInt(tvStr);
            Log.e("内部item--1-->", "" + postion);
            dialogdelete(postion, false);

        }
    }

    /**
     * 专业技术/职业(工种)资格情况的删除按钮
     *
     * @param v
     * @param type
     */
    @Override
    public void itemClickMajor(View v, int type) {
        // Same parsing as the family delete, but passes true so that dialogdelete removes from
        // list_major.
        if (optiontype != null && (optiontype.equals("1") || optiontype.equals("3"))) {
            TextView tv = (TextView) v.findViewById(R.id.deleteimg);
            String tvStr = tv.getText().toString();
            int postion = Integer.parseInt(tvStr);
            Log.e("内部item--1-->", "" + postion);
            dialogdelete(postion, true);

        }
    }

    /**
     * 删除时的提示
     */
    public void dialogdelete(final int pos, final boolean isMajor) {
        // The message joins Constant.delete_note with a fixed question.
        String dialogmsg = Constant.delete_note + "此条信息吗?";
        AlertDialog alertDialog = new AlertDialog
                .Builder(ArchivesMajorAndFamilyActivity.this)
                .setMessage(dialogmsg)
                .setPositiveButton("确定删除",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //点击确定之后触发的事件
                                dialog.cancel();
                                // An entry is removed only after the user confirms. The matching
                                // update method then redraws that list, or shows its empty note
                                // once the last entry is gone.
                                if (isMajor) {
                                    Za01Vo za01Vo = list_major.get(pos);
                                    list_major.remove(za01Vo);
                                    updateMajor();
                                } else {
                                    Za01Vo za01Vo = list_family.get(pos);
                                    list_family.remove(za01Vo);
                                    updateFamily();
                                }
                            }
                        })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //点击取消之后触发的事件
                        dialog.cancel();
                    }
                })
                .show();
        // Touching outside the dialog does not dismiss it, so the user has to pick one of the two
        // buttons.
        alertDialog.setCanceledOnTouchOutside(false);
    }


    // onActivityResult 接收返回值
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without RESULT_OK or without an intent is ignored. Each successful branch takes
        // the entry from MyApplication's temporary record and then clears it, so a later result
        // cannot pick up a stale entry.
        if (resultCode == Activity.RESULT_OK && data != null) { //待新增数据返回
            // Adding only appends with no count check here; the limit of three is checked before
            // the add screen opens.
            if (requestCode == Constant.archives_addmajor_requestcode) {  //添加后，回调update listview
                // 添加时，取出临时Vo
                if (MyApplication.getZa01Votmp() != null) {
                    Za01Vo za01Vo = MyApplication.getZa01Votmp();
                    list_major.add(za01Vo);
                    updateMajor();
                    MyApplication.setZa01Votmp(null);
                } else {
                    Toast.makeText(this, "添加失败", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == Constant.archives_addfamily_requestcode) {  //添加后，回调update listview
                if (MyApplication.getZa01Votmp() != null) {
                    Za01Vo za01Vo = MyApplication.getZa01Votmp();
                    list_family.add(za01Vo);
                    updateFamily();
                    MyApplication.setZa01Votmp(null);
                } else {
                    Toast.makeText(this, "添加失败", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == Constant.archives_editmajor_requestcode) { //编辑后，回调update listview
                // Editing replaces the slot named by the "position" extra of the result; a missing
                // or empty extra shows the edit-failed toast.
                String position = data.getStringExtra("position");
                if (MyApplication.getZa01Votmp() != null && position != null && !position.equals("")) {
                    int pos = Integer.valueOf(position);
                    Za01Vo za01Vo = MyApplication.getZa01Votmp();
                    list_major.set(pos, za01Vo);
                    updateMajor();
                    MyApplication.setZa01Votmp(null);
                } else {
                    Toast.makeText(this, "编辑失败", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == Constant.archives_editfamily_requestcode) { //编辑后，回调update listview
                String position = data.getStringExtra("position");
                if (MyApplication.getZa01Votmp() != null && position != null && !position.equals("")) {
                    int pos = Integer.valueOf(position);
                    Za01Vo za01Vo = MyApplication.getZa01Votmp();
                    list_family.set(pos, za01Vo);
                    updateFamily();
                    MyApplication.setZa01Votmp(null);
                } else {
                    Toast.makeText(this, "编辑失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    //post方法
    public void postto(String ARCHIVES_TPYE) {
        // The URL comes from Constant.getArchives_in_url. The request runs asynchronously with the
        // cookie from getCookie, and the message and data callbacks remove the progress dialog.
        String url = Constant.getArchives_in_url;
        URL url_post = null;
        try {
            url_post = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        showProgressDialog("加载中...");
        Gson gson = new Gson();
        // The record is sent as a JSON string inside "vo", and the whole object is sent again as
        // the string value of requestData, so the server receives JSON nested as strings.
        String vojson = gson.toJson(za01Vo);
        JSONObject jsonobj = new JSONObject();
        try {
            jsonobj.put("vo", vojson);
            jsonobj.put("deviceType", "android");
            jsonobj.put("deviceName", SystemUtils.getSystemModel());
            jsonobj.put("systemVersion", SystemUtils.getSystemVersion());
            jsonobj.put(Constant.archives_interfacetype, ARCHIVES_TPYE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println(vojson);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("requestData", jsonobj.toString());
        // requestCodeMsg shows the server's message, requestData handles a reply with data, and
        // requestCode reacts only to the login code.
        HttpAppManager.postAsyncvo(url_post, paramsMap, getCookie(), new HttpDataCallBack() {
            @Override
            public void requestCodeMsg(String msg) {
                removeProgressDialog();
                dialog(msg, ArchivesMajorAndFamilyActivity.this);
            }

            @Override
            public void requestData(JSONObject data) {
                removeProgressDialog();
                if (data != null) {
                    // The returned vo replaces the shared record, so later screens see the
                    // server's version of it.
                    JSONObject voobj = data.optJSONObject("vo");
                    String vo = voobj.toString();
                    Za01Vo za01Vo_post = new Gson().fromJson(vo, Za01Vo.class);
                    MyApplication.setZa01Vo(za01Vo_post);
                    String listStr = data.optString("list");
                    // The upload-file list is parsed and stored unless "list" is exactly "[]",
                    // which leaves the stored list as it was.
                    if (listStr != null && !listStr.equals("[]")) {
                        Type listType = new TypeToken<List<UploadFileVo>>() {
                        }.getType();
                        List<UploadFileVo> list_data = gson.fromJson(listStr, listType);
                        MyApplication.setUploadFileVoList(list_data);
                    }
                    Intent mintent = new Intent(ArchivesMajorAndFamilyActivity.this, ArchivesApplynoteActivity.class);
                    mintent.putExtra(Constant.activity_from, Constant.activity_type_in);
                    mintent.putExtra("cardType", getIntent().getStringExtra("cardType"));
                    startActivity(mintent);
                } else {
                    dialog("服务异常,请稍候重试", ArchivesMajorAndFamilyActivity.this);
                }
            }

            @Override
            public void requestCode(String requestCode) {
                // The login code opens MainActivity in a fresh task, which clears this screen and
                // the rest of the back stack.
                if (requestCode != null && requestCode.equals(Constant.whatlogin_msgcode)) {//退到登录页面
                    Intent mintent = new Intent(ArchivesMajorAndFamilyActivity.this, MainActivity.class);
                    mintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(mintent);
                }
            }
        });
    }

}

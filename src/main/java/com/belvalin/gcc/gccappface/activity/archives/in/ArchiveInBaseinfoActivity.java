/*
 * Collects the personal-details step of an archive transfer-in form. Fields are prefilled from
 * shared preferences and, when one is present, from the Za01Vo record cached on MyApplication.
 * onCreate reads the type and unit ids from the launching intent, then initview fills the form.
 * The nation, politic and marriage rows open SelectOneLevelActivity, and onActivityResult stores
 * the chosen id and label. On next, option types 1 and 3 validate the form, RSA-encrypt the id
 * card, name and phone into the cached record, and hand it to postto, which opens
 * ArchivesEducationActivity once a reply arrives; other option types go straight to that activity.
 */
package com.belvalin.gcc.gccappface.activity.archives.in;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvalin.gcc.gccappface.activity.MainActivity;
import com.belvalin.gcc.gccappface.activity.TemplatedAppMActivity;
import com.belvalin.gcc.gccappface.activity.archives.out.SelectOneLevelActivity;
import com.belvalin.gcc.gccappface.activity.bean.ArchivesIn.Za01Vo;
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
import java.security.interfaces.RSAPrivateKey;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ArchiveInBaseinfoActivity extends TemplatedAppMActivity {


    @BindView(R.id.titletextview)
    TextView titletextview;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.name_once)
    EditText nameOnce;
    @BindView(R.id.sex)
    TextView sex;
    @BindView(R.id.select_sex)
    RelativeLayout selectSex;
    /**
     * Bound to the view whose id is unitname, but every read and write in this class treats it as
     * the id card number.
     */
    @BindView(R.id.unitname)
    EditText idcard;
    @BindView(R.id.birthday)
    EditText birthday;
    @BindView(R.id.nation)
    TextView nation;
    @BindView(R.id.select_nation)
    RelativeLayout selectNation;
    @BindView(R.id.native_place)
    EditText nativePlace;
    @BindView(R.id.politic_countenance)
    TextView politicCountenance;
    @BindView(R.id.select_politic)
    RelativeLayout selectPolitic;
    @BindView(R.id.marry_countenance)
    TextView marryCountenance;
    @BindView(R.id.select_marry)
    RelativeLayout selectMarry;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.unit_phone)
    EditText unitPhone;
    @BindView(R.id.postal_address)
    EditText postalAddress;
    @BindView(R.id.other_contact)
    EditText otherContact;
    @BindView(R.id.urgent_contact)
    EditText urgentContact;
    @BindView(R.id.urgent_phone)
    EditText urgentPhone;
    @BindView(R.id.permanent_address)
    EditText permanentAddress;
    @BindView(R.id.qq)
    EditText qq;
    @BindView(R.id.email)
    EditText email;
    @BindView(R.id.next)
    Button next;

    /**
     * The launching intent, kept so onCreate can read the type and unit selection extras from it.
     */
    private Intent getintent;
    /**
     * Working copy of the archive record. initview and the next handler replace it with
     * MyApplication's cached instance, so edits made through it land in that shared object.
     */
    private Za01Vo za01Vo;

    /**
     * Selection ids and names start as empty strings. onCreate overwrites the type and unit values
     * from intent extras, which are null when an extra is absent. onActivityResult fills the
     * nation, politic and marriage values, and an empty nation or politic id blocks saving in
     * onViewClicked.
     */
    private String selecttypeId="";
    private String selectunitId="";
    private String selecttypeName="";
    private String selectunitName="";
    private String selectnationId="";
    private String selectnationName="";
    private String selectpoliticId="";
    private String selectpoliticName="";
    private String selectmarryId="";
    private String selectmarryName="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archivesin_baseinfo);
        ButterKnife.bind(this);
        getintent=getIntent();
        setTitle("档案转入");
        showRightButton();
        titletextview.getPaint().setFakeBoldText(true);
        za01Vo=new Za01Vo();
        // Read before initview runs, because initview tags the cached record with these type and
        // unit ids.
        selecttypeId=getintent.getStringExtra("selecttypeId");
        selectunitId=getintent.getStringExtra("selectunitId");
        selectunitName=getintent.getStringExtra("selectunitName");
       initview();
    }

    /**
     * Fills the form in two stages: first the shown fields from shared preferences, then the
     * picker labels, selection ids and extra fields from MyApplication's record, if that record
     * has a non-null aac002. Without such a record, it seeds a new Za01Vo from preferences and
     * caches it, so the next handler finds a record to update.
     */
    private void initview() {
        String phonevalue=sharedPreferences.getString("phone","");
       name.setText(sharedPreferences.getString("name",""));
       sex.setText(sharedPreferences.getString(Constant.sex_show,""));
       idcard.setText(sharedPreferences.getString("idcard",""));
       phone.setText(phonevalue);
       birthday.setText(sharedPreferences.getString("birth",""));
       urgentContact.setText(sharedPreferences.getString("urgentContact",""));
       urgentPhone.setText(sharedPreferences.getString("urgentPhone",""));
       //从缓存中取数据
        if(MyApplication.getZa01Vo()!=null && MyApplication.getZa01Vo().getAac002()!=null){
            za01Vo=MyApplication.getZa01Vo();
            za01Vo.setAae022(selecttypeId);
            za01Vo.setAaf001(selectunitId);
            // The shown label comes from FindListMapUtil.name, given the matching MyApplication
            // code list and the code stored in the record.
            nation.setText(FindListMapUtil.name(MyApplication.getAac005list(),za01Vo.getAac005()));
            politicCountenance.setText(FindListMapUtil.name(MyApplication.getZaa004list(),za01Vo.getZaa004()));
            // Restoring these ids matters because validation at next checks the ids, not the label
            // text.
            selectnationId = za01Vo.getAac005();
            selectmarryId = za01Vo.getAac017();
            selectpoliticId = za01Vo.getZaa004();
            marryCountenance.setText(FindListMapUtil.name(MyApplication.getAac017list(),za01Vo.getAac017()));
            name.setText(sharedPreferences.getString("name",""));
            sex.setText(sharedPreferences.getString(Constant.sex_show,""));
            idcard.setText(sharedPreferences.getString("idcard",""));
            //解密
            if(za01Vo.getAac045()!=null){
                try{
                    RSAPrivateKey privateKey = RSATools.loadPrivateKey(RSATools.privateKeyStr);
                    byte[] decryptByte = RSATools.decryptDataByPrivate(za01Vo.getAac045(),privateKey);
                    phonevalue = new String(decryptByte);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            phone.setText(phonevalue);

            birthday.setText(sharedPreferences.getString("birth",""));
            nameOnce.setText(za01Vo.getZaa002());
            permanentAddress.setText(za01Vo.getAac010());
            qq.setText(za01Vo.getZza007());

        }else{
            // Only name, sex, id card and birth date are seeded. The sex value comes from the
            // Constant.sex key, while the form shows the Constant.sex_show value.
            za01Vo = new Za01Vo();
            za01Vo.setAac003(sharedPreferences.getString("name",""));
            za01Vo.setAac004(sharedPreferences.getString(Constant.sex,""));
            za01Vo.setAac002(sharedPreferences.getString("idcard",""));
            za01Vo.setAac006(sharedPreferences.getString("birth",""));
            MyApplication.setZa01Vo(za01Vo);
        }
    }


    /**点击事件**/
    @OnClick({R.id.select_sex, R.id.select_nation, R.id.select_politic, R.id.select_marry, R.id.next})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        String intentype = MyApplication.getArchives_optiontype();
        // Editable only when the option type is 1 or 3. A null option type makes this false, so
        // the later intentype.equals call inside the editable branch never sees null.
        boolean iseditoradd = (intentype !=null &&(intentype.equals("1") || intentype.equals("3"))) ? true : false;//1、3-->可编辑
        // select_sex is routed to this handler but has no case here, so its clicks fall to default
        // and do nothing.
        switch (view.getId()) {
            case R.id.select_nation:
                if(iseditoradd){
                    // Each picker receives a code-list key under the pushtired extra and answers
                    // through onActivityResult with the matching request code.
                    intent.putExtra("pushtired", Constant.aac005list);
                    intent.setClass(ArchiveInBaseinfoActivity.this, SelectOneLevelActivity.class);
                    startActivityForResultShadow(intent, Constant.archives_nationselect_requestcode);
                }
                break;
            case R.id.select_politic:
                if (iseditoradd) {
                    intent.putExtra("pushtired", Constant.zaa004list);
                    intent.setClass(ArchiveInBaseinfoActivity.this, SelectOneLevelActivity.class);
                    startActivityForResultShadow(intent, Constant.archives_politicselect_requestcode);
                }
                break;
            case R.id.select_marry:
                if (iseditoradd) {
                    intent.putExtra("pushtired", Constant.aac017list);
                    intent.setClass(ArchiveInBaseinfoActivity.this, SelectOneLevelActivity.class);
                    startActivityForResultShadow(intent, Constant.archives_marryselect_requestcode);
                }
                break;
            case R.id.next://下一步并保存
          // In edit mode the form is validated and saved through postto. Otherwise the user moves
          // to the education step and nothing is saved.
          if (iseditoradd){
              //转入保存曾用名、电话、紧急联系人、紧急联系方式、户籍地址、QQ号、民族、政治面貌、婚姻状况、单位id、就业类型id
              String name_once=nameOnce.getText().toString().trim();
              // phonevalue holds the text of the phone field. It is validated and encrypted as
              // the phone number.
              String phonevalue=phone.getText().toString().trim();
              String urgent_contact=urgentContact.getText().toString().trim();
              String urgentphone=urgentPhone.getText().toString().trim();
              String permanent_address=permanentAddress.getText().toString().trim();
              String qqvalue=qq.getText().toString().trim();
              String idcardvalue = idcard.getText().toString().trim();
              String namevalue = name.getText().toString().trim();
            String encrypted_phone="";//电话
            String encrypted_idcard="";
            String encrypted_name="";
            // Name-once, marriage, id card and name are not checked. For example, an empty QQ
            // field stops the save with a dialog, while an empty marriage selection is saved as it
            // is.
            if(StringLengthUtils.isEmpty(urgent_contact)||StringLengthUtils.isEmpty(urgentphone)||StringLengthUtils.isEmpty(selectpoliticId)
                    ||StringLengthUtils.isEmpty(selectnationId) ||StringLengthUtils.isEmpty(permanent_address)
                    ||StringLengthUtils.isEmpty(qqvalue) || StringLengthUtils.isEmpty(phonevalue)) {
                dialog("信息不完整!除了曾用名,其它信息全部必填!",ArchiveInBaseinfoActivity.this);
                return;
            }
            // If loading the key or any encryption throws, the stack trace is printed. The values
            // not yet encrypted stay empty strings and are still written into the record below.
            try {
                PublicKey publicKey = RSATools.loadPublicKey(RSATools.publicKeyStr);
                encrypted_idcard = RSATools.encryptWithRSA1(idcardvalue, publicKey);//加密身份证
                encrypted_name = RSATools.encryptWithRSA1(namevalue, publicKey);//加密姓名
                encrypted_phone = RSATools.encryptWithRSA1(phonevalue, publicKey);//加密电话
            } catch (Exception e){
                e.printStackTrace();
            }
              // Writes into the cached instance directly, so the MyApplication record changes
              // before any request is sent.
              za01Vo = MyApplication.getZa01Vo();
              za01Vo.setAac005(selectnationId);
              za01Vo.setAac017(selectmarryId);
              za01Vo.setZaa004(selectpoliticId);
              // These three fields now carry ciphertext. postto serialises the record in this
              // state, then puts plain text back for the cache.
              za01Vo.setAac002(encrypted_idcard);
              za01Vo.setAac003(encrypted_name);
              za01Vo.setAac045(encrypted_phone);
              za01Vo.setZaa002(name_once);
              za01Vo.setZza012(urgent_contact);
              za01Vo.setZza013(urgentphone);
              za01Vo.setAac010(permanent_address);
              za01Vo.setZza007(qqvalue);
              za01Vo.setAab077(selectunitId);
              za01Vo.setAab004(selectunitName);
              za01Vo.setAae022(selecttypeId);
              // Option type 3 sends the after-submit interface type; type 1 keeps
              // Constant.archives_tmp.
              String interfaceType = Constant.archives_tmp;
              if(intentype.equals("3")) interfaceType = Constant.archives_commit_aftersubmit;
              postto(interfaceType);
          }else {//转入查看
              // Read-only path: forwards the incoming cardType extra and marks the next step as
              // reached from the transfer-in flow.
              intent.setClass(ArchiveInBaseinfoActivity.this,ArchivesEducationActivity.class);
              intent.putExtra(Constant.activity_from, Constant.activity_type_in);
              intent.putExtra("cardType", getIntent().getStringExtra("cardType"));
              startActivity(intent);
          }
                break;
            default:
                break;
        }
    }


    /**提交暂存数据*/
    public void postto(final String interfaceType) {
        String url = Constant.getArchives_in_url;//自外而内
        URL httpurl = null;
        try {
            httpurl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        String deviceType = "android";
        String deviceName = SystemUtils.getSystemModel();
        String systemVersion = SystemUtils.getSystemVersion();
        showProgressDialog("加载中...");
        Gson gson = new Gson();
        // Serialised before the three setters below, so the JSON sent carries the encrypted id
        // card, name and phone. The cache then gets the plain text read back from the form.
        String vojson = gson.toJson(this.za01Vo);
        String idcard1 = idcard.getText().toString().trim();
        String name1 = name.getText().toString().trim();
        String phone1 = phone.getText().toString().trim();
        za01Vo.setAac002(idcard1);
        za01Vo.setAac003(name1);
        za01Vo.setAac045(phone1);
        MyApplication.setZa01Vo(za01Vo);//设置档案缓存
        JSONObject  jsonObject = new JSONObject();

        try {

            // The record goes in as a JSON string value rather than a nested object, so the
            // request body holds JSON text inside JSON.
            jsonObject.put("vo",vojson);
            jsonObject.put("deviceType", deviceType);
            jsonObject.put("deviceName", deviceName);
            jsonObject.put("systemVersion", systemVersion);
            jsonObject.put(Constant.archives_interfacetype, interfaceType);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println(vojson);
        Map<String, String> params = new HashMap<>();
        // The server receives one form parameter, requestData, whose value is the whole JSON
        // object as text.
        params.put("requestData", jsonObject.toString());
        // The data and message callbacks both dismiss the progress dialog. The code callback only
        // acts on the login code.
        HttpAppManager.postAsyncvoString(httpurl, params, getCookie(), new HttpDataCallBack() {
            @Override
            public void requestData(final JSONObject json_result) {
                removeProgressDialog();
                if (json_result != null) {
                    // The reply's vo replaces the cached record, so values set by the server take
                    // over from the local copy.
                    JSONObject  jsonvoObject = json_result.optJSONObject("vo");
                    Gson gson = new Gson();
                    Za01Vo za01Vo = gson.fromJson(jsonvoObject.toString(), Za01Vo.class);

                    MyApplication.setZa01Vo(za01Vo);//设置档案缓存
                    String jsonlist = json_result.optString("list");
                    // Only the literal text [] skips the update. Any other text is parsed as a
                    // list of UploadFileVo and replaces the cached upload list.
                    if (jsonlist != null && !jsonlist.equals("[]")) {
                        Type listType = new TypeToken<List<UploadFileVo>>() {
                        }.getType();
                        List<UploadFileVo> list = gson.fromJson(jsonlist, listType);
                        MyApplication.setUploadFileVoList(list);
                    }
                    Intent intent = new Intent(ArchiveInBaseinfoActivity.this, ArchivesEducationActivity.class);
                    intent.putExtra(Constant.activity_from, Constant.activity_type_in);
                    intent.putExtra("cardType", getIntent().getStringExtra("cardType"));
                    startActivity(intent);

                } else {
                    dialog("服务异常,请稍候重试", ArchiveInBaseinfoActivity.this);
                }
            }

            @Override
            public void requestCode(String msgCode) {
                // The flags clear the existing task, so MainActivity starts as the only activity
                // on the back stack.
                if (msgCode != null && msgCode.equals(Constant.whatlogin_msgcode)) {
                    Intent intent = new Intent(ArchiveInBaseinfoActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }

            @Override
            public void requestCodeMsg(String msg) {
                removeProgressDialog();
                dialog(msg, ArchiveInBaseinfoActivity.this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results or a missing data intent leave earlier selections untouched. Otherwise
        // the request code decides which id, name and label are replaced.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == Constant.archives_nationselect_requestcode) {//民族选择
                selectnationId = data.getStringExtra("selectId");
                selectnationName = data.getStringExtra("selectName");
                nation.setText(selectnationName);
            }else if(requestCode == Constant.archives_politicselect_requestcode) {//政治面貌选择
                selectpoliticId = data.getStringExtra("selectId");
                selectpoliticName = data.getStringExtra("selectName");
                politicCountenance.setText(selectpoliticName);
            }else if(requestCode == Constant.archives_marryselect_requestcode) {//婚姻状况选择
                selectmarryId = data.getStringExtra("selectId");
                selectmarryName = data.getStringExtra("selectName");
                marryCountenance.setText(selectmarryName);
            }

        }
    }
}

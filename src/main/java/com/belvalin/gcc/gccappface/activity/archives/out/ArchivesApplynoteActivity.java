/*
 * Shows the personnel-archive application the user must sign before the image upload step.
 * onCreate picks the title from the activity_from extra. initview fills in today's date, the unit
 * and a paragraph built from either MyApplication's transfer bean or its Za01Vo, after decrypting
 * the stored name and ID number. The decrypted name in aac003 is what the typed signature must
 * equal; only then does onViewClicked open ArchivesImguploadActivity, forwarding the origin and
 * cardType.
 */
package com.belvalin.gcc.gccappface.activity.archives.out;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.gcc.gccappface.activity.TemplatedAppMActivity;
import com.belvalin.gcc.gccappface.activity.bean.ArchivesIn.Za01Vo;
import com.belvalin.gcc.gccappface.activity.bean.ArchivesOutTranBean;
import com.belvalin.gcc.gccappface.application.MyApplication;
import com.belvalin.gcc.gccappface.global.Constant;
import com.belvalin.gcc.gccappface.tool.RSATools;
import com.belvalin.gcc.gccappface.util.FindListMapUtil;

import gcc.wondersgroup.com.gccappface.R;

import java.security.interfaces.RSAPrivateKey;
import java.util.Calendar;

public class ArchivesApplynoteActivity extends TemplatedAppMActivity {

    @BindView(R.id.unit_textview)
    TextView unitTextview;
    @BindView(R.id.content_textview)
    TextView contentTextview;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.next)
    Button next;
    @BindView(R.id.titletextview)
    TextView titletextview;
    private String fromtype;
    /**
     * Origin from the activity_from extra; it chooses the title and the data source in initview,
     * and it is forwarded to the upload screen.
     */
    String from = "";
    /**
     * Decrypted holder name; it stays empty when the source bean has no ID, and then only an empty
     * signature passes the check.
     */
    String aac003 = "";
    String aac002 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archives_applynote);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        from = intent.getStringExtra(Constant.activity_from);
        String titlestring = "档案业务";
        // In the transfer flow the signature box starts with the name saved in sharedPreferences;
        // initview may replace it for option types 2 and 3.
        if (from != null && from.equals(Constant.activity_type_tran)) {
            titlestring = "档案转移";
            name.setText(sharedPreferences.getString("name", ""));
        } else {
            if (from != null && from.equals(Constant.activity_type_in)) {
                titlestring = "档案转入";
            }
        }
        setTitle(titlestring);
        showRightButton();
        fromtype = getIntent().getStringExtra("fromtype");
        // Fake bold makes the paint draw the title bold without needing a bold typeface.
        titletextview.getPaint().setFakeBoldText(true);
        initview();
    }

    private void initview() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so January yields 0 and is shown as 1.
        int month = c.get(Calendar.MONTH)+1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        date.setText(year + "年" + month + "月" + day + "日");
        if (from != null) {
            if (from.equals(Constant.activity_type_tran)) {
                ArchivesOutTranBean archivesOutTranBean = MyApplication.getArchivesOutTranBean();
                // Without an encrypted ID, the unit and content lines are left as the layout has
                // them.
                if (archivesOutTranBean.getAac002() != null) {
                    aac003 = MyApplication.getArchivesOutTranBean().getAac003();
                    aac002 = MyApplication.getArchivesOutTranBean().getAac002();

                    // Both values are decrypted with the same private key; if the name fails,
                    // neither is converted, and if only the ID fails, the name is already plain
                    // text and the screen is still built.
                    try {
                        RSAPrivateKey privateKey = RSATools.loadPrivateKey(RSATools.privateKeyStr);
                        byte[] namebytes = RSATools.decryptDataByPrivate(aac003, privateKey);
                        // new String decodes the decrypted bytes with the platform default
                        // charset.
                        aac003 = new String(namebytes);

                        byte[] idcardbytes = RSATools.decryptDataByPrivate(aac002, privateKey);
                        aac002 = new String(idcardbytes);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // This branch looks the unit up by aae025 in getAae025list, while the
                    // transfer-in branch uses aab077 against getAae025listWithoutOther.
                    String aae025 = FindListMapUtil.name(MyApplication.getAae025list(), archivesOutTranBean.getAae025());
                    unitTextview.setText(Html.fromHtml("<u>" + aae025 + "</u>" + "单位:"));
                    String type = "户籍";
                    String content = "";
                    // aae022 equal to "1" selects the work wording with zza008 as the place; any
                    // other value, including null, keeps the household wording with aac010.
                    if (archivesOutTranBean.getAae022() != null && archivesOutTranBean.getAae022().equals("1")) {
                        content = archivesOutTranBean.getZza008();
                        type = "工作";
                    } else {
                        content = archivesOutTranBean.getAac010();
                    }
                    // Four non-breaking spaces indent the paragraph, and each <u> pair underlines
                    // a filled-in value once Html.fromHtml renders it.
                    String conStr = "&nbsp;&nbsp;&nbsp;&nbsp;";
                    conStr += "姓名:<u>" + aac003 + "</u>,";
                    conStr += "身份证号:<u>" + aac002 + "</u>,";
                    conStr += "因<u>" + type + "</u>在<u>" + content + "</u>,";
                    conStr += "根据相关规定特申请贵单位保管本人人事档案,本人承诺并遵守国家档案管理相关规定,所提交的档案材料真实、完整,并及时补充档案材料信息。";
                    contentTextview.setText(Html.fromHtml(conStr));
                }


            } else if (from.equals(Constant.activity_type_in)) {
                Za01Vo za01Vo = MyApplication.getZa01Vo();
                // Builds the same text as the transfer branch, using the Za01Vo's fields instead.
                if (za01Vo.getAac002() != null) {
                    aac003 = za01Vo.getAac003();
                    aac002 = za01Vo.getAac002();

                    try {
                        RSAPrivateKey privateKey = RSATools.loadPrivateKey(RSATools.privateKeyStr);
                        byte[] namebytes = RSATools.decryptDataByPrivate(aac003, privateKey);
                        aac003 = new String(namebytes);

                        byte[] idcardbytes = RSATools.decryptDataByPrivate(aac002, privateKey);
                        aac002 = new String(idcardbytes);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String aae025 = FindListMapUtil.name(MyApplication.getAae025listWithoutOther(), za01Vo.getAab077());
                    unitTextview.setText(Html.fromHtml("<u>" + aae025 + "</u>" + "单位:"));
                    String type = "户籍";
                    String content = "";
                    if (za01Vo.getAae022() != null && za01Vo.getAae022().equals("1")) {
                        content = za01Vo.getZza008();
                        type = "工作";
                    } else {
                        content = za01Vo.getAac010();
                    }
                    String conStr = "&nbsp;&nbsp;&nbsp;&nbsp;";
                    conStr += "姓名:<u>" + aac003 + "</u>,";
                    conStr += "身份证号:<u>" + aac002 + "</u>,";
                    conStr += "因<u>" + type + "</u>在<u>" + content + "</u>,";
                    conStr += "根据相关规定特申请贵单位保管本人人事档案,本人承诺并遵守国家档案管理相关规定,所提交的档案材料真实、完整,并及时补充档案材料信息。";
                    contentTextview.setText(Html.fromHtml(conStr));
                }
            }
        }

        //办理类型为2或3时预填签名,类型2不可修改
        String optiontype = MyApplication.getArchives_optiontype();
        // Placed after both branches so aac003 is already decrypted and overrides the
        // sharedPreferences prefill from the transfer flow.
        if (optiontype != null && (optiontype.equals("2") || optiontype.equals("3"))) {
            name.setText(aac003);
            if (optiontype.equals("2")) {
                name.setFocusable(false);
                name.setEnabled(false);
            }
        }
    }

    @OnClick(R.id.next)
    public void onViewClicked() {
        // Only the typed text is trimmed, so a decrypted name with surrounding spaces can never be
        // matched.
        if (!name.getText().toString().trim().equals(aac003)) {
            dialog("签名与托管者姓名不符,不能继续下一步！", this);
        } else {
            // The upload screen receives the origin and the cardType this screen was launched
            // with.
            Intent intent = new Intent(this, ArchivesImguploadActivity.class);
            intent.putExtra(Constant.activity_from, from);
            intent.putExtra("cardType", getIntent().getStringExtra("cardType"));
            startActivity(intent);
        }
    }
}

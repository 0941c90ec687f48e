/*
 * Lets the user choose the unit that will receive a transferred archive. On creation, initnow
 * restores a saved draft from SharedPreferences into MyApplication, parses the aa10 code tables
 * into the unit and nation lists and builds the aae022 option list. It then shows any unit already
 * in the draft. The select row opens SelectOneLevelActivity for the unit list, and its result sets
 * selecttypeId and selectName, which the next button reads. Next opens ArchivesBaseinfoOutActivity
 * for id "2", which needs a typed unit name, and ArchivesBaseinfoTranActivity for any other id.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvalin.gcc.gccappface.activity.TemplatedAppMActivity;
import com.belvalin.gcc.gccappface.activity.bean.ArchivesOutTranBean;
import com.belvalin.gcc.gccappface.activity.bean.UploadFileVo;
import com.belvalin.gcc.gccappface.application.MyApplication;
import com.belvalin.gcc.gccappface.global.Constant;
import com.belvalin.gcc.gccappface.util.FindListMapUtil;
import com.belvalin.gcc.gccappface.util.JsonUtils;
import com.belvalin.gcc.gccappface.util.StringLengthUtils;

import gcc.wondersgroup.com.gccappface.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//档案转出选择单位 activity_archivesout_unit
public class ArchivesUnitselectActivity extends TemplatedAppMActivity {


    @BindView(R.id.unittype)
    TextView unittype;
    @BindView(R.id.select)
    RelativeLayout select;
    @BindView(R.id.next)
    Button next;
    @BindView(R.id.editunit)
    EditText editunit;
    @BindView(R.id.editLinear)
    LinearLayout editLinear;
    /**
     * Request code for the unit picker, matched in onActivityResult.
     */
    public static int requestcode_select = 1;
    /**
     * Empty means no unit is chosen, which blocks the next button; "2" means a unit whose name is
     * typed into editunit.
     */
    private String selecttypeId = "";
    private String selectName = "";
    private ArrayList<Map<String, Object>> arrayList;
    /**
     * Id of the current archive institution from the draft; stays null without a draft or an
     * aaf001 value, and then any picked unit is accepted.
     */
    private String nowaaf001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archivesout_unit);
        ButterKnife.bind(this);
        setTitle("档案转出(移)");
        showRightButton();
        init(false);
        initnow();

    }

    private void initnow() {
        // An empty string stands for no saved draft, in which case restoring is skipped.
        String stringvo = sharedPreferences.getString(Constant.archives_outandtran_data, "");
        if (!stringvo.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(stringvo);
                String vojson = jsonObject.optString("vo");
                // optString gives "" when "vo" is absent, and Gson returns null for empty input,
                // so the bean can be null here.
                ArchivesOutTranBean archivesOutTranBean = new Gson().fromJson(vojson, ArchivesOutTranBean.class);
                if (archivesOutTranBean != null) {
                    MyApplication.setArchivesOutTranBean(archivesOutTranBean);
                    if (MyApplication.getArchivesOutTranBean().getAaf001() != null) {
                        nowaaf001 = MyApplication.getArchivesOutTranBean().getAaf001();
                    }
                    // Restores the previously chosen unit id; it may be null, which the checks
                    // below and in onViewClicked treat as nothing chosen.
                    selecttypeId = MyApplication.getArchivesOutTranBean().getAae025();

                    Gson gson = new Gson();
                    String jsonlist = jsonObject.optString("list");
                    // optString returns "" rather than null for a missing "list", in which case
                    // Gson yields null and that null is what gets stored.
                    if (jsonlist != null) {
                        List<UploadFileVo> list = gson.fromJson(jsonlist, new TypeToken<List<UploadFileVo>>() {
                        }.getType());
                        MyApplication.setUploadFileVoList(list);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // When the code tables are missing, new JSONObject("") throws and is caught, so the lists
        // in MyApplication are left as they were and the display step below still runs.
        String resultstr = sharedPreferences.getString(Constant.aa10, "");
        try {
            JSONObject jsonObject = new JSONObject(resultstr);
            JSONObject obj = jsonObject.getJSONObject("obj");

            arrayList = JsonUtils.JsonArrayToArrayListAa10(obj.getJSONArray(Constant.aae025list), Constant.select_unit_id, Constant.select_unit_name,
                    true);
            MyApplication.setAae025list(arrayList);
            MyApplication.setAac005list(JsonUtils.JsonArrayToArrayListAa10(obj.getJSONArray(Constant.aac005list), Constant.select_nation_id, Constant.select_nation_name,
                    false));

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

            // The same blank map fills slots 0, 1, 5 and 6, so the real options sit at indexes 2
            // to 4. Changing blank changes all four slots.
            ArrayList<Map<String, Object>> aae022list = new ArrayList<>();
            aae022list.add(blank);
            aae022list.add(blank);
            aae022list.add(work);
            aae022list.add(household);
            aae022list.add(other);
            aae022list.add(blank);
            aae022list.add(blank);
            MyApplication.setAae022list(aae022list);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For "2" the saved free-text name is put back into the visible field; any other id is
        // looked up in the unit list to get its label.
        if (selecttypeId != null && !selecttypeId.equals("")) {
            if (selecttypeId.equals("2")) {
                editLinear.setVisibility(View.VISIBLE);
                unittype.setText("其它单位");
                editunit.setText(MyApplication.getArchivesOutTranBean().getAae024());
            } else {
                selectName = FindListMapUtil.name(MyApplication.getAae025list(), selecttypeId);
                unittype.setText(selectName);
            }
        }


    }


    @OnClick({R.id.select, R.id.next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.select:

                // Only option types "1" and "3" open the picker; for any other value the tap does
                // nothing.
                String optiontype = MyApplication.getArchives_optiontype();
                if (optiontype != null && (optiontype.equals("1") || optiontype.equals("3"))) {
                  /* 档案转出(移)的档案转出后的接收单位 */
                    Intent intent = new Intent();
                    intent.putExtra("pushtired", Constant.aae025list);
                    intent.setClass(ArchivesUnitselectActivity.this, SelectOneLevelActivity.class);
                    startActivityForResultShadow(intent, requestcode_select);
                }
                break;
            case R.id.next:
                if (selecttypeId != null && !selecttypeId.equals("")) {
                    if (selecttypeId.equals("2")) {
                        // Continues only when isOverLong returns true for the text with limit 50;
                        // otherwise the Constant.editUnit dialog is shown and the screen stays.
                        Boolean isOver = StringLengthUtils.isOverLong(editunit, 50);
                        if (!isOver) {
                            dialog(Constant.editUnit, ArchivesUnitselectActivity.this);
                        } else {
                            selectName = editunit.getText().toString().trim();
                            Intent intentunit = new Intent(ArchivesUnitselectActivity.this, ArchivesBaseinfoOutActivity.class);
                            intentunit.putExtra("unitid", selecttypeId);
                            intentunit.putExtra("unitname", selectName);
                            // cardType is passed straight on from the intent that opened this
                            // screen.
                            intentunit.putExtra("cardType", getIntent().getStringExtra("cardType"));
                            startActivity(intentunit);
                        }
                    } else {
                        // Here selectName is the label from the picker or from the lookup in
                        // initnow.
                        Intent intentunit = new Intent(ArchivesUnitselectActivity.this, ArchivesBaseinfoTranActivity.class);
                        intentunit.putExtra("unitid", selecttypeId);
                        intentunit.putExtra("unitname", selectName);
                        intentunit.putExtra("cardType", getIntent().getStringExtra("cardType"));
                        startActivity(intentunit);
                    }

                } else {
                    // Neither next screen opens until a unit id is set.
                    dialog(Constant.selectUnit, ArchivesUnitselectActivity.this);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or a result without data keeps the current choice.
        if (resultCode == RESULT_OK && data != null) {   //判断返回码
            if (requestCode == requestcode_select) {
                String selectId = data.getStringExtra("selectId");
                // Picking the unit that is the current archive holder (aaf001) is refused and
                // not kept.
                if (selectId != null && nowaaf001 != null && selectId.equals(nowaaf001)) {
                    dialog("不能转移至当前存档机构", ArchivesUnitselectActivity.this);
                    return;
                }
                selecttypeId = selectId;
                // Leaving "2" clears the typed name and hides the field, so a name typed earlier
                // does not reappear if "2" is picked again.
                if (selecttypeId.equals("2")) {
                    editLinear.setVisibility(View.VISIBLE);
                } else {
                    editunit.setText("");
                    editLinear.setVisibility(View.GONE);
                }
                selectName = data.getStringExtra("selectName");
                // The label shown comes from the picker result, not from a lookup in the unit
                // list.
                unittype.setText(selectName);
            }

        }
    }
}

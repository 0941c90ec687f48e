/*
 * Lets the user pick a transfer-in reason and a receiving organisation, then passes both ids and
 * the organisation name on to ArchiveInBaseinfoActivity. On creation a background thread runs
 * init(true). Back on the UI thread, initiew then restores any saved draft from shared preferences
 * into the two labels and into MyApplication. Each row opens SelectOneLevelActivity for a result.
 * onActivityResult writes the chosen id and name into the fields that the next button checks.
 */
package com.belvalin.gcc.gccappface.activity.archives.in;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belvalin.gcc.gccappface.activity.TemplatedAppMActivity;
import com.belvalin.gcc.gccappface.activity.archives.out.SelectOneLevelActivity;
import com.belvalin.gcc.gccappface.activity.bean.ArchivesIn.Za01Vo;
import com.belvalin.gcc.gccappface.activity.bean.UploadFileVo;
import com.belvalin.gcc.gccappface.application.MyApplication;
import com.belvalin.gcc.gccappface.global.Constant;
import com.belvalin.gcc.gccappface.util.FindListMapUtil;

import gcc.wondersgroup.com.gccappface.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ArchiveInSelectOrganActivity extends TemplatedAppMActivity {

    @BindView(R.id.titletextview) TextView titletextview;
    @BindView(R.id.reason) TextView reason;
    @BindView(R.id.select_reason) RelativeLayout selectReason;
    @BindView(R.id.organ) TextView organ;
    @BindView(R.id.select_organ) RelativeLayout selectOrgan;
    @BindView(R.id.next) Button next;

    /**
     * These hold the ids and labels of the current choices, and the _unit pair is the
     * organisation. An empty string means nothing is chosen, which is what the next button tests
     * for.
     */
    private String selecttypeId = "";
    private String selectName = "";
    private String selecttypeId_unit = "";
    private String selectName_unit = "";

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archivesin_organ);
        ButterKnife.bind(this);
        setTitle("档案转入");
        showRightButton();
        // Bolds the title through its paint rather than by swapping the typeface.
        TextPaint tp = titletextview.getPaint();
        tp.setFakeBoldText(true);
        initgo();
    }

    /**
     * init(true) runs off the main thread. The view updates that follow are posted back with
     * runOnUiThread, because views may only be touched on the UI thread.
     */
    public void initgo(){
        new Thread(){
            @Override
            public void run() {
                init(true);
                // The draft's labels are looked up in the lists init has just loaded.
                runOnUiThread(() -> initiew());
            }
        }.start();
    }

    private void initiew(){
        // The draft is a JSON object whose "vo" field holds a Za01Vo and whose "list" field holds
        // the upload files. An empty string means there is no draft, and the screen keeps its
        // empty choices.
        String data = sharedPreferences.getString(Constant.archives_in_data,"");
        if(!data.equals("")){
            try {
                Gson gson = new Gson();
                JSONObject jsonObject = new JSONObject(data);
                Za01Vo vo = new Gson().fromJson(jsonObject.optString("vo"),Za01Vo.class);
                if(vo!=null){
                    // Stores the restored record in MyApplication's shared state alongside the
                    // restored choices.
                    MyApplication.setZa01Vo(vo);
                    selecttypeId = ""+vo.getAae022();
                    selecttypeId_unit = vo.getAab077();
                    // Labels are looked up by id in the lists held by MyApplication, which
                    // init(true) has loaded before this runs.
                    selectName = FindListMapUtil.name(MyApplication.getAae022list(),selecttypeId);
                    reason.setText(selectName);
                    selectName_unit = FindListMapUtil.name(MyApplication.getAae025listWithoutOther(),selecttypeId_unit);
                    organ.setText(selectName_unit);

                    String dataStringList = jsonObject.optString("list");
                    if(dataStringList!=null){
                        MyApplication.setUploadFileVoList(gson.fromJson(dataStringList,
                                new TypeToken<List<UploadFileVo>>(){}.getType()));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick({R.id.select_reason, R.id.select_organ, R.id.next})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        // Both picker rows respond only when the option type is "1" or "3". For any other value,
        // or null, a tap does nothing.
        String optionType = MyApplication.getArchives_optiontype();
        switch (view.getId()) {
            case R.id.select_reason:
                if(optionType !=null && (optionType.equals("1")||optionType.equals("3"))){
                    // The "pushtired" extra names the list that SelectOneLevelActivity shows. The
                    // request code tells onActivityResult which pair of fields to fill.
                    intent.putExtra("pushtired","aae022list");
                    intent.setClass(this, SelectOneLevelActivity.class);
                    startActivityForResultShadow(intent, Constant.archives_reasonselect_requestcode);
                }
                break;
            case R.id.select_organ:
                if(optionType !=null && (optionType.equals("1")||optionType.equals("3"))){
                    intent.putExtra("pushtired","aaeo25listWithoutother");
                    intent.setClass(this, SelectOneLevelActivity.class);
                    startActivityForResultShadow(intent, Constant.archives_unitselect_requestcode);
                }
                break;
            case R.id.next:
                // Going on needs both a reason id and an organisation name; otherwise a dialog
                // asks for both.
                if(selecttypeId.equals("") || selectName_unit.equals("")){
                    dialog("请选择转入原因和转入机构！", this);
                }else{
                    intent.putExtra("selecttypeId",selecttypeId);
                    intent.putExtra("selectunitId",selecttypeId_unit);
                    intent.putExtra("selectunitName",selectName_unit);
                    intent.setClass(this, ArchiveInBaseinfoActivity.class);
                    // The card type this screen was started with is forwarded unchanged.
                    intent.putExtra("cardType", getIntent().getStringExtra("cardType"));
                    startActivity(intent);
                }
                break;
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or a reply without data leaves the current choices untouched.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == Constant.archives_reasonselect_requestcode) {
                // Both pickers reply with the same selectId and selectName extras, so the request
                // code alone decides whether the reason or the organisation is replaced.
                selecttypeId = data.getStringExtra("selectId");
                selectName = data.getStringExtra("selectName");
                reason.setText(selectName);
            } else if (requestCode == Constant.archives_unitselect_requestcode) {
                selecttypeId_unit = data.getStringExtra("selectId");
                selectName_unit = data.getStringExtra("selectName");
                organ.setText(selectName_unit);
            }
        }
    }
}

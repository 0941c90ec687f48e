/*
 * Edits one education entry held in a Za01Vo and hands it back to the calling screen. onCreate
 * reads the title, type and position extras and falls back to a constant title. initview then
 * fills the form from the entry stored in MyApplication when a position was passed; otherwise it
 * starts from a new Za01Vo. Clicks open date pickers, or a one-level selection screen for the
 * education and degree codes, and those choices come back through onActivityResult. On next the
 * form is checked, written into the entry, stored back in MyApplication, and the activity finishes
 * with RESULT_OK.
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

import com.belvalin.gcc.gccappface.activity.TemplatedAppMActivity;
import com.belvalin.gcc.gccappface.activity.archives.out.SelectOneLevelActivity;
import com.belvalin.gcc.gccappface.activity.bean.ArchivesIn.Za01Vo;
import com.belvalin.gcc.gccappface.application.MyApplication;
import com.belvalin.gcc.gccappface.global.Constant;
import com.belvalin.gcc.gccappface.util.FindListMapUtil;

import gcc.wondersgroup.com.gccappface.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * ArchivesEducationAddActivity 类
 */
public class ArchivesEducationAddActivity extends TemplatedAppMActivity {
    @BindView(R.id.date_begin)
    TextView dateBegin;
    @BindView(R.id.date_end)
    TextView dateEnd;
    @BindView(R.id.school)
    EditText school;
    @BindView(R.id.educationtext)
    TextView educationtext;
    @BindView(R.id.degree_text)
    TextView degreeText;
    @BindView(R.id.select)
    RelativeLayout select;
    @BindView(R.id.next)
    Button next;

    /**
     * Entry being edited. After initview it is never null, so the save path can call its setters
     * directly.
     */
    private Za01Vo za01Vo;
    /**
     * The launching intent, reused as the result intent, so whatever extras it already carries go
     * back to the caller together with position.
     */
    private Intent getIntent;

    /**
     * Code and display name of the chosen education type. An empty code means nothing is chosen,
     * and that blocks saving.
     */
    private String selecttypeId = "",selecttypeName = "";
    /**
     * Code and name of the chosen degree. These may stay empty, because the save check does not
     * look at them.
     */
    private String selecttypeDegreeId = "",selecttypeDegreeName = "";

    /**
     * title is used for the screen title and is also saved into the entry through setZac002.
     */
    private String title = "", position = "",education_type;

    Calendar calendar = Calendar.getInstance(Locale.CHINA);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archivesin_educationadd);
        ButterKnife.bind(this);

        getIntent = getIntent();
        title = getIntent.getStringExtra("title");
        education_type = getIntent.getStringExtra("type");
        position = getIntent.getStringExtra("position");


        // A missing or empty title is replaced by Constant.archives_in_title, so the screen title
        // and the saved zac002 both use that default.
        if(title == null||title.equals("")){
            title = Constant.archives_in_title;
        }
        setTitle(title);

        initview();

    }


    public void initview(){
        // Prefill needs a position extra and a stored entry. An empty position string still
        // passes, because only null is checked here.
        if (position != null && MyApplication.getZa01Votmp()!=null){
            za01Vo = MyApplication.getZa01Votmp();

            selecttypeId = za01Vo.getAac011();
            selecttypeDegreeId = za01Vo.getAac037();
            // A name is looked up only for a non-empty code. Otherwise the name stays "" and the
            // text view is set to empty.
            if(selecttypeId !=null&& !selecttypeId.equals("")){
                selecttypeName = FindListMapUtil.name(MyApplication.getAac011list(), selecttypeId);
            }
            educationtext.setText(selecttypeName);

            if(selecttypeDegreeId !=null&& !selecttypeDegreeId.equals("")){
                selecttypeDegreeName = FindListMapUtil.name(MyApplication.getAac037list(), selecttypeDegreeId);
            }
            degreeText.setText(selecttypeDegreeName);

            // String concatenation turns the stored values into text. On save the same text is
            // parsed back with Integer.valueOf, so it must stay a plain integer.
            dateBegin.setText(za01Vo.getAae310()+"");
            dateEnd.setText(za01Vo.getAae311()+"");

            school.setText(za01Vo.getZac005());

        }
        // Gives the add case a fresh entry, so the later setters never run on null.
        if (za01Vo == null){
            za01Vo = new Za01Vo();
        }
    }

    @OnClick({R.id.date_begin, R.id.date_end, R.id.next,R.id.select,R.id.select_degree})
    public void onViewClicked(View view) {
        // The intent is built on every click, but only the two selection cases use it.
        Intent mintent = new Intent();
        switch (view.getId()) {
            case R.id.date_begin:
                // Each date field opens the day-less picker on its own text view and also passes
                // the other date field's current text.
                showDatePickerDialogWithoutDay(this,1,dateBegin,calendar,dateEnd.getText().toString().trim());
                break;
            case R.id.date_end:
                showDatePickerDialogWithoutDay(this,2,dateEnd,calendar,dateBegin.getText().toString().trim());
                break;
            case R.id.select:
                // The pushtired extra tells the selection screen which list to show. The request
                // code decides which id and name pair onActivityResult fills.
                mintent.putExtra("pushtired", Constant.aac011list);
                mintent.setClass(this, SelectOneLevelActivity.class);
                startActivityForResultShadow(mintent, Constant.archives_educationselect_requestcode);
                break;
            case R.id.select_degree:
                mintent.putExtra("pushtired", Constant.aac037list);
                mintent.setClass(this, SelectOneLevelActivity.class);
                startActivityForResultShadow(mintent, Constant.archives_degree_requestcode);
                break;
            case R.id.next:

                String datebegin = dateBegin.getText().toString().trim();
                String dateend = dateEnd.getText().toString().trim();
                String schoolname = school.getText().toString().trim();

                // Education type, both dates and school are required; degree is optional. Failing
                // input only shows the dialog and keeps the screen open.
                if (!selecttypeId.equals("") && !datebegin.equals("") && !dateend.equals("") && !schoolname.equals("")) {

                    za01Vo.setZac002(title);
                    // Integer.valueOf throws NumberFormatException on text that is not a plain
                    // integer. For example, "201909" parses, but text with separators would throw.
                    za01Vo.setAae310(Integer.valueOf(datebegin));
                    za01Vo.setAae311(Integer.valueOf(dateend));
                    za01Vo.setZac005(schoolname);
                    za01Vo.setAac011(selecttypeId);
                    za01Vo.setAac037(selecttypeDegreeId);
                    // The edited entry goes back through the MyApplication slot, not as an intent
                    // extra.
                    MyApplication.setZa01Votmp(za01Vo);
                    if (position != null && !position.equals("")) {
                        getIntent.putExtra("position", position);
                    }
                    setResult(RESULT_OK, getIntent);
                    finish();
                }else {
                    dialog("信息不完整!除了学位所有信息必填!", this);
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or empty result leaves the current selection unchanged. An unknown request
        // code is ignored.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == Constant.archives_educationselect_requestcode){ //从一级选择页面返回
                selecttypeId = data.getStringExtra("selectId");
                selecttypeName = data.getStringExtra("selectName");
                educationtext.setText(selecttypeName);
            }else if (requestCode == Constant.archives_degree_requestcode){ //从一级选择页面返回
                selecttypeDegreeId = data.getStringExtra("selectId");
                selecttypeDegreeName = data.getStringExtra("selectName");
                degreeText.setText(selecttypeDegreeName);
            }
        }
    }
}

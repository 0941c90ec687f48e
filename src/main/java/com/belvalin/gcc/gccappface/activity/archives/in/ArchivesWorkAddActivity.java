/*
 * Edits one work-history entry (begin and end dates, unit name, unit type, workstation and
 * unitperson) and returns it to the activity that started it. When a "position" extra is present,
 * initview copies the temporary Za01Vo held by MyApplication into the fields; otherwise a fresh
 * Za01Vo is used. The unit type is picked in SelectOneLevelActivity and comes back through
 * onActivityResult as an id and a display name. On next, the fields are checked, written into the
 * Za01Vo and stored back as MyApplication's temporary entry, and the launching intent is returned
 * with RESULT_OK.
 */
package com.belvalin.gcc.gccappface.activity.archives.in;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class ArchivesWorkAddActivity extends TemplatedAppMActivity {

    /**
     * Passed to showDatePickerDialog for both date fields, so the two pickers share one Calendar
     * instance.
     */
    Calendar calendar = Calendar.getInstance(Locale.CHINA);
    @BindView(R.id.date_begin)
    TextView dateBegin;
    @BindView(R.id.date_end)
    TextView dateEnd;
    @BindView(R.id.unitname)
    EditText unitname;
    @BindView(R.id.unit_type_text)
    TextView unitTypeText;
    @BindView(R.id.workstation)
    EditText workstation;
    @BindView(R.id.unitperson)
    EditText unitperson;
    @BindView(R.id.next)
    Button next;
    /**
     * The launching intent, reused as the result intent in onViewClicked, so the extras it arrived
     * with go back to the caller.
     */
    private Intent getIntent;
    /**
     * Null when the extra is absent, which marks a new entry and skips the prefill in initview.
     */
    private String position = "";
    /**
     * Unit type id; null or empty both block saving in onViewClicked.
     */
    private String selecttypeId = "";
    private String selecttypeName = "";
    /**
     * When editing, this is the same object MyApplication holds as its temporary entry, so saving
     * changes it in place.
     */
    private Za01Vo za01Vo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archivesin_workadd);
        ButterKnife.bind(this);
        setTitle("工作经历");
        getIntent = getIntent();
        position = getIntent.getStringExtra("position");
        initview();
    }

    public void initview() {
        // Prefill needs both the position extra and a stored temporary entry; if either is
        // missing, the form starts empty.
        if (position != null && MyApplication.getZa01Votmp() != null) {
            za01Vo = MyApplication.getZa01Votmp();
            // The "" + prefix turns the stored date numbers into text for the TextViews.
            dateBegin.setText("" + za01Vo.getAae310());
            dateEnd.setText("" + za01Vo.getAae311());
            unitname.setText(za01Vo.getZag004());
            workstation.setText(za01Vo.getZag005());
            unitperson.setText(za01Vo.getZag006());

        }
        if (za01Vo == null) {
            za01Vo = new Za01Vo();
        }

        // A fresh Za01Vo supplies whatever its default is here, so the type label stays blank
        // unless a stored id is found.
        selecttypeId = za01Vo.getZag007();

        if (selecttypeId != null && !selecttypeId.equals("")) {
            // Resolves the display name for the id from the list held by MyApplication.
            selecttypeName = FindListMapUtil.name(MyApplication.getAab019list(), selecttypeId);
        }
        unitTypeText.setText(selecttypeName);

    }


    @OnClick({R.id.date_begin, R.id.date_end, R.id.select_unit_type, R.id.next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.date_begin:
                // Passes 1 with the end field's current text; the end case mirrors this with 2 and
                // the begin text.
                showDatePickerDialog(this, 1, dateBegin, calendar, dateEnd.getText().toString().trim());
                break;
            case R.id.date_end:
                showDatePickerDialog(this, 2, dateEnd, calendar, dateBegin.getText().toString().trim());
                break;
            case R.id.select_unit_type:
                Intent intent = new Intent();
                // The list constant travels in "pushtired"; the pick comes back in
                // onActivityResult under the same request code.
                intent.putExtra("pushtired", Constant.aab019list);
                intent.setClass(this, SelectOneLevelActivity.class);
                startActivityForResultShadow(intent, Constant.archives_unit_type_requestcode);
                break;
            case R.id.next:
                // Checked first because selecttypeId.equals below would throw on null.
                if (selecttypeId == null) {
                    dialog("信息不完整!所有信息必填!", this);
                    return;
                }
                String beg = dateBegin.getText().toString().trim();
                String end = dateEnd.getText().toString().trim();
                String unitna = unitname.getText().toString().trim();

                if (selecttypeId != null && !selecttypeId.equals("")) {
                    selecttypeName = FindListMapUtil.name(MyApplication.getAab019list(), selecttypeId);
                }
                unitTypeText.setText(selecttypeName);

                // Unit type, unit name and both dates are required; workstation and unitperson may
                // be empty.
                if (selecttypeId.equals("") || unitna.equals("") || beg.equals("") || end.equals("")) {
                    dialog("信息不完整!所有信息必填!", this);
                    return;
                }
                if (za01Vo == null) {
                    za01Vo = new Za01Vo();
                }

                // Integer.valueOf needs each date text to be a plain decimal integer, otherwise a
                // NumberFormatException is thrown here.
                za01Vo.setAae310(Integer.valueOf(beg));
                za01Vo.setAae311(Integer.valueOf(end));
                za01Vo.setZag004(unitna);
                za01Vo.setZag005(workstation.getText().toString().trim());
                za01Vo.setZag006(unitperson.getText().toString().trim());
                za01Vo.setZag007(selecttypeId);
                // Storing the entry in MyApplication is how the caller receives it; the result
                // intent carries only its original extras plus position.
                MyApplication.setZa01Votmp(za01Vo);
                if (position != null && !position.equals("")) {
                    getIntent.putExtra("position", position);
                }
                setResult(RESULT_OK, getIntent);
                finish();
                break;

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick with data changes the type; a cancelled picker keeps the previous
        // id and name.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == Constant.archives_unit_type_requestcode) {
                selecttypeId = data.getStringExtra("selectId");
                selecttypeName = data.getStringExtra("selectName");
                unitTypeText.setText(selecttypeName);
            }
        }
    }
}

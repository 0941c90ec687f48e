/*
 * Edits one qualification entry on a Za01Vo: a date, a name and a level. initview fills the form
 * from the entry stored in MyApplication when a position extra is present, and otherwise creates a
 * new entry. A date click opens a picker on the date view. Next checks the three inputs, writes
 * them into the entry, stores it back in MyApplication and finishes with RESULT_OK, echoing a
 * non-empty position.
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
import com.belvalin.gcc.gccappface.activity.bean.ArchivesIn.Za01Vo;
import com.belvalin.gcc.gccappface.application.MyApplication;

import gcc.wondersgroup.com.gccappface.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * ArchivesMajorAddActivity 类
 */
public class ArchivesMajorAddActivity extends TemplatedAppMActivity {
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.level)
    EditText level;
    @BindView(R.id.next)
    Button next;

    private Za01Vo za01Vo;
    private Intent getIntent;

    /**
     * Calendar handed to the date picker each time the date view is clicked.
     */
    Calendar calendar = Calendar.getInstance(Locale.CHINA);
    private String position = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archivesin_majoradd);
        ButterKnife.bind(this);

        setTitle("专业技术与职业(工种)资格情况");

        getIntent = getIntent();
        position = getIntent.getStringExtra("position");

        initview();

    }

    public void initview(){
        // Prefill needs a non-null position and a stored entry. Otherwise the form starts empty
        // and the entry is new.
        if (position != null && MyApplication.getZa01Votmp()!=null){
            za01Vo = MyApplication.getZa01Votmp();

            // String concatenation turns the value into text. On save Integer.valueOf parses that
            // text back.
            date.setText(za01Vo.getZaz002()+"");
            name.setText(za01Vo.getZaz003());
            level.setText(za01Vo.getAac014());
        }
        if (za01Vo == null){
            za01Vo = new Za01Vo();
        }
    }

    @OnClick({R.id.date, R.id.next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.date:
                // This form has a single date, so no other date's text is passed, only null.
                showDatePickerDialog(this,0,date,calendar,null);
                break;
            case R.id.next:
                String d = date.getText().toString().trim();
                String n = name.getText().toString().trim();
                String l = level.getText().toString().trim();

                // All three inputs must be non-empty after trimming. Otherwise only the dialog
                // appears.
                if (!d.equals("") && !n.equals("") && !l.equals("")) {

                    // Integer.valueOf throws NumberFormatException when the date text is not a
                    // plain integer.
                    za01Vo.setZaz002(Integer.valueOf(d));
                    za01Vo.setZaz003(n);
                    za01Vo.setAac014(l);
                    // The result travels through the MyApplication slot. The returned intent
                    // carries only the extras.
                    MyApplication.setZa01Votmp(za01Vo);

                    if (position != null && !position.equals("")) {
                        getIntent.putExtra("position", position);
                    }
                    setResult(RESULT_OK, getIntent);
                    finish();
                }else {
                    dialog("信息不完整!所有信息必填!", this);
                }
                break;
        }
    }
}

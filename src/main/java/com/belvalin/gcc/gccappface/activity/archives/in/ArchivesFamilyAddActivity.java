/*
 * Edits one family-member entry on a Za01Vo with four text fields, all of them required. initview
 * fills the form from the entry stored in MyApplication when a position extra is present, and
 * otherwise creates a new entry. onViewClicked checks the four inputs, writes them into the entry,
 * stores the entry back in MyApplication and finishes with RESULT_OK, passing position along when
 * it is non-empty.
 */
package com.belvalin.gcc.gccappface.activity.archives.in;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.gcc.gccappface.activity.TemplatedAppMActivity;
import com.belvalin.gcc.gccappface.activity.bean.ArchivesIn.Za01Vo;
import com.belvalin.gcc.gccappface.application.MyApplication;

import gcc.wondersgroup.com.gccappface.R;

/**
 * ArchivesFamilyAddActivity 类
 */
public class ArchivesFamilyAddActivity extends TemplatedAppMActivity {
    @BindView(R.id.next)
    Button next;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.relationship)
    EditText relationship;
    @BindView(R.id.career)
    EditText career;
    @BindView(R.id.phone)
    EditText phone;

    /**
     * Entry being edited. initview guarantees it is non-null before any click can reach the save
     * path.
     */
    private Za01Vo za01Vo;
    /**
     * The launching intent, reused as the result intent so its existing extras go back with it.
     */
    private Intent getIntent;

    /**
     * A null position means prefill is skipped. An empty string still prefills but is not added to
     * the result.
     */
    private String  position = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archivesin_familyadd);
        ButterKnife.bind(this);

        setTitle("家庭成员情况");

        getIntent = getIntent();
        position = getIntent.getStringExtra("position");

        initview();
    }

    public void initview(){
        // Prefill uses the shared entry only when both a position and a stored entry exist.
        if (position != null && MyApplication.getZa01Votmp()!=null){
            za01Vo = MyApplication.getZa01Votmp();

            name.setText(za01Vo.getAac003());
            relationship.setText(za01Vo.getZaj002());
            career.setText(za01Vo.getZaj003());
            phone.setText(za01Vo.getAae005());



        }
        // Add case: a new entry, so the setters below never run on null.
        if (za01Vo == null){
            za01Vo = new Za01Vo();
        }
    }
    @OnClick(R.id.next)
    public void onViewClicked() {
        String n = name.getText().toString().trim();
        String r = relationship.getText().toString().trim();
        String c = career.getText().toString().trim();
        String p = phone.getText().toString().trim();

        // Every field must be non-empty after trimming. Otherwise the dialog is shown and the
        // entry is left untouched.
        if (!r.equals("") && !n.equals("") && !c.equals("") && !p.equals("")) {

            za01Vo.setAac003(n);
            za01Vo.setZaj002(r);
            za01Vo.setZaj003(c);
            za01Vo.setAae005(p);
            // Stores the edited entry in the MyApplication slot, where the result is handed over
            // instead of in the intent.
            MyApplication.setZa01Votmp(za01Vo);

            if (position != null && !position.equals("")) {
                getIntent.putExtra("position", position);
            }
            setResult(RESULT_OK, getIntent);
            finish();
        }else {
            dialog("信息不完整!所有信息必填!", this);
        }
    }
}

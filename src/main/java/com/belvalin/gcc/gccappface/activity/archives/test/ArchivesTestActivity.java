/*
 * Shows a titled screen with three buttons; ButterKnife fills the button fields and sends a click
 * on any of them to onViewClicked, which branches on the clicked view's id.
 */
package com.belvalin.gcc.gccappface.activity.archives.test;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.gcc.gccappface.activity.TemplatedAppMActivity;

import gcc.wondersgroup.com.gccappface.R;

public class ArchivesTestActivity extends TemplatedAppMActivity {



    @BindView(R.id.one)
    Button one;
    @BindView(R.id.two)
    Button two;
    @BindView(R.id.three)
    Button three;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archives_test);
        // Must follow setContentView, because binding looks the three ids up in the inflated
        // layout and throws if a required view is absent.
        ButterKnife.bind(this);
        setTitle("测试");
    }


    @OnClick({R.id.one, R.id.two, R.id.three})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.one:
                break;
            case R.id.three:
                break;
            case R.id.two:
                break;
        }
    }


}

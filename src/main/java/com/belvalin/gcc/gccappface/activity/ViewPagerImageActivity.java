/*
 * Shows a note, a page count and a back image whose tap finishes the activity. The three fields
 * are filled by ButterKnife from the layout set in onCreate.
 */
package com.belvalin.gcc.gccappface.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import gcc.wondersgroup.com.gccappface.R;

/**
 * Photo viewer page: a note, a page count and a back button that closes it.
 */
public class ViewPagerImageActivity extends Activity {
    @BindView(R.id.photos_notes)
    TextView photosNotes;
    @BindView(R.id.photos_num)
    TextView photosNum;
    @BindView(R.id.appraise_back)
    ImageView appraiseBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpagerimage);
        // Must follow setContentView, since the annotated ids are looked up in that layout;
        // appraiseBack is used on the next line.
        ButterKnife.bind(this);
        appraiseBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

package com.belvalin.gcc.gccappface.activity;

import android.app.Activity;
import android.os.Bundle;

import gcc.wondersgroup.com.gccappface.R;

/**
 * The privacy policy, opened from the policy link of the first-run dialog: a scrolling text page.
 */
public class ConcealActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conceal);
        setTitle("隐私政策");
    }
}

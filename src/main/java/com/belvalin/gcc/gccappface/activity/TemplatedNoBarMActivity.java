package com.belvalin.gcc.gccappface.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * Base of the full-screen web pages: an activity without a title bar.
 */
public class TemplatedNoBarMActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }
}

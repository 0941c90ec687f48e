package com.belvalin.gcc.gccappface.activity;

import static com.belvalin.gcc.gccappface.Screens.hall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    @Test
    public void startLoadsTheHallWithTheGccInterfaceAndAsksForConsent() {
        MainActivity activity = hall();

        ShadowWebView web = shadowOf(activity.mainwebview);
        assertEquals(activity.url, web.getLastLoadedUrl());
        assertNotNull(web.getJavascriptInterface("gcc"));

        Dialog consent = ShadowDialog.getLatestDialog();
        assertNotNull(consent);
        assertTrue(consent.isShowing());
    }
}

/*
 * Checks what one launch of the hall screen sets up, with the Hall rule's server and login in
 * place. The WebView's last loaded URL must answer with its own JSESSIONID cookie and the hall
 * page title, the page must get a "gcc" JavaScript interface, and a dialog must be left showing.
 */
package com.belvalin.gcc.gccappface.activity;

import static com.belvalin.gcc.gccappface.Screens.hall;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.belvalin.gcc.gccappface.Hall;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {

    @Rule
    public Hall hall = new Hall();

    @Test
    public void startLoadsTheHallWithTheGccInterfaceAndAsksForConsent() throws Exception {
        MainActivity activity = hall();

        ShadowWebView web = shadowOf(activity.mainwebview);
        // The URL is fetched again over HTTP because the WebView runs no page here; the server
        // must set a session cookie on this request too.
        HttpURLConnection page = (HttpURLConnection) new URL(web.getLastLoadedUrl()).openConnection();
        assertTrue(page.getHeaderField("Set-Cookie").startsWith("JSESSIONID="));
        try (InputStream in = page.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>网上办事大厅</title>"));
        }
        assertNotNull(web.getJavascriptInterface("gcc"));

        // The latest dialog is taken as the first-run consent; the test only checks that one is
        // showing.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertNotNull(consent);
        assertTrue(consent.isShowing());
    }
}

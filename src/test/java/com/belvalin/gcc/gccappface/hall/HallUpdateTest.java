/*
 * Tests MainActivity's version check against the server that the Hall rule starts before each test
 * and stops after it. One test accepts the offer and follows the download to the install intent,
 * then compares the saved file with the stub APK byte for byte. The other raises the installed
 * version name to match and expects no dialog.
 */
package com.belvalin.gcc.gccappface.hall;

import static com.belvalin.gcc.gccappface.Screens.hall;
import static com.belvalin.gcc.gccappface.Screens.started;
import static com.belvalin.gcc.gccappface.Screens.waitFor;
import static com.belvalin.gcc.gccappface.Screens.withThreads;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.belvalin.gcc.gccappface.Hall;
import com.belvalin.gcc.gccappface.activity.MainActivity;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

/** The version check MainActivity starts: the hall's replacement reports 1.0.1, the app is 1.0. */
@RunWith(RobolectricTestRunner.class)
public class HallUpdateTest {

    @Rule
    public Hall hall = new Hall();

    /**
     * FileProvider keeps each authority's roots in a static cache, but Robolectric gives every test
     * its own external cache dir: a root cached by an earlier test would refuse this test's file.
     */
    @Before
    @After
    public void forgetFileProviderRoots() {
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<String, Object>());
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        final MainActivity activity = hall();
        // The offer can appear only after the check's reply is handled; waitFor keeps idling the
        // main looper until an alert exists, failing after 10 s.
        AlertDialog offer = waitFor(ShadowAlertDialog::getLatestAlertDialog);
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // started() polls until the app starts an activity; the first one after setup must be the
        // installer.
        Intent install = started();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.belvalin.administrator.updateapkdemo.fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The file is looked up by the URI's last path segment, so this expects the provider to
        // name it directly under the external cache dir.
        File apk = new File(activity.getExternalCacheDir(), install.getData().getLastPathSegment());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/hallserver/update.apk")), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void sameVersionAsTheServerIsNotOffered() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Makes the installed version equal to the one the server reports, so nothing newer is
        // found.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(pkg).versionName = "1.0.1";
        // withThreads joins the new "Thread-n" threads first, so a late offer cannot appear after
        // the assertion has passed.
        withThreads(() -> hall());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}

package com.belvalin.gcc.gccappface.hall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.belvalin.gcc.gccappface.Hall;
import com.belvalin.gcc.gccappface.activity.MainActivity;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Supplier;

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
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog offer = waitFor(ShadowAlertDialog::getLatestAlertDialog);
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Intent install = waitFor(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.belvalin.administrator.updateapkdemo.fileprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File apk = new File(activity.getExternalCacheDir(), install.getData().getLastPathSegment());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/hallserver/update.apk")), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void sameVersionAsTheServerIsNotOffered() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(pkg).versionName = "1.0.1";
        List<Thread> before = new ArrayList<>(Thread.getAllStackTraces().keySet());
        Robolectric.buildActivity(MainActivity.class).setup();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && t.getName().startsWith("Thread-")) {
                t.join(10000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    private static <T> T waitFor(Supplier<T> what) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        T found = what.get();
        while (found == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            found = what.get();
        }
        assertNotNull(found);
        return found;
    }
}

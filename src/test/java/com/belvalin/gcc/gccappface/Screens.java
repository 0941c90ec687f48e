package com.belvalin.gcc.gccappface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.belvalin.gcc.gccappface.activity.MainActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;

/** What the tests share: the hall's people, the hall page's calls, the waits, the dialogs, the SDK stand-in's input. */
public final class Screens {

    /** People of stubs/hallserver/hall-data.json: 张三 owns QR session k1001 (s1001), 李四 k1002. */
    public static final String ID = "500101199003071236";
    public static final String NAME = "张三";
    public static final String PHONE = "13800000001";
    public static final String OTHER_ID = "500102198511200024";

    private Screens() {
    }

    /**
     * Between tests: ButterKnife's click debounce is a static flag that a main-looper post turns back
     * on; a test that ended right after a click would leave every click of the next one ignored.
     */
    public static void enableTaps() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    public static void allowCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The hall screen, started as Android would. */
    public static MainActivity hall() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The screen the intent names, started as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A page calling a method of its JavaScript interface by name (the methods take strings). */
    public static void call(Object jsInterface, String method, String... args) throws Exception {
        Method m = jsInterface.getClass().getMethod(method, Collections.nCopies(args.length, String.class).toArray(new Class<?>[0]));
        m.setAccessible(true);
        m.invoke(jsInterface, (Object[]) args);
    }

    /** The hall page calling a method of MainActivity's gcc interface. */
    public static void gcc(MainActivity main, String method, String... args) throws Exception {
        call(shadowOf(main.mainwebview).getJavascriptInterface("gcc"), method, args);
        idle();
    }

    /** The hall page calling gcc.go_archives for 张三 (archives_type "2" in, "33" out or move). */
    public static void goArchives(MainActivity main, String type, String unit, String draft, String aa10, String optiontype,
                                  String isNeedUpload, String register) throws Exception {
        gcc(main, "go_archives", Hall.encrypt(ID), Hall.encrypt(NAME), Hall.encrypt(PHONE), "1", "19900307", type, unit,
                draft, aa10, optiontype, isNeedUpload, register);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What `what` gives once it gives anything, polled for up to 10 s while the main looper runs. */
    public static <T> T waitFor(Supplier<T> what) {
        long deadline = System.currentTimeMillis() + 10000;
        idle();
        T found = what.get();
        while (found == null && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
            found = what.get();
        }
        assertNotNull("timed out", found);
        return found;
    }

    public static void await(BooleanSupplier done) {
        waitFor(() -> done.getAsBoolean() ? true : null);
    }

    /** Runs start, waits (up to 10 s each) for the screens' own threads ("Thread-n") it started, runs the main looper. */
    public static void withThreads(Runnable start) throws InterruptedException {
        List<Thread> before = new ArrayList<>(Thread.getAllStackTraces().keySet());
        start.run();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && t.getName().startsWith("Thread-")) {
                t.join(10000);
            }
        }
        idle();
    }

    /** The next screen the app starts, waited for (Robolectric keeps one list for all screens). */
    public static Intent started() {
        return waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The next screen the app starts, waited for; it must be of class cls. */
    public static Intent started(Class<?> cls) {
        Intent started = started();
        assertEquals(cls.getName(), started.getComponent().getClassName());
        return started;
    }

    /** The showing dialog of this kind that `which` accepts, or null. */
    public static <T extends Dialog> T showing(Class<T> kind, Predicate<T> which) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (kind.isInstance(d) && d.isShowing() && which.test(kind.cast(d))) {
                return kind.cast(d);
            }
        }
        return null;
    }

    /** The showing message box with this text, waited for (the hall's update offer may show too). */
    public static AlertDialog dialog(String message) {
        return waitFor(() -> showing(AlertDialog.class, d -> message.contentEquals(String.valueOf(shadowOf(d).getMessage()))));
    }

    /** The card-type sheet go_archives shows, or null. */
    public static BottomSheetDialog bottomSheet() {
        return showing(BottomSheetDialog.class, d -> true);
    }

    /** The message box shown last, still showing. */
    public static AlertDialog latestAlert() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("a message is shown", d);
        assertTrue("a message is shown", d.isShowing());
        return d;
    }

    /** Puts the card the camera screen sees (front showing number, back) into dir for the SDK stand-in. */
    public static void card(File dir, String number) throws Exception {
        jpeg(new File(dir, "idcard_front.jpg"));
        write(new File(dir, "idcard_front.properties"), (number == null ? "" : "id=" + number + "\n")
                + "name=" + NAME + "\nsex=男\nrace=汉\nbirth=19900307\naddress=重庆市渝中区\n");
        jpeg(new File(dir, "idcard_back.jpg"));
        write(new File(dir, "idcard_back.properties"), "authority=重庆市公安局\nvaliddate1=2015.03.07\nvaliddate2=2035.03.07\n");
        System.setProperty("cloudwalk.input", dir.getPath());
    }

    /** The face the liveness screen captures: a photo, or bytes that are no picture. */
    public static void face(File dir, boolean picture) throws Exception {
        if (picture) {
            jpeg(new File(dir, "face.jpg"));
        } else {
            write(new File(dir, "face.jpg"), "no face");
        }
    }

    /** After a test that gave the SDK stand-in a card. */
    public static void forgetCard() {
        System.clearProperty("cloudwalk.input");
    }

    /** A JPEG as a camera or gallery would leave it. */
    public static File jpeg(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}

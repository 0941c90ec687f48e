package com.belvalin.gcc.gccappface.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.Base64;
import android.widget.ImageView;

import com.belvalin.gcc.gccappface.activity.MainActivity;
import com.belvalin.gcc.gccappface.activity.OcrIdActivity;
import com.belvalin.gcc.gccappface.global.Constant;
import com.belvalin.gcc.gccappface.http.wolf.HttpFileUpTool;

import butterknife.internal.DebouncingOnClickListener;

import cn.cloudwalk.libproject.LiveStartActivity;
import cn.cloudwalk.libproject.OcrCameraActivity;

import gcc.wondersgroup.com.gccappface.R;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/** The user's and the hall page's part in the real-person check: what the SDK's screens take, taps, waits. */
final class Check {

    /** People of stubs/hallserver/hall-data.json: 张三 owns QR session k1001 (s1001), 李四 k1002. */
    static final String ID = "500101199003071236";
    static final String NAME = "张三";
    static final String OTHER_ID = "500102198511200024";

    private Check() {
    }

    /** Puts the card the camera screen sees (front showing number, back) into dir for the SDK stand-in. */
    static void card(File dir, String number) throws Exception {
        jpeg(new File(dir, "idcard_front.jpg"), Color.LTGRAY);
        text(new File(dir, "idcard_front.properties"), (number == null ? "" : "id=" + number + "\n")
                + "name=" + NAME + "\nsex=男\nrace=汉\nbirth=19900307\naddress=重庆市渝中区\n");
        jpeg(new File(dir, "idcard_back.jpg"), Color.GRAY);
        text(new File(dir, "idcard_back.properties"), "authority=重庆市公安局\nvaliddate1=2015.03.07\nvaliddate2=2035.03.07\n");
        System.setProperty("cloudwalk.input", dir.getPath());
    }

    /** The face the liveness screen captures: a photo, or bytes that are no picture. */
    static void face(File dir, boolean picture) throws Exception {
        if (picture) {
            jpeg(new File(dir, "face.jpg"), Color.rgb(230, 190, 160));
        } else {
            text(new File(dir, "face.jpg"), "no face");
        }
    }

    /**
     * Between tests: ButterKnife's click debounce is a static flag that a main-looper post turns back
     * on; a test that ended right after a click would leave every click of the next one ignored.
     */
    static void fresh() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    static void allowCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    static MainActivity hall() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The hall page calling a method of MainActivity's gcc interface. */
    static void gcc(MainActivity main, String method, String... args) throws Exception {
        Object gcc = shadowOf(main.mainwebview).getJavascriptInterface("gcc");
        for (Method m : gcc.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                m.invoke(gcc, (Object[]) args);
            }
        }
        idle();
    }

    static OcrIdActivity open(Intent intent) {
        assertEquals(OcrIdActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(OcrIdActivity.class, intent).setup().get();
    }

    /** Taps one side of the card (R.id.iv_idfront / R.id.iv_idback) and takes it with the camera screen. */
    static void shoot(OcrIdActivity ocr, int side) {
        ocr.findViewById(side).performClick();
        take(ocr);
    }

    /** The camera screen the card page started: its button takes the picture, its result goes back. */
    static void take(OcrIdActivity ocr) {
        Intent camera = next(OcrCameraActivity.class);
        OcrCameraActivity screen = Robolectric.buildActivity(OcrCameraActivity.class, camera).setup().get();
        screen.findViewById(android.R.id.button1).performClick();
        shadowOf(ocr).receiveResult(camera, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** The card page shows a taken side (its image view holds a picture). */
    static boolean shows(OcrIdActivity ocr, int image) {
        Drawable shown = ((ImageView) ocr.findViewById(image)).getDrawable();
        return shown instanceof BitmapDrawable && ((BitmapDrawable) shown).getBitmap() != null;
    }

    /** Both sides taken and shown, the upload tapped: the liveness screen the page starts. */
    static Intent upload(OcrIdActivity ocr) {
        shoot(ocr, R.id.iv_idfront);
        shoot(ocr, R.id.iv_idback);
        waitFor(() -> shows(ocr, R.id.iv_idfront) && shows(ocr, R.id.iv_idback) ? true : null);
        ocr.findViewById(R.id.bt_ocr).performClick();
        return next(LiveStartActivity.class);
    }

    /** The liveness screen: its button captures the face and hands it to the page's callback. */
    static void live(Intent liveness) {
        LiveStartActivity screen = Robolectric.buildActivity(LiveStartActivity.class, liveness).setup().get();
        screen.findViewById(android.R.id.button1).performClick();
    }

    /** The next screen the app starts, waited for; it must be of class cls. */
    static Intent next(Class<?> cls) {
        Intent started = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(cls.getName(), started.getComponent().getClassName());
        return started;
    }

    /** The showing message box with this text, waited for (the hall's update offer may show too). */
    static AlertDialog dialog(String message) {
        return waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof AlertDialog && d.isShowing()
                        && message.contentEquals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                    return (AlertDialog) d;
                }
            }
            return null;
        });
    }

    /** Asks the hall whether it still needs this person's ID photos ("1") or has them ("0"). */
    static String photosNeeded(String number) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("idcard", b64(number));
        String reply = HttpFileUpTool.poststring(new URL(Constant.faceserver + "/app/nouser/getIdcardIsVaild"), params, "");
        return new JSONObject(reply).getJSONObject("obj").getString("isneedUpload");
    }

    static String b64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T> T waitFor(Supplier<T> what) {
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
        assertNotNull(found);
        return found;
    }

    private static void jpeg(File file, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private static void text(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}

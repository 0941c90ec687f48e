package com.belvalin.gcc.gccappface.check;

import static com.belvalin.gcc.gccappface.Screens.await;
import static com.belvalin.gcc.gccappface.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.widget.ImageView;

import com.belvalin.gcc.gccappface.Screens;
import com.belvalin.gcc.gccappface.activity.OcrIdActivity;
import com.belvalin.gcc.gccappface.global.Constant;
import com.belvalin.gcc.gccappface.http.wolf.HttpFileUpTool;

import cn.cloudwalk.libproject.LiveStartActivity;
import cn.cloudwalk.libproject.OcrCameraActivity;

import gcc.wondersgroup.com.gccappface.R;

import org.json.JSONObject;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The user's and the hall page's part in the real-person check: what the SDK's screens take, taps. */
final class Check {

    private Check() {
    }

    static OcrIdActivity open(Intent intent) {
        assertEquals(OcrIdActivity.class.getName(), intent.getComponent().getClassName());
        return Screens.open(intent);
    }

    /** Taps one side of the card (R.id.iv_idfront / R.id.iv_idback) and takes it with the camera screen. */
    static void shoot(OcrIdActivity ocr, int side) {
        ocr.findViewById(side).performClick();
        take(ocr);
    }

    /** The camera screen the card page started: its button takes the picture, its result goes back. */
    static void take(OcrIdActivity ocr) {
        Intent camera = started(OcrCameraActivity.class);
        OcrCameraActivity screen = Screens.open(camera);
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
        await(() -> shows(ocr, R.id.iv_idfront) && shows(ocr, R.id.iv_idback));
        ocr.findViewById(R.id.bt_ocr).performClick();
        return started(LiveStartActivity.class);
    }

    /** The liveness screen: its button captures the face and hands it to the page's callback. */
    static void live(Intent liveness) {
        LiveStartActivity screen = Screens.open(liveness);
        screen.findViewById(android.R.id.button1).performClick();
    }

    /** Asks the hall whether it still needs this person's ID photos ("1") or has them ("0"). */
    static String photosNeeded(String number) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("idcard", b64(number));
        String reply = HttpFileUpTool.poststring(new URL(Constant.faceserver + "/app/nouser/getIdcardIsVaild"), params, "");
        return new JSONObject(reply).getJSONObject("obj").getString("isneedUpload");
    }

    /** The screens' own threads ("Thread-n") that still wait in their Looper's loop. */
    static List<Thread> looping() {
        List<Thread> found = new ArrayList<>();
        Thread.getAllStackTraces().forEach((thread, stack) -> {
            if (thread.getName().startsWith("Thread-") && Arrays.stream(stack)
                    .anyMatch(f -> f.getClassName().equals("android.os.Looper") && f.getMethodName().equals("loop"))) {
                found.add(thread);
            }
        });
        return found;
    }

    static String b64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}

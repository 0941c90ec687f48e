package com.belvalin.gcc.gccappface;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.belvalin.gcc.gccappface.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Starts the app in its host, as the README says: the hall server's replacement, then MainActivity
 * as Android would launch it; the hall page it loads is printed, the first screen drawn to target/first-screen.png.
 * Run with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Rule
    public Hall hall = new Hall();

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the WebView draws nothing in this host: the page it loaded is fetched and printed instead
        String page = Shadows.shadowOf(activity.mainwebview).getLastLoadedUrl();
        try (InputStream in = new URL(page).openStream()) {
            System.out.println("hall page " + page + ": " + new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        // the dialogs (first-run consent, update offer) stand in windows of their own, over the hall
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            View dialog = shown.getWindow().getDecorView();
            dialog.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth() * 9 / 10, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.AT_MOST));
            dialog.layout(0, 0, dialog.getMeasuredWidth(), dialog.getMeasuredHeight());
            canvas.drawColor(0x80000000);
            float left = (screen.getWidth() - dialog.getWidth()) / 2f;
            float top = (screen.getHeight() - dialog.getHeight()) / 2f;
            canvas.translate(left, top);
            dialog.draw(canvas);
            canvas.translate(-left, -top);
        }
        try (FileOutputStream out = new FileOutputStream("target/first-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("first screen: target/first-screen.png");
    }
}

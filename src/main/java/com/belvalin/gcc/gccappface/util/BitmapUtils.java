package com.belvalin.gcc.gccappface.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    // largest JPEG that is posted, in bytes
    private static final int MAX_SIZE = 200 * 1024;
    private static final int MIN_QUALITY = 30;

    /**
     * Compresses the bitmap to JPEG, lowering the quality (and then halving the size) until the
     * JPEG is at most MAX_SIZE bytes, and returns it as Base64 text without line breaks.
     */
    public static String compressBitmapSizeToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.size() > MAX_SIZE) {
            if (quality > MIN_QUALITY) {
                quality -= 10;
            } else {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 2),
                        Math.max(1, bitmap.getHeight() / 2), true);
            }
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
    }
}

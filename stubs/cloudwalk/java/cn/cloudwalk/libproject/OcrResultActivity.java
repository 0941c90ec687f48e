// Stand-in for the face/ID SDK (a device and proprietary recogniser that can't be had here).
package cn.cloudwalk.libproject;

import android.graphics.Bitmap;

import org.json.JSONObject;

/**
 * Holds what the card camera read last: the front's image and the back's fields. Nothing
 * starts it as a screen.
 */
public class OcrResultActivity {

    public static Bitmap faceBitmap;
    public static JSONObject backJb;
}

// Stand-in for the face/ID SDK (a device and proprietary recogniser that can't be had here).
package cn.cloudwalk;

import android.util.Log;

public class LogUtils {

    public static void LOGI(String tag, String msg) {
        Log.i(tag, msg);
    }
}

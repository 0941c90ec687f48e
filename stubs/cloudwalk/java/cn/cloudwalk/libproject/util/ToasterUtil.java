// Stand-in for the face/ID SDK (a device and proprietary recogniser that can't be had here).
package cn.cloudwalk.libproject.util;

import android.content.Context;
import android.widget.Toast;

public class ToasterUtil {

    /**
     * Shows msg as a short toast; callers pass null for the second argument.
     */
    public static void showToast(Context context, Object obj, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}

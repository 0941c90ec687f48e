// Stand-in for the face/ID SDK (a device and proprietary recogniser that can't be had here).
package cn.cloudwalk.libproject.util;

public class LogUtils {

    public static String makeLogTag(String str) {
        return str;
    }
}

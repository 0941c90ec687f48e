// Stand-in for the face/ID SDK (a device and proprietary recogniser that can't be had here).
package cn.cloudwalk.libproject;

import android.content.Context;
import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import cn.cloudwalk.libproject.callback.FrontLiveCallback;
import cn.cloudwalk.libproject.util.ToasterUtil;

/**
 * Static configuration of the liveness screen, set fluently before startActivity.
 * The screens stand in for the camera: what they "see" is read from the folder named by the
 * system property cloudwalk.input.
 */
public class Bulider {

    public static String licence;
    public static String publicFilePath;
    static FrontLiveCallback frontLiveCallback;
    static boolean resultPage;

    public Bulider setLicence(String licence) {
        Bulider.licence = licence;
        return this;
    }

    public Bulider setFrontLiveFace(FrontLiveCallback callback) {
        frontLiveCallback = callback;
        return this;
    }

    // isServerLive, setLives and setLiveTime have nothing to act on: the stand-in screen prompts
    // for no motions, keeps no time and checks nothing on a server.
    public Bulider isServerLive(boolean serverLive) {
        return this;
    }

    public Bulider isResultPage(boolean resultPage) {
        Bulider.resultPage = resultPage;
        return this;
    }

    public Bulider setPublicFilePath(String publicFilePath) {
        Bulider.publicFilePath = publicFilePath;
        return this;
    }

    public Bulider setLives(ArrayList<Integer> lives, int liveCount, boolean flag1, boolean flag2, int liveLevel) {
        return this;
    }

    public Bulider setLiveTime(int liveTime) {
        return this;
    }

    public void startActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    /**
     * Reports a liveness result the caller did not accept; with the result page on, the user is
     * told so.
     */
    public void setFaceLiveResult(Context context, int result, int code) {
        if (resultPage) {
            ToasterUtil.showToast(context, null, "活体检测失败(" + result + "," + code + ")");
        }
    }

    /**
     * A file of the input folder, or null when the folder is not set or the file is missing.
     */
    static File inputFile(String name) {
        String dir = System.getProperty("cloudwalk.input");
        if (dir == null) {
            return null;
        }
        File file = new File(dir, name);
        return file.isFile() ? file : null;
    }

    static byte[] readBytes(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}

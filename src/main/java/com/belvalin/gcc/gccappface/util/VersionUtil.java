package com.belvalin.gcc.gccappface.util;

import android.content.Context;

public class VersionUtil {

    /**
     * The installed version name of this app, or "" when the package cannot be read.
     */
    public static String getVersionName(Context context) {
        return SystemUtils.getVerName(context);
    }
}

package com.belvalin.gcc.gccappface.tool;

import android.util.Base64;

public class Base64Utils {

    /**
     * Decodes Base64 text to bytes. A null string throws NullPointerException.
     */
    public static byte[] decode(String str) {
        if (str == null) {
            throw new NullPointerException("decode str is null");
        }
        return Base64.decode(str, Base64.DEFAULT);
    }
}

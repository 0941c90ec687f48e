package com.belvalin.gcc.gccappface.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Base64UtilApp {

    /**
     * Decodes Base64 text and reads the bytes as UTF-8 text.
     */
    public static String CodeToString(String str) {
        byte[] bytes = Base64.decode(str, Base64.DEFAULT);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}

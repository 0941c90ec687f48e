package com.belvalin.gcc.gccappface.util;

import android.widget.EditText;

public class StringLengthUtils {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * True when the trimmed text of the field is not empty and at most max characters long.
     */
    public static boolean isOverLong(EditText editText, int max) {
        String text = editText.getText().toString().trim();
        return text.length() > 0 && text.length() <= max;
    }
}

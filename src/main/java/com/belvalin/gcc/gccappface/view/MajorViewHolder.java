package com.belvalin.gcc.gccappface.view;

import android.widget.TextView;

/**
 * The views of one qualification row, kept in the row's tag.
 */
public class MajorViewHolder {
    public TextView time;
    public TextView level;
    public TextView name;
    public TextView img_delete;
}

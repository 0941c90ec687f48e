package com.belvalin.gcc.gccappface.view;

import android.widget.TextView;

/**
 * The views of one work history row, kept in the row's tag.
 */
public class WorkViewHolder {
    public TextView time;
    public TextView level;
    public TextView unitType;
    public TextView name;
    public TextView prove;
    public TextView img_delete;
}

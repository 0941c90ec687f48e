package com.belvalin.gcc.gccappface.view;

import android.widget.TextView;

/**
 * The views of one education row, kept in the row's tag.
 */
public class EducationViewHolder {
    public TextView time;
    public TextView level;
    public TextView degreeLevel;
    public TextView school;
    public TextView img_delete;
}

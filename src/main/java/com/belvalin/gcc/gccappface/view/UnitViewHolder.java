package com.belvalin.gcc.gccappface.view;

import android.view.View;
import android.widget.TextView;

/**
 * The views of one option row, kept in the row's tag.
 */
public class UnitViewHolder {
    public TextView onelevel_name;
    public TextView onelevel_id;
    public View view_line;
    public View view_line_up;
}

package com.belvalin.gcc.gccappface.view;

import android.widget.TextView;

/**
 * The views of one family member row, kept in the row's tag.
 */
public class FamilyViewHolder {
    public TextView name;
    public TextView relationship;
    public TextView career;
    public TextView phone;
    public TextView img_delete;
}

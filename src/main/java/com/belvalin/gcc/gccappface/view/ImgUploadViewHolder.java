package com.belvalin.gcc.gccappface.view;

import android.widget.TextView;

/**
 * The views of one uploaded file row, kept in the row's tag.
 */
public class ImgUploadViewHolder {
    public TextView onelevel_name;
    public TextView onelevel_id;
    public TextView img_delete;
}

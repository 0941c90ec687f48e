/*
 * Dialog button listener that dismisses the dialog it is attached to on any click, while holding
 * the OcrIdActivity it was created for.
 */
package com.belvalin.gcc.gccappface.activity;

import android.content.DialogInterface;

class DismissOnClickListener implements DialogInterface.OnClickListener {
    final OcrIdActivity activity;
    DismissOnClickListener(OcrIdActivity activity){
        this.activity = activity;

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}

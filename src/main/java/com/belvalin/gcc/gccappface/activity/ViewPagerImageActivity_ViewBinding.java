/*
 * Binds three views of ViewPagerImageActivity into its fields when constructed and clears them in
 * unbind. The single-argument constructor searches the activity's window decor view. A second call
 * to unbind throws, because target is already null by then.
 */
package com.belvalin.gcc.gccappface.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gcc.wondersgroup.com.gccappface.R;

public class ViewPagerImageActivity_ViewBinding implements Unbinder {
  private ViewPagerImageActivity target;

  @UiThread
  public ViewPagerImageActivity_ViewBinding(ViewPagerImageActivity target) {
    // The decor view is the root of the whole window, so the three ids must exist somewhere in the
    // activity's inflated content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ViewPagerImageActivity_ViewBinding(ViewPagerImageActivity target, View source) {
    this.target = target;

    target.photosNotes = Utils.findRequiredViewAsType(source, R.id.photos_notes, "field 'photosNotes'", TextView.class);
    target.photosNum = Utils.findRequiredViewAsType(source, R.id.photos_num, "field 'photosNum'", TextView.class);
    target.appraiseBack = Utils.findRequiredViewAsType(source, R.id.appraise_back, "field 'appraiseBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewPagerImageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photosNotes = null;
    target.photosNum = null;
    target.appraiseBack = null;
  }
}

/*
 * Connects MainActivity's mainwebview field to the R.id.mainwebview view under a root, by default
 * the window's decor view. unbind clears the field again. Construction must come before the field
 * is used, and unbind may run only once.
 */
package com.belvalin.gcc.gccappface.activity;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gcc.wondersgroup.com.gccappface.R;

/**
 * Binds the hall's web view to MainActivity.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mainwebview = Utils.findRequiredViewAsType(source, R.id.mainwebview, "field 'mainwebview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainwebview = null;
  }
}

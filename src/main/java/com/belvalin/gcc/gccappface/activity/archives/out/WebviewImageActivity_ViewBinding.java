/*
 * Looks up the required WebView by id in the activity's window and stores it in mainwebview, then
 * clears that field in unbind. findRequiredViewAsType throws if the layout lacks the view or the
 * view is not a WebView.
 */
package com.belvalin.gcc.gccappface.activity.archives.out;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gcc.wondersgroup.com.gccappface.R;

public class WebviewImageActivity_ViewBinding implements Unbinder {
  private WebviewImageActivity target;

  @UiThread
  public WebviewImageActivity_ViewBinding(WebviewImageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebviewImageActivity_ViewBinding(WebviewImageActivity target, View source) {
    this.target = target;

    target.mainwebview = Utils.findRequiredViewAsType(source, R.id.mainwebview, "field 'mainwebview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebviewImageActivity target = this.target;
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainwebview = null;
  }
}

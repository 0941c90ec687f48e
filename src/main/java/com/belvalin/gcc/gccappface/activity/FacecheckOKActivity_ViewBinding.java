/*
 * Generated ButterKnife binding that fills FacecheckOKActivity's two text views and its layout
 * field from the inflated view tree and sends taps on the layout to onClick(). unbind() reverses
 * both steps, and it can run once.
 */
package com.belvalin.gcc.gccappface.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gcc.wondersgroup.com.gccappface.R;

public class FacecheckOKActivity_ViewBinding implements Unbinder {
  private FacecheckOKActivity target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View view7f08019a;

  @UiThread
  public FacecheckOKActivity_ViewBinding(FacecheckOKActivity target) {
    // Uses the window's decor view as the lookup root, so setContentView must have run before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FacecheckOKActivity_ViewBinding(final FacecheckOKActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, naming the field, when the id is missing from the layout.
    target.textViewname = Utils.findRequiredViewAsType(source, R.id.textViewname, "field 'textViewname'", TextView.class);
    target.textViewsfzh = Utils.findRequiredViewAsType(source, R.id.textViewsfzh, "field 'textViewsfzh'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toaginlinearLayout, "field 'toaginlinearLayout' and method 'onClick'");
    target.toaginlinearLayout = Utils.castView(view, R.id.toaginlinearLayout, "field 'toaginlinearLayout'", LinearLayout.class);
    view7f08019a = view;
    // The debouncing listener ignores a second click delivered before it re-enables itself on the
    // main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FacecheckOKActivity target = this.target;
    // A second unbind throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewname = null;
    target.textViewsfzh = null;
    target.toaginlinearLayout = null;

    view7f08019a.setOnClickListener(null);
    view7f08019a = null;
  }
}

/*
 * Connects SelectOneLevelActivity's annotated fields and click handler to the views in its window.
 * The constructor finds the cancel button, the OK button and the list by id, stores them in the
 * activity's fields, and routes both buttons' clicks to onViewClicked. unbind clears those fields
 * and detaches the listeners.
 */
package com.belvalin.gcc.gccappface.activity.archives.out;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvalin.gcc.gccappface.view.MyListView;

import gcc.wondersgroup.com.gccappface.R;

public class SelectOneLevelActivity_ViewBinding implements Unbinder {
  private SelectOneLevelActivity target;

  private View view7f080045;

  private View view7f080106;

  @UiThread
  public SelectOneLevelActivity_ViewBinding(SelectOneLevelActivity target) {
    // Searches from the window's decor view, so the content view must already be set, as onCreate
    // does before calling ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectOneLevelActivity_ViewBinding(final SelectOneLevelActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", Button.class);
    view7f080045 = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous click has been
    // handled, so a fast double tap on OK does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onViewClicked'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", Button.class);
    view7f080106 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.oneLevellist = Utils.findRequiredViewAsType(source, R.id.oneLevellist, "field 'oneLevellist'", MyListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectOneLevelActivity target = this.target;
    // A second unbind throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancel = null;
    target.ok = null;
    target.oneLevellist = null;

    view7f080045.setOnClickListener(null);
    view7f080045 = null;
    view7f080106.setOnClickListener(null);
    view7f080106 = null;
  }
}

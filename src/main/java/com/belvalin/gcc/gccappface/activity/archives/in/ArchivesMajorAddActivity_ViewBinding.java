/*
 * Binds the views of an ArchivesMajorAddActivity layout onto its fields and sends clicks on the
 * date text and the next button to the activity's onViewClicked. Every lookup is required, so the
 * layout must already be set when the constructor runs, and unbind clears the fields and
 * listeners.
 */
package com.belvalin.gcc.gccappface.activity.archives.in;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gcc.wondersgroup.com.gccappface.R;

public class ArchivesMajorAddActivity_ViewBinding implements Unbinder {
  private ArchivesMajorAddActivity target;

  /**
   * Holds the date view so that unbind can detach its click listener; the field below does the
   * same for the next button.
   */
  private View view7f08006e;

  private View view7f0800fa;

  @UiThread
  public ArchivesMajorAddActivity_ViewBinding(ArchivesMajorAddActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArchivesMajorAddActivity_ViewBinding(final ArchivesMajorAddActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.date, "field 'date' and method 'onViewClicked'");
    target.date = Utils.castView(view, R.id.date, "field 'date'", TextView.class);
    view7f08006e = view;
    // Both views call the same onViewClicked, which tells them apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.level = Utils.findRequiredViewAsType(source, R.id.level, "field 'level'", EditText.class);
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onViewClicked'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", Button.class);
    view7f0800fa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ArchivesMajorAddActivity target = this.target;
    // A second unbind call throws, because the first one sets target to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.date = null;
    target.name = null;
    target.level = null;
    target.next = null;

    view7f08006e.setOnClickListener(null);
    view7f08006e = null;
    view7f0800fa.setOnClickListener(null);
    view7f0800fa = null;
  }
}

/*
 * Connects the views of the organ-selection layout to the activity's annotated fields and routes
 * clicks on the two picker rows and the next button to onViewClicked. The constructor looks up
 * each view and stores the clickable ones. unbind later clears the activity's fields, detaches
 * those listeners and drops the target, so it can run only once per binding.
 */
package com.belvalin.gcc.gccappface.activity.archives.in;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gcc.wondersgroup.com.gccappface.R;

public class ArchiveInSelectOrganActivity_ViewBinding implements Unbinder {
  private ArchiveInSelectOrganActivity target;

  /**
   * These are the views that carry click listeners, kept so that unbind can detach them again.
   */
  private View view2131231066;

  private View view2131231063;

  private View view2131230970;

  @UiThread
  public ArchiveInSelectOrganActivity_ViewBinding(ArchiveInSelectOrganActivity target) {
    // Binding an activity searches its whole window, starting from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArchiveInSelectOrganActivity_ViewBinding(final ArchiveInSelectOrganActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted field description if the layout lacks the id or
    // the view has the wrong type.
    target.titletextview = Utils.findRequiredViewAsType(source, R.id.titletextview, "field 'titletextview'", TextView.class);
    target.reason = Utils.findRequiredViewAsType(source, R.id.reason, "field 'reason'", TextView.class);
    view = Utils.findRequiredView(source, R.id.select_reason, "field 'selectReason' and method 'onViewClicked'");
    target.selectReason = Utils.castView(view, R.id.select_reason, "field 'selectReason'", RelativeLayout.class);
    view2131231066 = view;
    // A debouncing listener ignores further clicks that arrive before the current one has been
    // handled, so one quick double tap cannot start a picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.organ = Utils.findRequiredViewAsType(source, R.id.organ, "field 'organ'", TextView.class);
    view = Utils.findRequiredView(source, R.id.select_organ, "field 'selectOrgan' and method 'onViewClicked'");
    target.selectOrgan = Utils.castView(view, R.id.select_organ, "field 'selectOrgan'", RelativeLayout.class);
    view2131231063 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onViewClicked'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", Button.class);
    view2131230970 = view;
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
    ArchiveInSelectOrganActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titletextview = null;
    target.reason = null;
    target.selectReason = null;
    target.organ = null;
    target.selectOrgan = null;
    target.next = null;

    // Detaching the listeners stops the stored views from keeping the activity reachable through
    // their anonymous listeners once bindings are cleared.
    view2131231066.setOnClickListener(null);
    view2131231066 = null;
    view2131231063.setOnClickListener(null);
    view2131231063 = null;
    view2131230970.setOnClickListener(null);
    view2131230970 = null;
  }
}

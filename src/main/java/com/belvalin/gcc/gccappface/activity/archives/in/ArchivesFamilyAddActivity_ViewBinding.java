/*
 * Binds the family-member form's views into an ArchivesFamilyAddActivity and clears them again.
 * The next button is found, cast and given a debouncing listener that calls the activity's
 * no-argument onViewClicked. The four text inputs are only assigned. unbind nulls all five fields,
 * detaches the one listener, and throws if it is called a second time.
 */
package com.belvalin.gcc.gccappface.activity.archives.in;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gcc.wondersgroup.com.gccappface.R;

/**
 * ArchivesFamilyAddActivity_ViewBinding 类
 */
public class ArchivesFamilyAddActivity_ViewBinding implements Unbinder {
  private ArchivesFamilyAddActivity target;

  /**
   * Kept so unbind can detach the listener after the target's next field has been nulled.
   */
  private View nextView;

  @UiThread
  public ArchivesFamilyAddActivity_ViewBinding(ArchivesFamilyAddActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArchivesFamilyAddActivity_ViewBinding(final ArchivesFamilyAddActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onViewClicked'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", Button.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The target's handler takes no arguments, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
    // Required lookups. A missing id or a wrong type throws, and the quoted text names the field
    // in that message.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.relationship = Utils.findRequiredViewAsType(source, R.id.relationship, "field 'relationship'", EditText.class);
    target.career = Utils.findRequiredViewAsType(source, R.id.career, "field 'career'", EditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArchivesFamilyAddActivity target = this.target;
    // A second unbind fails here instead of operating on nulled references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.next = null;
    target.name = null;
    target.relationship = null;
    target.career = null;
    target.phone = null;

    nextView.setOnClickListener(null);
    nextView = null;
  }
}

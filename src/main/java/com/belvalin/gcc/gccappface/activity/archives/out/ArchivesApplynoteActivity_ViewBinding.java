/*
 * Binds ArchivesApplynoteActivity's six view fields from its layout and forwards clicks on the
 * next button to the activity's no-argument onViewClicked. unbind nulls those fields and removes
 * the listener, and it refuses to run a second time.
 */
package com.belvalin.gcc.gccappface.activity.archives.out;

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

public class ArchivesApplynoteActivity_ViewBinding implements Unbinder {
  private ArchivesApplynoteActivity target;

  /**
   * Only the next button takes clicks, so it is the only view kept for unbind.
   */
  private View nextView;

  @UiThread
  public ArchivesApplynoteActivity_ViewBinding(ArchivesApplynoteActivity target) {
    // The decor view is the search root, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArchivesApplynoteActivity_ViewBinding(final ArchivesApplynoteActivity target, View source) {
    this.target = target;

    View view;
    target.unitTextview = Utils.findRequiredViewAsType(source, R.id.unit_textview, "field 'unitTextview'", TextView.class);
    target.contentTextview = Utils.findRequiredViewAsType(source, R.id.content_textview, "field 'contentTextview'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onViewClicked'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", Button.class);
    nextView = view;
    // Clicks are debounced, and the clicked view is not passed on because the handler takes no
    // argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // A missing titletextview makes findRequiredViewAsType throw, leaving the binding incomplete.
    target.titletextview = Utils.findRequiredViewAsType(source, R.id.titletextview, "field 'titletextview'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArchivesApplynoteActivity target = this.target;
    // A second unbind fails loudly instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.unitTextview = null;
    target.contentTextview = null;
    target.name = null;
    target.date = null;
    target.next = null;
    target.titletextview = null;

    // Removing the listener releases the activity that the anonymous listener captured.
    nextView.setOnClickListener(null);
    nextView = null;
  }
}

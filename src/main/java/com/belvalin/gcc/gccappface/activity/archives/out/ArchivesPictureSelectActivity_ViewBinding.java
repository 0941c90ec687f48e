/*
 * Connects ArchivesPictureSelectActivity to its layout: the constructor looks up the three option
 * rows, stores them in the activity's fields and gives each a debounced click listener that calls
 * onViewClicked, and unbind undoes both. Binding must follow setContentView, since every lookup
 * goes through the window's view tree.
 */
package com.belvalin.gcc.gccappface.activity.archives.out;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gcc.wondersgroup.com.gccappface.R;

public class ArchivesPictureSelectActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind is detected.
   */
  private ArchivesPictureSelectActivity target;

  private View takePhoneView;
  private View selectPhoneView;
  private View selectCancleView;

  @UiThread
  public ArchivesPictureSelectActivity_ViewBinding(ArchivesPictureSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArchivesPictureSelectActivity_ViewBinding(final ArchivesPictureSelectActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this text, naming the field and method, if the layout lacks the
    // id.
    view = Utils.findRequiredView(source, R.id.take_phone, "field 'takePhone' and method 'onViewClicked'");
    target.takePhone = Utils.castView(view, R.id.take_phone, "field 'takePhone'", LinearLayout.class);
    takePhoneView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has handled the current
    // one, so a double tap does not launch the camera or picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_phone, "field 'selectPhone' and method 'onViewClicked'");
    target.selectPhone = Utils.castView(view, R.id.select_phone, "field 'selectPhone'", LinearLayout.class);
    selectPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_cancle, "field 'selectCancle' and method 'onViewClicked'");
    target.selectCancle = Utils.castView(view, R.id.select_cancle, "field 'selectCancle'", LinearLayout.class);
    selectCancleView = view;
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
    ArchivesPictureSelectActivity target = this.target;
    // target is nulled on the first unbind, so any second call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.takePhone = null;
    target.selectPhone = null;
    target.selectCancle = null;

    // Clearing the listeners drops their references to the activity once it is unbound.
    takePhoneView.setOnClickListener(null);
    takePhoneView = null;
    selectPhoneView.setOnClickListener(null);
    selectPhoneView = null;
    selectCancleView.setOnClickListener(null);
    selectCancleView = null;
  }
}

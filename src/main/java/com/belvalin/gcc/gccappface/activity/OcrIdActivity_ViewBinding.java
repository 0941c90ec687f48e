/*
 * Generated ButterKnife binding for OcrIdActivity. It finds two image views, two text views and an
 * AutoBgButton, stores each in the activity's field, and routes a click on any of the five to the
 * single onClick(View). onClick gets the clicked view, so it can tell the five apart. The view
 * fields here keep the same five views so unbind() can take their listeners off before it clears
 * the activity's fields.
 */
package com.belvalin.gcc.gccappface.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cloudwalk.libproject.view.AutoBgButton;

import gcc.wondersgroup.com.gccappface.R;

public class OcrIdActivity_ViewBinding implements Unbinder {
  private OcrIdActivity target;

  /**
   * Each of these five fields holds one bound view, in the order bound below, only so that unbind
   * can remove its listener.
   */
  private View view7f0800b9;

  private View view7f0801b1;

  private View view7f0800b8;

  private View view7f0801b0;

  private View view7f08003a;

  @UiThread
  public OcrIdActivity_ViewBinding(OcrIdActivity target) {
    // Roots the lookup at the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OcrIdActivity_ViewBinding(final OcrIdActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is missing from the layout, and castView throws if the
    // view is not of the field's type.
    view = Utils.findRequiredView(source, R.id.iv_idfront, "field 'ivIdfront' and method 'onClick'");
    target.ivIdfront = Utils.castView(view, R.id.iv_idfront, "field 'ivIdfront'", ImageView.class);
    view7f0800b9 = view;
    // Every listener forwards p0, the clicked view, to the same onClick, which tells the views
    // apart by it; the debouncing base ignores a click that arrives before it re-enables after the
    // previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtFront, "field 'txtFront' and method 'onClick'");
    target.txtFront = Utils.castView(view, R.id.txtFront, "field 'txtFront'", TextView.class);
    view7f0801b1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_idback, "field 'ivIdback' and method 'onClick'");
    target.ivIdback = Utils.castView(view, R.id.iv_idback, "field 'ivIdback'", ImageView.class);
    view7f0800b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtBack, "field 'txtBack' and method 'onClick'");
    target.txtBack = Utils.castView(view, R.id.txtBack, "field 'txtBack'", TextView.class);
    view7f0801b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_ocr, "field 'btOcr' and method 'onClick'");
    target.btOcr = Utils.castView(view, R.id.bt_ocr, "field 'btOcr'", AutoBgButton.class);
    view7f08003a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OcrIdActivity target = this.target;
    // Calling unbind a second time throws instead of acting on a cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIdfront = null;
    target.txtFront = null;
    target.ivIdback = null;
    target.txtBack = null;
    target.btOcr = null;

    // Listeners are removed before the references are dropped, so after unbinding these views no
    // longer call into the activity.
    view7f0800b9.setOnClickListener(null);
    view7f0800b9 = null;
    view7f0801b1.setOnClickListener(null);
    view7f0801b1 = null;
    view7f0800b8.setOnClickListener(null);
    view7f0800b8 = null;
    view7f0801b0.setOnClickListener(null);
    view7f0801b0 = null;
    view7f08003a.setOnClickListener(null);
    view7f08003a = null;
  }
}

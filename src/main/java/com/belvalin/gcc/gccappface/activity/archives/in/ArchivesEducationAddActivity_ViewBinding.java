/*
 * Binds the education add form's views into an ArchivesEducationAddActivity and clears them again.
 * Each field view is found by id in the source view, cast to its type and assigned on the target.
 * Five views (the two dates, select, next and select_degree) get a debouncing listener that
 * forwards to the activity's onViewClicked(View). The one-argument constructor binds against the
 * window's decor view. unbind nulls the fields and detaches the listeners, and it fails if the
 * binding was already cleared.
 */
package com.belvalin.gcc.gccappface.activity.archives.in;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gcc.wondersgroup.com.gccappface.R;

/**
 * ArchivesEducationAddActivity_ViewBinding 类
 */
public class ArchivesEducationAddActivity_ViewBinding implements Unbinder {
  private ArchivesEducationAddActivity target;

  /**
   * References to clickable views, kept so unbind can detach their listeners. These do not depend
   * on the target's fields.
   */
  private View dateBeginView;
  private View dateEndView;
  private View selectView;
  private View nextView;
  private View selectDegreeView;

  @UiThread
  public ArchivesEducationAddActivity_ViewBinding(ArchivesEducationAddActivity target) {
    // The decor view is the lookup root, so the content view must be set before this constructor
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArchivesEducationAddActivity_ViewBinding(final ArchivesEducationAddActivity target,
      View source) {
    this.target = target;

    View view;
    // Both date views are fields and click targets, so each one is found once, cast, kept for
    // unbind and then given a listener.
    view = Utils.findRequiredView(source, R.id.date_begin, "field 'dateBegin' and method 'onViewClicked'");
    target.dateBegin = Utils.castView(view, R.id.date_begin, "field 'dateBegin'", TextView.class);
    dateBeginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.date_end, "field 'dateEnd' and method 'onViewClicked'");
    target.dateEnd = Utils.castView(view, R.id.date_end, "field 'dateEnd'", TextView.class);
    dateEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Plain field lookups. A missing id or a wrong view type throws, and the quoted text names the
    // field in that error.
    target.school = Utils.findRequiredViewAsType(source, R.id.school, "field 'school'", EditText.class);
    target.educationtext = Utils.findRequiredViewAsType(source, R.id.educationtext, "field 'educationtext'", TextView.class);
    target.degreeText = Utils.findRequiredViewAsType(source, R.id.degree_text, "field 'degreeText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.select, "field 'select' and method 'onViewClicked'");
    target.select = Utils.castView(view, R.id.select, "field 'select'", RelativeLayout.class);
    selectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onViewClicked'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", Button.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // select_degree has no field on the target and is bound only for clicks, so unbind clears it
    // through its listener alone.
    view = Utils.findRequiredView(source, R.id.select_degree, "method 'onViewClicked'");
    selectDegreeView = view;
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
    ArchivesEducationAddActivity target = this.target;
    // Guards against a second unbind, which would otherwise reach fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateBegin = null;
    target.dateEnd = null;
    target.school = null;
    target.educationtext = null;
    target.degreeText = null;
    target.select = null;
    target.next = null;

    // Removing the listeners drops each view's reference to the target held by the anonymous
    // listener.
    dateBeginView.setOnClickListener(null);
    dateBeginView = null;
    dateEndView.setOnClickListener(null);
    dateEndView = null;
    selectView.setOnClickListener(null);
    selectView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    selectDegreeView.setOnClickListener(null);
    selectDegreeView = null;
  }
}

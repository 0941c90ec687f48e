/*
 * Connects ArchivesWorkAddActivity's view fields to the views of its layout and routes clicks on
 * the two date fields, the unit-type selector and the next button to onViewClicked.
 * ButterKnife.bind in the activity creates this binder, which runs the second constructor against
 * the window's decor view. unbind reverses this by nulling the activity's fields, detaching the
 * listeners and dropping its own references, so it can run only once per binder.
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

public class ArchivesWorkAddActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null target is how a second unbind call is detected.
   */
  private ArchivesWorkAddActivity target;

  /**
   * Kept only so unbind can remove the click listeners set in the constructor.
   */
  private View dateBeginView;
  private View dateEndView;
  private View selectUnitTypeView;
  private View nextView;

  @UiThread
  public ArchivesWorkAddActivity_ViewBinding(ArchivesWorkAddActivity target) {
    // Uses the whole window as the search root, so setContentView must already have run or the
    // lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArchivesWorkAddActivity_ViewBinding(final ArchivesWorkAddActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.date_begin, "field 'dateBegin' and method 'onViewClicked'");
    target.dateBegin = Utils.castView(view, R.id.date_begin, "field 'dateBegin'", TextView.class);
    dateBeginView = view;
    // DebouncingOnClickListener ignores repeat clicks in quick succession, so a double tap does
    // not trigger onViewClicked twice.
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
    // These four views take no clicks, so each is looked up and cast in one call.
    target.unitname = Utils.findRequiredViewAsType(source, R.id.unitname, "field 'unitname'", EditText.class);
    target.unitTypeText = Utils.findRequiredViewAsType(source, R.id.unit_type_text, "field 'unitTypeText'", TextView.class);
    target.workstation = Utils.findRequiredViewAsType(source, R.id.workstation, "field 'workstation'", EditText.class);
    target.unitperson = Utils.findRequiredViewAsType(source, R.id.unitperson, "field 'unitperson'", EditText.class);
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onViewClicked'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", Button.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The unit-type selector has no field in the activity; the view is held here only so its
    // listener can be removed.
    view = Utils.findRequiredView(source, R.id.select_unit_type, "method 'onViewClicked'");
    selectUnitTypeView = view;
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
    ArchivesWorkAddActivity target = this.target;
    // A second unbind fails loudly instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateBegin = null;
    target.dateEnd = null;
    target.unitname = null;
    target.unitTypeText = null;
    target.workstation = null;
    target.unitperson = null;
    target.next = null;

    // The anonymous listeners capture the activity, so clearing them lets the views release it.
    dateBeginView.setOnClickListener(null);
    dateBeginView = null;
    dateEndView.setOnClickListener(null);
    dateEndView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    selectUnitTypeView.setOnClickListener(null);
    selectUnitTypeView = null;
  }
}

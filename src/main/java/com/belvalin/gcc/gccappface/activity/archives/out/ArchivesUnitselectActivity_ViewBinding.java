/*
 * Connects ArchivesUnitselectActivity to its layout: the constructor finds five views by id and
 * stores them in the activity's fields. Only the select row and the next button get debounced
 * click listeners that call onViewClicked. unbind clears those five fields and the two listeners,
 * and it refuses a second call.
 */
package com.belvalin.gcc.gccappface.activity.archives.out;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gcc.wondersgroup.com.gccappface.R;

public class ArchivesUnitselectActivity_ViewBinding implements Unbinder {
  private ArchivesUnitselectActivity target;

  /**
   * Only the views that carry listeners are kept, so unbind can detach them.
   */
  private View selectView;
  private View nextView;

  @UiThread
  public ArchivesUnitselectActivity_ViewBinding(ArchivesUnitselectActivity target) {
    // Uses the window's decor view, so it works only after setContentView has set the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArchivesUnitselectActivity_ViewBinding(final ArchivesUnitselectActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the id is missing or the view is not a
    // TextView.
    target.unittype = Utils.findRequiredViewAsType(source, R.id.unittype, "field 'unittype'", TextView.class);
    view = Utils.findRequiredView(source, R.id.select, "field 'select' and method 'onViewClicked'");
    target.select = Utils.castView(view, R.id.select, "field 'select'", RelativeLayout.class);
    selectView = view;
    // Debouncing drops further clicks until the main thread handles the current one, so a double
    // tap on select does not open two pickers.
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
    target.editunit = Utils.findRequiredViewAsType(source, R.id.editunit, "field 'editunit'", EditText.class);
    target.editLinear = Utils.findRequiredViewAsType(source, R.id.editLinear, "field 'editLinear'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArchivesUnitselectActivity target = this.target;
    // target is nulled on the first unbind, so a second call lands here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.unittype = null;
    target.select = null;
    target.next = null;
    target.editunit = null;
    target.editLinear = null;

    selectView.setOnClickListener(null);
    selectView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}

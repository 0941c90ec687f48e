/*
 * Binds the education list screen's views into an ArchivesEducationActivity and clears them again.
 * The two-argument constructor looks up each required view by id in the source view, casts it to
 * the field's type and assigns it on the target. Four of those views (select, the two add buttons
 * and next) also get a debouncing click listener that forwards to the target's single
 * onViewClicked. The one-argument constructor uses the window's decor view as the source. unbind
 * nulls the target's fields, then detaches the listeners, and it may run only once per binding.
 */
package com.belvalin.gcc.gccappface.activity.archives.in;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gcc.wondersgroup.com.gccappface.R;

/**
 * ArchivesEducationActivity_ViewBinding 类
 */
public class ArchivesEducationActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets this to null, and that is how a second unbind
   * is detected.
   */
  private ArchivesEducationActivity target;

  /**
   * Clickable views are kept here so unbind can still remove their listeners after the target's
   * fields have been nulled.
   */
  private View selectView;
  private View addFulltimeButtonView;
  private View addParttimeButtonView;
  private View nextView;

  @UiThread
  public ArchivesEducationActivity_ViewBinding(ArchivesEducationActivity target) {
    // Binds against the whole window, so the activity's content view must already be set, or the
    // required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArchivesEducationActivity_ViewBinding(final ArchivesEducationActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text only names the field in that error message.
    target.titletextview = Utils.findRequiredViewAsType(source, R.id.titletextview, "field 'titletextview'", TextView.class);
    target.higheducationtext = Utils.findRequiredViewAsType(source, R.id.higheducationtext, "field 'higheducationtext'", TextView.class);
    // For a clickable view the view is found once, cast for the field, kept for unbind, then given
    // a listener; the add buttons and next repeat this pattern.
    view = Utils.findRequiredView(source, R.id.select, "field 'select' and method 'onViewClicked'");
    target.select = Utils.castView(view, R.id.select, "field 'select'", RelativeLayout.class);
    selectView = view;
    // All four listeners call the same onViewClicked with the clicked view, so the activity must
    // tell them apart by that view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleFulltime = Utils.findRequiredViewAsType(source, R.id.title_fulltime, "field 'titleFulltime'", TextView.class);
    target.listFulltime = Utils.findRequiredViewAsType(source, R.id.list_fulltime, "field 'listFulltime'", ListView.class);
    target.noNotetextviewFulltime = Utils.findRequiredViewAsType(source, R.id.no_notetextview_fulltime, "field 'noNotetextviewFulltime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_fulltime_button, "field 'addFulltimeButton' and method 'onViewClicked'");
    target.addFulltimeButton = Utils.castView(view, R.id.add_fulltime_button, "field 'addFulltimeButton'", Button.class);
    addFulltimeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleParttime = Utils.findRequiredViewAsType(source, R.id.title_parttime, "field 'titleParttime'", TextView.class);
    target.listParttime = Utils.findRequiredViewAsType(source, R.id.list_parttime, "field 'listParttime'", ListView.class);
    target.noNotetextviewParttime = Utils.findRequiredViewAsType(source, R.id.no_notetextview_parttime, "field 'noNotetextviewParttime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_parttime_button, "field 'addParttimeButton' and method 'onViewClicked'");
    target.addParttimeButton = Utils.castView(view, R.id.add_parttime_button, "field 'addParttimeButton'", Button.class);
    addParttimeButtonView = view;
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
    // The recycler view gets no listener, so unbind only has to null the field.
    target.fulltimeRecycleView = Utils.findRequiredViewAsType(source, R.id.fulltime_recycleView, "field 'fulltimeRecycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArchivesEducationActivity target = this.target;
    // A second unbind fails here, before it could touch the view fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titletextview = null;
    target.higheducationtext = null;
    target.select = null;
    target.titleFulltime = null;
    target.listFulltime = null;
    target.noNotetextviewFulltime = null;
    target.addFulltimeButton = null;
    target.titleParttime = null;
    target.listParttime = null;
    target.noNotetextviewParttime = null;
    target.addParttimeButton = null;
    target.next = null;
    target.fulltimeRecycleView = null;

    // Detaching the listeners drops the views' references to the target through the anonymous
    // listener classes.
    selectView.setOnClickListener(null);
    selectView = null;
    addFulltimeButtonView.setOnClickListener(null);
    addFulltimeButtonView = null;
    addParttimeButtonView.setOnClickListener(null);
    addParttimeButtonView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}

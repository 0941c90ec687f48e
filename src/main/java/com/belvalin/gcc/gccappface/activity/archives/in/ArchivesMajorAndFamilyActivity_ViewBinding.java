/*
 * Looks up nine views of ArchivesMajorAndFamilyActivity under a root view and stores them in the
 * activity's fields, then gives three clickable ones a listener. The binding keeps those three
 * views in its own fields so that unbind, after nulling the activity's fields, can also detach
 * their listeners. Construction must come before the activity reads its fields, and unbind may run
 * only once.
 */
package com.belvalin.gcc.gccappface.activity.archives.in;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gcc.wondersgroup.com.gccappface.R;

/**
 * Binds the qualification and family lists screen. The add buttons and next share onViewClicked,
 * which tells them apart by view id.
 */
public class ArchivesMajorAndFamilyActivity_ViewBinding implements Unbinder {
  private ArchivesMajorAndFamilyActivity target;

  private View addMajorView;
  private View addFamilyView;
  private View nextView;

  @UiThread
  public ArchivesMajorAndFamilyActivity_ViewBinding(ArchivesMajorAndFamilyActivity target) {
    // With no root given, views are searched in the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArchivesMajorAndFamilyActivity_ViewBinding(final ArchivesMajorAndFamilyActivity target, View source) {
    this.target = target;

    View view;
    target.titletextview = Utils.findRequiredViewAsType(source, R.id.titletextview, "field 'titletextview'", TextView.class);
    target.titletextviewfamily = Utils.findRequiredViewAsType(source, R.id.titletextviewfamily, "field 'titletextviewfamily'", TextView.class);
    // Lookup and type check are split so the same view can be kept in addMajorView for unbind; a
    // missing id fails with the quoted description.
    view = Utils.findRequiredView(source, R.id.add_major, "field 'addMajor' and method 'onViewClicked'");
    target.addMajor = Utils.castView(view, R.id.add_major, "field 'addMajor'", Button.class);
    addMajorView = view;
    // The debouncing listener ignores a repeat click that arrives before the first has been
    // handled, so one tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.listmajor = Utils.findRequiredViewAsType(source, R.id.listmajor, "field 'listmajor'", ListView.class);
    view = Utils.findRequiredView(source, R.id.add_family, "field 'addFamily' and method 'onViewClicked'");
    target.addFamily = Utils.castView(view, R.id.add_family, "field 'addFamily'", Button.class);
    addFamilyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.listFamily = Utils.findRequiredViewAsType(source, R.id.list_family, "field 'listFamily'", ListView.class);
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onViewClicked'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", Button.class);
    nextView = view;
    // Next goes to the same onViewClicked as both add buttons; the activity tells them apart by
    // the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.nofamilynote = Utils.findRequiredViewAsType(source, R.id.nofamilynote, "field 'nofamilynote'", TextView.class);
    target.nomajornote = Utils.findRequiredViewAsType(source, R.id.nomajornote, "field 'nomajornote'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArchivesMajorAndFamilyActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of touching nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titletextview = null;
    target.titletextviewfamily = null;
    target.addMajor = null;
    target.listmajor = null;
    target.addFamily = null;
    target.listFamily = null;
    target.next = null;
    target.nofamilynote = null;
    target.nomajornote = null;

    // Removing the listeners drops their references to the activity held through target.
    addMajorView.setOnClickListener(null);
    addMajorView = null;
    addFamilyView.setOnClickListener(null);
    addFamilyView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}

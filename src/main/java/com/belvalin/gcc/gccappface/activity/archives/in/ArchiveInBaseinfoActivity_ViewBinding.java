/*
 * Binds ArchiveInBaseinfoActivity's views into its fields and wires five clickable views to its
 * onViewClicked handler. The constructor looks up each required view in the source view and casts
 * it to the field's type. It keeps each clickable view in its own field so unbind can detach that
 * listener later. unbind nulls the target's fields, removes those listeners, and throws on a
 * second call because target has already been cleared.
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

public class ArchiveInBaseinfoActivity_ViewBinding implements Unbinder {
  private ArchiveInBaseinfoActivity target;

  /**
   * One field per clickable view, named by the view's id number. Each is kept only so unbind can
   * clear that view's listener.
   */
  private View view2131231067;

  private View view2131231062;

  private View view2131231065;

  private View view2131231061;

  private View view2131230970;

  @UiThread
  public ArchiveInBaseinfoActivity_ViewBinding(ArchiveInBaseinfoActivity target) {
    // The window's decor view is the search root, so views anywhere in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArchiveInBaseinfoActivity_ViewBinding(final ArchiveInBaseinfoActivity target,
      View source) {
    this.target = target;

    // Reused for each clickable lookup: found generically, cast for the field, saved for unbind,
    // then given a listener.
    View view;
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.nameOnce = Utils.findRequiredViewAsType(source, R.id.name_once, "field 'nameOnce'", EditText.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.select_sex, "field 'selectSex' and method 'onViewClicked'");
    target.selectSex = Utils.castView(view, R.id.select_sex, "field 'selectSex'", RelativeLayout.class);
    view2131231067 = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession. All five listeners
    // call the same onViewClicked, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The idcard field is bound to the view whose id is unitname.
    target.idcard = Utils.findRequiredViewAsType(source, R.id.unitname, "field 'idcard'", EditText.class);
    target.birthday = Utils.findRequiredViewAsType(source, R.id.birthday, "field 'birthday'", EditText.class);
    target.nation = Utils.findRequiredViewAsType(source, R.id.nation, "field 'nation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.select_nation, "field 'selectNation' and method 'onViewClicked'");
    target.selectNation = Utils.castView(view, R.id.select_nation, "field 'selectNation'", RelativeLayout.class);
    view2131231062 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.nativePlace = Utils.findRequiredViewAsType(source, R.id.native_place, "field 'nativePlace'", EditText.class);
    target.politicCountenance = Utils.findRequiredViewAsType(source, R.id.politic_countenance, "field 'politicCountenance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.select_politic, "field 'selectPolitic' and method 'onViewClicked'");
    target.selectPolitic = Utils.castView(view, R.id.select_politic, "field 'selectPolitic'", RelativeLayout.class);
    view2131231065 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.marryCountenance = Utils.findRequiredViewAsType(source, R.id.marry_countenance, "field 'marryCountenance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.select_marry, "field 'selectMarry' and method 'onViewClicked'");
    target.selectMarry = Utils.castView(view, R.id.select_marry, "field 'selectMarry'", RelativeLayout.class);
    view2131231061 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.postalAddress = Utils.findRequiredViewAsType(source, R.id.postal_address, "field 'postalAddress'", EditText.class);
    target.otherContact = Utils.findRequiredViewAsType(source, R.id.other_contact, "field 'otherContact'", EditText.class);
    target.urgentContact = Utils.findRequiredViewAsType(source, R.id.urgent_contact, "field 'urgentContact'", EditText.class);
    target.urgentPhone = Utils.findRequiredViewAsType(source, R.id.urgent_phone, "field 'urgentPhone'", EditText.class);
    target.permanentAddress = Utils.findRequiredViewAsType(source, R.id.permanent_address, "field 'permanentAddress'", EditText.class);
    target.qq = Utils.findRequiredViewAsType(source, R.id.qq, "field 'qq'", EditText.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onViewClicked'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", Button.class);
    view2131230970 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titletextview = Utils.findRequiredViewAsType(source, R.id.titletextview, "field 'titletextview'", TextView.class);
    target.unitPhone = Utils.findRequiredViewAsType(source, R.id.unit_phone, "field 'unitPhone'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArchiveInBaseinfoActivity target = this.target;
    // Checked first, so a second unbind fails at once instead of touching fields that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these drops the activity's references into the view tree once bindings end.
    target.name = null;
    target.nameOnce = null;
    target.sex = null;
    target.selectSex = null;
    target.idcard = null;
    target.birthday = null;
    target.nation = null;
    target.selectNation = null;
    target.nativePlace = null;
    target.politicCountenance = null;
    target.selectPolitic = null;
    target.marryCountenance = null;
    target.selectMarry = null;
    target.phone = null;
    target.postalAddress = null;
    target.otherContact = null;
    target.urgentContact = null;
    target.urgentPhone = null;
    target.permanentAddress = null;
    target.qq = null;
    target.email = null;
    target.next = null;
    target.titletextview = null;
    target.unitPhone = null;

    // Each listener is removed before its reference is dropped, so the views stop calling back
    // into the activity.
    view2131231067.setOnClickListener(null);
    view2131231067 = null;
    view2131231062.setOnClickListener(null);
    view2131231062 = null;
    view2131231065.setOnClickListener(null);
    view2131231065 = null;
    view2131231061.setOnClickListener(null);
    view2131231061 = null;
    view2131230970.setOnClickListener(null);
    view2131230970 = null;
  }
}

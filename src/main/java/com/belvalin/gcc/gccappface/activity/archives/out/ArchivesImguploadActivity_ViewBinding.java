/*
 * Connects the fields of ArchivesImguploadActivity to the views in its layout and sends clicks on
 * six buttons to the activity's single onViewClicked handler. The constructor looks up each view
 * by id and fails at once, naming the field, if a required view is missing or has the wrong type.
 * For every clickable view it also keeps its own reference, so that unbind can detach the listener
 * later. unbind may run only once: it clears every bound field on the activity, removes the
 * listeners and drops the stored views, and a second call throws.
 */
package com.belvalin.gcc.gccappface.activity.archives.out;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gcc.wondersgroup.com.gccappface.R;

/**
 * Binds the photo upload screen. The five upload buttons and next share onViewClicked, which
 * tells them apart by view id.
 */
public class ArchivesImguploadActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks the binding as released.
   */
  private ArchivesImguploadActivity target;

  /**
   * Kept apart from the activity's fields so that unbind can still remove the listeners after it
   * has set those fields to null.
   */
  private View uploadIdcardView;
  private View uploadWorkView;
  private View uploadHouseView;
  private View nextView;
  private View uploadCompanyView;
  private View uploadLetterView;

  @UiThread
  public ArchivesImguploadActivity_ViewBinding(ArchivesImguploadActivity target) {
    // Binds against the whole window, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArchivesImguploadActivity_ViewBinding(final ArchivesImguploadActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found first as a plain View, then cast to Button for
    // the field, then kept for unbind.
    View view;
    // The string argument names the field in the exception thrown when the id is missing or the
    // view has another type.
    target.imgidcard = Utils.findRequiredViewAsType(source, R.id.imgidcard, "field 'imgidcard'", ImageView.class);
    target.linImgidcard = Utils.findRequiredViewAsType(source, R.id.lin_imgidcard, "field 'linImgidcard'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.upload_idcard, "field 'uploadIdcard' and method 'onViewClicked'");
    target.uploadIdcard = Utils.castView(view, R.id.upload_idcard, "field 'uploadIdcard'", Button.class);
    uploadIdcardView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a fast
    // double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every button calls the same method, and the activity tells them apart by the clicked
        // view's id.
        target.onViewClicked(p0);
      }
    });
    target.listItemidcard = Utils.findRequiredViewAsType(source, R.id.list_itemidcard, "field 'listItemidcard'", ListView.class);
    target.idcardlinear = Utils.findRequiredViewAsType(source, R.id.idcardlinear, "field 'idcardlinear'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.upload_work, "field 'uploadWork' and method 'onViewClicked'");
    target.uploadWork = Utils.castView(view, R.id.upload_work, "field 'uploadWork'", Button.class);
    uploadWorkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.listItemwork = Utils.findRequiredViewAsType(source, R.id.list_itemwork, "field 'listItemwork'", ListView.class);
    target.worklinear = Utils.findRequiredViewAsType(source, R.id.worklinear, "field 'worklinear'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.upload_house, "field 'uploadHouse' and method 'onViewClicked'");
    target.uploadHouse = Utils.castView(view, R.id.upload_house, "field 'uploadHouse'", Button.class);
    uploadHouseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.listItemhouse = Utils.findRequiredViewAsType(source, R.id.list_itemhouse, "field 'listItemhouse'", ListView.class);
    target.houselinear = Utils.findRequiredViewAsType(source, R.id.houselinear, "field 'houselinear'", LinearLayout.class);
    // next goes to the same handler as the upload buttons.
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onViewClicked'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", Button.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTypeDescription = Utils.findRequiredViewAsType(source, R.id.tv_type_description, "field 'tvTypeDescription'", TextView.class);
    // The lin_upload_* rows are bound without listeners; only the buttons inside them react to
    // clicks.
    target.linUploadIdcard = Utils.findRequiredViewAsType(source, R.id.lin_upload_idcard, "field 'linUploadIdcard'", LinearLayout.class);
    target.linUploadWork = Utils.findRequiredViewAsType(source, R.id.lin_upload_work, "field 'linUploadWork'", LinearLayout.class);
    target.linUploadHouse = Utils.findRequiredViewAsType(source, R.id.lin_upload_house, "field 'linUploadHouse'", LinearLayout.class);
    target.linUploadLetter = Utils.findRequiredViewAsType(source, R.id.lin_upload_letter, "field 'linUploadLetter'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.upload_company, "field 'uploadCompany' and method 'onViewClicked'");
    target.uploadCompany = Utils.castView(view, R.id.upload_company, "field 'uploadCompany'", Button.class);
    uploadCompanyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.listItemcompany = Utils.findRequiredViewAsType(source, R.id.list_itemcompany, "field 'listItemcompany'", ListView.class);
    target.companylinear = Utils.findRequiredViewAsType(source, R.id.companylinear, "field 'companylinear'", LinearLayout.class);
    target.titletextview = Utils.findRequiredViewAsType(source, R.id.titletextview, "field 'titletextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.upload_letter, "field 'uploadLetter' and method 'onViewClicked'");
    target.uploadLetter = Utils.castView(view, R.id.upload_letter, "field 'uploadLetter'", Button.class);
    uploadLetterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.listItemletter = Utils.findRequiredViewAsType(source, R.id.list_itemletter, "field 'listItemletter'", ListView.class);
    target.letterlinear = Utils.findRequiredViewAsType(source, R.id.letterlinear, "field 'letterlinear'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is set to null, so the clearing below still reaches the
    // activity.
    ArchivesImguploadActivity target = this.target;
    // Stops a second unbind from running.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Afterwards the activity holds no references to the layout's views.
    target.imgidcard = null;
    target.linImgidcard = null;
    target.uploadIdcard = null;
    target.listItemidcard = null;
    target.idcardlinear = null;
    target.uploadWork = null;
    target.listItemwork = null;
    target.worklinear = null;
    target.uploadHouse = null;
    target.listItemhouse = null;
    target.houselinear = null;
    target.next = null;
    target.tvTypeDescription = null;
    target.linUploadIdcard = null;
    target.linUploadWork = null;
    target.linUploadHouse = null;
    target.linUploadLetter = null;
    target.uploadCompany = null;
    target.listItemcompany = null;
    target.companylinear = null;
    target.titletextview = null;
    target.uploadLetter = null;
    target.listItemletter = null;
    target.letterlinear = null;

    // Listeners are removed through the saved views, because the activity's fields were just set
    // to null.
    uploadIdcardView.setOnClickListener(null);
    uploadIdcardView = null;
    uploadWorkView.setOnClickListener(null);
    uploadWorkView = null;
    uploadHouseView.setOnClickListener(null);
    uploadHouseView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    uploadCompanyView.setOnClickListener(null);
    uploadCompanyView = null;
    uploadLetterView.setOnClickListener(null);
    uploadLetterView = null;
  }
}

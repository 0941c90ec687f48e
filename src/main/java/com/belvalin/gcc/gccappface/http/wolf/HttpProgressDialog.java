/*
 * Keeps one static ProgressDialog and one message for the whole app. Callers open the dialog with
 * showProgressDialog and close it with hideProgressDialog or removeProgressDialog;
 * HttpAppManager.postAsyncappnew does this around each request.
 */
package com.belvalin.gcc.gccappface.http.wolf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * One shared dialog. It is reused while the same screen shows it; another screen gets a new one.
 */
public class HttpProgressDialog {
	public static ProgressDialog mProgressDialog;
	/**
	 * A null message keeps whatever text the last call set, not this default.
	 */
	private static String mProgressMessage = "数据加载中...";
	public static void showProgressDialog(String progressMessage,Context context) {
		if (progressMessage != null) {
			mProgressMessage = progressMessage;
		}

		// The owner is compared by reference. A context that is not an Activity never becomes the
		// owner, so each call with one builds a new dialog.
		if (mProgressDialog == null || mProgressDialog.getOwnerActivity() != context) {
			mProgressDialog = new ProgressDialog(context);
			if (context instanceof Activity) {
				mProgressDialog.setOwnerActivity((Activity) context);
			}
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setCancelable(true);
		}
		mProgressDialog.setMessage(mProgressMessage);
		// The key listener returns false, so back presses keep their default handling and the
		// cancelable dialog can still be dismissed.
		mProgressDialog.show();
		mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return false;
			}
		});
	}

	public static void removeProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.cancel();
		}
	}

	public static void hideProgressDialog() {
		if (mProgressDialog.isShowing()){
			// hide keeps the dialog object for reuse on the same screen, while
			// removeProgressDialog cancels it.
			mProgressDialog.hide();
		}
	}

	public String getProgressMessage() {
		return mProgressMessage;
	}

	public void setProgressMessage(String mProgressMessage) {
		this.mProgressMessage = mProgressMessage;
	}

}

/*
 * Asks the user whether to fetch a newer version, and if they agree, downloads the APK from the
 * URL given to the constructor into update.apk in the external cache dir and starts the package
 * installer on it. Dialogs, progress updates and the install run on the main looper through
 * mHandler, and only download runs on the worker thread. checkUpdateInfo starts the flow, and each
 * later step follows from a button tap or from the download ending.
 */
package com.belvalin.gcc.gccappface.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Offers a newer version, downloads its APK into the external cache dir and hands it to the
 * installer through the FileProvider.
 */
public class UpdateManager {
    /**
     * Must match the authority of a FileProvider declared for this app, or getUriForFile in
     * installApk throws IllegalArgumentException.
     */
    private static final String AUTHORITY = "com.belvalin.administrator.updateapkdemo.fileprovider";
    /**
     * The name is fixed, and FileOutputStream truncates, so each download overwrites the previous
     * file.
     */
    private static final String APK_NAME = "update.apk";

    private Context mContext;
    private String apkUrl;
    private ProgressDialog mProgressDialog;
    /**
     * Bound to the main looper so the runnables posted from the download thread touch the dialogs
     * on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public UpdateManager(Context context, String apkUrl) {
        this.mContext = context;
        this.apkUrl = apkUrl;
    }

    /**
     * May be called from any thread: the dialog is shown on the UI thread.
     */
    public void checkUpdateInfo() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                showNoticeDialog();
            }
        });
    }

    private void showNoticeDialog() {
        new AlertDialog.Builder(mContext)
                .setTitle("软件版本更新")
                .setMessage("有最新的软件包，是否下载更新？")
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showDownloadDialog();
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void showDownloadDialog() {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setTitle("正在下载");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMax(100);
        // Cannot be cancelled, so it stays up until the worker posts either success or failure.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        // The file must lie under a path that the FileProvider exposes, or installApk cannot build
        // its URI.
        final File apkFile = new File(mContext.getExternalCacheDir(), APK_NAME);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(apkFile);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.dismiss();
                            installApk(apkFile);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.dismiss();
                            Toast.makeText(mContext, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    private void download(File apkFile) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
        try {
            // -1 when the server sends no length; then the length > 0 check below keeps the bar at
            // 0 for the whole download.
            final int length = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(apkFile);
            try {
                byte[] buffer = new byte[8192];
                int count = 0;
                int shown = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    count += len;
                    // Posts only when the whole percent changes. For example, with 1,000,000
                    // bytes, after two 8192-byte reads 16384*100/1000000 = 1, so there is one post
                    // per percent rather than one per read. The 100L keeps the product in long,
                    // because count*100 in int overflows past about 21 MB.
                    if (length > 0 && count * 100L / length != shown) {
                        shown = (int) (count * 100L / length);
                        final int progress = shown;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mProgressDialog.setProgress(progress);
                            }
                        });
                    }
                }
            } finally {
                // The file is closed before success is posted, so every byte is on disk when the
                // installer reads it.
                out.close();
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    private void installApk(File apkFile) {
        Uri uri = FileProvider.getUriForFile(mContext, AUTHORITY, apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI; NEW_TASK allows starting it from
        // a context that is not an activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}

/*
 * Drives real-name verification: it captures both sides of an ID card with an OCR camera, checks
 * the front's number against the number this activity was started with, uploads both images for a
 * server check, then runs live face detection and submits its result. Capture starts in onClick
 * through requestPermissionSdk and GoToActivity. The request code (2 front, 4 back) comes back to
 * onActivityResult, which fills frontJb or backJb and decodes the side's bitmap on a worker
 * thread. The submit button needs all four values; uploadfile posts the images and, when total is
 * "0", startLive opens detection, whose callback hands the encoded frames to uploadfaceOShen.
 * Every upload runs on its own thread with a prepared Looper, and mHandler, bound to the main
 * thread, shows and hides pd for the face checks. postType from the intent decides where the final
 * result is sent.
 */
package com.belvalin.gcc.gccappface.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.cloudwalk.LogUtils;
import cn.cloudwalk.jni.IdCardInfo;
import cn.cloudwalk.libproject.Bulider;
import cn.cloudwalk.libproject.LiveStartActivity;
import cn.cloudwalk.libproject.OcrCameraActivity;
import cn.cloudwalk.libproject.OcrResultActivity;
import cn.cloudwalk.libproject.callback.FrontLiveCallback;
import cn.cloudwalk.libproject.util.Base64Util;
import cn.cloudwalk.libproject.util.ImgUtil;
import cn.cloudwalk.libproject.util.ToasterUtil;
import cn.cloudwalk.libproject.util.Util;
import cn.cloudwalk.libproject.view.AutoBgButton;

import com.belvalin.gcc.gccappface.activity.archives.in.ArchiveInSelectOrganActivity;
import com.belvalin.gcc.gccappface.activity.archives.out.ArchivesUnitselectActivity;
import com.belvalin.gcc.gccappface.global.Constant;
import com.belvalin.gcc.gccappface.http.wolf.HttpAppManager;
import com.belvalin.gcc.gccappface.http.wolf.HttpDataCallBack;
import com.belvalin.gcc.gccappface.tool.RSATools;
import com.belvalin.gcc.gccappface.util.SystemUtils;
import com.belvalin.gcc.gccappface.util.image.ImageUtil;

import gcc.wondersgroup.com.gccappface.R;

import java.io.File;
import java.net.URL;
import java.security.interfaces.RSAPrivateKey;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @desc: 身份证页面
 */

public class OcrIdActivity extends TemplatedAppMActivity implements View.OnClickListener {

    /**
     * Views injected by ButterKnife.bind in onCreate. They are null before that call, which is why
     * setFrontImg and setBackImg must run after it.
     */
    @BindView(R.id.bt_ocr)
    AutoBgButton btOcr;
    @BindView(R.id.txtFront)
    TextView txtFront;
    @BindView(R.id.txtBack)
    TextView txtBack;
    @BindView(R.id.iv_idfront)
    ImageView ivIdfront;
    @BindView(R.id.iv_idback)
    ImageView ivIdback;

    /**
     * Decoded card images, written by setImageNew on a worker thread. bt_ocr needs both to be
     * non-null before it turns them into files, and onDestroy recycles them.
     */
    Bitmap backBitmap;
    Bitmap frontBitmap;
    Bitmap bitmapfront;
    Bitmap bitmapblack;
    /**
     * OCR fields from the capture results, rebuilt on each accepted front or back result. Both
     * must be non-null for bt_ocr to upload, and setFrontImg and setBackImg reset them to null.
     */
    JSONObject frontJb;
    JSONObject backJb;

    /**
     * JPEG paths in the disk cache dir, built in onCreate from one millisecond timestamp t:
     * "<dir>/offline_t_takephotozm.jpg" for the front, "...bm.jpg" for the back and "...face.jpg".
     * All files of one session therefore share a prefix.
     */
    String filepathzm;
    String filepathbm;
    String filepathface;
    /**
     * Copied from the launching intent. idcard and name may arrive as RSA ciphertext, which the
     * code detects by an idcard longer than 18 characters; uploadfaceOShen overwrites both fields
     * with the decrypted text.
     */
    String idcard;
    String name;

    /**
     * Intent extras forwarded to the face-check requests. postType also chooses where uploadface
     * and uploadfaceOShen route the outcome.
     */
    String postType;
    String keyid;
    String sid;
    String isneedupload;
    String datenow;
    /**
     * Private preferences file "gcc", opened in onCreate and read by getCookie for every request
     * made here.
     */
    SharedPreferences sp;

    /**
     * pd is shown by mHandler message 55 and dismissed by 44 or 2; pdtwo is dismissed by 33. Both
     * are created in onCreate, before any thread can post those messages.
     */
    private ProgressDialog pd = null;
    private ProgressDialog pdtwo = null;
    /**
     * Permission request codes. onRequestPermissionsResult maps 1 to the front capture and 2 to
     * the back capture.
     */
    private static final int Camera_Permission_front = 1;
    private static final int Camera_Permission_back = 2;
    /**
     * Set true when a capture is launched with the camera granted, false after a denial. Each
     * image tap clears it first.
     */
    private boolean isGranted;


    /**
     * Created in a field initializer, so it binds to the Looper of the thread that constructs the
     * activity, which is the main thread. Worker threads can therefore change dialogs by sending
     * messages. Codes: 55 shows pd, 44 dismisses it, 33 dismisses pdtwo, and 2 shows an
     * upload-failure dialog whose OK finishes the activity. Any other code falls through the
     * switch and does nothing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 33:
                    if (pdtwo.isShowing()) {
                        pdtwo.dismiss();
                    }

                    break;
                case 2:
                    new AlertDialog.Builder(OcrIdActivity.this).setMessage("提交失败,上传图片失败").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    }).show().setCanceledOnTouchOutside(false);
                    // The isShowing checks make a repeated show or dismiss message harmless.
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                    break;
                case 44:
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                    break;
                case 55:
                    if (!pd.isShowing()) {
                        pd.show();
                    }
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind so the @BindView ids resolve.
        setContentView(R.layout.activity_ocr);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        setTitle("上传身份证");
        String dirPath = Util.getDiskCacheDir(OcrIdActivity.this);
        Long time = System.currentTimeMillis();
        // All three names use the same time value, so one session's files match and a later
        // session gets new names.
        filepathzm = dirPath + "/offline_" + time + "_takephotozm.jpg";
        filepathbm = dirPath + "/offline_" + time + "_takephotobm.jpg";
        filepathface = dirPath + "/offline_" + time + "_takephotoface.jpg";
        idcard = intent.getStringExtra("id");
        name = intent.getStringExtra("name");
        postType = intent.getStringExtra("postType");
        keyid = intent.getStringExtra("keyid");
        sid = intent.getStringExtra("sid");
        isneedupload = intent.getStringExtra("isneedupload");
        datenow = intent.getStringExtra("datenow");
        // Both dialogs must exist before an upload thread can message mHandler, because its cases
        // call pd and pdtwo without null checks.
        pd = new ProgressDialog(this);
        pdtwo = new ProgressDialog(this);
        // Needs the views bound above. Clears each side's bitmap, image view and JSON, so the
        // submit button starts out rejecting.
        setFrontImg(null, null);
        setBackImg(null, null);
        // Resets the static face bitmap held by OcrResultActivity, which outlives this instance.
        OcrResultActivity.faceBitmap = null;
        sp = getSharedPreferences("gcc", Context.MODE_PRIVATE);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Asks for camera and storage together under request code 1 when either is missing. With both
     * held it opens capture directly: 2 for the front when cameraPermission is Camera_Permission_front, 4
     * otherwise.
     */
    private void requestPermission(int cameraPermission) {
        // Storage is checked through the write permission only, although the request below also
        // asks for read.
        if (ContextCompat.checkSelfPermission(OcrIdActivity.this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(OcrIdActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
        ) {
            // The request code is Camera_Permission_front whichever side was meant, so a grant
            // from this path reopens the front capture through onRequestPermissionsResult.
            ActivityCompat.requestPermissions(OcrIdActivity.this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, Camera_Permission_front);
        } else {
            if (cameraPermission == Camera_Permission_front) {

                GoToActivity(2);
            } else {
                GoToActivity(4);
            }
        }
    }


    /**
     * Only grantResults[0] decides, and that is CAMERA because CAMERA is first in every array
     * requested here; the storage results are not inspected. A grant reopens the side tied to the
     * code: 1 leads to GoToActivity(2) and 2 to GoToActivity(4). A denial, or an empty array from
     * an interrupted request, shows the settings dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == Camera_Permission_front) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                isGranted = true;
                GoToActivity(2);
            } else {
                isGranted = false;
                showCamera_Permission_resultDialog();
            }
        } else if (requestCode == Camera_Permission_back) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                isGranted = true;
                GoToActivity(4);
            } else {
                isGranted = false;
                showCamera_Permission_resultDialog();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Explains that verification needs the camera. The positive button opens the system details
     * page for this app's package so the user can grant access there; nothing is returned to this
     * activity.
     */
    private void showCamera_Permission_resultDialog() {
        new AlertDialog.Builder(OcrIdActivity.this)
                .setIcon(R.drawable.ic_message)
                .setTitle("提醒")
                .setMessage("没有调用摄像头权限将不能进行实名认证，请授权。\n重新授权->权限菜单重新授予摄像头(相机)权限。")
                .setPositiveButton(
                        "重新授权",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                                // 打开应用详情页重新授权
                                Intent intentpermission = new Intent();
                                intentpermission
                                        .setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                // Builds a "package:" URI from this app's package name, which is
                                // the data the details-settings action expects.
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intentpermission.setData(uri);
                                startActivity(intentpermission);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        })

                .show();
    }


    /**
     * ButterKnife binds five views here, but txtFront and txtBack reach default, so only the two
     * image views start a capture.
     */
    @Override
    @OnClick({R.id.iv_idfront, R.id.txtFront, R.id.iv_idback, R.id.txtBack, R.id.bt_ocr})

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_ocr:
                // Both OCR results must exist. The bitmaps are checked separately because
                // setImageNew fills them on a worker thread after the JSON is set, so a tap right
                // after a capture can pass the first check and still do nothing.
                if (frontJb != null && backJb != null) {
                    // Hands the back-side fields to OcrResultActivity through its static field
                    // before the upload starts.
                    OcrResultActivity.backJb = backJb;
                    if (frontBitmap != null && backBitmap != null) {
                        // 图片上传
                        uploadfile(ImageUtil.saveBitmapFile(frontBitmap, filepathzm), ImageUtil.saveBitmapFile(backBitmap, filepathbm));

                    }
                } else {
                    // Shown whenever either side's OCR result is missing, including after a
                    // rejected front.
                    ToasterUtil.showToast(OcrIdActivity.this, null, "请上传身份证照");
                }

                break;
            case R.id.iv_idfront:
                // Reset before the check; requestPermissionSdk sets it true only when it can
                // launch the capture at once.
                isGranted = false;
                // 调用摄像头授权
                requestPermissionSdk(2);
                break;
            case R.id.iv_idback:
                isGranted = false;
                // 调用摄像头授权
                requestPermissionSdk(4);
                break;
            default:
                break;
        }
    }


    /**
     * requestCode is the activity request code, 2 for the front or 4 for the back. The matching
     * permission request code lets onRequestPermissionsResult reopen the same side once access is
     * granted. All three permissions are requested even when only one is missing.
     */
    public void requestPermissionSdk(int requestCode) {
        // Logs the raw camera permission state, 0 for granted and -1 for denied.
        LogUtils.LOGI("hahaha", "" + ContextCompat.checkSelfPermission(OcrIdActivity.this, Manifest.permission.CAMERA));
        // 授权结果按请求码决定打开正面还是反面
        int permissionRequestCode = requestCode == 4 ? Camera_Permission_back : Camera_Permission_front;
        // Camera and write-storage are checked in turn, and either one missing triggers the same
        // three-permission request. The answer arrives under permissionRequestCode: for example, a
        // back tap (4) maps to Camera_Permission_back (2), and a grant then reopens
        // GoToActivity(4).
        if (ContextCompat.checkSelfPermission(OcrIdActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(OcrIdActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, permissionRequestCode);
        } else {
            if (ContextCompat.checkSelfPermission(OcrIdActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(OcrIdActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, permissionRequestCode);
            } else {

                isGranted = true;
                // With both permissions already held, the capture opens directly with the side's
                // own request code.
                GoToActivity(requestCode);
            }
        }

    }


    /**
     * Handles only RESULT_OK with non-null data and request code 2 or 4, so a cancelled capture
     * leaves the earlier state untouched. Every exception, including a failed decryption or a JSON
     * error, is printed and swallowed, and super is still called afterwards.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    if (requestCode == 2 || requestCode == 4) {
                        try {
                            if (requestCode == 2) {
                                // The number read by OCR. Null means the front image was not read
                                // as an ID card, so nothing is stored.
                                String cardno = data.getStringExtra("id");

                                if (cardno == null) {
                                    new AlertDialog.Builder(OcrIdActivity.this).setMessage("请使用正规身份证进行实人认证!").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show().setCanceledOnTouchOutside(false);

                                } else {
                                    // Without an expected number there is nothing to compare
                                    // against, so the user is asked to retry.
                                    if (idcard == null) {
                                        new AlertDialog.Builder(OcrIdActivity.this).setMessage("实人认证网络异常,请稍候重试!").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).show().setCanceledOnTouchOutside(false);
                                    } else {

                                        // The recognised number must equal the expected one, so
                                        // only the account holder's own card is accepted. An id
                                        // longer than 18 characters is ciphertext: compare it plain.
                                        String expected = idcard.length() > 18 ? new String(RSATools.decryptDataByPrivate(idcard, RSATools.loadPrivateKey(RSATools.privateKeyStr))) : idcard;
                                        if (cardno.equals(expected)) {
                                            // Missing extras become the literal text "null"
                                            // through the + "" concatenation; an absent "sex"
                                            // extra, for example, is stored as "null". The "race"
                                            // extra is stored under the key "folk".
                                            frontJb = new JSONObject();
                                            frontJb.put("name", data.getStringExtra("name") + "");
                                            frontJb.put("sex", data.getStringExtra("sex") + "");
                                            frontJb.put("folk", data.getStringExtra("race") + "");
                                            frontJb.put("cardno", data.getStringExtra("id") + "");
                                            frontJb.put("birthday", data.getStringExtra("birth") + "");
                                            frontJb.put("address", data.getStringExtra("address") + "");
                                            // Width and height fall back to 930 and 600 when the
                                            // camera page sends none. Decoding is asynchronous, so
                                            // frontBitmap may still be null when this call
                                            // returns.
                                            setImageNew(requestCode, (IdCardInfo) data.getExtras().getParcelable("idCardInfo"), data.getIntExtra("detect_width", 930), data.getIntExtra("detect_height", 600));
                                        } else {
                                            // On a mismatch, frontJb and frontBitmap keep whatever
                                            // an earlier accepted front left, which is null on a
                                            // fresh activity.
                                            new AlertDialog.Builder(OcrIdActivity.this).setMessage("请使用与登录帐号身份证号一致的身份证件进行实人认证!").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }).show().setCanceledOnTouchOutside(false);
                                        }
                                    }
                                }
                            }
                            // The back side is accepted without any check against the expected
                            // person, and its three fields replace backJb on every result.
                            if (requestCode == 4) {
                                backJb = new JSONObject();
                                backJb.put("authority", data.getStringExtra("authority") + "");
                                backJb.put("validdate1", data.getStringExtra("validdate1") + "");
                                backJb.put("validdate2", data.getStringExtra("validdate2") + "");
                                setImageNew(requestCode, (IdCardInfo) data.getExtras().getParcelable("idCardInfo"), data.getIntExtra("detect_width", 930), data.getIntExtra("detect_height", 600));
                            }
                        } catch (Exception ex) {
                            // Any exception here aborts only the current side, so a front failure
                            // still lets a later back result through.
                            ex.printStackTrace();

                        }


                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Parses both strings as yyyy-MM-dd. Returns true when date1 is strictly after date2 or when
     * either string fails to parse, and false otherwise, including equal dates. A null argument
     * throws NullPointerException, which is not caught here. SimpleDateFormat is lenient by
     * default, so out-of-range fields roll over rather than fail.
     */
    public boolean String2DateisOK(String date1, String date2) {
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dfsxianzai = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dt1 = dfs.parse(date1);
            Date dt2 = dfsxianzai.parse(date2);
            if (dt1.after(dt2)) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException exception) {
            exception.printStackTrace();
        }
        return true;
    }

    /**
     * Starts OcrCameraActivity for a result under requestCode, which onActivityResult reads to
     * tell the sides apart. name and idcard are passed in whatever form they are held, ciphertext
     * or plain, together with the face licence constant.
     */
    public void GoToActivity(int requestCode) {

        Intent intent = new Intent(OcrIdActivity.this, OcrCameraActivity.class);
        // 传入参数给相机页面
        intent.putExtra("name", name);
        intent.putExtra("id", idcard);
        intent.putExtra("LICENCE", Constant.facelicence);
        // 0 Back 反面，1 front 正面
        if (requestCode == 4) {
            intent.putExtra("ocr_flag", 0);
        } else {
            intent.putExtra("ocr_flag", 1);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Whatever arguments are passed, resets the front bitmap, the front image view and frontJb to
     * null, which onClick treats as no front captured.
     */
    private void setFrontImg(Bitmap bitmap, JSONObject camera) {
        frontBitmap = null;
        ivIdfront.setImageBitmap(frontBitmap);
        frontJb = null;
    }

    /**
     * Does for the back side what setFrontImg does for the front: resets backBitmap, ivIdback and
     * backJb.
     */
    private void setBackImg(Bitmap bitmap, JSONObject camera) {
        backBitmap = null;
        ivIdback.setImageBitmap(backBitmap);
        backJb = null;
    }

    /**
     * Shows the bitmap already held for the side, 2 for front and 4 for back, by checking it on a
     * short worker thread and posting the view update to the UI thread. A null bitmap or any other
     * type value leaves the view unchanged.
     */
    private void setImage(int type, String beStr) {
        try {
            switch (type) {
                case 2:
                     new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (frontBitmap == null) {
                                return;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ivIdfront.setImageBitmap(frontBitmap);
                                }
                            });
                        }
                    }).start();
                    break;
                case 4:
                     new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (backBitmap == null) {
                                return;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ivIdback.setImageBitmap(backBitmap);
                                }
                            });
                        }
                    }).start();
                    break;
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }


    /**
     * Decodes idCardInfo's JPEG bytes into frontBitmap (type 2) or backBitmap (type 4) on a new
     * thread, then posts the view update to the UI thread. The field is written from the worker,
     * so main-thread readers such as onClick see it only after decoding ends. A null decode leaves
     * the field null and the view as it was.
     */
    private void setImageNew(int type, IdCardInfo idCardInfo, int width, int height) {
        try {
            switch (type) {
                case 2:
                     new Thread(new Runnable() {
                        @Override
                        public void run() {
                            frontBitmap = ImgUtil.bytesToBimap(idCardInfo.getJpgdata());
                            if (frontBitmap == null) {
                                return;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ivIdfront.setImageBitmap(frontBitmap);
                                }
                            });
                        }
                    }).start();
                    break;
                case 4:
                     new Thread(new Runnable() {
                        @Override
                        public void run() {
                            backBitmap = ImgUtil.bytesToBimap(idCardInfo.getJpgdata());
                            if (backBitmap == null) {
                                return;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ivIdback.setImageBitmap(backBitmap);
                                }
                            });
                        }
                    }).start();
                    break;
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Recycles both card bitmaps and nulls the fields before the base teardown, so code running
     * after this must check them for null.
     */
    @Override
    protected void onDestroy() {
        if (frontBitmap != null) {
            frontBitmap.recycle();
            frontBitmap = null;
        }
        if (backBitmap != null) {
            backBitmap.recycle();
            backBitmap = null;
        }
        super.onDestroy();
    }

    /**
     * The title bar's left button behaves like the back key.
     */
    @Override
    public void onLeftClick(View v) {
        onBackPressed();
    }

    /**
     * Finishes without calling super, so no other back handling runs; the caller receives
     * RESULT_CANCELED unless a result was set earlier.
     */
    @Override
    public void onBackPressed() {
        finish();
    }


    /**
     * Uploads the front and back images to /upload/sfzCheck and starts live detection on success.
     * The work runs on its own thread with a Looper prepared, so the dialogs built there have a
     * message queue; Looper.loop serves it until the post is sent, or after a failure while its
     * dialog shows.
     */
    private void uploadfile(final File frontFile, final File backFile) {

        // The catch below sees only failures from creating or starting the thread. The finally
        // runs on the calling thread right after start, not after the upload.
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();
                    try {

                        RSAPrivateKey privateKey = null;
                        String idcardstr = "";
                        // A ciphertext id (longer than 18 characters) is decrypted first. If that
                        // fails, idcardstr stays empty and the empty string is what gets
                        // encrypted.
                        if (idcard.length() > 18) {
                            // 身份证号为密文时先用私钥解密
                            try {
                                privateKey = RSATools.loadPrivateKey(RSATools.privateKeyStr);
                                byte[] decryptByte = RSATools.decryptDataByPrivate(idcard, privateKey);
                                idcardstr = new String(decryptByte);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            idcardstr = idcard;
                        }
                        try {
                            // The server receives the number re-encrypted with the public key,
                            // whichever form idcard had. An encryption failure is only printed.
                            idcardstr = RSATools.encryptWithRSA1(idcardstr, RSATools.loadPublicKey(RSATools.publicKeyStr));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Map<String, String> map = new HashMap<>();
                        map.put("app_id", Constant.faceappid);
                        map.put("app_secret", Constant.faceappser);
                        map.put("idcard", idcardstr);
                        Map<String, File> files = new HashMap<>();
                        // The front image goes as img1 and the back as img2, taken from the files
                        // written in onClick.
                        files.put("img1", frontFile);
                        files.put("img2", backFile);

                        String url = Constant.faceserver + "/upload/sfzCheck";

                        URL realUrl = new URL(url);

                        // Shown before the post; requestCodeMsg and requestData both remove it.
                        showProgressDialog("身份证照片上传中...");
                        HttpAppManager.postAsyncappresult(realUrl, map, files, getCookie(), new HttpDataCallBack() {
                            @Override
                            public void requestCode(String requestCode) {
                                // A code equal to Constant.whatlogin_msgcode restarts MainActivity
                                // in a new task, clearing the current one.
                                if (requestCode != null && requestCode.equals(Constant.whatlogin_msgcode)) {
                                    Intent intent = new Intent(OcrIdActivity.this, MainActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    OcrIdActivity.this.startActivity(intent);
                                }

                            }

                            @Override
                            public void requestCodeMsg(String msg) {
                                removeProgressDialog();
                                // Shows the server's message, and its OK finishes this activity,
                                // ending the verification flow.
                                new AlertDialog.Builder(OcrIdActivity.this).setMessage(msg).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                }).show().setCanceledOnTouchOutside(false);
                            }

                            @Override
                            public void requestData(JSONObject jsonObject) {
                                removeProgressDialog();
                                Log.e("测试", jsonObject.toString());
                                // optString returns "" for a missing key, never null, so a
                                // response without total takes the failure branch.
                                String total = jsonObject.optString("total");
                                String interfaceCode = jsonObject.optString("interfaceCode");
                                String interfacecodeDecription = jsonObject.optString("interfacecodeDecription");
                                String codeDecription = jsonObject.optString("codeDecription");
                                // A total of "0" starts face detection. Any other value, such as
                                // "1" or "", shows interfacecodeDecription, and the OK button
                                // finishes the activity.
                                if (total != null && total.equals("0")) {
                                    // 上传成功
                                    startLive();
                                } else {

                                    new AlertDialog.Builder(OcrIdActivity.this).setMessage("身份证检测失败!" + "错误信息" + interfacecodeDecription + "！请重试").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            finish();
                                        }
                                    }).show().setCanceledOnTouchOutside(false);
                                }

                            }
                        });
                        // 回调在主线程执行，请求发出后本线程的消息循环即可结束
                        Looper.myLooper().quitSafely();
                    } catch (Exception e) {
                        // Reached for a malformed URL or a failure thrown while posting. The
                        // dialog is built on this worker thread, which its prepared Looper allows,
                        // and OK finishes the activity.
                        e.printStackTrace();
                        // 网络异常
                        new AlertDialog.Builder(OcrIdActivity.this).setMessage("实人认证网络服务错误！").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        })
                                .show().setCanceledOnTouchOutside(false);
                    }

                    Looper.loop();
                }
            }).start();
        } catch (Exception e) {
            // 网络异常
            new AlertDialog.Builder(OcrIdActivity.this).setMessage("实人认证网络服务错误！").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            })
                    .show().setCanceledOnTouchOutside(false);
        } finally {
            removeProgressDialog();
        }

    }

    /**
     * Configures the live-detection builder with the motion codes below, the liveCount, liveLevel
     * and liveTime constants and a callback, then opens LiveStartActivity. The callback packs the
     * returned frame and animation into one string for uploadfaceOShen, or reports a result to the
     * builder when any part is missing.
     */
    private void startLive() {
        // 活体检测动作列表
        final ArrayList<Integer> motions = new ArrayList<>();
        // Motion codes, passed to setLives in this order.
        motions.add(1005);
        motions.add(1000);
        motions.add(1001);
        motions.add(1004);
        final Bulider bulider = new Bulider();
        bulider.setLicence(Bulider.licence).setFrontLiveFace(new FrontLiveCallback() {
            @Override
            public void onFrontLivessFinished(byte[] data, String type, byte[] dataGif, String typeGif, byte[] fundus, boolean isAttack) {
                // Both byte arrays must be non-null and both type strings non-empty before
                // anything is uploaded.
                if (data != null && type != null && !TextUtils.isEmpty(type) && dataGif != null && typeGif != null && !TextUtils.isEmpty(typeGif)) {
                    // The format is base64(data),type_base64(dataGif),typeGif; for example, with
                    // type "a" and typeGif "b" the string reads "<data64>,a_<gif64>,b".
                    String paraStr = Base64Util.encode(data) + "," + type + "_" + Base64Util.encode(dataGif) + "," + typeGif;
                    // 调用视频上传
                    uploadfaceOShen(paraStr);
                } else {
                    bulider.setFaceLiveResult(OcrIdActivity.this, 9, 9);
                }
            }
        }).isServerLive(true).isResultPage(true).setPublicFilePath(Bulider.publicFilePath).setLives(motions, Constant.liveCount, true, false, Constant.liveLevel)
                .setLiveTime(Constant.liveTime).startActivity(OcrIdActivity.this, LiveStartActivity.class);
    }


    /**
     * Posts one face image with the case parameters to /upload/actionCheck on a worker thread,
     * then routes the outcome by postType, checkStatus and total much as uploadfaceOShen does.
     * idcard is sent as held, without the decrypt and re-encrypt step.
     */
    private void uploadface(final File faceFile) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();
                    try {


                        Map<String, Object> map = new HashMap<>();

                        Map<String, String> params = new HashMap<>();
                        params.put("app_id", Constant.faceappid);
                        params.put("app_secret", Constant.faceappser);
                        params.put("idcard", idcard);
                        params.put("postType", postType);
                        params.put("sid", sid);
                        params.put("keyid", keyid);
                        params.put("appVersion", SystemUtils.getVerName(OcrIdActivity.this));

                        Map<String, File> files = new HashMap<>();
                        files.put("img", faceFile);
                        map.put("files", files);
                        map.put("map", params);
                        String url = Constant.faceserver + "/upload/actionCheck";
                        URL realUrl = new URL(url);
                        // The message is set here, and message 55 makes mHandler show pd on the
                        // main thread.
                        pd.setMessage("实人认证中...");
                        Message message = new Message();
                        message.what = 55;
                        mHandler.sendMessage(message);
                        HttpAppManager.postAsyncappresult(realUrl, params, files, getCookie(), new HttpDataCallBack() {
                            @Override
                            public void requestCode(String requestCode) {
                                if (requestCode != null && requestCode.equals(Constant.whatlogin_msgcode)) {
                                    Intent intent = new Intent(OcrIdActivity.this, MainActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    OcrIdActivity.this.startActivity(intent);
                                }
                            }

                            @Override
                            public void requestCodeMsg(String msg) {
                                Message message = new Message();
                                message.what = 3;
                                mHandler.sendMessage(message);
                                new AlertDialog.Builder(OcrIdActivity.this).setMessage(msg).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                }).show();
                            }

                            @Override
                            public void requestData(JSONObject jsonObject) {
                                if (jsonObject != null) {
                                    Message message = new Message();
                                    message.what = 3;
                                    mHandler.sendMessage(message);
                                    String total = jsonObject.optString("total");
                                    String interfaceCode = jsonObject.optString("interfaceCode");
                                    String interfacecodeDecription = jsonObject.optString("interfacecodeDecription");
                                    String codeDecription = jsonObject.optString("codeDecription");
                                    String checkStatus = jsonObject.optString("checkStatus");
                                    String checkDecription = jsonObject.optString("checkDecription");
                                    // postType "3" returns checkStatus, checkDecription, sid and
                                    // postType to the caller with RESULT_OK, whatever total says.
                                    if (postType != null && postType.equals("3")) {
                                        // 回调页面
                                        Intent returnIntent = new Intent();
                                        Bundle mBundle = new Bundle();
                                        mBundle.putString("requestCode", checkStatus);
                                        mBundle.putString("requestCodeMsg", checkDecription);
                                        mBundle.putString("sid", sid);
                                        mBundle.putString("postType", postType);
                                        returnIntent.putExtras(mBundle);
                                        setResult(RESULT_OK, returnIntent);
                                        finish();
                                    } else {
                                        // Otherwise a pass is total "0" with checkStatus "1":
                                        // postType "4" or null just finishes, and any other
                                        // postType opens FacecheckOKActivity. Any other
                                        // checkStatus opens FacecheckNotOKActivity with
                                        // checkDecription as the reason. A total other than "0"
                                        // shows a retry dialog.
                                        if (total != null && total.equals("0")) {
                                            if (checkStatus != null && checkStatus.equals("1")) {

                                                if (postType != null && postType.equals("4")) {
                                                    finish();
                                                } else {
                                                    if (postType != null) {
                                                        Intent intent = new Intent(OcrIdActivity.this, FacecheckOKActivity.class);
                                                        intent.putExtra("name", name);
                                                        intent.putExtra("id", idcard);
                                                        intent.putExtra("postType", postType);
                                                        startActivity(intent);
                                                        finish();
                                                    } else {
                                                        finish();
                                                    }
                                                }
                                            } else {
                                                Intent intent = new Intent(OcrIdActivity.this, FacecheckNotOKActivity.class);
                                                intent.putExtra("name", name);
                                                intent.putExtra("id", idcard);
                                                intent.putExtra("postType", postType);

                                                intent.putExtra("facecheckReson", checkDecription);
                                                startActivity(intent);
                                                finish();

                                            }
                                        } else {
                                            new AlertDialog.Builder(OcrIdActivity.this).setMessage("实人认证失败！" + "请重试").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    finish();
                                                }
                                            }).show().setCanceledOnTouchOutside(false);
                                        }
                                    }
                                } else {
                                    // A null response body gets the same retry dialog, and its OK
                                    // finishes the activity.
                                    new AlertDialog.Builder(OcrIdActivity.this).setMessage("实人认证失败！" + "请重试").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            finish();
                                        }
                                    }).show().setCanceledOnTouchOutside(false);

                                }
                            }
                        });
                        // 回调在主线程执行，请求发出后本线程的消息循环即可结束
                        Looper.myLooper().quitSafely();
                    } catch (Exception e) {
                        // 网络异常
                        e.printStackTrace();
                    } finally {
                        Message message = new Message();
                        message.what = 3;
                        mHandler.sendMessage(message);
                    }
                    Looper.loop();
                }
            }).start();
        } catch (Exception e) {
        }

    }

    /**
     * change Bytes to bitmap
     */
    public Bitmap Bytes2Bimap(byte[] bytesdata) {
        // Returns null for an empty array without calling BitmapFactory; otherwise decodeByteArray
        // returns null for bytes it cannot decode. A null array throws NullPointerException.
        if (bytesdata.length != 0) {
            return BitmapFactory.decodeByteArray(bytesdata, 0, bytesdata.length);
        } else {
            return null;
        }
    }


    /**
     * Supplies the cookie sent with every request made here, from the "gcc" preferences. The ""
     * default means a missing cookie yields an empty string.
     */
    @Override
    protected String getCookie() {

        String cookie = sp.getString("cookie", "");
        if (cookie != null) {
            return cookie;
        }
        return "";
    }

    /**
     * Sends the live-detection string to /upload/actionCheckOShen as a form post without files,
     * then routes the outcome. It runs on its own thread with a prepared Looper, like uploadfile.
     * mHandler message 55 shows pd, and 44 hides it on every callback path and when an exception
     * is thrown.
     */
    private void uploadfaceOShen(final String param) {

        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();
                    try {

                        Map<String, Object> map = new HashMap<>();

                        Map<String, String> params = new HashMap<>();
                        String idcardstr = "";
                        // When idcard is ciphertext, both idcard and name are decrypted and the
                        // fields overwritten, so a later call skips this branch and the result
                        // pages receive plain text. idcard is assigned before name is decrypted,
                        // so a failure on name leaves idcard plain and name still encrypted.
                        if (idcard.length() > 18) {
                            // 身份证号和姓名为密文时先用私钥解密
                            try {
                                RSAPrivateKey privateKey = RSATools.loadPrivateKey(RSATools.privateKeyStr);
                                byte[] decryptByte = RSATools.decryptDataByPrivate(idcard, privateKey);
                                idcardstr = new String(decryptByte);
                                idcard = idcardstr;
                                decryptByte = RSATools.decryptDataByPrivate(name, privateKey);
                                name = new String(decryptByte);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            idcardstr = idcard;
                        }
                        try {
                            // Encrypted for the request only; the idcard field keeps the plain
                            // value used by the result pages.
                            idcardstr = RSATools.encryptWithRSA1(idcardstr, RSATools.loadPublicKey(RSATools.publicKeyStr));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        params.put("app_id", Constant.faceappid);
                        params.put("app_secret", Constant.faceappser);
                        params.put("idcard", idcardstr);
                        params.put("postType", postType);
                        params.put("sid", sid);
                        params.put("keyid", keyid);
                        params.put("appVersion", SystemUtils.getVerName(OcrIdActivity.this));
                        // param carries the base64 frame and animation built in startLive.
                        params.put("param", param);

                        String url = Constant.faceserver + "/upload/actionCheckOShen";

                        URL realUrl = new URL(url);
                        pd.setMessage("实人认证中...");
                        Message message = new Message();
                        message.what = 55;
                        mHandler.sendMessage(message);
                        // Unlike uploadfile, this uses postAsync with no file map, because the
                        // images travel inside param.
                        HttpAppManager.postAsync(realUrl, params, getCookie(), new HttpDataCallBack() {
                            @Override
                            public void requestCode(String requestCode) {
                                if (requestCode != null && requestCode.equals(Constant.whatlogin_msgcode)) {
                                    Intent intent = new Intent(OcrIdActivity.this, MainActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    OcrIdActivity.this.startActivity(intent);
                                }
                            }

                            @Override
                            public void requestCodeMsg(String msg) {
                                // Message 44 hides pd before the server's message is shown, and OK
                                // finishes the activity.
                                Message message = new Message();
                                message.what = 44;
                                mHandler.sendMessage(message);
                                new AlertDialog.Builder(OcrIdActivity.this).setMessage(msg).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                }).show();
                            }

                            @Override
                            public void requestData(JSONObject jsonObject) {
                                if (jsonObject != null) {
                                    Message message = new Message();
                                    message.what = 44;
                                    mHandler.sendMessage(message);
                                    String total = jsonObject.optString("total");
                                    String interfaceCode = jsonObject.optString("interfaceCode");
                                    String interfacecodeDecription = jsonObject.optString("interfacecodeDecription");
                                    String codeDecription = jsonObject.optString("codeDecription");
                                    String checkStatus = jsonObject.optString("checkStatus");
                                    String checkDecription = jsonObject.optString("checkDecription");
                                    // postType "3" hands checkStatus and checkDecription back to
                                    // the caller with RESULT_OK, regardless of total.
                                    if (postType != null && postType.equals("3")) {
                                        // 回调页面
                                        Intent returnIntent = new Intent();
                                        Bundle mBundle = new Bundle();
                                        mBundle.putString("requestCode", checkStatus);
                                        mBundle.putString("requestCodeMsg", checkDecription);
                                        mBundle.putString("sid", sid);
                                        mBundle.putString("postType", postType);
                                        returnIntent.putExtras(mBundle);
                                        setResult(RESULT_OK, returnIntent);
                                        finish();
                                    } else {
                                        // A pass is total "0" with checkStatus "1": postType "5"
                                        // opens ArchiveInSelectOrganActivity, "6" opens
                                        // ArchivesUnitselectActivity, another non-null postType
                                        // opens FacecheckOKActivity, and null just finishes. For
                                        // example, total "0" with checkStatus "2" opens
                                        // FacecheckNotOKActivity with checkDecription as the
                                        // reason.
                                        if (total != null && total.equals("0")) {
                                            if (checkStatus != null && checkStatus.equals("1")) {

                                                if (postType != null && postType.equals("5")) {
                                                    Intent intent = new Intent(OcrIdActivity.this, ArchiveInSelectOrganActivity.class);
                                                    startActivity(intent);
                                                    finish();
                                                } else if (postType != null && postType.equals("6")) {
                                                    Intent intent = new Intent(OcrIdActivity.this, ArchivesUnitselectActivity.class);
                                                    startActivity(intent);
                                                    finish();
                                                } else {
                                                    if (postType != null) {
                                                        Intent intent = new Intent(OcrIdActivity.this, FacecheckOKActivity.class);
                                                        intent.putExtra("name", name);
                                                        intent.putExtra("id", idcard);
                                                        intent.putExtra("postType", postType);
                                                        startActivity(intent);
                                                        finish();
                                                    } else {
                                                        finish();
                                                    }
                                                }
                                            } else {
                                                Intent intent = new Intent(OcrIdActivity.this, FacecheckNotOKActivity.class);
                                                intent.putExtra("name", name);
                                                intent.putExtra("id", idcard);
                                                intent.putExtra("postType", postType);
                                                intent.putExtra("facecheckReson", checkDecription);
                                                startActivity(intent);
                                                finish();

                                            }
                                        } else {
                                            // A total other than "0" gets a retry dialog whose OK
                                            // finishes the activity.
                                            new AlertDialog.Builder(OcrIdActivity.this).setMessage("实人认证失败！" + "请重试").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    finish();
                                                }
                                            }).show().setCanceledOnTouchOutside(false);
                                        }
                                    }
                                } else {
                                    // A null response body also hides pd before the retry dialog.
                                    Message message = new Message();
                                    message.what = 44;
                                    mHandler.sendMessage(message);
                                    new AlertDialog.Builder(OcrIdActivity.this).setMessage("实人认证失败！" + "请重试").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            finish();
                                        }
                                    }).show().setCanceledOnTouchOutside(false);
                                }
                            }
                        });
                        // 回调在主线程执行，请求发出后本线程的消息循环即可结束
                        Looper.myLooper().quitSafely();
                    } catch (Exception e) {
                        // 网络异常
                        e.printStackTrace();
                        // Hides pd when building or sending the request throws, so the progress
                        // dialog does not stay on screen.
                        Message message = new Message();
                        message.what = 44;
                        mHandler.sendMessage(message);
                    }
                    Looper.loop();
                }
            }).start();
        } catch (Exception e) {
        }

    }

}

/*
 * A chooser screen that returns one image to the activity that started it, either taken with the
 * camera or picked from the gallery. The camera path checks the camera permission through
 * EasyPermissions. Once the permission is held, userTakePhoto points the capture app at a cache
 * file and keeps that file's Uri in imageUri. The gallery path checks the storage permission and
 * then launches a content picker. onActivityResult routes both kinds of result to
 * displayImageBitMap, which stores the Uri in MyApplication, returns RESULT_OK on the launching
 * intent and closes the screen, while cancel closes it with no result set.
 */
package com.belvalin.gcc.gccappface.activity.archives.out;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalin.gcc.gccappface.application.MyApplication;
import com.belvalin.gcc.gccappface.util.BitmapUtils;

import gcc.wondersgroup.com.gccappface.R;

import java.io.File;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

//拍照或从相册选择照片 activity_picturefrom_buttom
public class ArchivesPictureSelectActivity extends Activity {

    @BindView(R.id.take_phone)
    LinearLayout takePhone;
    @BindView(R.id.select_phone)
    LinearLayout selectPhone;
    @BindView(R.id.select_cancle)
    LinearLayout selectCancle;
    /**
     * The launching intent, kept so it can be sent back as the result; any extras the caller put
     * on it come back alongside the ones added here.
     */
    private Intent getIntent;


    private final static int PICK_PHOTO = 102;//相册
    private final static int TAKE_CAMERA = 101;//相机
    private final static int RC_CAMERA_PERM = 1001;
    /**
     * Set in userTakePhoto before the camera starts and read when TAKE_CAMERA returns, because
     * with EXTRA_OUTPUT the camera writes to this location and the result intent is not used to
     * find the picture.
     */
    private Uri imageUri;
    public ProgressDialog mProgressDialog;
    /**
     * Default text for showProgressDialog; a non-null message replaces it, so a later call with
     * null reuses the last message given.
     */
    private String mProgressMessage = "数据加载中...";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picturefrom_buttom);
        ButterKnife.bind(this);
        getIntent = getIntent();

    }

    @OnClick({R.id.select_cancle, R.id.select_phone, R.id.take_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.select_cancle:
                finish();
                break;
            case R.id.select_phone:
                // When storage permission is missing, only the request is made; nothing in this
                // class opens the gallery after the grant, so the user taps again.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // 请求权限
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            TAKE_CAMERA);
                } else {
                    Intent photo_intent = new Intent(Intent.ACTION_GET_CONTENT);
                    // EXTRA_MIME_TYPES narrows the picker to these three types, while setType
                    // keeps the general image filter for pickers that ignore the extra.
                    photo_intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpg", "image/png", "image/jpeg"});
                    photo_intent.setType("image/*");
                    startActivityForResult(photo_intent, PICK_PHOTO);
                }
                break;

            case R.id.take_phone:

                String permission = Manifest.permission.CAMERA;
                // If the permission is missing, EasyPermissions shows the rationale and asks; a
                // grant under RC_CAMERA_PERM then runs userTakePhoto through its annotation.
                if (!EasyPermissions.hasPermissions(ArchivesPictureSelectActivity.this, permission)) {
                    EasyPermissions.requestPermissions(
                            ArchivesPictureSelectActivity.this,
                            "此应用需要使用相机权限",
                            RC_CAMERA_PERM,
                            permission
                    );
                } else {
                    userTakePhoto();
                }
                break;
        }
    }

    /**
     * Runs either directly from the click handler or, through onRequestPermissionsResult, once the
     * camera permission is granted under RC_CAMERA_PERM.
     */
    @AfterPermissionGranted(RC_CAMERA_PERM)
    private void userTakePhoto() {
        //拍照
        File outputImage = new File(getExternalCacheDir(), "output_image.jpg");
        // A leftover image from an earlier capture is removed so the camera writes a fresh file
        // under the same name; a failed delete is only logged.
        try {
            if (outputImage.exists()) {
                outputImage.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(ArchivesPictureSelectActivity.this, "com.belvalin.administrator.updateapkdemo.fileprovider", outputImage);
        } else {
            imageUri = Uri.fromFile(outputImage);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //指定图片输出地址
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, TAKE_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A cancelled capture or pick sets no result and leaves this screen open, so the user can
        // choose again or cancel.
        switch (requestCode) {
            case TAKE_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    displayImageBitMap(imageUri);
                }
                break;
            case PICK_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    // Both branches end the same way: the Uri from data.getData() goes to
                    // displayImageBitMap.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        //4.4以上
                        handleImageOnKitKat(data);
                    } else {
                        //4.4以下
                        handleImageBeforeKitKat(data);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns at once; the Base64 string reaches MyApplication only when the background thread
     * finishes, so a reader right after the call may still see the previous value.
     */
    public void compressPicture(final Bitmap bitmap) {
        Thread cutThread = new Thread() {
            @Override
            public void run() {
                //压缩
                String newbase = BitmapUtils.compressBitmapSizeToBase64(bitmap);
                MyApplication.setBase64img(newbase);
            }
        };
        cutThread.start();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void handleImageOnKitKat(Intent data) {
        //获取返回来的Uri
        displayImageBitMap(data.getData());
    }

    private void handleImageBeforeKitKat(Intent data) {
        displayImageBitMap(data.getData());
    }

    /**
     * Reads the DATA column of the first row the resolver returns for uri and selection; gives
     * null when the query returns no cursor or no rows, and closes the cursor in both cases.
     */
    private String getImagePath(Uri uri, String selection) {
        String path = null;
        //通过Uri和select来获取真是的照片地址
        ContentResolver resolver = getContentResolver();
        Cursor cursor = resolver.query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * On a null path no result is set, so the caller gets the default RESULT_CANCELED, and the
     * screen closes in both cases.
     */
    private void displayImage(String imagePath) {
        if (imagePath != null) {
            getIntent.putExtra("filepath", imagePath);
            setResult(RESULT_OK, getIntent);
            BitmapFactory.decodeFile(imagePath);
        } else {
            Toast.makeText(this, "获取相册图片失败", Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    /**
     * The Uri travels through MyApplication, not through the result intent, so the caller must
     * read it from there after RESULT_OK.
     */
    private void displayImageBitMap(Uri imagePath) {
        MyApplication.setUri(imagePath);
        setResult(RESULT_OK, getIntent);
        finish();
    }

    /**
     * The dialog is built once and reused; each call updates the message, shows the dialog and
     * sets a new key listener. Pressing back while it shows finishes the whole activity, and
     * returning false lets the dialog's own cancel handling run too.
     */
    public void showProgressDialog(String message) {
        if (message != null) {
            mProgressMessage = message;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(true);
        }
        mProgressDialog.setMessage(mProgressMessage);
        mProgressDialog.show();
        mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finish();
                }
                return false;
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Does nothing before the first showProgressDialog; the dialog instance is kept, so a later
     * show reuses it.
     */
    public void removeProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.cancel();
        }
    }
}

/*
 * Scans a QR code. The camera preview fills a SurfaceView, preview frames are decoded one at a
 * time on a worker thread with ZXing's QRCodeReader, and the first decoded text is returned with
 * RESULT_OK under the extra "result". startCamera is called from onResume, surfaceCreated and the
 * permission result. It opens the camera only when there is no camera yet, the surface exists and
 * CAMERA is granted, whichever of those comes last. stopCamera releases the camera on pause, on
 * surface loss and on success. The decoding flag is read and written only on the UI thread and
 * lets one frame be decoded at a time.
 */
package com.belvalin.gcc.gccappface.zbar;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * QR code scanner: shows the camera preview and decodes its frames with ZXing until one holds a
 * QR code, then returns RESULT_OK with the text in the extra "result".
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {
    private static final int REQUEST_CAMERA = 1;

    private SurfaceView surfaceView;
    private Camera camera;
    private boolean hasSurface = false;
    private boolean decoding = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("扫一扫");
        // The fixed portrait orientation matches the setDisplayOrientation(90) used in
        // startCamera.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        surfaceView = new SurfaceView(this);
        surfaceView.getHolder().addCallback(this);
        setContentView(surfaceView);
        if (!hasCameraPermission()) {
            // The answer arrives in onRequestPermissionsResult, which opens the camera when the
            // permission is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startCamera();
    }

    @Override
    protected void onPause() {
        stopCamera();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCamera();
            } else {
                Toast.makeText(this, "没有相机权限，无法扫码", Toast.LENGTH_SHORT).show();
                // Finishing without setResult hands the caller RESULT_CANCELED.
                finish();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        startCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        stopCamera();
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Opens the camera once the permission is granted and the surface is ready.
     */
    private void startCamera() {
        // Makes repeated calls harmless, since onResume and surfaceCreated can both run before the
        // camera is open.
        if (camera != null || !hasSurface || !hasCameraPermission()) {
            return;
        }
        try {
            // open() returns the first back-facing camera or null when there is none; the fallback
            // then takes camera id 0.
            camera = Camera.open();
            if (camera == null) {
                camera = Camera.open(0);
            }
            // Rotates only the shown preview; the frames given to the preview callback keep the
            // sensor orientation.
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            // Continuous focus is set only where it is listed, because an unsupported mode makes
            // setParameters throw.
            if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes()
                    .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.setPreviewCallback(previewCallback);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            stopCamera();
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void stopCamera() {
        if (camera != null) {
            // Cleared before release so that no frame is delivered to a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Hands one frame at a time to a worker thread; frames that come while one is decoded are
     * dropped.
     */
    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(final byte[] data, Camera cam) {
            if (decoding || data == null) {
                return;
            }
            decoding = true;
            // Read now on the UI thread because the camera may already be released when the worker
            // finishes.
            final Camera.Size size = cam.getParameters().getPreviewSize();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String text = decode(data, size.width, size.height);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Cleared even when no code was found, so the next frame can be tried.
                            decoding = false;
                            // camera != null drops a result that arrives after onPause or
                            // surfaceDestroyed has released the camera.
                            if (text != null && camera != null) {
                                stopCamera();
                                Intent intent = new Intent();
                                intent.putExtra("result", text);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                    });
                }
            }).start();
        }
    };

    /**
     * The text of the QR code in an NV21 camera frame, or null when none is found.
     */
    static String decode(byte[] nv21, int width, int height) {
        // Reads only the Y plane, which is the first width*height bytes of NV21 (307200 for
        // 640x480), as luminance over the whole frame with no crop and no mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(nv21, width, height, 0, 0,
                width, height, false);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            return new QRCodeReader().decode(bitmap).getText();
        } catch (ReaderException e) {
            // ReaderException covers a frame with no code as well as checksum and format errors,
            // and each of these gives null so scanning goes on.
            return null;
        }
    }
}

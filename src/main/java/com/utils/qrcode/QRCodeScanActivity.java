/*
 * Opens the camera in onResume and releases it in onPause, and starts the preview only once both
 * the camera and a valid preview surface exist, whichever comes first. Each preview frame goes to
 * onPreviewFrame, which tries to decode a QR code from the frame's luminance. The first success
 * sets the result and finishes, while frames without a code are dropped. Callers start it through
 * startActivityForResult and read the text under KEY_SCAN_RESULT when the result code is
 * RESULT_SCAN.
 */
package com.utils.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.utils.BaseActivity;

import java.io.IOException;

/**
 * Scans a QR code: the camera's preview frames are decoded with ZXing until one holds a code,
 * whose text is returned with result code 21 under the extra "qr_scan_result " (with its
 * trailing space, as the callers read it).
 */
public class QRCodeScanActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    public static final int RESULT_SCAN = 21;
    public static final String KEY_SCAN_RESULT = "qr_scan_result ";

    /**
     * One reader is reused for every frame and reset after each attempt.
     */
    private final QRCodeReader reader = new QRCodeReader();
    private SurfaceHolder holder;
    private Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        SurfaceView preview = new SurfaceView(this);
        root.addView(preview);
        TextView hint = new TextView(this);
        hint.setText("将二维码放入框内，即可自动扫描");
        hint.setTextColor(Color.WHITE);
        root.addView(hint, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        holder = preview.getHolder();
        // surfaceCreated then starts the preview if the camera is already open.
        holder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open throws RuntimeException when the camera is in use or cannot be reached,
            // and returns null when there is no back-facing camera; both cases end the screen.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            showShortToast("无法打开相机");
            finish();
            return;
        }
        camera.setPreviewCallback(this);
        startPreview();
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            // The callback is cleared first so no frame arrives during the stop, and release frees
            // the camera for other apps; null marks it closed for later checks.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    private void startPreview() {
        // The surface may still be missing when onResume runs, and the camera may be closed when
        // surfaceCreated runs; whichever call comes second starts the preview.
        if (camera != null && holder.getSurface() != null && holder.getSurface().isValid()) {
            try {
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                // If the display cannot be set, the preview is not started.
                return;
            }
            camera.startPreview();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Preview frames default to NV21, whose first width times height bytes are the luminance
        // plane that PlanarYUVLuminanceSource reads; the crop covers the whole frame, unmirrored.
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                    0, 0, size.width, size.height, false);
            // decode throws a ReaderException subclass when this frame holds no readable code.
            String text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            Intent result = new Intent();
            result.putExtra(KEY_SCAN_RESULT, text);
            setResult(RESULT_SCAN, result);
            finish();
        } catch (ReaderException e) {
            // no code in this frame: wait for the next
        } finally {
            // reset clears the reader's state so one frame's attempt does not affect the next.
            reader.reset();
        }
    }

    /**
     * The caller gets the text in onActivityResult with result code 21; leaving with back gives
     * RESULT_CANCELED and no data.
     */
    public static void startActivityForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, QRCodeScanActivity.class), requestCode);
    }
}

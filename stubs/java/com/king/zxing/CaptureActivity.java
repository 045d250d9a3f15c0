// Stand-in for zxing-lite 1.0.x CaptureActivity (com.king.zxing): decodes camera frames or bitmaps with zxing core;
// without a camera (e.g. under Robolectric) the screen opens and only decode(...) calls produce results.
package com.king.zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.king.zxing.camera.CameraManager;

public abstract class CaptureActivity extends Activity {
    private final MultiFormatReader reader = new MultiFormatReader();
    private CameraManager cameraManager;
    private BeepManager beepManager;
    private boolean decoding = true;

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (decoding) {
                Camera.Size size = camera.getParameters().getPreviewSize();
                decode(data, size.width, size.height);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        cameraManager = new CameraManager();
        beepManager = new BeepManager(this);
    }

    public abstract int getLayoutId();

    @Override
    protected void onResume() {
        super.onResume();
        cameraManager.openDriver(previewCallback);
    }

    @Override
    protected void onPause() {
        cameraManager.closeDriver();
        super.onPause();
    }

    /** Decodes a YUV (luminance-first) frame; calls onResult and returns true when a code is found. */
    public boolean decode(byte[] data, int width, int height) {
        // Decodes the whole preview frame, whereas zxing-lite crops each frame to the on-screen
        // scan box before decoding.
        return decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
    }

    public boolean decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return decode(new RGBLuminanceSource(width, height, pixels));
    }

    private boolean decode(LuminanceSource source) {
        if (!decoding) {
            return false;
        }
        Result result;
        try {
            result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            return false;
        } finally {
            reader.reset();
        }
        decoding = false;
        onResult(result);
        return true;
    }

    public void onResult(Result result) {
        beepManager.playBeepSoundAndVibrate();
        if (!isContinuousScan()) {
            setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", result.getText()));
            finish();
        } else if (isAutoRestartPreviewAndDecode()) {
            restartPreviewAndDecode();
        }
    }

    public boolean isContinuousScan() {
        return false;
    }

    public boolean isAutoRestartPreviewAndDecode() {
        return true;
    }

    public void restartPreviewAndDecode() {
        decoding = true;
    }

    public BeepManager getBeepManager() {
        return beepManager;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }
}

// Stand-in for zxing-lite 1.0.x CameraManager: opens the back camera when the device has one and feeds preview frames.
package com.king.zxing.camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

public class CameraManager {
    private final OpenCamera openCamera = new OpenCamera();

    public OpenCamera getOpenCamera() {
        return openCamera;
    }

    public void openDriver(Camera.PreviewCallback callback) {
        if (openCamera.camera != null || Camera.getNumberOfCameras() == 0) {
            return;
        }
        try {
            openCamera.camera = Camera.open();
            if (openCamera.camera != null) {
                // Previews into an off-screen texture, so no preview appears, whereas zxing-lite's
                // CameraManager previews into the screen's SurfaceHolder.
                openCamera.camera.setPreviewTexture(new SurfaceTexture(10));
                openCamera.camera.setPreviewCallback(callback);
                openCamera.camera.startPreview();
            }
        } catch (Exception e) {
            closeDriver();
        }
    }

    public void closeDriver() {
        Camera camera = openCamera.camera;
        openCamera.camera = null;
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.release();
        }
    }
}

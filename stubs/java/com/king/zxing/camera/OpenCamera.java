// Stand-in for zxing-lite 1.0.x OpenCamera: the opened device camera, or null when none could be opened.
package com.king.zxing.camera;

import android.hardware.Camera;

public class OpenCamera {
    Camera camera;

    public Camera getCamera() {
        return camera;
    }
}

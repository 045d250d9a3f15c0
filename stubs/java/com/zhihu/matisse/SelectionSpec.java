// Stand-in for Matisse 0.5 (com.zhihu.matisse), not served by any registry here.
package com.zhihu.matisse;

import android.content.pm.ActivityInfo;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.Set;

public final class SelectionSpec {
    private static SelectionSpec instance = new SelectionSpec();

    public Set<MimeType> mimeTypes = MimeType.ofImage();
    public boolean countable;
    public boolean capture;
    public int spanCount = 3;
    public CaptureStrategy captureStrategy;
    public int maxSelectable = 1;
    public int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    public float thumbnailScale = 0.5f;
    public ImageEngine imageEngine;
    public int themeId;

    public static SelectionSpec getInstance() {
        return instance;
    }

    static SelectionSpec reset() {
        instance = new SelectionSpec();
        return instance;
    }
}

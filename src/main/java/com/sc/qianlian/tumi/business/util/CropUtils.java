package com.sc.qianlian.tumi.business.util;

import android.app.Activity;
import android.net.Uri;

import com.yalantis.ucrop.UCrop;

import java.io.File;

public class CropUtils {

    /**
     * Opens uCrop with the given aspect ratio; the result arrives in onActivityResult with
     * UCrop.REQUEST_CROP; the output is the cache folder's TuMiCroppedImage.jpg, which the screens
     * delete before a new pick.
     */
    public static void startCrop(Activity activity, Uri source, int aspectX, int aspectY) {
        Uri dest = Uri.fromFile(new File(activity.getCacheDir(), "TuMiCroppedImage.jpg"));
        UCrop.of(source, dest)
                .withAspectRatio(aspectX, aspectY)
                .withMaxResultSize(1080, 1080)
                .start(activity);
    }
}

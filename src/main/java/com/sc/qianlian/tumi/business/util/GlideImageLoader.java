/*
 * Connects the banner library's image loading to the app's Glide helpers, picking the center-crop
 * overload by the runtime type of each banner entry.
 */
package com.sc.qianlian.tumi.business.util;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner image loader: String urls and Uris go through GlideLoad's center-crop helpers.
 */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        if (path instanceof Uri) {
            GlideLoad.GlideLoadImgCenterCrop((Uri) path, imageView);
        } else if (path instanceof String) {
            GlideLoad.GlideLoadImgCenterCrop((String) path, imageView);
        } else {
            // Any other type, such as a resource id or a File, goes to plain Glide without the
            // center-crop helper.
            Glide.with(context).load(path).into(imageView);
        }
    }
}

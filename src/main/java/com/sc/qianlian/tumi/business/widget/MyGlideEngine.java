/*
 * A Matisse ImageEngine that loads the picker's grid thumbnails with Glide as square,
 * center-cropped bitmaps at the size Matisse asks for.
 */
package com.sc.qianlian.tumi.business.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zhihu.matisse.engine.ImageEngine;

/**
 * Glide image engine for the Matisse picker's thumbnails.
 */
public class MyGlideEngine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // asBitmap makes Glide decode a still bitmap instead of an animated drawable, and override
        // decodes at resize by resize pixels before the center crop.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(new RequestOptions().override(resize, resize).placeholder(placeholder).centerCrop())
                .into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // First frame only, like the still thumbnails.
        loadThumbnail(context, resize, placeholder, imageView, uri);
    }
}

/*
 * Gives the preview library's IZoomMediaLoader a Glide-based loader. Still images and GIFs are
 * loaded into the given ImageView through a request manager bound to the fragment, and each
 * outcome is reported to the library's MySimpleTarget. The other two methods let the library pause
 * that fragment's requests and free Glide's memory caches. The request options follow GlideLoad:
 * memory and full disk caching, with icon_img_placeholder on error.
 */
package com.sc.qianlian.tumi.business.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;
import com.sc.qianlian.tumi.business.R;

/**
 * 封装Glide加载图片的库
 */
public class MyImageLoader implements IZoomMediaLoader {

    @Override
    public void displayImage(@NonNull Fragment fragment, @NonNull String url, ImageView imageView, @NonNull MySimpleTarget simpleTarget) {
        RequestOptions myOptions = new RequestOptions()
                .error(R.mipmap.icon_img_placeholder)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // asBitmap yields a static Bitmap, so an animated source shows a single frame;
        // displayGifImage handles animated images.
        Glide.with(fragment)
                .asBitmap()
                .load(url)
                .apply(myOptions)
                .error(R.mipmap.icon_img_placeholder)
                .listener(new RequestListener<Bitmap>() {
                    // The GlideException is not passed on; the target is only told of the failure
                    // with null. Returning false lets Glide still put the error drawable on the
                    // view.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        simpleTarget.onLoadFailed(null);
                        return false;
                    }

                    // Returning false lets Glide set the bitmap on the view itself after the
                    // target has been notified.
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        simpleTarget.onResourceReady();
                        return false;
                    }
                })
                .into(imageView);
    }

    @Override
    public void displayGifImage(@NonNull Fragment fragment, @NonNull String url, ImageView imageView, @NonNull MySimpleTarget simpleTarget) {
        RequestOptions myOptions = new RequestOptions()
                .error(R.mipmap.icon_img_placeholder)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // asGif decodes into a GifDrawable, which animates in the view. The listener reports to
        // simpleTarget exactly as in displayImage.
        Glide.with(fragment)
                .asGif()
                .load(url)
                .apply(myOptions)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        simpleTarget.onLoadFailed(null);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        simpleTarget.onResourceReady();
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Pauses the requests held by the RequestManager that belongs to this fragment.
     */
    @Override
    public void onStop(@NonNull Fragment fragment) {
        Glide.with(fragment).onStop();
    }

    @Override
    public void clearMemory(@NonNull Context c) {
        // Drops Glide's in-memory caches for the whole app, not only those of the preview; disk
        // cache entries remain.
        Glide.get(c).clearMemory();
    }

}

/*
 * Static helpers that load an image into an ImageView through Glide from a URL string, a Uri, a
 * drawable resource id or an in-memory Bitmap. Each helper pairs a fixed set of request options
 * with one shape: center crop, original size, rounded corners of 6 passed through
 * ScreenUtil.dp2px, circle crop, or a bordered circle or rectangle. Every method builds its
 * RequestOptions, gets a request manager from the view's context, passes the source to load() and
 * targets the view. The image arrives asynchronously after the method returns. No state is kept
 * between calls, and a later load into the same view replaces a pending earlier one.
 */
package com.sc.qianlian.tumi.business.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sc.qianlian.tumi.business.R;
import com.sc.qianlian.tumi.business.transition.GlideCircleBorderTransform;
import com.sc.qianlian.tumi.business.transition.GlideRectangleBorderTransform;

import java.io.ByteArrayOutputStream;

import static com.bumptech.glide.request.RequestOptions.bitmapTransform;

/**
 * All members are static and there are no fields; every helper keeps the memory cache on and uses
 * DiskCacheStrategy.ALL, so a repeated source can be served from cache instead of being fetched
 * and decoded again.
 */
public class GlideLoad {

    /**
     * 矩形中心裁剪加载图片,不带圆角
     * @param url
     * @param imageView
     */
    @SuppressLint("CheckResult")
    public static void GlideLoadImgRectangleCenterCrop(String url,ImageView imageView){
        // The placeholder shows while loading and the same drawable is used on failure. centerCrop
        // scales the image to fill the view and trims the overflow: a 400x200 image in a 100x100
        // view is scaled by max(100/400, 100/200) = 0.5 to 200x100, and its middle 100x100 is
        // kept.
        RequestOptions myOptions = new RequestOptions()
                .placeholder(R.mipmap.icon_img_placeholder)
                .error(R.mipmap.icon_img_placeholder)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop();
        // These options match GlideLoadImgCenterCrop(String, ImageView) exactly, so the two calls
        // give the same result for the same URL.
        Glide.with(imageView.getContext())
                .load(url)
                .apply(myOptions)
                .into(imageView);
    }
    /**
     * 矩形加载图片,没有圆角
     * @param url
     * @param imageView
     */
    @SuppressLint("CheckResult")
    public static void GlideLoadImgRectangleNoCenterCrop(String url,ImageView imageView){
        // The caching, placeholder and error settings match the crop variants, but no crop
        // transformation is requested, so the whole decoded image is handed to the view.
        RequestOptions myOptions = new RequestOptions()
                .placeholder(R.mipmap.icon_img_placeholder)
                .error(R.mipmap.icon_img_placeholder)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // The result goes to a custom ViewTarget with an original-size override, so Glide decodes
        // at the image's original size rather than the view's bounds. The placeholder and error
        // drawables are not shown, because the target ignores the start and failure callbacks.
        Glide.with(imageView.getContext())
                .load(url)
                .apply(myOptions.override(Target.SIZE_ORIGINAL))
                .thumbnail(0)
                .into(new ViewTarget<ImageView, Drawable>(imageView) {
                    // Sets the drawable straight on the view and does not use the transition
                    // argument, so the image appears without an animation.
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        imageView.setImageDrawable(resource);
                    }
                });
    }

    /**
     * 普通中心裁剪加载图片,不带圆角
     * @param url
     * @param imageView
     */
    @SuppressLint("CheckResult")
    public static void GlideLoadImgCenterCrop(String url, ImageView imageView){
        // The String, Uri and int overloads of this method build identical options and differ only
        // in the model passed to load().
        RequestOptions myOptions = new RequestOptions()
                .placeholder(R.mipmap.icon_img_placeholder)
                .error(R.mipmap.icon_img_placeholder)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop();
        Glide.with(imageView.getContext())
                .load(url)
                .apply(myOptions)
                .into(imageView);
    }
    /**
     * 普通中心裁剪加载图片,不带圆角
     * @param uri
     * @param imageView
     */
    @SuppressLint("CheckResult")
    public static void GlideLoadImgCenterCrop(Uri uri, ImageView imageView){
        // A Uri model lets Glide open local content, such as file or content URIs, as well as
        // remote addresses.
        RequestOptions myOptions = new RequestOptions()
                .placeholder(R.mipmap.icon_img_placeholder)
                .error(R.mipmap.icon_img_placeholder)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop();
        Glide.with(imageView.getContext())
                .load(uri)
                .apply(myOptions)
                .into(imageView);
    }

    /**
     * 中心裁剪加载图片,不带占位图
     * @param url
     * @param imageView
     */
    @SuppressLint("CheckResult")
    public static void GlideLoadImgCenterCropNoPlaceholder(String url, ImageView imageView){
        // Unlike GlideLoadImgCenterCrop, this sets no placeholder, so the helper draws nothing of
        // its own while loading; a failed load still shows icon_img_placeholder.
        RequestOptions myOptions = new RequestOptions()
                .error(R.mipmap.icon_img_placeholder)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop();
        Glide.with(imageView.getContext())
                .load(url)
                .apply(myOptions)
                .into(imageView);
    }

    /**
     * 普通中心裁剪加载图片,不带圆角
     * @param resId
     * @param imageView
     */
    @SuppressLint("CheckResult")
    public static void GlideLoadImgCenterCrop(int resId, ImageView imageView){
        // The int goes to load() as a drawable resource id, which Glide resolves from the app's
        // resources.
        RequestOptions myOptions = new RequestOptions()
                .placeholder(R.mipmap.icon_img_placeholder)
                .error(R.mipmap.icon_img_placeholder)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop();
        Glide.with(imageView.getContext())
                .load(resId)
                .apply(myOptions)
                .into(imageView);
    }

    /**
     * 加载普通图片,没有圆角,没有占位图
     * @param url
     * @param imageView
     */
    @SuppressLint("CheckResult")
    public static void GlideLoadImg(String url, ImageView imageView){
        // Only caching is configured here, with no placeholder, no error drawable and no crop
        // option.
        RequestOptions myOptions = new RequestOptions()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(imageView.getContext())
                .load(url)
                .apply(myOptions)
                .into(imageView);
    }

    /**
     * 加载本地图片,没有圆角,没有占位图
     * @param uri
     * @param imageView
     */
    @SuppressLint("CheckResult")
    public static void GlideLoadImg(Uri uri, ImageView imageView){
        // The Uri counterpart of GlideLoadImg(String, ImageView), with the same bare caching
        // options.
        RequestOptions myOptions = new RequestOptions()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(imageView.getContext())
                .load(uri)
                .apply(myOptions)
                .into(imageView);
    }

    /**
     * 加载普通图片,有圆角
     * @param url
     * @param imageView
     */
    @SuppressLint("CheckResult")
    public static void GlideLoadImgRadius(String url, ImageView imageView){
        // bitmapTransform starts the options from a single RoundedCorners transform. Its radius is
        // ScreenUtil.dp2px of 6 for this view's context. No crop step is added before the
        // rounding.
        RequestOptions myOptions = bitmapTransform(new RoundedCorners(ScreenUtil.dp2px(imageView.getContext(),6)))
                .placeholder(R.mipmap.icon_img_placeholder)
                .error(R.mipmap.icon_img_placeholder)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // With DiskCacheStrategy.ALL, the rounded result is cached along with the source, so a
        // repeat load at the same size can skip the transform.
        Glide.with(imageView.getContext())
                .load(url)
                .apply(myOptions)
                .into(imageView);
    }

    /**
     * 加载普通图片,有圆角
     * @param url
     * @param imageView
     * @param isShow2c
     */
    @SuppressLint("CheckResult")
    public static void GlideLoadImgRadius(String url, ImageView imageView, boolean isShow2c){
        // This matches the two-argument overload except for the transform. It uses RoundedCorners2
        // with the same dp2px(6) radius and passes isShow2c through unchanged.
        RequestOptions myOptions = bitmapTransform(new RoundedCorners2(ScreenUtil.dp2px(imageView.getContext(),6),isShow2c))
                .placeholder(R.mipmap.icon_img_placeholder)
                .error(R.mipmap.icon_img_placeholder)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(imageView.getContext())
                .load(url)
                .apply(myOptions)
                .into(imageView);
    }

    /**
     * 加载本地图片,有圆角
     * @param url
     * @param imageView
     */
    @SuppressLint("CheckResult")
    public static void GlideLoadImgRadius(Uri url, ImageView imageView){
        // The Uri counterpart of GlideLoadImgRadius(String, ImageView). The parameter is named url
        // but holds a Uri, and it goes to load() as one.
        RequestOptions myOptions = bitmapTransform(new RoundedCorners(ScreenUtil.dp2px(imageView.getContext(),6)))
                .placeholder(R.mipmap.icon_img_placeholder)
                .error(R.mipmap.icon_img_placeholder)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(imageView.getContext())
                .load(url)
                .apply(myOptions)
                .into(imageView);
    }

    /**
     * 加载普通图片,有圆角
     * @param resId
     * @param imageView
     */
    @SuppressLint("CheckResult")
    public static void GlideLoadImgRadius(int resId, ImageView imageView){
        // The resource-id counterpart of GlideLoadImgRadius, with the same rounded-corner options.
        RequestOptions myOptions = bitmapTransform(new RoundedCorners(ScreenUtil.dp2px(imageView.getContext(),6)))
                .placeholder(R.mipmap.icon_img_placeholder)
                .error(R.mipmap.icon_img_placeholder)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(imageView.getContext())
                .load(resId)
                .apply(myOptions)
                .into(imageView);
    }

    /**
     * 加载本地图片
     * @param resId
     * @param imageView
     */
    @SuppressLint("CheckResult")
    public static void GlideLoadImgById(int resId, ImageView imageView){
        // These options are exactly those of GlideLoadImgCenterCrop(int, ImageView), so the two
        // calls give the same result for the same id.
        RequestOptions myOptions = new RequestOptions()
                .placeholder(R.mipmap.icon_img_placeholder)
                .error(R.mipmap.icon_img_placeholder)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop();
        Glide.with(imageView.getContext())
                .load(resId)
                .apply(myOptions)
                .into(imageView);
    }

    /**
     * 加载圆图,没有边框
     * @param url
     * @param imageView
     */
    @SuppressLint("CheckResult")
    public static void GlideLoadCircle(String url, ImageView imageView){
        // circleCrop cuts a centered circle from the image, so a wide image loses its left and
        // right edges. The circle icon is used both while loading and on failure, so the empty
        // state has the same round shape.
        RequestOptions myOptions = new RequestOptions()
                .placeholder(R.mipmap.icon_circle_placeholder)
                .error(R.mipmap.icon_circle_placeholder)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .circleCrop();
        Glide.with(imageView.getContext())
                .load(url)
                .apply(myOptions)
                .into(imageView);
    }
    /**
     * 加载圆图,没有边框
     * @param url
     * @param imageView
     */
    @SuppressLint("CheckResult")
    public static void GlideLoadCircle(Uri url, ImageView imageView){
        // The Uri counterpart of GlideLoadCircle(String, ImageView), with the same circle options.
        RequestOptions myOptions = new RequestOptions()
                .placeholder(R.mipmap.icon_circle_placeholder)
                .error(R.mipmap.icon_circle_placeholder)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .circleCrop();
        Glide.with(imageView.getContext())
                .load(url)
                .apply(myOptions)
                .into(imageView);
    }
    /**
     * 加载圆图,没有边框
     * @param resId
     * @param imageView
     */
    @SuppressLint("CheckResult")
    public static void GlideLoadCircle(int resId, ImageView imageView){
        // The resource-id counterpart of GlideLoadCircle, with the same circle options.
        RequestOptions myOptions = new RequestOptions()
                .placeholder(R.mipmap.icon_circle_placeholder)
                .error(R.mipmap.icon_circle_placeholder)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .circleCrop();
        Glide.with(imageView.getContext())
                .load(resId)
                .apply(myOptions)
                .into(imageView);
    }

    /**
     * 加载圆图头像
     * @param url
     * @param imageView
     */
    @SuppressLint("CheckResult")
    public static void GlideLoadCircleHead(String url, ImageView imageView){
        // These options are the same as GlideLoadCircle(String, ImageView), so a head image and a
        // plain circle from the same URL look alike.
        RequestOptions myOptions = new RequestOptions()
                .placeholder(R.mipmap.icon_circle_placeholder)
                .error(R.mipmap.icon_circle_placeholder)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .circleCrop();
        Glide.with(imageView.getContext())
                .load(url)
                .apply(myOptions)
                .into(imageView);
    }

    /**
     * 加载圆图头像,带边框
     * @param url
     * @param imageView
     */
    @SuppressLint("CheckResult")
    public static void GlideLoadCircleHeadWithBorder(String url, ImageView imageView){
        // There is no circleCrop here. The only transformation is a GlideCircleBorderTransform
        // built with 2 and the gray_f0 color, which is read from the view's resources. The final
        // shape therefore depends entirely on that class.
        RequestOptions myOptions = new RequestOptions()
                .placeholder(R.mipmap.icon_circle_placeholder)
                .error(R.mipmap.icon_circle_placeholder)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideCircleBorderTransform(2,imageView.getContext().getResources().getColor(R.color.gray_f0)));
        Glide.with(imageView.getContext())
                .load(url)
                .apply(myOptions)
                .into(imageView);
    }

    /**
     * 加载矩形图片,带边框
     * @param url
     * @param imageView
     */
    @SuppressLint("CheckResult")
    public static void GlideLoadRectangleWithBorder(String url, ImageView imageView){
        // This follows the bordered circle helper but uses GlideRectangleBorderTransform, built
        // with the same 2 and gray_f0 arguments.
        RequestOptions myOptions = new RequestOptions()
                .placeholder(R.mipmap.icon_circle_placeholder)
                .error(R.mipmap.icon_circle_placeholder)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideRectangleBorderTransform(2,imageView.getContext().getResources().getColor(R.color.gray_f0)));
        Glide.with(imageView.getContext())
                .load(url)
                .apply(myOptions)
                .into(imageView);
    }

    /**
     * 加载圆图头像
     * @param resId
     * @param imageView
     */
    @SuppressLint("CheckResult")
    public static void GlideLoadCircleHead(int resId, ImageView imageView){
        // The resource-id counterpart of GlideLoadCircleHead(String, ImageView), with the same
        // circle options.
        RequestOptions myOptions = new RequestOptions()
                .placeholder(R.mipmap.icon_circle_placeholder)
                .error(R.mipmap.icon_circle_placeholder)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .circleCrop();
        Glide.with(imageView.getContext())
                .load(resId)
                .apply(myOptions)
                .into(imageView);
    }


    /**
     * 加载圆图
     * @param bitmap
     * @param imageView
     */
    @SuppressLint("CheckResult")
    public static void GlideLoadCircleByBitmap(Bitmap bitmap, ImageView imageView){
        // The bitmap is encoded to PNG in memory on the calling thread before Glide sees it, so a
        // large bitmap costs time plus a full extra copy as bytes. PNG is lossless, so the quality
        // value of 100 changes nothing.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bitmapByte = baos.toByteArray();
        RequestOptions myOptions = new RequestOptions()
                .placeholder(R.mipmap.icon_circle_placeholder)
                .error(R.mipmap.icon_circle_placeholder)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .circleCrop();
        // Glide decodes the PNG bytes again and applies circleCrop to that decoded copy, so the
        // caller's Bitmap is not changed by the transform.
        Glide.with(imageView.getContext())
                .load(bitmapByte)
                .apply(myOptions)
                .into(imageView);
        if (!bitmap.isRecycled()){
            bitmap.isRecycled();
        }
    }

    /**
     * 加载圆图头像
     * @param bitmap
     * @param imageView
     */
    @SuppressLint("CheckResult")
    public static void GlideLoadCircleHeadByBitmap(Bitmap bitmap, ImageView imageView){
        // The same encode-then-load steps and circle options as GlideLoadCircleByBitmap.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bitmapByte = baos.toByteArray();
        RequestOptions myOptions = new RequestOptions()
                .placeholder(R.mipmap.icon_circle_placeholder)
                .error(R.mipmap.icon_circle_placeholder)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .circleCrop();
        Glide.with(imageView.getContext())
                .load(bitmapByte)
                .apply(myOptions)
                .into(imageView);
        if (!bitmap.isRecycled()){
            bitmap.isRecycled();
        }
    }

    /**
     * 中心裁剪加载图片
     * @param bitmap
     * @param imageView
     */
    @SuppressLint("CheckResult")
    public static void GlideLoadByBitmap(Bitmap bitmap, ImageView imageView){
        // The same PNG round trip as the circle variants, but the decoded copy is center-cropped
        // and uses the rectangular placeholder and error image.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bitmapByte = baos.toByteArray();
        RequestOptions myOptions = new RequestOptions()
                .placeholder(R.mipmap.icon_img_placeholder)
                .error(R.mipmap.icon_img_placeholder)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop();
        Glide.with(imageView.getContext())
                .load(bitmapByte)
                .apply(myOptions)
                .into(imageView);
        if (!bitmap.isRecycled()){
            bitmap.isRecycled();
        }
    }
}

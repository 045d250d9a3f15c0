/*
 * Center-crops a Glide bitmap to the requested size, copies it into a pooled ARGB_8888 bitmap and
 * strokes a rectangle along its edges. Width and color drive equals, hashCode and the disk cache
 * key together, so equal settings share cached results.
 */
package com.sc.qianlian.tumi.business.transition;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Center crop with a rectangular border; the width is in dp.
 */
public class GlideRectangleBorderTransform extends BitmapTransformation {

    private static final String ID = "com.sc.qianlian.tumi.business.transition.GlideRectangleBorderTransform";
    private final int borderWidth;
    private final int borderColor;

    public GlideRectangleBorderTransform(int borderWidth, int borderColor) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // centerCrop can return the source itself when it already has the target size; the pool
        // check below relies on that.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        Bitmap result = pool.get(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(cropped, 0, 0, null);
        // dp to pixels through the system density: 2 dp at density 3 gives 6 px.
        float border = Resources.getSystem().getDisplayMetrics().density * borderWidth;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(borderColor);
        paint.setStrokeWidth(border);
        // Inset by half the stroke so the whole border lies inside: at 400x300 with border 6, the
        // rect runs from 3,3 to 397,297.
        canvas.drawRect(border / 2, border / 2, result.getWidth() - border / 2, result.getHeight() - border / 2, paint);
        // Only the intermediate crop goes back to the pool; the source is left to Glide, and the
        // result is handed back.
        if (cropped != toTransform) {
            pool.put(cropped);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRectangleBorderTransform
                && ((GlideRectangleBorderTransform) o).borderWidth == borderWidth
                && ((GlideRectangleBorderTransform) o).borderColor == borderColor;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + 31 * borderWidth + 17 * borderColor;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // Width then color as eight bytes, matching the fields compared in equals.
        messageDigest.update(ByteBuffer.allocate(8).putInt(borderWidth).putInt(borderColor).array());
    }
}

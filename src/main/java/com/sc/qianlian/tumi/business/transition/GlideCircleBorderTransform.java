/*
 * Crops a Glide bitmap to the largest centred square, paints it as a circle and strokes a border
 * inside the circle's edge. The ID string, equals, hashCode and updateDiskCacheKey all use the
 * same width and color, so Glide's memory and disk caches treat two instances with equal values as
 * the same transformation.
 */
package com.sc.qianlian.tumi.business.transition;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Circle crop with a border; the width is in dp.
 */
public class GlideCircleBorderTransform extends BitmapTransformation {

    /**
     * Fixed prefix for hashCode and the disk cache key; changing it makes results cached earlier
     * unreachable.
     */
    private static final String ID = "com.sc.qianlian.tumi.business.transition.GlideCircleBorderTransform";
    private final int borderWidth;
    private final int borderColor;

    public GlideCircleBorderTransform(int borderWidth, int borderColor) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Width in pixels from the system density: 2 dp at density 3 gives a 6 px stroke.
        float border = Resources.getSystem().getDisplayMetrics().density * borderWidth;
        // The square side is the shorter edge. A 300x200 source gives size 200 with x = 50 and y =
        // 0, so the middle 200x200 is kept. The result size follows the source, not outWidth and
        // outHeight.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Shifting the shader by -x, -y moves the square's corner onto the canvas origin.
        matrix.setTranslate(-x, -y);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(border);
        // The stroke is centred on the path, so radius r - border/2 keeps the whole ring inside
        // the bitmap: with r 100 and border 6, the ring spans radii 94 to 100.
        canvas.drawCircle(r, r, r - border / 2, borderPaint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideCircleBorderTransform
                && ((GlideCircleBorderTransform) o).borderWidth == borderWidth
                && ((GlideCircleBorderTransform) o).borderColor == borderColor;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + 31 * borderWidth + 17 * borderColor;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // Eight bytes, width then color as big-endian ints, so each pair of values gives its own
        // key.
        messageDigest.update(ByteBuffer.allocate(8).putInt(borderWidth).putInt(borderColor).array());
    }
}

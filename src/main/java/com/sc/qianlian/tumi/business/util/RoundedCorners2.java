/*
 * Glide bitmap transformation that rounds the corners of a loaded image with a fixed radius, and
 * can first center-crop it to the target size. The radius and the crop flag are set once in a
 * constructor. Together they drive transform, equals, hashCode and the disk cache key, so Glide
 * treats two instances with the same values as the same transformation and lets them share cached
 * results.
 */
package com.sc.qianlian.tumi.business.util;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 圆角边
 */
public final class RoundedCorners2 extends BitmapTransformation {
    /**
     * This ID, the radius and the center crop flag make up the cache identity of this
     * transformation, so changing the text changes every cache key built from it.
     */
    private static final String ID = "com.bumptech.glide.load.resource.bitmap.RoundedCorners2";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    /**
     * Corner radius in pixels passed to Glide's rounding; both constructors reject zero and
     * negative values with an IllegalArgumentException.
     */
    private final int roundingRadius;
    //是否居中剪裁
    private boolean isCenterCrop;

    public RoundedCorners2(int roundingRadius) {
        Preconditions.checkArgument(roundingRadius > 0, "roundingRadius must be greater than 0.");
        this.roundingRadius = roundingRadius;
    }

    public RoundedCorners2(int roundingRadius, boolean isCenterCrop) {
        Preconditions.checkArgument(roundingRadius > 0, "roundingRadius must be greater than 0.");
        this.roundingRadius = roundingRadius;
        this.isCenterCrop = isCenterCrop;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // With cropping on, the bitmap is first scaled and cropped to outWidth by outHeight and
        // then rounded; otherwise outWidth and outHeight are not used.
        if (isCenterCrop) {
            return TransformationUtils.roundedCorners(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight), roundingRadius);
        }
        return TransformationUtils.roundedCorners(pool, toTransform, roundingRadius);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof RoundedCorners2) {
            RoundedCorners2 other = (RoundedCorners2) o;
            return roundingRadius == other.roundingRadius && isCenterCrop == other.isCenterCrop;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes the flag into the hash of ID and radius, matching the two fields that equals
        // compares.
        return Util.hashCode(isCenterCrop, Util.hashCode(
                ID.hashCode(),
                Util.hashCode(roundingRadius)));
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        byte[] radiusData = ByteBuffer.allocate(4).putInt(roundingRadius).array();
        messageDigest.update(radiusData);
        // The flag adds a byte only when true, so the key for false is just the ID bytes plus the
        // four radius bytes.
        if (isCenterCrop) {
            messageDigest.update((byte) 1);
        }
    }
}

// Stand-in for the hedgehog RatingBar (com.hedgehog.ratingbar), not served by any registry here.
package com.hedgehog.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/** Row of five stars; setStar fills the first round(star) of them. */
public class RatingBar extends LinearLayout {
    private static final int STAR_COUNT = 5;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(context);
            star.setScaleType(ImageView.ScaleType.FIT_CENTER);
            star.setImageResource(android.R.drawable.star_off);
            LayoutParams lp = new LayoutParams(size, size);
            lp.rightMargin = size / 4;
            addView(star, lp);
        }
    }

    public void setStar(float starCount) {
        // Rounds to whole stars, so 2.5 fills 3; the hedgehog bar can show a half star instead.
        int filled = Math.round(Math.max(0, Math.min(STAR_COUNT, starCount)));
        for (int i = 0; i < STAR_COUNT; i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < filled ? android.R.drawable.star_on : android.R.drawable.star_off);
        }
    }
}

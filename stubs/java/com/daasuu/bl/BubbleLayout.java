// Stand-in for BubbleLayout (com.daasuu.bl), not served by any registry here.
package com.daasuu.bl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** FrameLayout drawn as a light rounded bubble with an arrow on its left edge. */
public class BubbleLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float arrow;
    private final float radius;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Arrow size, corner radius and colour are fixed here, and the arrow is always on the
        // left; the library reads these from XML attributes.
        arrow = 8 * density;
        radius = 4 * density;
        paint.setColor(Color.parseColor("#F5F5F5"));
        setWillNotDraw(false);
        setPadding(getPaddingLeft() + (int) arrow, getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        path.reset();
        path.addRoundRect(new RectF(arrow, 0, w, h), radius, radius, Path.Direction.CW);
        float top = Math.min(arrow * 2, h / 2f);
        path.moveTo(arrow, top - arrow / 2);
        path.lineTo(0, top);
        path.lineTo(arrow, top + arrow / 2);
        path.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}

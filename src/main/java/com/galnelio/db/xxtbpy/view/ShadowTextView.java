/*
 * Draws the usual text, then on every draw paints a black 200×200 rounded rectangle with a gray
 * shadow over it at the view's top-left corner.
 */
package com.galnelio.db.xxtbpy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ShadowTextView extends AppCompatTextView {

    Paint mPaint = new Paint();

    public ShadowTextView(Context context) {
        super(context);
        mPaint.setColor(Color.BLACK);
    }

    public ShadowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
    }

    public ShadowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.BLACK);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Blur radius 10 with a 10 px offset right and down, set on the one shared `Paint` on each
        // draw.
        mPaint.setShadowLayer(5 * 2,  //控制阴影颜色大小 为0不显示
                10,  //水平方向偏移
                10,  //垂直方向偏移
                Color.GRAY //阴影颜色
        );
        // The size is in fixed pixels and does not follow the view's size, so a smaller view clips
        // the rectangle.
        RectF rect = new RectF(0, 0, 200, 200);
        canvas.drawRoundRect(rect, 75, 75, mPaint);
    }
}

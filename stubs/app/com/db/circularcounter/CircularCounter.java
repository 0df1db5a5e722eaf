// Stand-in for the circular counter view of the scan screen: three rings, each an arc for its
// value out of 100, and the first value as text in the middle.
package com.db.circularcounter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircularCounter extends View {
    private final float[] widths = new float[3];
    private final Paint[] rings = new Paint[3];
    private final int[] values = new int[3];
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircularCounter(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < rings.length; i++) {
            rings[i] = new Paint(Paint.ANTI_ALIAS_FLAG);
            rings[i].setStyle(Paint.Style.STROKE);
        }
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private CircularCounter ring(int index, float width) {
        widths[index] = width;
        rings[index].setStrokeWidth(width);
        return this;
    }

    private CircularCounter ring(int index, int color) {
        rings[index].setColor(color);
        return this;
    }

    public CircularCounter setFirstWidth(float width) {
        return ring(0, width);
    }

    public CircularCounter setSecondWidth(float width) {
        return ring(1, width);
    }

    public CircularCounter setThirdWidth(float width) {
        return ring(2, width);
    }

    public CircularCounter setFirstColor(int color) {
        return ring(0, color);
    }

    public CircularCounter setSecondColor(int color) {
        return ring(1, color);
    }

    public CircularCounter setThirdColor(int color) {
        return ring(2, color);
    }

    public void setValues(int first, int second, int third) {
        values[0] = first;
        values[1] = second;
        values[2] = third;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = 0;
        for (int i = 0; i < rings.length; i++) {
            inset += widths[i] / 2;
            oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
            float sweep = 360f * Math.min(Math.max(values[i], 0), 100) / 100;
            canvas.drawArc(oval, -90, sweep, false, rings[i]);
            inset += widths[i] / 2;
        }
        textPaint.setTextSize(getHeight() / 5f);
        canvas.drawText(Integer.toString(values[0]), getWidth() / 2f,
                getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}

/*
 * Draws a ring chart. setParts turns counts into arc angles, and onSizeChanged sizes the stroke
 * from the view's shorter side. onDraw paints the arcs clockwise from the top, following each with
 * a gap arc in white paint, and each later slice is fainter.
 */
package com.nordelor.face.messenger.wd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class PieView extends View {

    private long[] parts;
    private float gap = 1f;
    private float[] angles;
    private float startAngle = -90;
    private int baseColor = 0x7566bee;

    private Paint strokePaint;
    private Paint fillPaint;

    private int width;
    private int height;
    private int diameter;

    private int strokeWidth;
    private RectF bounds;

    public PieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PieView(Context context) {
        this(context, null);
    }

    public PieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        diameter = Math.min(width, height);
        initLayout();
    }

    public void setParts(long[] parts) {

        // An empty array becomes four equal parts, giving four 89-degree slices.
        if (parts.length == 0) {
            parts = new long[]{1, 1, 1, 1};
        }
        this.parts = parts;
        computeAngles();
        invalidate();
    }

    private void initLayout() {
        initPaints();
    }

    private void initPaints() {
        bounds = new RectF();
        // The stroke is one eighth of the shorter side, e.g. 400 x 300 gives 37 after the int
        // cast.
        strokeWidth = (int) (diameter / 8f);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(Color.WHITE);
    }

    private void computeAngles() {
        angles = new float[parts.length];

        long total = 0;
        for (long count : parts) {
            total += count;
        }

        // Slices share the circle minus one gap per part: counts 3, 5 and 2 give 357 degrees and
        // angles of about 107.1, 178.5 and 71.4, which with three gaps make 360.
        float circle = 360 - (parts.length * gap);
        for (int i = 0; i < angles.length; i++) {
            angles[i] = ((float) parts[i] / total) * circle;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With parts unset or every count zero (each angle would be 0/0), one half-transparent
        // full ring is drawn instead.
        if (parts == null || allZero()) {
            drawArc(canvas, 360, withAlpha(baseColor, 0.5f));
            return;
        }

        // Reset on each frame because drawArc and drawGap advance startAngle as they draw.
        startAngle = -90;

        float alpha = 1;
        // With n slices alpha falls by 1/(n+1), so three slices get 1, 0.75 and 0.5, and the last
        // never reaches zero.
        float alphaStep = 1f / (angles.length + 1);
        for (float angle : angles) {
            drawArc(canvas, angle, withAlpha(baseColor, alpha));
            drawGap(canvas);
            alpha -= alphaStep;
        }
    }

    private boolean allZero() {
        for (long count : parts) {
            if (count != 0) {
                return false;
            }
        }
        return true;
    }

    private void drawArc(Canvas canvas, float angle, int color) {
        strokePaint.setColor(color);
        // Inset by the stroke width on every side, so the stroke, centred on the oval, stays
        // inside the view.
        bounds.set(strokeWidth, strokeWidth, width - strokeWidth, height - strokeWidth);
        canvas.drawArc(bounds, startAngle, angle, false, strokePaint);
        startAngle += angle;
    }

    private void drawGap(Canvas canvas) {
        canvas.drawArc(bounds, startAngle, gap, false, fillPaint);
        startAngle += gap;
    }

    private int withAlpha(int color, float alpha) {
        // Puts alpha scaled to 0..255 in the top byte and keeps the color's lower 24 bits; 0.5
        // gives 127.
        return (((int) (255 * alpha)) << 24) | (color & 0x00ffffff);
    }
}

/*
 * Draws a ring whose colour sweeps from transparent to white around its centre. The ring is sized
 * to the width and height given at construction rather than to its bounds, and CommenProgressView
 * rotates it to look like a spinner.
 */
package com.lb.library.progress;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;

public class SweepCircleDrawable extends Drawable {

    private Paint paint;
    private int width;
    private int height;

    public SweepCircleDrawable(int width, int height, int lineWidth) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(lineWidth);
        this.width = width;
        this.height = height;
        paint.setShader(new SweepGradient(width / 2, height / 2, 0, Color.WHITE));
    }

    public boolean isDifferentSize(int w, int h) {
        return w != width || h != height;
    }

    @Override
    public void draw(Canvas canvas) {
        // The radius subtracts the stroke so the ring stays inside the area: width 100, height 80
        // and stroke 12 give (80 - 12) / 2 = 34.
        canvas.drawCircle(width / 2, height / 2, (Math.min(width, height) - paint.getStrokeWidth()) / 2, paint);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }


}

/*
 * Draws a circular progress ring in three layers: a full background circle, a primary arc that
 * starts at the top and grows clockwise with a percent value, and an optional secondary arc that
 * continues from where the primary arc ends. Each setter stores its value and calls invalidate, so
 * onDraw repaints from the current fields. Paints, rects and matrices are rebuilt on every draw
 * pass. The primary color is read from the progressColor XML attribute, with green as the
 * fallback.
 */
package com.rallevan.body.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.rallevan.body.R;

public class ProgressView extends View {

    private int progress;
    private int progressColor;

    private int secondaryProgressColor = Color.BLUE;
    /**
     * A value of -1 means there is no secondary arc, because onDraw draws that arc only when this
     * value is above zero.
     */
    private int secondaryProgress = -1;

    private int backgroundColor = Color.WHITE;

    public ProgressView(Context context) {
        super(context);
        init(null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Views built from code pass null and skip styling. The TypedArray is recycled right after the
     * one color is read.
     */
    private void init(AttributeSet attrs) {
        if (attrs == null) return;
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ProgressView);
        progressColor = a.getColor(R.styleable.ProgressView_progressColor, Color.GREEN);
        a.recycle();
    }

    /**
     * The value is a percent and is not clamped, so 150 sweeps 540 degrees and wraps past a full
     * circle.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    public void setSecondaryProgress(int progress) {
        this.secondaryProgress = progress;
        invalidate();
    }

    public void setSecondaryProgressColor(int progressColor) {
        this.secondaryProgressColor = progressColor;
        invalidate();
    }

    /**
     * This stores the ring color without calling super, so the View's own background is left
     * unchanged.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The ring is sized from the width alone; for example, a width of 200 gives 180.
        float scaledWidth = getWidth() * 0.9F;

        Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(backgroundColor);
        bgPaint.setStrokeWidth(getWidth() / 10.0F);
        bgPaint.setStyle(Paint.Style.STROKE);

        RectF r = new RectF();
        Matrix m = new Matrix();

        // Mapping a 20x20 square with CENTER scaling keeps it square. For a width of 200, the fit
        // rect (10,10,180,180) gives a 170-unit circle with a 20-unit stroke.
        RectF oval = new RectF(0, 0, 20, 20);
        RectF fit = new RectF(10, 10, scaledWidth, scaledWidth);

        m.setRectToRect(oval, fit, Matrix.ScaleToFit.CENTER);
        m.mapRect(r, oval);

        canvas.drawArc(r, 0, 360, false, bgPaint);

        Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeWidth(getWidth() / 16.0F);
        progressPaint.setStyle(Paint.Style.STROKE);

        r = new RectF();
        m = new Matrix();

        RectF oval2 = new RectF(0, 0, 20, 20);
        // The inner rect starts at 20 instead of 10, so the progress arcs sit inside the
        // background ring. For a width of 200 this gives (20,20,180,180), a 160-unit circle with a
        // 12.5-unit stroke.
        RectF fit2 = new RectF(20, 20, scaledWidth, scaledWidth);

        m.setRectToRect(oval2, fit2, Matrix.ScaleToFit.CENTER);
        m.mapRect(r, oval2);

        int sweepAngle = calculateSweepAngle(progress);
        // Android measures angles clockwise from 3 o'clock, so 270 is 12 o'clock. A progress of 25
        // sweeps 90 degrees, from the top to the right side.
        canvas.drawArc(r, 270, sweepAngle, false, progressPaint);

        if(secondaryProgress > 0) {
            Paint secondProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            secondProgressPaint.setColor(secondaryProgressColor);
            secondProgressPaint.setStrokeWidth(getWidth() / 16.0F);
            secondProgressPaint.setStyle(Paint.Style.STROKE);

            int secondSweepAngle = calculateSweepAngle(secondaryProgress);
            // The secondary arc starts where the primary arc ends. With progress 50 and secondary
            // 25, the primary arc covers 270 to 450 degrees, and the secondary arc runs from 450
            // (the bottom) for 90 degrees to the left side.
            canvas.drawArc(r, sweepAngle + 270, secondSweepAngle, false, secondProgressPaint);
        }
    }

    /**
     * The code multiplies before dividing, so the integer division truncates only once; for
     * example, 33 gives 11880 / 100 = 118 degrees.
     */
    private int calculateSweepAngle(int percent) {
        return 360 * percent / 100;
    }
}

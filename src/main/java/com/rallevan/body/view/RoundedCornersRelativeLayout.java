package com.rallevan.body.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.rallevan.body.R;

/**
 * Clips itself and its children to rounded corners. The clip is applied in draw, so a bitmap drawn
 * from this view has the rounded corners too.
 */
public class RoundedCornersRelativeLayout extends RelativeLayout {

    private final Path clipPath = new Path();
    private final float radius;

    public RoundedCornersRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = getResources().getDimension(R.dimen.image_corner_radius);
    }

    @Override
    public void draw(Canvas canvas) {
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restore();
    }
}

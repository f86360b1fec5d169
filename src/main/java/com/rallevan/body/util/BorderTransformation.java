/*
 * Fills the whole bitmap with a white rounded rectangle, then paints the source through a shader
 * into that rectangle shrunk by borderWidth, so the white shows only as the ring between the two.
 * The source is recycled, and a new bitmap of the same size is returned.
 */
package com.rallevan.body.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that rounds the image's corners and frames it with a white border.
 */
public class BorderTransformation implements Transformation {
    private final int radius;
    private final int borderWidth;

    public BorderTransformation(int radius, int borderWidth) {
        this.radius = radius;
        this.borderWidth = borderWidth;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF rect = new RectF(0, 0, source.getWidth(), source.getHeight());
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The shader keeps the source at its own coordinates, so the border crops the picture
        // instead of scaling it: a 200x100 image with width 4 shows pixels 4 to 196 across and 4
        // to 96 down.
        rect.inset(borderWidth, borderWidth);
        // The inner radius follows the outer curve: radius 16 with border 4 gives 12, and max
        // keeps it at 0 when the border is wider than the radius.
        int innerRadius = Math.max(radius - borderWidth, 0);
        canvas.drawRoundRect(rect, innerRadius, innerRadius, paint);
        source.recycle();
        return output;
    }

    @Override
    public String key() {
        // Both values go into the key, so Picasso's cache keeps results made with different
        // settings apart.
        return "border(radius=" + radius + ", width=" + borderWidth + ")";
    }
}

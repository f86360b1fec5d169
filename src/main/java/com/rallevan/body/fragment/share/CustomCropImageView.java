/*
 * Shows the image in a uCrop gesture crop view, scaled to fill the padded view area, by rebuilding
 * a pure-scale matrix after every layout pass. A matrix passed to setImageMatrix is always
 * remembered, but it reaches the parent only once the base class marks the bitmap as laid out.
 * onImageLaidOut then replays the last remembered matrix.
 */
package com.rallevan.body.fragment.share;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;

import com.yalantis.ucrop.view.GestureCropImageView;

/**
 * Autofit custom crop image view
 */
public class CustomCropImageView extends GestureCropImageView {

  private Matrix tempMatrix = null;

  /**
   * Each constructor forces the MATRIX scale type, because ImageView applies the image matrix only
   * in that mode.
   */
  public CustomCropImageView(Context context) {
    super(context);
    setScaleType(ScaleType.MATRIX);
  }

  public CustomCropImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setScaleType(ScaleType.MATRIX);
  }

  public CustomCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setScaleType(ScaleType.MATRIX);
  }

  @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    recomputeImgMatrix();
  }

  @Override public void setImageMatrix(Matrix matrix) {
    try {
      // The matrix is stored before the check, so one that arrives before layout is kept and
      // applied later by onImageLaidOut.
      tempMatrix = matrix;
      if (mBitmapLaidOut) {
        super.setImageMatrix(matrix);
      }
    } catch (Exception e) {
      // The parent's exception is logged under the class name, using toString when the message is
      // null, and is not rethrown.
      if (e.getMessage() != null) {
        Log.e(CustomCropImageView.class.getSimpleName(), e.getMessage());
      } else {
        Log.e(CustomCropImageView.class.getSimpleName(), e.toString());
      }
    }
  }

  @Override protected void onImageLaidOut() {
    super.onImageLaidOut();
    setImageMatrix(tempMatrix);
  }

  /**
   * Scales the drawable so that it covers the whole view.
   */
  private void recomputeImgMatrix() {
    final Drawable d = getDrawable();
    if (d == null) {
      return;
    }

    Matrix matrix = getImageMatrix();

    float scale;
    final int viewWidth = getWidth() - this.getPaddingLeft() - this.getPaddingRight();
    final int viewHeight = getHeight() - this.getPaddingTop() - this.getPaddingBottom();
    final int drawableWidth = d.getIntrinsicWidth();
    final int drawableHeight = d.getIntrinsicHeight();
    // Cross-multiplying compares aspect ratios without division: a 400x200 drawable in a 300x300
    // view gives 120000 > 60000, so scale = 300/200 = 1.5 and the image becomes 600x300, filling
    // the height and overflowing the width.
    if (drawableWidth * viewHeight > drawableHeight * viewWidth) {
      scale = (float) viewHeight / (float) drawableHeight;
    } else {
      scale = (float) viewWidth / (float) drawableWidth;
    }

    // setScale replaces the whole matrix and drops any translation, so the scaled image is
    // anchored at the top-left.
    matrix.setScale(scale, scale);

    setImageMatrix(matrix);
  }
}

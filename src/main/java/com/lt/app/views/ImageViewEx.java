/*
 * Scales an image to fill the view, like centre crop, but lets the caller choose which part to
 * keep, by building its own image matrix. The matrix is rebuilt whenever the crop type, the align
 * or the frame changes, since each of these alters the result.
 */
package com.lt.app.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose crop type 1 scales the image to fill the view and cuts the overflow. The crop
 * align picks the part kept: 0 top, 1 centre, 2 bottom, 3 left, 4 right.
 */
public class ImageViewEx extends ImageView {
    private int cropType;
    private int cropAlign;

    public ImageViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCropType(int cropType) {
        this.cropType = cropType;
        // Only type 1 switches to matrix scaling. Any other value leaves the scale type as it is
        // and makes applyCrop return without change.
        if (cropType == 1) {
            setScaleType(ScaleType.MATRIX);
        }
        applyCrop();
    }

    public void setCropAlign(int cropAlign) {
        this.cropAlign = cropAlign;
        applyCrop();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Reapplying after the frame is set uses the laid-out size; before layout the view has no
        // size to fit.
        final boolean changed = super.setFrame(l, t, r, b);
        applyCrop();
        return changed;
    }

    private void applyCrop() {
        final Drawable d = getDrawable();
        // Width and height are the content area inside the padding, which ImageView's drawing
        // already offsets for.
        final int width = getWidth() - getPaddingLeft() - getPaddingRight();
        final int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (cropType != 1 || d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // The larger of the two ratios makes the image cover both axes, so one axis fits exactly
        // and the other overflows. A 1080×1080 image in a 360×640 area scales by 640/1080 to
        // 640×640, giving overflowX 360 − 640 = −280 and overflowY 0.
        final float scale = Math.max(width / (float) d.getIntrinsicWidth(), height / (float) d.getIntrinsicHeight());
        final float overflowX = width - d.getIntrinsicWidth() * scale;
        final float overflowY = height - d.getIntrinsicHeight() * scale;
        final Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // The negative overflow is shifted by a fraction of itself: centre moves x by −140, left
        // (3) by 0 and right (4) by −280. Top (0) and bottom (2) do the same on y, and any other
        // align centres.
        matrix.postTranslate(overflowX * (cropAlign == 3 ? 0 : cropAlign == 4 ? 1 : .5f),
                overflowY * (cropAlign == 0 ? 0 : cropAlign == 2 ? 1 : .5f));
        setImageMatrix(matrix);
    }
}

/*
 * Clips an image view to a rounded rectangle whose four corners can each have their own radius.
 * init reads the radii from XML attributes, onLayout caches the view size, and onDraw builds a
 * path from that size and clips the canvas before the image is drawn. If the view is too small for
 * the radii, the image is drawn unclipped.
 */
package com.qq.e.o.minigame.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.hx.minifun.R;

public class HXRoundImageView extends AppCompatImageView {
    private Path path;


    /**
     * Fallback radius: init copies it into any corner attribute left at 0, and onDraw reads only
     * the four corner fields.
     */
    private int radius;
    private int leftTopRadius;
    private int rightTopRadius;
    private int leftBottomRadius;
    private int rightBottomRadius;

    /**
     * Cached in onLayout, so onDraw depends on a layout pass having run.
     */
    private float width, height;


    public HXRoundImageView(Context context) {
        this(context, null);
    }

    public HXRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public HXRoundImageView(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        path = new Path();
        // Canvas.clipPath is not supported under hardware acceleration before API 18, so those
        // versions draw in software.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HXRoundImageView);
        radius = a.getDimensionPixelOffset(R.styleable.HXRoundImageView_radius, 0);
        leftTopRadius = a.getDimensionPixelOffset(R.styleable.HXRoundImageView_left_top_radius, 0);
        rightTopRadius = a.getDimensionPixelOffset(R.styleable.HXRoundImageView_right_top_radius, 0);
        leftBottomRadius = a.getDimensionPixelOffset(R.styleable.HXRoundImageView_left_bottom_radius, 0);
        rightBottomRadius = a.getDimensionPixelOffset(R.styleable.HXRoundImageView_right_bottom_radius, 0);

        if (leftTopRadius == 0) {
            leftTopRadius = radius;
        }
        if (rightTopRadius == 0) {
            rightTopRadius = radius;
        }
        if (rightBottomRadius == 0) {
            rightBottomRadius = radius;
        }
        if (leftBottomRadius == 0) {
            leftBottomRadius = radius;
        }
        a.recycle();
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        width = getWidth();
        height = getHeight();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Each bound adds the larger radius on either side: corners of 20 everywhere need 40 by
        // 40. Height must be strictly greater than minHeight, while width may equal minWidth, so a
        // height of 40 with those radii gets no clip.
        int minWidth = Math.max(leftTopRadius, leftBottomRadius) + Math.max(rightTopRadius, rightBottomRadius);
        int minHeight = Math.max(leftTopRadius, rightTopRadius) + Math.max(leftBottomRadius, rightBottomRadius);
        if (width >= minWidth && height > minHeight) {
            // Each corner is a quadratic curve whose control point is the corner itself. The path
            // is rebuilt on each draw for the current size.
            path.reset();
            path.moveTo(leftTopRadius, 0);
            path.lineTo(width - rightTopRadius, 0);
            path.quadTo(width, 0, width, rightTopRadius);
            path.lineTo(width, height - rightBottomRadius);
            path.quadTo(width, height, width - rightBottomRadius, height);
            path.lineTo(leftBottomRadius, height);
            path.quadTo(0, height, 0, height - leftBottomRadius);
            path.lineTo(0, leftTopRadius);
            path.quadTo(0, 0, leftTopRadius, 0);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }


    /**
     * Changes only the fallback field; the corner radii set in init keep their values, so this
     * alone does not change the drawn corners.
     */
    public void setRadius(int radius) {
        this.radius = radius;
        postInvalidate();
    }

    /**
     * Takes pixels, the same unit as the attribute values; postInvalidate lets the setters be
     * called off the UI thread.
     */
    public void setLeftTopRadius(int leftTopRadius) {
        this.leftTopRadius = leftTopRadius;
        postInvalidate();
    }

    public void setRightTopRadius(int rightTopRadius) {
        this.rightTopRadius = rightTopRadius;
        postInvalidate();
    }

    public void setLeftBottomRadius(int leftBottomRadius) {
        this.leftBottomRadius = leftBottomRadius;
        postInvalidate();
    }

    public void setRightBottomRadius(int rightBottomRadius) {
        this.rightBottomRadius = rightBottomRadius;
        postInvalidate();
    }
}

/*
 * Arranges children left to right in rows, starting a new row when the next child plus its margins
 * would pass the width limit. onMeasure measures all children, then compute places each one and
 * stores its bounds as a Rect in the child's tag. onLayout only reads those tags back, so a
 * measure pass must run before layout. Each child's tag is taken over for this and replaces any
 * tag it had.
 */
package com.qq.e.o.minigame.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class HXFlowLayout extends ViewGroup {


    public HXFlowLayout(Context context) {
        super(context);
    }

    public HXFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HXFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int paddingRight = getPaddingRight();

        int sizeHeight = 0;
        // Children are measured first because compute reads their measured sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);


        int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMeasureMode == MeasureSpec.EXACTLY) {
            sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        }
        // Row limit in absolute x: the cursor starts at paddingLeft, so subtracting paddingRight
        // keeps the right padding free. For example, width 300 with paddingRight 10 gives 290.
        int maxWidth = sizeWidth - paddingRight;

        Map<String, Integer> result = compute(maxWidth);

        // EXACTLY keeps the spec width, AT_MOST takes the content width from compute, and
        // UNSPECIFIED yields 0.
        if (widthMeasureMode != MeasureSpec.EXACTLY) {
            if (widthMeasureMode == MeasureSpec.AT_MOST) {
                sizeWidth = result.get("allChildWidth");
            } else {
                sizeWidth = 0;
            }
        }

        if (heightMeasureMode != MeasureSpec.EXACTLY) {
            // AT_MOST and UNSPECIFIED (as in a scrolling parent) both take the content height.
            sizeHeight = result.get("allChildHeight");
        }
        setMeasuredDimension(sizeWidth, sizeHeight);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int n = getChildCount();
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            // Each child's tag must hold the Rect that compute set in the latest measure pass.
            Rect tag = (Rect) getChildAt(i).getTag();
            child.layout(tag.left, tag.top, tag.right, tag.bottom);
        }
    }


    /**
     * 计算控件宽高
     */
    private Map<String, Integer> compute(int maxWidth) {

        //每行的高
        int lineHeight = 0;

        boolean isOneLine = true;

        // cursorX is the right edge of the last placed slot and rowTop is the top of the current
        // row, and both include padding.
        int cursorX = getPaddingLeft();
        int rowTop = getPaddingTop();

        int n = getChildCount();
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            //child区域的宽、高
            int rectChildWidth;
            int rectChildHeight;


            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();


            // The generateLayoutParams overrides give every child MarginLayoutParams.
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            rectChildWidth = width + lp.leftMargin + lp.rightMargin;
            rectChildHeight = height + lp.topMargin + lp.bottomMargin;

            // Margins count toward the wrap test. Take maxWidth 290, paddingLeft 10 and three
            // 100-wide children without margins: the cursor goes 10, 110, 210, and the third child
            // would need 310 > 290. It starts a new row at x 10, and rowTop grows by the previous
            // row's height.
            if (cursorX + rectChildWidth > maxWidth) {
                //换行
                cursorX = getPaddingLeft();
                rowTop += lineHeight;
                lineHeight = rectChildHeight;
                isOneLine = false;
            }
            lineHeight = Math.max(lineHeight, rectChildHeight);
            cursorX += rectChildWidth;

            //bound是存储区域 包含child的四边
            Rect bound = new Rect(cursorX - rectChildWidth + lp.leftMargin,
                    rowTop + lp.topMargin,
                    cursorX - lp.rightMargin,
                    rowTop + rectChildHeight - lp.bottomMargin);

            // The bound is the slot minus its margins, so each child sits at its row's top plus
            // its top margin and is not centered in a taller row.
            child.setTag(bound);
        }


        Map<String, Integer> map = new HashMap<>();


        //如果一行就能装下 那么实际width为这一行的宽度
        if (isOneLine) {
            // Only a single row reports its own extent, which is paddingLeft plus every slot
            // width; wrapped content reports the full limit.
            map.put("allChildWidth", cursorX);
        } else {
            map.put("allChildWidth", maxWidth);
        }


        // rowTop already includes paddingTop, so this covers all finished rows, the tallest child
        // of the last row and the bottom padding; with no children it is just the vertical
        // padding.
        map.put("allChildHeight", rowTop + lineHeight + getPaddingBottom());


        return map;
    }
}

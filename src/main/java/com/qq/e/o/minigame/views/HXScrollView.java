/*
 * Extends NestedScrollView to pass each scroll position change to one optional listener.
 * onScrollChanged lets the parent run first, then forwards the new and old offsets.
 */
package com.qq.e.o.minigame.views;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * 可监听滚动位置变化的 NestedScrollView
 */
public class HXScrollView extends NestedScrollView {

    /**
     * Holds at most one listener: setting a new one replaces the old, and null stops forwarding.
     */
    private OnScrollChanged mOnScrollChanged;

    public HXScrollView(Context context) {
        this(context, null);
    }

    public HXScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HXScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (null != mOnScrollChanged) {
            mOnScrollChanged.onScroll(l, t, oldl, oldt);
        }
    }

    public void setOnScrollChanged(OnScrollChanged onScrollChanged) {
        mOnScrollChanged = onScrollChanged;
    }

    public interface OnScrollChanged {
        void onScroll(int l, int t, int oldl, int oldt);
    }
}

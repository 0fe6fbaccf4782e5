/*
 * Extends the platform horizontal scroll view only to report, through ScrollViewListener, each
 * scroll change that leaves its content's right edge in view.
 */
package com.selsadex.tnp.gui.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.selsadex.tnp.listeners.ScrollViewListener;

/**
 * A horizontal scroll view that tells its listener when it is scrolled to the right end.
 */
public class ObservableHorizontalScrollview extends HorizontalScrollView {

    /**
     * While this is null, no reports are made.
     */
    private ScrollViewListener mScrollViewListener;

    public ObservableHorizontalScrollview(Context context) {
        super(context);
    }

    public ObservableHorizontalScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableHorizontalScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        mScrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The check runs on every scroll change, so the listener is called again for each further
        // change that stays at the end.
        super.onScrollChanged(x, y, oldx, oldy);
        View content = getChildAt(0);
        // The right edge is in view when it is at most the scroll x plus the width minus the right
        // padding; content ending at 1000 in a 300 px view with no padding reports once x reaches
        // 700.
        if (mScrollViewListener != null && content != null
                && content.getRight() <= x + getWidth() - getPaddingRight()) {
            mScrollViewListener.onScrollEnded(this, x, y, oldx, oldy);
        }
    }
}

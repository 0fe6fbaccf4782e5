/*
 * Callback receiving the observable horizontal scroll view plus its new and previous scroll
 * coordinates.
 */
package com.selsadex.tnp.listeners;

import com.selsadex.tnp.gui.scrollview.ObservableHorizontalScrollview;

public interface ScrollViewListener {
    public void onScrollEnded(ObservableHorizontalScrollview scrollView, int x, int y, int oldx, int oldy);
}

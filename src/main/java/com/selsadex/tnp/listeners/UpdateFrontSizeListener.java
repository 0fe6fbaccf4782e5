/*
 * Callback receiving both the previous and new integer sizes for comparison.
 */
package com.selsadex.tnp.listeners;

public interface UpdateFrontSizeListener {
	public void onUpdate(int oldSize, int newSize);
}

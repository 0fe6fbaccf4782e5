/*
 * Callback interface with a single no-argument notification method returning nothing.
 */
package com.selsadex.tnp.listeners;

public interface CommentsListener {
	public void onCommentsListener();
}

/*
 * Callback interface with one no-argument method; implementers decide its effect.
 */
package com.selsadex.tnp.listeners;

public interface LikeListener {
	public void onLikeListener();
}

package com.selsadex.tnp.listeners;

/**
 * Only success is signalled; this interface has no failure callback.
 */
public interface ShareArticleListener {
	/**
	 * <p>Call when share article information to server.</p>
	 */
	public void onSuccess();
}

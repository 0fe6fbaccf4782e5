package com.selsadex.tnp.listeners;

/**
 * Only success is reported; there is no failure callback here.
 */
public interface LoginListener {
	/**
	 * <p>When you are logged in success.</p>
	 */
	public void onSuccess();
}

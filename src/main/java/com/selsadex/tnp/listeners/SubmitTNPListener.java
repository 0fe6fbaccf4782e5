package com.selsadex.tnp.listeners;

/**
 * Carries no data; the implementer must track the submitted image itself.
 */
public interface SubmitTNPListener {
	/**
	 * <p>When submit image for TNP.</p>
	 */
	public void onSubmitListener();
}

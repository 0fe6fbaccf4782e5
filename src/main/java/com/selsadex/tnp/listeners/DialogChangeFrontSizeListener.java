/*
 * Callback interface delivering one integer progress value to its implementer.
 */
package com.selsadex.tnp.listeners;

public interface DialogChangeFrontSizeListener {
	public void onProgress(int progress);
}

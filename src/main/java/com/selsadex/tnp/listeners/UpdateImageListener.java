/*
 * Callback contract offering four no-argument photo actions, including cancel.
 */
package com.selsadex.tnp.listeners;

public interface UpdateImageListener {
	public void choosePhoto();

	public void takePhoto();

	public void deletePhoto();

	public void cancel();
}

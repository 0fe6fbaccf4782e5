/*
 * Single-method callback interface that takes no arguments and returns nothing.
 */
package com.selsadex.tnp.listeners;

public interface ShowAdsListener {
	public void onShowAds();
}

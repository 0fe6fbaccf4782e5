/*
 * Do-nothing AlertListener adapter; subclasses override only the button callbacks they need.
 */
package com.selsadex.tnp.listeners;

import android.app.Dialog;

public class SimpleAlertListener implements AlertListener {

	@Override
	public void onLeftClick(Dialog dialog) {

	}

	@Override
	public void onRightClick(Dialog dialog) {

	}

}

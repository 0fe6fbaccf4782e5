package com.selsadex.tnp.listeners;

import android.app.Dialog;

/**
 * Callbacks for a two-button dialog. Each one receives the dialog that holds the clicked button.
 */
public interface AlertListener {
	/**
	 * <p>Used button click event.</p>
	 * 
	 * @param dialog Dialog that contains buttons.
	 *            
	 */
	public void onLeftClick(Dialog dialog);
	
	/**
	 * <p>Used button click event.</p>
	 * 
	 * @param dialog Dialog that contains buttons.
	 *            
	 */
	public void onRightClick(Dialog dialog);
	
}

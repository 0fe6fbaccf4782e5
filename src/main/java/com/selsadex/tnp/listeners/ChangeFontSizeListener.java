/*
 * Callback interface whose single method receives the affected View.
 */
package com.selsadex.tnp.listeners;

import android.view.View;

public interface ChangeFontSizeListener {
	public void onChangeFontSizeListener(View v);
}

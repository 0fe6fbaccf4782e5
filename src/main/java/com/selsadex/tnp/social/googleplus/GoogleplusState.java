/*
 * Lifecycle and result hooks; GoogleplusUtil builds its client in onCreate, so that comes first.
 */
package com.selsadex.tnp.social.googleplus;

import android.content.Intent;

public interface GoogleplusState {

	public void onCreate();

	public void onStart();

	public void onStop();

	public void onActivityResult(int requestCode, int resultCode, Intent data);
}

/*
 * Contract for a message overlay tied to an anchor view; Guice binds it to NotificationTextView by
 * default.
 */
package elbebex.android.player.util;

import android.view.View;

import com.google.inject.ImplementedBy;

@ImplementedBy(NotificationTextView.class)
public interface INotificationView<T> {
	void setAnchorView(View view);
	void show(T msg);
	void show();
	void hide();
	boolean isShowing();
}

/*
 * One-method callback; MediaManager.getPlaylist hands it null on failure.
 */
package elbebex.android.util;

public interface ICallback<T> {
	void execute(T result);
}

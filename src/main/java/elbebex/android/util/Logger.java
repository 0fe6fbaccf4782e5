package elbebex.android.util;

import android.util.Log;

import java.text.MessageFormat;

/**
 * Writes to the Android log. debug takes a MessageFormat pattern: "{0}" is the first argument.
 */
public class Logger {

	public void debug(String tag, String pattern, Object... args) {
		Log.d(tag, args.length == 0 ? pattern : MessageFormat.format(pattern, args));
	}

	public void info(String tag, String message) {
		Log.i(tag, message);
	}

	public void warn(String tag, String message) {
		Log.w(tag, message);
	}

	public void warn(String tag, String message, Throwable t) {
		Log.w(tag, message, t);
	}

	public void error(String tag, String message, Throwable t) {
		Log.e(tag, message, t);
	}
}

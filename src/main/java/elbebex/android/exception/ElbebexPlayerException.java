/*
 * Checked exception that carries a message and a cause, which may be null.
 */
package elbebex.android.exception;

public class ElbebexPlayerException extends Exception {

	private static final long serialVersionUID = 1L;

	public ElbebexPlayerException(String message, Throwable cause) {
		super(message, cause);
	}
}

package elbebex.android.exception;

/**
 * Thrown when a resource cannot be fetched over HTTP.
 */
public class ElbebexHTTPException extends Exception {

	private static final long serialVersionUID = 1L;

	public ElbebexHTTPException(String message, Throwable cause) {
		super(message, cause);
	}
}

/*
 * An image reference holding only its URL, set when Gson maps Media.
 */
package elbebex.android.model;

public class Image {

	private String url;

	public String getUrl() {
		return url;
	}
}

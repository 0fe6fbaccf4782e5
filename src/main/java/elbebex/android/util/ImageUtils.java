/*
 * Fetches an image URL with one GET and decodes it into a Bitmap, turning a non-200 status, an
 * undecodable body or an I/O failure into ElbebexHTTPException.
 */
package elbebex.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import elbebex.android.exception.ElbebexHTTPException;

public class ImageUtils {

	/**
	 * Fetches and decodes an image. Blocks, so it runs off the UI thread.
	 */
	public Bitmap loadImage(String url) throws ElbebexHTTPException {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new ElbebexHTTPException("HTTP " + connection.getResponseCode() + " for " + url, null);
			}
			InputStream in = connection.getInputStream();
			try {
				// decodeStream returns null for bytes it cannot decode, hence the check.
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				if (bitmap == null) {
					throw new ElbebexHTTPException("Not an image: " + url, null);
				}
				return bitmap;
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new ElbebexHTTPException("Loading " + url + " failed", e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}

/*
 * Turns ids into Media and Playlist objects through one GET helper, fetch, which appends the
 * URL-encoded key and app name to the injected base URL and maps the JSON body with one shared
 * Gson. getMedia runs fetch on the caller's thread, while getPlaylist runs it on AsyncTask's pool
 * and reports on the UI thread. maxBitrate is volatile, so a cap set on one thread is seen by
 * getMediaUrl on another.
 */
package elbebex.android.media;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import elbebex.android.exception.ElbebexPlayerException;
import elbebex.android.model.IMediaFile;
import elbebex.android.model.Media;
import elbebex.android.model.MediaStream;
import elbebex.android.model.Playlist;
import elbebex.android.util.ICallback;
import elbebex.android.util.Logger;

/**
 * Loads media items from the media API (JSON, GET {base}media/{id}?apiKey=..&app=..) and picks
 * the stream to play. getMedia blocks on the network; getMediaUrl only reads the loaded item, so
 * the UI thread may call it.
 */
public class MediaManager {

	private static final String LOG_CODE = "MediaManager";

	private final Gson gson = new Gson();
	private String baseUrl;
	private String apiKey;
	private String appName;
	private Logger logger;
	/**
	 * Integer.MAX_VALUE means no cap, so every stream qualifies for best.
	 */
	private volatile int maxBitrate = Integer.MAX_VALUE;

	@Inject
	public MediaManager(@Named("media.api.url") String baseUrl,
			@Named("elbebex.api.key") String apiKey,
			@Named("elbebex.app.name") String appName, Logger logger) {
		this.baseUrl = baseUrl;
		this.apiKey = apiKey;
		this.appName = appName;
		this.logger = logger;
	}

	public Media getMedia(long mediaId) throws ElbebexPlayerException {
		return fetch("media/" + mediaId, Media.class);
	}

	/**
	 * Passes the playlist to the callback on the UI thread, or null when it cannot be loaded.
	 */
	public void getPlaylist(final long playlistId, final ICallback<Playlist> callback) throws ElbebexPlayerException {
		// THREAD_POOL_EXECUTOR lets several playlist loads run at once rather than queue on
		// AsyncTask's serial executor.
		new AsyncTask<Void, Void, Playlist>() {
			@Override
			protected Playlist doInBackground(Void... params) {
				try {
					return fetch("playlist/" + playlistId, Playlist.class);
				} catch (ElbebexPlayerException e) {
					// A failure is logged and becomes null, so the callback always runs and never
					// sees the exception.
					logger.error(LOG_CODE, e.getMessage(), e);
					return null;
				}
			}
			@Override
			protected void onPostExecute(Playlist playlist) {
				callback.execute(playlist);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * The stream with the highest bitrate that does not exceed the maximum bitrate; when every
	 * stream exceeds it, the lowest one. Null when the media has no stream.
	 */
	public IMediaFile getMediaUrl(Media media) {
		IMediaFile best = null;
		IMediaFile lowest = null;
		// No smil or no stream list leaves both picks null, so null is returned.
		List<MediaStream> streams = media.getSmil() != null ? media.getSmil().getMediaStreams() : null;
		if (streams != null) {
			for (IMediaFile stream : streams) {
				// With streams of 300k, 800k and 2000k and a cap of 1000k, best ends as 800k; with
				// a cap of 200k none qualifies and lowest, 300k, is returned.
				if (stream.getBitrate() <= maxBitrate && (best == null || stream.getBitrate() > best.getBitrate())) {
					best = stream;
				}
				if (lowest == null || stream.getBitrate() < lowest.getBitrate()) {
					lowest = stream;
				}
			}
		}
		return best != null ? best : lowest;
	}

	public void setMaxBitrate(int maxBitrate) {
		this.maxBitrate = maxBitrate;
	}

	public String getArtistName(Media media) {
		return media.getArtist();
	}

	private <T> T fetch(String path, Class<T> type) throws ElbebexPlayerException {
		HttpURLConnection connection = null;
		try {
			String url = baseUrl + path + "?apiKey=" + URLEncoder.encode(apiKey, "UTF-8")
					+ "&app=" + URLEncoder.encode(appName, "UTF-8");
			logger.debug(LOG_CODE, "GET {0}", url);
			connection = (HttpURLConnection) new URL(url).openConnection();
			int status = connection.getResponseCode();
			// Statuses of 400 and up have their body on the error stream, which can be null when
			// there is no body.
			InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			if (in == null) {
				throw new ElbebexPlayerException("HTTP " + status + " for " + path, null);
			}
			InputStreamReader reader = new InputStreamReader(in, "UTF-8");
			try {
				// Any status other than 200, including other 2xx and 3xx codes, is read as an
				// error reply of the form {"error": "..."}.
				if (status != HttpURLConnection.HTTP_OK) {
					ErrorReply reply = gson.fromJson(reader, ErrorReply.class);
					throw new ElbebexPlayerException((reply != null && reply.error != null) ? reply.error
							: "HTTP " + status + " for " + path, null);
				}
				return gson.fromJson(reader, type);
			} finally {
				reader.close();
			}
		} catch (IOException | RuntimeException e) {
			throw new ElbebexPlayerException("Loading " + path + " failed: " + e.getMessage(), e);
		} finally {
			// Runs on success and on every failure, after the reader is closed.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Only the error field of an error body is read; other fields are ignored.
	 */
	private static class ErrorReply {
		String error;
	}
}

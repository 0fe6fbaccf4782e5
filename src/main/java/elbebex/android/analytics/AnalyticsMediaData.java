/*
 * Analytics payload for one media event, adding the media, its playlist id and the played media
 * file to the application, client id and timeout kept by AnalyticsData.
 */
package elbebex.android.analytics;

import elbebex.android.model.Application;
import elbebex.android.model.IMediaFile;
import elbebex.android.model.Media;

public class AnalyticsMediaData extends AnalyticsData {

	private Media media;
	/**
	 * AnalyticsManager passes -1 here when the event has no playlist.
	 */
	private long playlistId;
	private IMediaFile mediaFile;
	
	public AnalyticsMediaData(Media media, long playlistId, IMediaFile mediaFile,
			Application application, 
			long clientId, 
			int timeout) {
		super(application, clientId, timeout);
		this.media = media;
		this.playlistId = playlistId;
		this.mediaFile = mediaFile;
		
	}

	public Media getMedia() {
		return media;
	}

	public void setMedia(Media media) {
		this.media = media;
	}

	public long getPlaylistId() {
		return playlistId;
	}

	public void setPlaylistId(long playlistId) {
		this.playlistId = playlistId;
	}

	public IMediaFile getMediaFile() {
		return mediaFile;
	}

	public void setMediaFile(IMediaFile mediaFile) {
		this.mediaFile = mediaFile;
	}
}

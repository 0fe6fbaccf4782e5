package elbebex.android.model;

import java.util.List;

/**
 * The stream list of a media item.
 */
public class Smil {

	private List<MediaStream> mediaStreams;

	public List<MediaStream> getMediaStreams() {
		return mediaStreams;
	}
}

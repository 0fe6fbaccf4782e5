package elbebex.android.model;

import java.util.List;

/**
 * A playlist: its own media, then its child playlists.
 */
public class Playlist {

	private long id;
	private List<Media> mediaList;
	private List<Playlist> childPlaylists;

	public long getId() {
		return id;
	}

	public List<Media> getMediaList() {
		return mediaList;
	}

	public List<Playlist> getChildPlaylists() {
		return childPlaylists;
	}
}

/*
 * Declares the queue operations: filling from ids, media or a playlist, removing and clearing,
 * stepping and peeking the cursor, looking up media and their playlists by id, and the repeat,
 * shuffle and start-index settings.
 */
package elbebex.android.player;

import com.google.inject.ImplementedBy;

import elbebex.android.model.Media;
import elbebex.android.model.Playlist;

/**
 * The player's queue of media ids with a play cursor. Guice binds it to MediaQueue.
 */
@ImplementedBy(MediaQueue.class)
public interface IMediaQueue {
	void add(Long... mediaIds);
	void add(Media... mediaList);
	void remove(Long mediaId);
	void clear();
	void addPlaylist(Playlist playlist);
	Long getNextMediaId();
	Long getPrevMediaId();
	Long peekNext();
	long getCurrentMediaId();
	int getCurrentIndex();
	int getSize();
	Media getMedia(Long mediaId);
	Media getCurrentMedia();
	void putMediaToMap(Media media);
	Playlist getPlaylistForMedia(long mediaId);
	boolean isFirstMediaOfPlaylist(long mediaId);
	boolean hasNext();
	boolean hasPrevious();
	boolean isRepeat();
	void setRepeat(boolean repeat);
	void shuffle();
	void setStartIndex(int startIndex);
}

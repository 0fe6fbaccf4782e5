/*
 * Extends Android's MediaPlayerControl, the contract MediaController drives, with media title and
 * artist, choice among a media item's files, playlist stepping, repeat and shuffle, listeners
 * registered per event type, volume and mute control, and a check for whether an ad is playing.
 */
package elbebex.android.player.control;

import android.widget.MediaController;

import java.util.List;

import elbebex.android.enums.EventType;
import elbebex.android.event.IEventListener;
import elbebex.android.model.IMediaFile;
import elbebex.android.model.Media;

public interface IElbebexPlayerControl extends MediaController.MediaPlayerControl {
	String getMediaTitle();
	String getArtistForCurrentMedia();
	Media getCurrentMedia();
	IMediaFile getCurrentMediaFile();
	List<? extends IMediaFile> getAvailableMediaFiles();
	void selectMediaFile(IMediaFile mediaFile);
	boolean hasNext();
	boolean hasPrevious();
	void next();
	void previous();
	boolean isRepeat();
	void setRepeat(boolean flag);
	void shuffle();
	void addListener(EventType type, IEventListener listener);
	void removeListener(EventType type, IEventListener listener);
	void resume();
	void setVolume(int volume);
	void mute();
	void unmute();
	boolean isMuted();
	int getMaxVolume();
	int getCurrentVolume();

	boolean isPlayingAd();
}

package elbebex.android.advertising;

import android.net.Uri;

import com.google.inject.Singleton;

import java.util.List;

import elbebex.android.advertising.model.AdvertMediaProxy;
import elbebex.android.model.CuePoint;
import elbebex.android.model.IMediaFile;
import elbebex.android.model.Media;
import elbebex.android.model.Playlist;

/**
 * Stand-in for the advertising manager. Adverts come from an ad server, which is not rebuilt here:
 * no advert is ever due, so the player goes straight to the media.
 */
@Singleton
public class AdvertisingManager {

	public boolean isPreRollPending(int mediaIndex) {
		return false;
	}

	public IMediaFile getNextAd() {
		return null;
	}

	public boolean isMidRollPending(List<CuePoint> cuePoints) {
		return false;
	}

	public AdvertMediaProxy getNextMidRoll(Media media, Playlist playlist, IMediaFile mediaFile,
			List<CuePoint> cuePoints) {
		return null;
	}

	public IMediaFile getCurrentPlayingAd() {
		return null;
	}

	public Uri getAdClickThroughUri() {
		return null;
	}

	public void reset() {
	}
}

package elbebex.android.media.cuepoint;

import java.util.Collections;
import java.util.List;

import elbebex.android.model.CuePoint;
import elbebex.android.model.Media;

/**
 * Stand-in, like AdvertisingManager: cue points are the mid-roll advert slots of a media item and
 * come with the ad server's schedule, which is not rebuilt here, so no cue point is ever due.
 */
public class CuePointProcessor {

	public List<CuePoint> getApplicableCuePoints(Media media, int position) {
		return Collections.emptyList();
	}
}

/*
 * Declares the analytics calls for media and for adverts: open a session, send events as playback
 * moves, and close it. Media calls take AnalyticsMediaData and advert calls take
 * AnalyticsAdvertData.
 */
package elbebex.android.dao;

import elbebex.android.analytics.AnalyticsAdvertData;
import elbebex.android.analytics.AnalyticsMediaData;

/**
 * Where AnalyticsManager sends its events. Nothing creates AnalyticsManager, so nothing
 * implements this.
 */
public interface AnalyticsDao {
	/**
	 * Every method declares throws Exception, so a caller must catch or pass on any failure of an
	 * implementation.
	 */
	void createMediaSession(AnalyticsMediaData data) throws Exception;
	void closeMediaSession(AnalyticsMediaData data) throws Exception;
	void sendPlayStartEvent(AnalyticsMediaData data) throws Exception;
	void sendFirstQuartileEvent(AnalyticsMediaData data) throws Exception;
	void sendMidPointEvent(AnalyticsMediaData data) throws Exception;
	void sendThirdQuartileEvent(AnalyticsMediaData data) throws Exception;
	void sendMediaPlayCompleteEvent(AnalyticsMediaData data) throws Exception;
	void sendMediaClickedEvent(AnalyticsMediaData data) throws Exception;
	void sendMediaPauseEvent(AnalyticsMediaData data) throws Exception;
	void sendMediaResumeEvent(AnalyticsMediaData data) throws Exception;
	void sendMediaMuteEvent(AnalyticsMediaData data) throws Exception;
	void sendMediaUnMuteEvent(AnalyticsMediaData data) throws Exception;
	void sendMediaBufferEvent(AnalyticsMediaData data) throws Exception;

	/**
	 * The advert set mirrors the media set but has no pause, resume, mute or unmute calls.
	 */
	void createAdSession(AnalyticsAdvertData data) throws Exception;
	void closeAdSession(AnalyticsAdvertData data) throws Exception;
	void sendAdPlayStartEvent(AnalyticsAdvertData data) throws Exception;
	void sendAdFirstQuartileEvent(AnalyticsAdvertData data) throws Exception;
	void sendAdMidPointEvent(AnalyticsAdvertData data) throws Exception;
	void sendAdThirdQuartileEvent(AnalyticsAdvertData data) throws Exception;
	void sendAdPlayCompleteEvent(AnalyticsAdvertData data) throws Exception;
	void sendAdClickedEvent(AnalyticsAdvertData data) throws Exception;
	void sendAdBufferEvent(AnalyticsAdvertData data) throws Exception;
}

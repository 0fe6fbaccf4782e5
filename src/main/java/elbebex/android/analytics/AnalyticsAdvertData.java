/*
 * Extends the analytics payload with the media file of the advert being reported, set once by the
 * constructor alongside the base fields.
 */
package elbebex.android.analytics;

import elbebex.android.model.Application;
import elbebex.android.model.IMediaFile;

/**
 * Payload for advert analytics calls.
 */
public class AnalyticsAdvertData extends AnalyticsData {

	private IMediaFile advertFile;

	public AnalyticsAdvertData(IMediaFile advertFile, Application application, long clientId, int timeout) {
		super(application, clientId, timeout);
		this.advertFile = advertFile;
	}
}

package elbebex.android.analytics;

import elbebex.android.model.Application;

/**
 * What every analytics call carries: the application, the client id and the remaining play time.
 */
public class AnalyticsData {

	private Application application;
	private long clientId;
	private int timeout;

	public AnalyticsData(Application application, long clientId, int timeout) {
		this.application = application;
		this.clientId = clientId;
		this.timeout = timeout;
	}
}

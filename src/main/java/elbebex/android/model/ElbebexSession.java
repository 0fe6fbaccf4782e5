package elbebex.android.model;

/**
 * The session the analytics would send with their events; only ApplicationManager, which nothing
 * starts, uses it.
 */
public class ElbebexSession {

	private String applicationAlias;
	private Application application;
	private long clientId;

	public String getApplicationAlias() {
		return applicationAlias;
	}

	public Application getApplication() {
		return application;
	}

	public long getClientId() {
		return clientId;
	}
}

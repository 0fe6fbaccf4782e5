/*
 * Loads the session once from ApplicationDao and hands out its application and client id.
 * getApplication and getClientId run init lazily on first use. A null session or a DAO failure
 * fires an ERROR event through the dispatcher.
 */
package elbebex.android.application;

import android.util.TimingLogger;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import elbebex.android.dao.ApplicationDao;
import elbebex.android.enums.EventType;
import elbebex.android.event.ErrorEvent;
import elbebex.android.event.EventDispatcher;
import elbebex.android.exception.ElbebexPlayerException;
import elbebex.android.model.Application;
import elbebex.android.model.ElbebexSession;
import elbebex.android.util.Logger;

@Singleton
public class ApplicationManager {

	private static final String LOG_CODE = "ApplicationManager";
	private ElbebexSession sessionData;
	/**
	 * Set to true even when loading failed, so a failed load is not retried and the getters keep
	 * returning null and -1.
	 */
	private boolean initialized;
	private ApplicationDao applicationDao;
	private Logger logger;
	private EventDispatcher eventDispatcher;
	private TimingLogger timingLogger;

	@Inject
	public ApplicationManager(ApplicationDao applicationDao, EventDispatcher eventDispatcher,
			Logger logger, TimingLogger timingLogger) {
		this.applicationDao = applicationDao;
		this.logger = logger;
		this.eventDispatcher = eventDispatcher;
		this.timingLogger = timingLogger;
	}
	
	public void init() {
		try {
			
			// load session data
			sessionData = loadElbebexSession();
			logger.debug(LOG_CODE, "Elbebex session data loaded. session = {0}", sessionData != null ? sessionData.getApplicationAlias() : "null");
			
			// A DAO that returns null without throwing also counts as a failure and gets an ERROR
			// event, but no exception is logged.
			if (sessionData == null) {
				eventDispatcher.fireEvent(new ErrorEvent(EventType.ERROR, "Loading Elbebex application data failed."));
			}
			
		} catch (ElbebexPlayerException e) {
			logger.warn(LOG_CODE, "Loading Elbebex application data failed.", e);
			eventDispatcher.fireEvent(new ErrorEvent(EventType.ERROR, "Loading Elbebex application data failed.", e));
		}
		
		initialized = true;
	}
	
	public Application getApplication(){
		if (!initialized) {
			init();
		}
		return sessionData != null ? sessionData.getApplication() : null;
	}
	
	public long getClientId(){
		if (!initialized) {
			init();
		}
		return sessionData != null ? sessionData.getClientId() : -1;
	}

	private ElbebexSession loadElbebexSession() throws ElbebexPlayerException {

		try {
			return applicationDao.getElbebexSession();
		} catch (Exception e) {
			logger.error(LOG_CODE, e.getMessage(), e);
			// Any DAO failure is rethrown as ElbebexPlayerException, which init turns into an
			// ERROR event.
			throw new ElbebexPlayerException(e.getMessage(), e);
		} finally {
			// The timing split is recorded whether the DAO call returned or threw.
			timingLogger.addSplit("elbebex session loaded");
		}
	}

	/**
	 * This does not trigger init, so it returns null until init or one of the other getters has
	 * run.
	 */
	public ElbebexSession getSession() {
		return sessionData;
	}
}

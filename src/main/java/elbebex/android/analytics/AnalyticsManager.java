/*
 * Forwards media and ad playback events from the EventDispatcher to AnalyticsDao on a background
 * worker thread. The constructor registers one listener for the media, ad and error event types.
 * That listener only enqueues, so whoever fires an event never waits on DAO calls. The worker
 * takes events off the shared queue in arrival order, and processEvent routes them by type to
 * sendMediaEvent or sendAdEvent. Those build a payload holding the application and client id from
 * ApplicationManager, call the DAO method for that event type, and turn any failure into a logged
 * ERROR event. destroy unregisters the listener and stops the worker.
 */
package elbebex.android.analytics;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.concurrent.LinkedBlockingQueue;

import elbebex.android.application.ApplicationManager;
import elbebex.android.dao.AnalyticsDao;
import elbebex.android.enums.EventType;
import elbebex.android.event.AdEvent;
import elbebex.android.event.ErrorEvent;
import elbebex.android.event.Event;
import elbebex.android.event.EventDispatcher;
import elbebex.android.event.IEventListener;
import elbebex.android.event.MediaEvent;
import elbebex.android.model.Application;
import elbebex.android.model.IMediaFile;
import elbebex.android.model.Media;
import elbebex.android.model.Playlist;
import elbebex.android.util.Logger;

@Singleton
public class AnalyticsManager {
	
	private static final String LOG_CODE = "AnalyticsManager";
	/**
	 * Shared between the dispatcher side, which adds, and the worker, which takes; it has no set
	 * capacity, so add does not hold up the dispatcher.
	 */
	private final LinkedBlockingQueue<Event> eventQueue = new LinkedBlockingQueue<Event>();
	
	private EventDispatcher eventDispatcher;
	private AnalyticsDao analyticsDao;
	private ApplicationManager applicationManager;
	private Logger logger;
	private EventQueueThread eventQueueThread;
	
	@Inject
	AnalyticsManager(EventDispatcher eventDispatcher, AnalyticsDao analyticsDao, ApplicationManager applicationManager, Logger logger) {
		this.eventDispatcher = eventDispatcher;
		this.analyticsDao = analyticsDao;
		this.applicationManager = applicationManager;
		this.logger = logger;
		
		// The listener field is already set here even though it is declared further down, because
		// instance field initializers run before the constructor body.
		initListeners();
		
		// The worker starts as soon as the manager is built and runs until destroy stops it.
		eventQueueThread = new EventQueueThread();
		eventQueueThread.start();
	}
	
	private IEventListener eventListener = new IEventListener() {
		
		@Override
		public void onEventFired(Event event) {
			// Only enqueues; the DAO work happens later on the worker thread.
			eventQueue.add(event);
		}
	};

	private void initListeners() {
		
		eventDispatcher.addListener(EventType.MEDIA_PLAY_QUEUED, eventListener);
		eventDispatcher.addListener(EventType.MEDIA_PLAY_STARTED, eventListener);
		eventDispatcher.addListener(EventType.MEDIA_PLAY_FIRST_QUARTILE, eventListener);
		eventDispatcher.addListener(EventType.MEDIA_PLAY_MID_POINT, eventListener); 
		eventDispatcher.addListener(EventType.MEDIA_PLAY_THIRD_QUARTILE, eventListener); 
		eventDispatcher.addListener(EventType.MEDIA_PLAY_COMPLETE, eventListener); 
		eventDispatcher.addListener(EventType.MEDIA_CLICKED, eventListener);
		eventDispatcher.addListener(EventType.MEDIA_PAUSED, eventListener);
		eventDispatcher.addListener(EventType.MEDIA_RESUMED, eventListener);
		eventDispatcher.addListener(EventType.MEDIA_PLAY_BUFFER, eventListener);
		eventDispatcher.addListener(EventType.MEDIA_MUTE, eventListener);
		eventDispatcher.addListener(EventType.MEDIA_UNMUTE, eventListener);
	
		eventDispatcher.addListener(EventType.AD_PLAY_QUEUED, eventListener);
		eventDispatcher.addListener(EventType.AD_PLAY_STARTED, eventListener);
		eventDispatcher.addListener(EventType.AD_PLAY_FIRST_QUARTILE, eventListener);
		eventDispatcher.addListener(EventType.AD_PLAY_MID_POINT, eventListener);
		eventDispatcher.addListener(EventType.AD_PLAY_THIRD_QUARTILE, eventListener);
		eventDispatcher.addListener(EventType.AD_PLAY_COMPLETE, eventListener);
		eventDispatcher.addListener(EventType.AD_CLICKED, eventListener);
		eventDispatcher.addListener(EventType.AD_PLAY_BUFFER, eventListener);
		
		// ERROR events are queued too, but processEvent has no case for them, so they are taken
		// and dropped; this also keeps the ERROR events fired by the send methods from going back
		// into the DAO.
		eventDispatcher.addListener(EventType.ERROR, eventListener);
	}

	private void sendMediaEvent(MediaEvent event) {
		try {
			
			Application application = applicationManager.getApplication();
			long clientId = applicationManager.getClientId();
			Media media = event.getMedia();
			Playlist playlist = event.getPlaylist();
			// -1 stands for no playlist in the payload.
			long playlistId = -1;
			if (playlist != null) {
				playlistId = playlist.getId();
			}

			// Remaining play time is total duration minus current position; for example, a total
			// of 120 at position 30 gives 90, which becomes the payload's timeout.
			int timeout = (event.getTotalDuration() - event.getCurrentPosition());
			
			AnalyticsMediaData analyticsData = new AnalyticsMediaData(media, 
					playlistId, 
					event.getMediaFile(),
					application,
					clientId,
					timeout);
			
			// Each media type maps to one DAO call; QUEUED opens the session, and COMPLETE sends
			// its own event before closing the session.
			switch (event.getEvent()) {

				case MEDIA_PLAY_QUEUED:
					analyticsDao.createMediaSession(analyticsData);
					break;
	
				case MEDIA_PLAY_STARTED:
					analyticsDao.sendPlayStartEvent(analyticsData);
					break;
	
				case MEDIA_PLAY_FIRST_QUARTILE:
					analyticsDao.sendFirstQuartileEvent(analyticsData);
					break;	
	
				case MEDIA_PLAY_MID_POINT:
					analyticsDao.sendMidPointEvent(analyticsData);
					break;	
	
				case MEDIA_PLAY_THIRD_QUARTILE:
					analyticsDao.sendThirdQuartileEvent(analyticsData);
					break;	
	
				case MEDIA_PLAY_COMPLETE:
					analyticsDao.sendMediaPlayCompleteEvent(analyticsData);				
					analyticsDao.closeMediaSession(analyticsData);
					break;	
	
				case MEDIA_CLICKED:
					analyticsDao.sendMediaClickedEvent(analyticsData);
					break;	
	
					
				case MEDIA_PAUSED:	
					analyticsDao.sendMediaPauseEvent(analyticsData);
					break;
					
				case MEDIA_RESUMED:	
					analyticsDao.sendMediaResumeEvent(analyticsData);
					break;
	
				case MEDIA_MUTE:	
					analyticsDao.sendMediaMuteEvent(analyticsData);
					break;
					
				case MEDIA_UNMUTE:	
					analyticsDao.sendMediaUnMuteEvent(analyticsData);
					break;
					
				case MEDIA_PLAY_BUFFER:	
					analyticsDao.sendMediaBufferEvent(analyticsData);
					break;
			}
		} catch (Exception e) {
			// Any failure, whether from ApplicationManager, the payload or the DAO, is logged and
			// re-fired as an ERROR event instead of escaping to the worker loop.
			logger.error(LOG_CODE, e.getMessage(), e);
			eventDispatcher.fireEvent(new ErrorEvent(EventType.ERROR, "Error while sending analytics events.", e));
		}
	}

	private void sendAdEvent(AdEvent event) {
		try {
			
			IMediaFile advert = event.getAdvertFile();
			Application application = applicationManager.getApplication();
			long clientId = applicationManager.getClientId();
			
			int timeout = (event.getTotalDuration() - event.getCurrentPosition());
			
			AnalyticsAdvertData analyticsData = new AnalyticsAdvertData(advert, 
					application, 
					clientId, 
					timeout);
	
			// With no advert file nothing is sent, though the payload has already been built.
			if (advert != null) {
				
				switch (event.getEvent()) {
	
					case AD_PLAY_QUEUED:
						analyticsDao.createAdSession(analyticsData);
						break;
		
					case AD_PLAY_STARTED:
						analyticsDao.sendAdPlayStartEvent(analyticsData);
						break;
		
					case AD_PLAY_FIRST_QUARTILE:
						analyticsDao.sendAdFirstQuartileEvent(analyticsData);
						break;	
		
					case AD_PLAY_MID_POINT:
						analyticsDao.sendAdMidPointEvent(analyticsData);
						break;	
		
					case AD_PLAY_THIRD_QUARTILE:
						analyticsDao.sendAdThirdQuartileEvent(analyticsData);
						break;	
		
					case AD_PLAY_COMPLETE:
						analyticsDao.sendAdPlayCompleteEvent(analyticsData);				
						analyticsDao.closeAdSession(analyticsData);
						break;	
		
					case AD_CLICKED:
						analyticsDao.sendAdClickedEvent(analyticsData);
						break;	
						
					case AD_PLAY_BUFFER:	
						analyticsDao.sendAdBufferEvent(analyticsData);
						break;
				}
			}
		} catch (Exception e) {
			logger.error(LOG_CODE, e.getMessage(), e);
			eventDispatcher.fireEvent(new ErrorEvent(EventType.ERROR, "Error while sending analytics events.", e));
		}
	}

	/**
	 * The casts assume MEDIA_* types always arrive as MediaEvent and AD_* types as AdEvent; a
	 * failed cast happens outside the send methods' try blocks, so it would escape run.
	 */
	private void processEvent(Event event) {
		switch (event.getEvent()) {
	
		case MEDIA_PLAY_QUEUED:
		case MEDIA_PLAY_STARTED:
		case MEDIA_PLAY_FIRST_QUARTILE:
		case MEDIA_PLAY_MID_POINT:
		case MEDIA_PLAY_THIRD_QUARTILE:
		case MEDIA_PLAY_COMPLETE:
		case MEDIA_CLICKED:
		case MEDIA_PAUSED:
		case MEDIA_RESUMED:
		case MEDIA_MUTE:
		case MEDIA_UNMUTE:
		case MEDIA_PLAY_BUFFER:
			sendMediaEvent((MediaEvent)event);
			break;
			
		case AD_PLAY_QUEUED:
		case AD_PLAY_STARTED:
		case AD_PLAY_FIRST_QUARTILE:
		case AD_PLAY_MID_POINT:
		case AD_PLAY_THIRD_QUARTILE:
		case AD_PLAY_COMPLETE:
		case AD_CLICKED:
		case AD_PLAY_BUFFER:
			sendAdEvent((AdEvent)event);
			break;
		}
	}
	
	/**
	 * Stops listening, so no more events are queued. At most the one event the worker is taking is
	 * still processed. Anything still queued after it is not sent.
	 */
	public void destroy() {
		for (EventType eventType : EventType.values()) {
			eventDispatcher.removeListener(eventType, eventListener);
		}
		eventQueueThread.stopThread();
	}

	private class EventQueueThread extends Thread {
		/**
		 * A sentinel compared by identity, so no real event can match it; its job is to wake a
		 * take() that is blocking.
		 */
		private final Event STOP_THREAD = new Event(null);
		private volatile boolean eventThreadStopped = false;

		@Override
		public void run() {
			// The flag is checked again after each event, so once stopThread sets it, the loop
			// ends after the current event even if more are queued.
			while(!eventThreadStopped) {
				Event event = null;
				try {
					event = eventQueue.take();
				} catch (InterruptedException e) {
					// Interrupting the worker also ends the loop.
					eventThreadStopped = true;
				}
				if (event != null) {
					if (event != STOP_THREAD) {
						processEvent(event);
					}
				}
			}
		}

		public void stopThread() {
			// The flag is set before the sentinel is queued, so when take() returns the sentinel,
			// the loop condition already sees the stop.
			eventThreadStopped = true;
			try {
				// On this unbounded queue put does not wait for space; the exception comes only
				// from the calling thread being interrupted.
				eventQueue.put(STOP_THREAD);
			} catch (InterruptedException e) {
				logger.warn(LOG_CODE, e.getMessage(), e);
			}
		}
	}
}

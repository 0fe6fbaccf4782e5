package elbebex.android.player;

import android.os.Handler;
import android.os.Looper;

import com.google.inject.Inject;

import elbebex.android.enums.EventType;
import elbebex.android.event.AdEvent;
import elbebex.android.event.Event;
import elbebex.android.event.EventDispatcher;
import elbebex.android.event.IEventListener;
import elbebex.android.event.MediaEvent;

/**
 * Watches the player while it runs. Every tick it hands a check to the UI thread, which owns the
 * player and its views: once playback runs, the loading message is hidden, and the started and
 * quartile events of the queued media (or advert) are fired as its position reaches them.
 */
public class MediaProgressThread extends Thread {

	private static final long TICK_MILLIS = 250;

	private static final EventType[] MEDIA_PROGRESS = { EventType.MEDIA_PLAY_STARTED,
			EventType.MEDIA_PLAY_FIRST_QUARTILE, EventType.MEDIA_PLAY_MID_POINT,
			EventType.MEDIA_PLAY_THIRD_QUARTILE };
	private static final EventType[] AD_PROGRESS = { EventType.AD_PLAY_STARTED,
			EventType.AD_PLAY_FIRST_QUARTILE, EventType.AD_PLAY_MID_POINT,
			EventType.AD_PLAY_THIRD_QUARTILE };

	private final Handler handler = new Handler(Looper.getMainLooper());
	private EventDispatcher eventDispatcher;
	private ElbebexPlayer player;
	private volatile boolean stopped;

	// Touched on the UI thread only: the item last queued, and how many of its progress events
	// have fired.
	private Event queuedEvent;
	private int progressFired;

	private final Runnable check = new Runnable() {
		@Override
		public void run() {
			checkProgress();
		}
	};

	@Inject
	public MediaProgressThread(EventDispatcher eventDispatcher) {
		super("MediaProgressThread");
		setDaemon(true);
		this.eventDispatcher = eventDispatcher;
		IEventListener queuedListener = new IEventListener() {
			@Override
			public void onEventFired(Event event) {
				queuedEvent = event;
				progressFired = 0;
			}
		};
		eventDispatcher.addListener(EventType.MEDIA_PLAY_QUEUED, queuedListener);
		eventDispatcher.addListener(EventType.AD_PLAY_QUEUED, queuedListener);
	}

	public void setPlayer(ElbebexPlayer player) {
		this.player = player;
	}

	@Override
	public void run() {
		while (!stopped) {
			handler.removeCallbacks(check);
			handler.post(check);
			try {
				sleep(TICK_MILLIS);
			} catch (InterruptedException e) {
				stopped = true;
			}
		}
	}

	public void stopThread() {
		stopped = true;
		interrupt();
	}

	private void checkProgress() {
		if (stopped || !player.isPlaying()) {
			return;
		}
		if (player.getMessageView().isShowing()) {
			player.getMessageView().hide();
		}
		if (queuedEvent == null) {
			return;
		}
		int duration = player.getDuration();
		int position = player.getCurrentPosition();
		// Started fires at once; quartile n fires when the position reaches n quarters of the
		// duration, each once, in order.
		while (progressFired < MEDIA_PROGRESS.length
				&& (progressFired == 0 || (duration > 0 && position >= (long) duration * progressFired / 4))) {
			if (queuedEvent instanceof AdEvent) {
				eventDispatcher.fireEvent(new AdEvent(AD_PROGRESS[progressFired],
						((AdEvent) queuedEvent).getAdvertFile(), duration, position));
			} else {
				MediaEvent queued = (MediaEvent) queuedEvent;
				eventDispatcher.fireEvent(new MediaEvent(MEDIA_PROGRESS[progressFired], queued.getMedia(),
						queued.getPlaylist(), queued.getMediaFile(), duration, position));
			}
			progressFired++;
		}
	}
}

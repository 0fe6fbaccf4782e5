/*
 * Wraps one or two VideoPlayer instances behind Android's MediaController control interface and
 * routes every control call to whichever player is current. The video is drawn either on an
 * ElbebexPlayerSurface or through an ElbebexPlayerService container. loadMediaSource and
 * loadAdSource stop or detach the other player, point currentPlayer at the target and open its
 * URI. The same listeners are attached to both players and use validatePlayer, so only the current
 * player's events change state. The pending position seekWhenPrepared carries playback position
 * across preparation, mid-roll ads and foreground/background switches.
 */
package elbebex.android.player;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.MediaController;

import elbebex.android.ConfigurationModule;
import elbebex.android.util.Logger;

public abstract class VideoView implements MediaController.MediaPlayerControl {

	private String LOG_TAG = VideoView.class.getSimpleName();

	private Context context;

	/**
	 * Receives open, refresh and size notifications; it starts as surfaceView and becomes
	 * playerService while in the background.
	 */
	private IVideoPlayerContainer<? extends VideoView> currentPlayerContainer;
	private VideoPlayer mediaPlayer;
	/**
	 * Created only when useSeparatePlayerForAds is set; otherwise it stays null and ads run
	 * through mediaPlayer.
	 */
	private VideoPlayer adPlayer;

	private ElbebexPlayerSurface surfaceView;
	private ElbebexPlayerService playerService;

	private VideoPlayer currentPlayer;

	private Uri mediaUri;
	
	/**
	 * Last position returned by pause(); background and foreground switches fall back to it when
	 * nothing is playing.
	 */
	private int pausedPosition;

	/**
	 * Zero means no pending seek; a nonzero value is applied in onPrepared or startPlayback.
	 */
	private int seekWhenPrepared; // recording the seek position while preparing
									// media
	private int currentBufferPercentage;

	private MediaPlayer.OnPreparedListener onPreparedListener;
	private MediaPlayer.OnCompletionListener onCompletionListener;
	private MediaPlayer.OnErrorListener onErrorListener;

	private View.OnClickListener onClickListener;
	private View.OnTouchListener onTouchListener;

	private boolean useSeparatePlayerForAds;
	private boolean releaseMediaPlayerOnMidRoll;

	private boolean inBackground;

	private Logger logger;

	public VideoView(final Context context, final ConfigurationModule.VideoPlayerProvider videoPlayerProvider,
			boolean useSeparatePlayerForAds, boolean releaseMediaPlayerOnMidRoll, final Logger logger) {
		this.context = context;
		this.useSeparatePlayerForAds = useSeparatePlayerForAds;
		this.releaseMediaPlayerOnMidRoll = releaseMediaPlayerOnMidRoll;
		this.logger = logger;

		mediaPlayer = videoPlayerProvider.get();
		setMediaPlayerListeners(mediaPlayer);

		if (useSeparatePlayerForAds) {
			adPlayer = videoPlayerProvider.get();
			setMediaPlayerListeners(adPlayer);
		}

		switchToMediaPlayer();

		// The surface must exist before it becomes the container, because openVideo asks the
		// container whether it is initialised.
		createSurfaceView();
		currentPlayerContainer = surfaceView;
	}

	/**
	 * Reapplies click and touch listeners set earlier so a recreated surface keeps them, and calls
	 * init only after they are attached.
	 */
	public void createSurfaceView() {
		surfaceView = new ElbebexPlayerSurface(context);
		surfaceView.setPlayer(this);

		if (onClickListener != null) {
			surfaceView.setOnClickListener(onClickListener);
		}
		if (onTouchListener != null) {
			surfaceView.setOnTouchListener(onTouchListener);
		}

		surfaceView.init();
	}

	private void setMediaPlayerListeners(final VideoPlayer player) {
		player.setOnPreparedListener(preparedListener);
		player.setOnVideoSizeChangedListener(sizeChangedListener);
		player.setOnCompletionListener(completionListener);
		player.setOnErrorListener(errorListener);
		player.setOnBufferingUpdateListener(mBufferingUpdateListener);
	}

	private void switchToMediaPlayer() {
		currentPlayer = mediaPlayer;
	}

	/**
	 * With a single player this does nothing, so "ad player" calls then act on mediaPlayer itself.
	 */
	private void switchToAdPlayer() {
		if (useSeparatePlayerForAds) {
			currentPlayer = adPlayer;
		}
	}
	
	/**
	 * Clears any pending seek so a new source starts at zero; the open is skipped until the
	 * container is initialised.
	 */
	protected void setVideoURI(final Uri uri) {
		currentPlayer.setVideoUri(uri);
		seekWhenPrepared = 0;
		openVideo();
		currentPlayerContainer.refresh();
	}

	protected void setVideoURI(final String uri) {
		currentPlayer.setVideoUri(Uri.parse(uri));
		seekWhenPrepared = 0;
		openVideo();
		currentPlayerContainer.refresh();
	}

	/**
	 * Stops the ad player first; in single-player mode that stops the only player before the media
	 * URI replaces the ad.
	 */
	protected void loadMediaSource(final String src) {
		switchToAdPlayer();
		stopPlayback();
		switchToMediaPlayer();
		setVideoURI(Uri.parse(src));
	}

	/**
	 * With separate players and releaseMediaPlayerOnMidRoll off, the media player only loses its
	 * display and keeps its prepared state; in every other case it is stopped and released.
	 */
	protected void loadAdSource(String src) {
		switchToMediaPlayer();
		if (useSeparatePlayerForAds) {
			if (releaseMediaPlayerOnMidRoll) {
				stopPlayback();
			} else {
				releaseDisplay();
			}
		} else {
			stopPlayback();
		}
		switchToAdPlayer();
		setVideoURI(Uri.parse(src));
	}

	/**
	 * Forcing IDLE makes isInPlaybackState false, so later seekTo calls are stored in
	 * seekWhenPrepared rather than sent to the player.
	 */
	protected void stopPlayback() {
		if (currentPlayer != null) {
			currentPlayer.stop();
			currentPlayer.release();
			currentPlayer.setState(VideoPlayer.State.IDLE);
		}
	}

	/**
	 * Resets the buffer percentage so a value from the previous source is not reported for the new
	 * one.
	 */
	public void openVideo() {
		logger.debug(LOG_TAG, "openVideo");
		if (currentPlayerContainer.isInitialised()) {
			logger.debug(LOG_TAG, "currentPlayer.openVideo");
			currentBufferPercentage = 0;
			currentPlayer.openVideo();
		}
	}

	// CONTROLLER METHODS
	protected void setOnPreparedListener(final MediaPlayer.OnPreparedListener l) {
		onPreparedListener = l;
	}

	protected void setOnCompletionListener(final MediaPlayer.OnCompletionListener l) {
		onCompletionListener = l;
	}

	protected void setOnErrorListener(final MediaPlayer.OnErrorListener l) {
		onErrorListener = l;
	}

	@Override
	public void start() {
		startPlayback();
	}

	/**
	 * Any pending seek runs before start; seekTo either seeks now and clears the value or keeps it
	 * if the player is not ready.
	 */
	void startPlayback() {
		if (seekWhenPrepared > 0) {
			seekTo(seekWhenPrepared);
		}
		logger.debug(LOG_TAG, "Starting playback : position = " + currentPlayer.getCurrentPosition());
		currentPlayer.start();
	}

	@Override
	public void pause() {
		pausedPosition = currentPlayer.pause();
		logger.debug(LOG_TAG, "Paused : position = " + pausedPosition);
	}

	/**
	 * Returns -1 when the current player is not mediaPlayer. In single-player mode the media URI
	 * is saved first, because the same player is then released and given the ad URI.
	 */
	protected int pauseForMidRollAd() {
		int position = -1;
		if (currentPlayer == mediaPlayer) {
			switchToMediaPlayer();
			if (useSeparatePlayerForAds) {
				if (releaseMediaPlayerOnMidRoll) {
					position = currentPlayer.pause();
					stopPlayback();
				} else {
					position = currentPlayer.pause();
					// Media player is only paused, not released, while the ad plays
				}
			} else {
				mediaUri = currentPlayer.getVideoUri();
				position = currentPlayer.pause();
				stopPlayback();
			}
		}
		return position;
	}

	public void releaseDisplay() {
		currentPlayer.releaseDisplay();
	}

	/**
	 * Only reopens the video; the resume position comes from seekWhenPrepared.
	 */
	protected void resume() {
		openVideo();
	}

	@Override
	public int getDuration() {
		return currentPlayer.getDuration();
	}

	@Override
	public int getCurrentPosition() {
		return currentPlayer.getCurrentPosition();
	}

	/**
	 * Example: seekTo(5000) before preparation stores 5000, and onPrepared later performs that
	 * seek.
	 */
	@Override
	public void seekTo(final int msec) {
		if (currentPlayer.isInPlaybackState()) {
			currentPlayer.seekTo(msec);
			seekWhenPrepared = 0;
		} else {
			seekWhenPrepared = msec;
		}
	}

	@Override
	public boolean isPlaying() {
		return currentPlayer.isInPlaybackState() && currentPlayer.isPlaying();
	}

	/**
	 * Checks mediaPlayer regardless of which player is current, for example while an ad plays on
	 * adPlayer.
	 */
	protected boolean isPlayingMedia() {
		return mediaPlayer != null && mediaPlayer.isInPlaybackState() && mediaPlayer.isPlaying();
	}

	public boolean isPaused() {
		return currentPlayer.isPaused();
	}

	@Override
	public int getBufferPercentage() {
		// The percentage comes from buffering callbacks of the current player only.
		return currentPlayer != null ? currentBufferPercentage : 0;
	}

	/**
	 * Stops the ad player, then restores the media. If the media player was released, it is
	 * reopened and seeks to position after preparation; a position of 0 or -1 skips the seek. If
	 * it was only paused, it starts from where it stopped. In single-player mode the URI saved by
	 * pauseForMidRollAd is reloaded.
	 */
	protected void resumeAfterMidRollAd(final int position) {
		switchToAdPlayer();
		stopPlayback();
		switchToMediaPlayer();
		if (useSeparatePlayerForAds) {
			if (releaseMediaPlayerOnMidRoll) {
				seekWhenPrepared = 0;
				openVideo();
				currentPlayerContainer.refresh();
				if (position > 0) {
					seekTo(position);
				}
			} else {
				startPlayback();
			}
		} else {
			currentPlayer.setVideoUri(mediaUri);
			seekWhenPrepared = 0;
			openVideo();
			currentPlayerContainer.refresh();
			if (position > 0) {
				seekTo(position);
			}
		}
	}

	@Override
	public int getAudioSessionId() {
		MediaPlayer player = currentPlayer.getPlayer();
		// Returns 0 when there is no underlying MediaPlayer.
		return player != null ? player.getAudioSessionId() : 0;
	}

	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	// Listeners

	private MediaPlayer.OnVideoSizeChangedListener sizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {

		@Override
		public void onVideoSizeChanged(final MediaPlayer mp, final int width, final int height) {
			// Ignores events from the player that is not current, such as a media player paused
			// during an ad.
			if (currentPlayer.validatePlayer(mp)) {
				currentPlayerContainer.videoSizeChanged(mp.getVideoWidth(), mp.getVideoHeight());
			}
		}
	};

	private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(final MediaPlayer mp) {
			// The state is set to PREPARED before the client callback runs, so the client sees a
			// player that is in playback state.
			if (currentPlayer.validatePlayer(mp)) {
				currentPlayer.setState(VideoPlayer.State.PREPARED);
				if (onPreparedListener != null) {
					onPreparedListener.onPrepared(currentPlayer.getPlayer());
				}

				// Copied first because seekTo clears seekWhenPrepared once it seeks.
				final int seekToPosition = seekWhenPrepared;
				if (seekToPosition != 0) {
					seekTo(seekToPosition);
				}

				// The container is notified only after the pending seek has been issued.
				currentPlayerContainer.mediaPlayerPrepared(currentPlayer, mp.getVideoWidth(), mp.getVideoHeight());
			}
		}
	};

	private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(final MediaPlayer mp) {
			if (currentPlayer.validatePlayer(mp)) {
				currentPlayer.setState(VideoPlayer.State.PLAYBACK_COMPLETED);
				if (onCompletionListener != null) {
					onCompletionListener.onCompletion(currentPlayer.getPlayer());
				}
			}
		}
	};

	private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(final MediaPlayer mp, final int framework_err, final int impl_err) {
			if (currentPlayer.validatePlayer(mp)) {
				logger.debug(LOG_TAG, "Error: " + framework_err + "," + impl_err);

				currentPlayer.setState(VideoPlayer.State.ERROR);
				if (onErrorListener != null) {
					onErrorListener.onError(currentPlayer.getPlayer(), framework_err, impl_err);
				}
			}
			// Returning true marks the error as handled, which keeps MediaPlayer from calling the
			// completion listener; this holds even for errors from the non-current player.
			return true;
		}
	};

	private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
		@Override
		public void onBufferingUpdate(final MediaPlayer mp, final int percent) {
			if (currentPlayer.validatePlayer(mp)) {
				currentBufferPercentage = percent;
			}
		}
	};

	/**
	 * Releases both players, whichever one is current.
	 */
	public void destroy() {
		if (mediaPlayer != null) {
			mediaPlayer.resetAndRelease();
		}
		if (adPlayer != null) {
			adPlayer.resetAndRelease();
		}
	}

	public View getPlayerSurfaceView() {
		return surfaceView;
	}

	VideoPlayer getCurrentPlayer() {
		return currentPlayer;
	}

	int getSeekWhenPrepared() {
		return seekWhenPrepared;
	}

	protected void setPlayerBackground(final Drawable d) {
		if (currentPlayerContainer == surfaceView) {

			// setBackground exists from API 16; older releases use setBackgroundDrawable.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				surfaceView.setBackground(d);
			} else {
				surfaceView.setBackgroundDrawable(d);
			}
		}
	}

	/**
	 * Picks the resume position in this order: the position returned by pause if playing,
	 * pausedPosition if above zero, otherwise the current position. The player is then released,
	 * the surface detached and the video reopened in playerService, which must already be set.
	 * Does nothing when the service is already the container.
	 */
	public void switchToBackground() {
		inBackground = true;
		if (currentPlayerContainer == surfaceView) {
			if (currentPlayer.isPlaying()) {
				seekWhenPrepared = currentPlayer.pause();
			} else if (pausedPosition > 0) {
				seekWhenPrepared = pausedPosition;
			} else {
				seekWhenPrepared = currentPlayer.getCurrentPosition();
			}
			currentPlayer.resetAndRelease();
			surfaceView.setPlayer(null);
			currentPlayerContainer = playerService;
			openVideo();
		}
	}

	public void switchToForeground() {
		inBackground = false;
		// Runs whatever the current container is; playerService must already be set, since
		// setPlayer(null) is called on it.
		if (currentPlayer.isPlaying()) {
			seekWhenPrepared = currentPlayer.pause();
			logger.debug(LOG_TAG, "Pausing : position = " + seekWhenPrepared);
		} else if (pausedPosition > 0) {
			seekWhenPrepared = pausedPosition;
			logger.debug(LOG_TAG, "already paused : position = " + seekWhenPrepared);
		} else {
			seekWhenPrepared = currentPlayer.getCurrentPosition();
			logger.debug(LOG_TAG, "already paused : position = " + seekWhenPrepared);
		}
		// Same position rules as switchToBackground; the video is reopened on the surface and
		// resumes at seekWhenPrepared.
		currentPlayer.resetAndRelease();
		playerService.setPlayer(null);
		currentPlayerContainer = surfaceView;
		openVideo();
	}

	/**
	 * Must be called before switchToBackground or startInBackground can move playback to the
	 * service.
	 */
	protected void setElbebexPlayerService(final ElbebexPlayerService playerService) {
		this.playerService = playerService;
	}

	boolean isInBackground() {
		return inBackground;
	}

	/**
	 * The listener is stored so that createSurfaceView can apply it to a later surface.
	 */
	protected void setOnClickListener(final View.OnClickListener l) {
		this.onClickListener = l;
		if (surfaceView != null) {
			surfaceView.setOnClickListener(this.onClickListener);
		}
	}

	protected void setOnTouchListener(final View.OnTouchListener l) {
		this.onTouchListener = l;
		if (surfaceView != null) {
			surfaceView.setOnTouchListener(this.onTouchListener);
		}
	}

	/**
	 * Makes the service the container without opening anything, so the next openVideo targets the
	 * service; without a service it does nothing.
	 */
	public void startInBackground() {
		if (playerService != null) {
			if (currentPlayer != null) {
				currentPlayer.resetAndRelease();
			}
			if (surfaceView != null) {
				surfaceView.setPlayer(null);
			}
			currentPlayerContainer = playerService;
		}
	}
}

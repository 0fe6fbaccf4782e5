package elbebex.android.player;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.TimingLogger;
import android.view.MotionEvent;
import android.view.View;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.List;

import elbebex.android.ConfigurationModule;
import elbebex.android.Elbebex;
import elbebex.android.advertising.AdvertisingManager;
import elbebex.android.advertising.model.AdvertMediaProxy;
import elbebex.android.enums.AdvertisementType;
import elbebex.android.enums.EventType;
import elbebex.android.enums.MediaType;
import elbebex.android.event.AdEvent;
import elbebex.android.event.ErrorEvent;
import elbebex.android.event.Event;
import elbebex.android.event.EventDispatcher;
import elbebex.android.event.IEventListener;
import elbebex.android.event.MediaEvent;
import elbebex.android.event.SeekEvent;
import elbebex.android.exception.ElbebexHTTPException;
import elbebex.android.exception.ElbebexPlayerException;
import elbebex.android.media.MediaManager;
import elbebex.android.media.cuepoint.CuePointProcessor;
import elbebex.android.model.CuePoint;
import elbebex.android.model.IMediaFile;
import elbebex.android.model.Media;
import elbebex.android.model.Playlist;
import elbebex.android.model.Progress;
import elbebex.android.player.control.IElbebexPlayerControl;
import elbebex.android.player.control.IPlayerController;
import elbebex.android.player.util.AdProgressView;
import elbebex.android.player.util.INotificationView;
import elbebex.android.util.DateTimeHelper;
import elbebex.android.util.ICallback;
import elbebex.android.util.ImageUtils;
import elbebex.android.util.Logger;

@Singleton
public class ElbebexPlayer extends VideoView implements IElbebexPlayerControl{
	
	private static final int MAX_VOLUME = 100;
	private static final int DEFAULT_VOLUME = 100;

	private static final String LOG_CODE = "ElbebexPlayer";
	
	private INotificationView<String> messageView;
	private IMediaFile currentMediaFile;
	private IPlayerController playerController;
	private EventDispatcher eventDispatcher;
	private MediaProgressThread mediaProgressThread;
	private MediaPlayer mediaPlayer;
	private Context context;

	private boolean playingAd;
	private boolean autoPlay;
	private boolean mediaPausedForAd;
	private boolean adClickThroughExecuted;
	
	private int mediaPausePosition;
	private int previousVolume = DEFAULT_VOLUME;
	private int currentVolume = DEFAULT_VOLUME;

    private List<CuePoint> triggeredCuePoints;
    private AdvertisementType currentAdType;
	
	private INotificationView<String> adProgressView;

	private IMediaQueue mediaQueue;
	private MediaManager mediaManager;
	private DateTimeHelper dateTimeHelper;
	private AdvertisingManager advertisingManager;
	private CuePointProcessor cuePointProcessor;
	private ImageUtils imageUtils;
	private TimingLogger timingLogger;
	
	private boolean prefetchNextMediaStream;
	
	private String bufferMsgPrefix;
	private String loadingAdvertMsg;
	private String loadingMediaMsgPrefix;
	private Elbebex.ElbebexPlayerServiceProvider playerServiceProvider;
	private Logger logger;
	
	/*
	 * Responsible for creating ElbebexPlayer.
	 *
	 * @param mediaManager used to retrieve the MediaUrl
	 * @param eventDispatcher Used to dispatch events to modules that uses the video player
	 * @param advertisingManager Used to retrieve Ads info
	 * @param logger Used for logging
	 * @param context Used to access application and system services
	 * @param playerController Used to control media player
	 * @param bufferingView used to show loading message
	 * @param imageUtils used to set background image in audio track playbacks
	 * @param mediaProgressThread Updates the media play progress
	 * @param playerServiceProvider Used to pass instances of player to ElbebexPlayer service
	 */
	@Inject
	public ElbebexPlayer(MediaManager mediaManager
			           , IMediaQueue mediaQueue
			           , EventDispatcher eventDispatcher
			           , AdvertisingManager advertisingManager
			           , Logger logger
			           , Context context
			           , IPlayerController playerController
			           , INotificationView<String> bufferingView
			           , AdProgressView adProgressView
			           , ImageUtils imageUtils
			           , MediaProgressThread mediaProgressThread
			           , CuePointProcessor cuePointProcessor
			           , String bufferMsgPrefix
			           , String loadingAdvertMsg
			           , String loadingMediaMsgPrefix
			           , ConfigurationModule.VideoPlayerProvider playerProvider
			           , boolean useSeparatePlayerForAds
			           , boolean releaseMediaPlayerOnMidRoll
			           , boolean prefetchNextMediaStream
			           , DateTimeHelper dateTimeHelper
			           , TimingLogger timingLogger
			           , Elbebex.ElbebexPlayerServiceProvider playerServiceProvider) {
		super(context, playerProvider, useSeparatePlayerForAds, releaseMediaPlayerOnMidRoll, logger);
		
		this.context = context;
		this.mediaManager = mediaManager;
		this.mediaQueue = mediaQueue;
		this.eventDispatcher = eventDispatcher;
		this.advertisingManager = advertisingManager;
		this.logger = logger;
		this.imageUtils = imageUtils;
		this.timingLogger = timingLogger;
		this.cuePointProcessor = cuePointProcessor;
		this.dateTimeHelper = dateTimeHelper;
		this.playerServiceProvider = playerServiceProvider;

		this.loadingAdvertMsg = loadingAdvertMsg;
		this.loadingMediaMsgPrefix = loadingMediaMsgPrefix;
		this.prefetchNextMediaStream = prefetchNextMediaStream;
		this.bufferMsgPrefix = bufferMsgPrefix;

		// Listeners are registered once here. The handlers read playingAd and currentAdType to
		// tell ad playback from media playback.
		super.setOnClickListener(new OnClickListener());
		super.setOnTouchListener(new OnTouchListener());
		setOnCompletionListener(new OnCompletionListener());
		setOnPreparedListener(new OnPreparedListener());
		setOnErrorListener(new OnErrorListener());

		setPlayerController(playerController);
		setMessageView(bufferingView);
		setAdProgressView(adProgressView);

		// The progress thread is started here and stopped only in destroy().
		this.mediaProgressThread = mediaProgressThread;
		this.mediaProgressThread.setPlayer(this);
		this.mediaProgressThread.start();
	}
	public void setMessageView(INotificationView<String> messageView) {
		this.messageView = messageView;
		this.messageView.setAnchorView(getPlayerSurfaceView());
	}
	
	INotificationView<String> getMessageView() {
		return this.messageView;
	}

	public void setAdProgressView(INotificationView<String> adProgressView) {
		this.adProgressView = adProgressView;
		this.adProgressView.setAnchorView(getPlayerSurfaceView());
	}

	public INotificationView<String> getAdProgressView() {
		return this.adProgressView;
	}

	public void setPlayerController(IPlayerController playerController) {
		// The previous controller is destroyed before it is replaced. On the first call, from the
		// constructor, there is none.
		if(this.playerController != null) {
			this.playerController.destroy();
		}
		this.playerController = playerController;
		this.playerController.setMediaPlayer(this);
		this.playerController.setAnchorView(getPlayerSurfaceView());
	}
	
	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	public void enableRepeatMode(boolean repeatEnabled) {
		if (playerController != null) {
			playerController.enableRepeatMode(repeatEnabled);
		}
	}

	public void enableShuffleMode(boolean shuffleEnabled) {
		if (playerController != null) {
			playerController.enableShuffleMode(shuffleEnabled);
		}
	}

	public boolean isAutoPlay() {
		return autoPlay;
	}
	
	@Override
	public int getDuration() {
		// Falls back to the media's metadata duration while the player reports zero or less.
		int duration = super.getDuration();
		if(duration <= 0) {
			Media media = getCurrentMedia();
			if(media != null) {
				duration = media.getDurationInMillis();
			}
		}
		return duration;
	}

	/**
	 * Responsible for adding media into the queue.
	 * fires the next method if auto play is enabled and the media is not playing
	 * @param mediaIds The mediaIds
	 */
	public void addToQueue(Long... mediaIds) {
		mediaQueue.add(mediaIds);
		// Starts playback only when autoPlay is on and nothing is playing; otherwise the ids wait
		// in the queue.
		if(autoPlay && !isPlaying()) {
			next();
		}
	}

	/**
	 * Responsible for removing the media from media queue
	 * @param mediaId An id of media to remove
	 */
	public void removeFromQueue(Long mediaId) {
		mediaQueue.remove(mediaId);
	}

	/**
	 * Responsible for playing the media associated to the mediaId
	 *
	 * stops the media that is already playing. clear the media queue add media to queue and fires the next method
	 * @param mediaIds
	 */
	public void play(Long... mediaIds) {
		// Stops and clears first, so the ids replace the queue rather than append to it.
		stop();
		mediaQueue.clear();
		mediaQueue.add(mediaIds);
		next();
	}
	/**
	 * Responsible for clear the media from queue and adds the playlist to queue and fires the next method
	 * @param playlistId
	 * @throws ElbebexPlayerException
	 */
	public void playPlaylist(long playlistId) throws ElbebexPlayerException{
		stop();
		mediaQueue.clear();
		messageView.show();
		getPlaylist(playlistId, new ICallback<Playlist>(){
			@Override
			public void execute(Playlist playlist) {
				messageView.hide();
				// A null or empty playlist leaves the queue empty and the player stopped.
				if(playlist != null && playlist.getMediaList() != null && !playlist.getMediaList().isEmpty()) {
					mediaQueue.addPlaylist(playlist);
					next();
				}
			}
		});
	}
	/**
	 * Responsible for getting the next media to play from the queue.
	 * Fires the finished event for the current ad or media. If an ad was playing the current media
	 * is played, otherwise the next media from the queue is played
	 */
	@Override
	public void next() {
		timingLogger.reset("TIMING_LOG", "next()");
		
		long currentMediaId = mediaQueue.getCurrentMediaId();
		// A positive id means something was current. Its finished event goes out before the next
		// load starts.
		if(currentMediaId > 0) {
			if(playingAd) {
				eventDispatcher.fireEvent(new AdEvent(EventType.AD_PLAY_FINISHED));
			} else {
				eventDispatcher.fireEvent(new MediaEvent(EventType.MEDIA_PLAY_FINISHED, getCurrentMedia(), this.mediaQueue.getPlaylistForMedia(currentMediaId)));
			}
		}

		long nextMediaId;
		// After an ad, the current id is played again instead of advancing, so the media the
		// pre-roll preceded still gets played.
		if(playingAd) {
			nextMediaId = currentMediaId;
		} else {
			nextMediaId = this.mediaQueue.getNextMediaId();
		}

		// A non-positive id means nothing is left to play, so only the loading message is cleared.
		if(nextMediaId > 0) {
			loadAndPlayMedia(nextMediaId, this.mediaQueue.getCurrentIndex());
		} else {
			messageView.hide();
		}
	}

	/**
	 * Responsible for getting the previous media from the queue
	 *
	 * Checks whether an ad is playing. If yes then just fires the ad play finished event and
	 * play the previous media from the queue
	 */
	@Override
	public void previous() {
		timingLogger.reset("TIMING_LOG", "previous()");
		
		long currentMediaId = mediaQueue.getCurrentMediaId();
		if(currentMediaId > 0) {
			if(playingAd) {
				eventDispatcher.fireEvent(new AdEvent(EventType.AD_PLAY_FINISHED));
			} else {
				eventDispatcher.fireEvent(new MediaEvent(EventType.MEDIA_PLAY_FINISHED, getCurrentMedia(), this.mediaQueue.getPlaylistForMedia(currentMediaId)));
			}
		}
		
		// Unlike next(), this always steps back, even when an ad was playing.
		long previousMediaId = this.mediaQueue.getPrevMediaId();
		if(previousMediaId > 0) {
			loadAndPlayMedia(previousMediaId, this.mediaQueue.getCurrentIndex());
		}
	}

	/**
	 * Responsible for seek the media to the specified position in media
	 * @param positionInSeconds
	 */
	public void seek(int positionInSeconds) {
		// Converts seconds to milliseconds. It calls super.seekTo directly, so no SEEK_EVENT
		// fires, unlike seek(String) and seekTo.
		super.seekTo(positionInSeconds * 1000);
	}
	/**
	 * Responsible for seek the media to specified to specified position
	 * @param seekPercentage
	 */
	public void seek(String seekPercentage) {
		// Everything but digits and dots is stripped, so "25%" becomes "25". An empty or malformed
		// result throws inside the try and is only logged. Values outside 0..100 are ignored.
		seekPercentage = seekPercentage.trim().replaceAll("[^0-9.]", "");
		double seekPcnt;
		try {
			seekPcnt =  Double.parseDouble(seekPercentage);
			if(seekPcnt >= 0 && seekPcnt <= 100) {
				// Example: a duration of 200000 ms and "25" give 50000 ms. This goes through
				// seekTo, so a SEEK_EVENT fires.
				int seekPos = (int)((getDuration() * seekPcnt)/100);
				seekTo(seekPos);
			}
		} catch (Exception e) {
			logger.warn(getClass().getSimpleName(), e.getMessage(), e);
		}
	}
	/**
	 * an asynchronous method to Load the media and plays it
	 * @param mediaId
	 * @param mediaIndex
	 */
	private void loadAndPlayMedia(final long mediaId, final int mediaIndex) {
		if(isPlaying()){
			stop();
			timingLogger.addSplit("current media stopped");
		}
		
		messageView.show();

		// Media lookup, network load and prepareToPlayMedia run off the UI thread; playback starts
		// in onPostExecute on the UI thread. Any failure leaves media null, and the item is
		// skipped with next().
		AsyncTask<Void, Void, Media> asyncTask = new AsyncTask<Void, Void, Media>(){
			@Override
			protected Media doInBackground(Void... params) {
				Media media = mediaQueue.getMedia(mediaId);
				if(media == null) {
					media = loadMedia(mediaId);
				}
				if(media != null) {
					try {
						prepareToPlayMedia(media);
					} catch (ElbebexPlayerException e) {
						media = null;
					}
				}
				return media;
			}
			@Override
			protected void onPostExecute(Media media) {
				if(media != null) {
					playMediaOrAd(media, mediaIndex);
				} else {
					next();
				}
			}
		};
		// From Honeycomb on, execute() runs tasks one after another on a single thread. The thread
		// pool lets this run alongside other tasks, such as image or ad loads.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else {
			asyncTask.execute(new Void[0]);
		}
	}
	
	@Override
	public Media getCurrentMedia() {
		return mediaQueue.getCurrentMedia();
	}

	public Playlist getCurrentPlaylist() {
		Playlist playlist = null;
		Media media = getCurrentMedia();
		if(media != null) {
			playlist = mediaQueue.getPlaylistForMedia(media.getId());
		}
		return playlist;
	}

	public int getQueueIndex() {
		return mediaQueue.getCurrentIndex();
	}

	public Progress getProgress() {
		int timeInMillis = getCurrentPosition();
		// Example: position 45500 ms with duration 182000 ms gives time 45 and percent "25".
		// Integer division truncates both values.
		int time = (timeInMillis / 1000); 
		String percent = new Integer((int) ((double) (timeInMillis * 100) / getDuration())).toString();
		return new Progress(time, dateTimeHelper.getFormattedTime(time), percent);
	}
	
	@Override
	public boolean isRepeat() {
		return this.mediaQueue.isRepeat();
	}

	@Override
	public void setRepeat(boolean repeat) {
		this.mediaQueue.setRepeat(repeat);
	}

	@Override
	public void shuffle() {
		this.mediaQueue.shuffle();
	}

	/**
	 * Responsible for retrieve the playlist from server and passing it to the callback
	 * @param playlistId
	 * @throws ElbebexPlayerException
	 */
	public void getPlaylist(long playlistId, ICallback<Playlist> callback) throws ElbebexPlayerException{
		try {
			mediaManager.getPlaylist(playlistId, callback);
		} catch (ElbebexPlayerException e) {
			throw new ElbebexPlayerException("Failed to load playlist " + playlistId, e);
		}
	}
	/**
	 * Responsible for add playlist to queue.
	 * @param playlist
	 */
	public void addPlaylist(Playlist playlist) {
		if(playlist != null && playlist.getMediaList() != null && !playlist.getMediaList().isEmpty()) {
			this.mediaQueue.addPlaylist(playlist);
			if(autoPlay && !isPlaying()) {
				next();
			}
		}
	}

	/**
	 * Responsible for add playlist to queue
	 * @param playlistId
	 * @throws ElbebexPlayerException
	 */
	public void addPlaylist(long playlistId) throws ElbebexPlayerException {
		messageView.show();
		getPlaylist(playlistId, new ICallback<Playlist>(){
			@Override
			public void execute(Playlist playlist) {
				messageView.hide();
				addPlaylist(playlist);
			}
		});
	}

	/**
	 *
	 * checks whether a pre roll ad is pending for the media index. If so gets the next ad and plays it.
	 *
	 * if no ad exists gets the cue points at the start of the media and invokes the cuePointsTriggered method
	 *
	 * else invoke the playMediaFile method and play the media
	 *
	 * @param media
	 * @param mediaIndex
	 */
	private void playMediaOrAd(Media media, int mediaIndex) {
	    // A pending pre-roll with no ad available falls through to the same cue point check as the
	    // branch with no pre-roll.
	    if(advertisingManager.isPreRollPending(mediaIndex)) {
	        timingLogger.addSplit("advertisingManager.isPreRollPending = true");
	        
            logger.debug(LOG_CODE,
                    "Pre Roll Pending, mediaIndex = {0}, Media Id = {1}",
                    mediaIndex, media.getId());
            IMediaFile adContent = this.advertisingManager.getNextAd();
            if(adContent != null) {
            	timingLogger.addSplit("ad content found");
                playAdvertisement(adContent, AdvertisementType.PRE_ROLL);
            } else {
                List<CuePoint> cuePoints = cuePointProcessor.getApplicableCuePoints(media, 0);
                if(cuePoints != null && !cuePoints.isEmpty()) {
                    cuePointsTriggered(cuePoints);
                } else {
                    playMediaFile(media, mediaIndex);
                }
            }
        } else {
        	timingLogger.addSplit("advertisingManager.isPreRollPending = false");

            // Cue points at position 0 go through the mid-roll path before the media starts.
            // Nothing is playing yet, so playAdvertisement pauses nothing, and resumeAfterMidRollAd
            // later starts the media from the beginning.
            List<CuePoint> cuePoints = cuePointProcessor.getApplicableCuePoints(media, 0);
            if(cuePoints != null && !cuePoints.isEmpty()) {
                cuePointsTriggered(cuePoints);
            } else {
                playMediaFile(media, mediaIndex);
            }
        }
	}

	/**
	 * Responsible for start playing the specified media
	 *
	 * Loads the media URL and updates the player with source src for the media.
	 * Stars playing the media after firing MEDIA_PLAY_QUEUED
	 * @param media
	 * @param mediaIndex
	 */
	private void playMediaFile(Media media, int mediaIndex) {
		// Ad flags are cleared before playback so the completion, touch and click handlers treat
		// what follows as media.
		playingAd = false;
        mediaPausedForAd = false;

        IMediaFile mediaFile = mediaManager.getMediaUrl(media);
		if(mediaFile != null) {
			currentMediaFile = mediaFile;
			logger.debug(LOG_CODE,
					"Prepare to play media, url = {0} : br = {1}, [{2}x{3}]",
					mediaFile.getSource(),
					mediaFile.getBitrate(),
					mediaFile.getWidth(), mediaFile.getHeight());

			String src = mediaFile.getSource();
			loadMediaSource(src);
			timingLogger.addSplit("set video source");

			logger.debug(LOG_CODE,
					"Prepare to play media, mediaIndex = {0}, Media Id = {1}",
                    mediaIndex, media.getId());

			eventDispatcher.fireEvent(new MediaEvent(EventType.MEDIA_PLAY_QUEUED, 
							media, this.mediaQueue.getPlaylistForMedia(media.getId()), 
							mediaFile,
							media.getDurationInMillis(), 0));
			timingLogger.addSplit("fired event MEDIA_PLAY_QUEUED");

			// Audio gets a loaded image as background; anything else clears a leftover one.
			if(media.getMediaType() == MediaType.AUDIO) {
				loadBackgroundImage(media);
			} else {
				setPlayerBackground(null);
			}
			
			messageView.show(loadingMediaMsgPrefix + media.getTitle());
			super.start();
		} else {
			// Media with no playable file is reported and skipped.
			eventDispatcher.fireEvent(new ErrorEvent(EventType.ERROR, "media not supported. media id : " + ((media!=null)?media.getId():"null")));
			next();
		}
	}

	/**
	 * Responsible for starts playing Adds.
	 *
	 * Loads the add media URL and fires AD_PLAY_QUEUED event and play that Media.
	 *
	 * @param mediaFile
	 */
	private void playAdvertisement(IMediaFile mediaFile, AdvertisementType adType) {
	    logger.debug(LOG_CODE,
	            "Prepare to play Ad, url = {0} : br = {1}, [{2}x{3}]",
	            mediaFile.getSource(),
	            mediaFile.getBitrate(),
	            mediaFile.getWidth(), mediaFile.getHeight());
	    
        // A mid-roll pauses the media only if it is playing, and remembers the position.
        // mediaPausedForAd tells resumeAfterMidRollAd to return there. Any other ad type stops
        // playback outright.
        if(adType == AdvertisementType.MID_ROLL) {
            if(isPlaying()) {
                mediaPausePosition = pauseForMidRollAd();
                mediaPausedForAd = true;
            }
        } else {
			stop();
			timingLogger.addSplit("stopped current playback");
        }
		loadAdSource(mediaFile.getSource());
		timingLogger.addSplit("set video source");

	    eventDispatcher.fireEvent(new AdEvent(EventType.AD_PLAY_QUEUED, mediaFile));
	    timingLogger.addSplit("fired event AD_PLAY_QUEUED");

		hidePlayerController();
	    messageView.show(loadingAdvertMsg);
	    super.start();
	    
	    // currentAdType decides what happens on completion and on return from a click-through. A
	    // mid-roll continues the mid-roll run; other types call next().
	    playingAd = true;
	    currentAdType = adType;
	    	    
	}
	/**
	 * loads the background image for the media.
	 *
	 * Uses AsyncTask to execute on another thread and sets the Player background image
	 * @param media
	 */
	private void loadBackgroundImage(Media media) {
		AsyncTask<Media, Void, Bitmap> asyncTask = new AsyncTask<Media, Void, Bitmap>(){
            @Override
            protected Bitmap doInBackground(Media... params) {
                // Tries the cropped player image first, then the media's default image. If both
                // fail the result is null and the background is left unchanged.
                Bitmap plImg = null; 

                Media media = params[0];

                // Get the 400x225 cropped player image
                String playerImageUrl = media.getImagePath() + "/cropped/400x225.jpg";
                try {
                    plImg = imageUtils.loadImage(playerImageUrl);
                } catch (ElbebexHTTPException e) {
                    logger.info(LOG_CODE, "Loading image "+ playerImageUrl +" falied, trying to load default image");
                    // failed to load player image
                    // Load default image of the media.
                    if(media.getDefaultImage() != null){
                        try {
                            plImg = imageUtils.loadImage(media.getDefaultImage().getUrl());
                        } catch (ElbebexHTTPException e1) {
                            logger.warn(LOG_CODE, "Loading default image "+ media.getDefaultImage().getUrl() +" falied");
                        }
                    }
                }
                return plImg;
            }
            @Override
            protected void onPostExecute(Bitmap result) {
            	if(result != null) {
            		Drawable drawablePlayerImage = new BitmapDrawable(context.getResources(), result);
            		if(drawablePlayerImage != null){
            			setPlayerBackground(drawablePlayerImage);
            		}
            	}
            }
		};
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, media);
		} else {
			asyncTask.execute(media);
		}
	}

	public void play() {
		start();
	}
	/**
	 * Responsible for start playing the player.
	 *
	 * checks whether current queue has any media to play
	 * if not invoke the next method or play the player
	 */
	@Override
	public void start() {
		// A negative index means no item has been selected yet, so next() picks the first one.
		if(this.mediaQueue.getCurrentIndex() < 0) {
			next();
		} else {
			super.start();
		}
	}
	/**
	 * Responsible for stopping the player
	 */
	public void stop() {
		super.stopPlayback();
	}
	/**
	 * Fires MEDIA_PAUSED event and pauses the player.
	 */
	@Override
	public void pause() {
		// MEDIA_PAUSED fires only if playback was actually paused.
		if(isPlaying()) {
			super.pause();
			
			Media media = getCurrentMedia();
			if(media != null) {
				Playlist playlist = this.mediaQueue.getPlaylistForMedia(media.getId());
				eventDispatcher.fireEvent(new MediaEvent(EventType.MEDIA_PAUSED, 
								media, playlist, getDuration(), getCurrentPosition()));
			}
		}
	}
	/**
	 * Responsible for resuming the player.
	 *
	 * if player has media to play then fires MEDIA_RESUMED event and starts the player
	 */
	@Override
	public void resume() {
		// The queue has items but none is selected yet, so playback starts from the first via
		// next().
		if(this.mediaQueue.getCurrentIndex() < 0 && this.mediaQueue.getSize() > 0) {
			next();
		} else if(!isPlaying()) {
			super.start();
			Media media = getCurrentMedia();
			if(media != null) {
				Playlist playlist = this.mediaQueue.getPlaylistForMedia(media.getId());
				eventDispatcher.fireEvent(new MediaEvent(EventType.MEDIA_RESUMED, 
								media, playlist, getDuration(), getCurrentPosition()));
			}
		}
	}

	/**
	 * Responsible for restart the player
	 *
	 * checks whether player has any media to play, if not calls the next method or
	 * starts playing the player
	 */
	public void restart() {
		if(this.mediaQueue.getCurrentIndex() < 0 && this.mediaQueue.getSize() > 0) {
			next();
		} else if(adClickThroughExecuted && playingAd){
		    adClickThroughExecuted = false;
		    if(currentAdType == AdvertisementType.MID_ROLL) {
		        resumeAfterMidRollAd();
		    } else {
		        next();
		    }
		} else {
			super.start();
			Media media = getCurrentMedia();
			if(media != null) {
				Playlist playlist = this.mediaQueue.getPlaylistForMedia(media.getId());
				eventDispatcher.fireEvent(new MediaEvent(EventType.MEDIA_RESUMED, 
								media, playlist, getDuration(), getCurrentPosition()));
			}
		}
	}
	/**
	 * Responsible for seek the player to new position
	 * Fires the SEEK_EVENT to those who are listing to it.
	 * @param newPositionInMSec
	 */
	@Override
	public void seekTo(int newPositionInMSec) {
		// Read before seeking so the event carries the from position.
		int currentPosition = getCurrentPosition();
		super.seekTo(newPositionInMSec);
		// Fire SEEK EVENT with from and to positions
		eventDispatcher.fireEvent(new SeekEvent(EventType.SEEK_EVENT, currentPosition, newPositionInMSec, getDuration()));
	}

	/**
	 * Responsible for checking player is currently playing or not
	 * @return
	 */
	@Override
	public boolean isPlaying() {
		// Any exception from the underlying check is logged and reported as not playing.
		boolean playing = true;
		try {
			playing = super.isPlaying();
		} catch (Exception e) {
			logger.warn(LOG_CODE, e.getMessage(), e);
			playing = false;
		}
		return playing;
	}

	/**
	 * Responsible for getting the media players maximum volume
	 * @return
	 */
	@Override
	public int getMaxVolume() {
		return MAX_VOLUME;
	}
	/**
	 * Responsible for getting the media players current volume
	 * @return
	 */
	@Override
	public int getCurrentVolume() {
		return currentVolume;
	}
	/**
	 * Responsible for checking player volume is mute or not
	 * @return
	 */
	@Override
	public boolean isMuted() {
		return (currentVolume <= 0);
	}
	/**
	 * Responsible for restoring the previous media player volume and Fire MEDIA_UNMUTE event
	 */
	@Override
	public void unmute() {
		try {
			setMediaPlayerVolume(previousVolume);
			Media media = getCurrentMedia();
			if(media != null) {
				Playlist playlist = this.mediaQueue.getPlaylistForMedia(media.getId());
				eventDispatcher.fireEvent(new MediaEvent(EventType.MEDIA_UNMUTE, 
								media, playlist, getDuration(), getCurrentPosition()));
			}
		} catch (Exception e) {
			logger.warn(LOG_CODE, "Exception thrown in unmute", e);
		}
	}

	@Override
	public void mute() {
		try {
			setMediaPlayerVolume(0);
			Media media = getCurrentMedia();
			if(media != null) {
				Playlist playlist = this.mediaQueue.getPlaylistForMedia(media.getId());
				eventDispatcher.fireEvent(new MediaEvent(EventType.MEDIA_MUTE, 
								media, playlist, getDuration(), getCurrentPosition()));
			}
		} catch (Exception e) {
			logger.warn(LOG_CODE, "Exception thrown in mute", e);
		}
	}
	
	@Override
	public void setVolume(int volume) {
		try {
			setMediaPlayerVolume(volume);
			Media media = getCurrentMedia();
			if(media != null) {
				Playlist playlist = this.mediaQueue.getPlaylistForMedia(media.getId());
				eventDispatcher.fireEvent(new MediaEvent(EventType.MEDIA_VOLUME_CHANGED, 
								media, playlist, getDuration(), getCurrentPosition()));
			}
		} catch (Exception e) {
			logger.warn(LOG_CODE, "Exception while setting volume to " + volume, e);
		}
	}

	/**
	 * Maps the 0..100 volume scale to MediaPlayer's 0.0..1.0 gain on a logarithmic curve: gain = 1
	 * - ln(100 - volume) / ln(100). For example 0 gives 0.0, 50 gives about 0.15, 90 gives 0.5 and
	 * 99 gives 1.0. Values above 100 are clamped first. Before the player is prepared only the
	 * level is stored; onPrepared applies it. If mediaPlayer.setVolume throws, currentVolume and
	 * previousVolume stay as they were and the caller logs the exception.
	 */
	private void setMediaPlayerVolume(int volume) throws Exception {
		if(volume > MAX_VOLUME)
			volume = MAX_VOLUME;
		
		float newVolume;

		// 100 is handled separately because ln(0) is negative infinity, which would make the gain
		// infinite.
		if(volume == MAX_VOLUME) {
			newVolume = 1.0f;
		} else {
			newVolume = (float) (1.0 - (Math.log(MAX_VOLUME - volume) / Math.log(MAX_VOLUME)));
		}
		if(mediaPlayer != null) {
			mediaPlayer.setVolume(newVolume, newVolume);
		}

		// Only a non-zero level is saved, so muting (volume 0) does not overwrite the level
		// unmute() restores. This must run before currentVolume is replaced.
		if(currentVolume > 0) {
			previousVolume = currentVolume;
		}

		currentVolume = volume;

	}
	/**
	 * Responsible for checking whether the mediaQueue has a next item.
	 * @return
	 */
	@Override
	public boolean hasNext() {
		return mediaQueue.hasNext();
	}
	/**
	 * Responsible for checking whether the mediaQueue has a previous item.
	 * @return
	 */
	@Override
	public boolean hasPrevious() {
		return mediaQueue.hasPrevious();
	}
	
	@Override
	public boolean isPlayingAd() {
		return this.playingAd;
	}

    /**
     * Pauses before opening the link and sets adClickThroughExecuted so restart() knows to finish
     * the ad. A null or blank URI is only logged.
     */
    private void loadAdClickThrough() {
        Uri clickthroughUri = advertisingManager.getAdClickThroughUri();
        if(clickthroughUri != null && clickthroughUri.toString() != null 
                && clickthroughUri.toString().trim().length() > 0) {
            logger.debug(LOG_CODE, "Ad Click Through Url = {0}", clickthroughUri.toString());
            pause();
            adClickThroughExecuted = true;
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, clickthroughUri);
            // Required to start an activity from a Context that is not an Activity.
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(browserIntent);
            logger.debug(LOG_CODE, "Ad Click Through Called");
        } else {
            logger.debug(LOG_CODE, "Invalid Ad Click Through Url");
        }
        
    }

	public void setStartIndex(int index) {
		this.mediaQueue.setStartIndex(index);
	}

	@Override
	public void addListener(EventType eventType, IEventListener eventListener) {
		eventDispatcher.addListener(eventType, eventListener);
	}

	@Override
	public void removeListener(EventType eventType, IEventListener eventListener) {
		eventDispatcher.removeListener(eventType, eventListener);
	}

	public void showPlayerController() {
		if(!playerController.isShowing()) {
			playerController.show();
		}
	}

	public void hidePlayerController() {
		if(playerController.isShowing()) {
			playerController.hide();
		}
	}

	public void togglePlayerController() {
		if(playerController.isShowing()) {
			playerController.hide();
		} else {
			playerController.show();
		}
	}

	@Override
	public List<? extends IMediaFile> getAvailableMediaFiles() {
		List<? extends IMediaFile> availableMediaStreams = null;
		Media media = getCurrentMedia(); 
		if(media != null && media.getSmil() != null) {
			availableMediaStreams = media.getSmil().getMediaStreams();
		}
		return availableMediaStreams;
	}

	@Override
	public IMediaFile getCurrentMediaFile() {
		return currentMediaFile;
	}

	@Override
	public void selectMediaFile(IMediaFile selectedMediaFile) {
		// The bitrate cap is applied even if the file is not one of the current streams.
		long bitrate = selectedMediaFile.getBitrate();
		if(bitrate > 0) {
			setMaxBitrate((int)bitrate);
		}
		
		List<? extends IMediaFile> availableMediaStreams = getAvailableMediaFiles();
		if(availableMediaStreams != null){
			for (IMediaFile mediaStream : availableMediaStreams) {
				// Matches by identity, so only an object taken from getAvailableMediaFiles
				// switches the stream. The position is captured before stop() and restored after
				// the new URI is set, and seekTo also fires a SEEK_EVENT.
				if(mediaStream == selectedMediaFile) {
					int currentPosition = super.getCurrentPosition();
					stop();
					setVideoURI(selectedMediaFile.getSource());
					seekTo(currentPosition);
					currentMediaFile = selectedMediaFile;
					messageView.show("Selecting "+ selectedMediaFile.getQualityDesc() + " kbps");
					super.start();
					break;
				}
			}
		}
	}

	public void setMaxBitrate(int maxBitrateInbps) {
		mediaManager.setMaxBitrate(maxBitrateInbps);
	}

	/**
	 * Responsible for clearing the mediaQueue
	 * Clears the mediaQueue and resets the advertising state
	 */
	public void clearQueue() {
		// Ad state is reset along with the queue, so a later next() does not treat the current
		// item as an ad.
		mediaQueue.clear();
		advertisingManager.reset();
		playingAd = false;
		mediaPausedForAd = false;
		mediaPausePosition = 0;
	}

	/**
	 * Responsible for getting the media Title in the mediaQueue
	 * @return the media title
	 */

	@Override
	public String getMediaTitle() {
		String title = null;
		Media media = getCurrentMedia();
		if(media != null) {
			title = media.getTitle();
		}
		return title;
	}

	/**
	 * Responsible for getting the media Artist in the mediaQueue
	 * @return the media artist name
	 */

	@Override
	public String getArtistForCurrentMedia() {
		String artistName = null;
		Media media = getCurrentMedia();
		if(media != null) {
			artistName = mediaManager.getArtistName(media);
		}
		return artistName;
	}

	/**
	 * Responsible for releasing the media player resources
	 * and stops the media background thread.
	 */
	@Override
	public void destroy() {
		// The progress thread is stopped before the superclass releases the player.
		mediaProgressThread.stopThread();
		super.destroy();
	}

	/**
	 * Responsible for loads the media.
	 * Gets the media from the MediaManager with the specified media Id.
	 * Add the media to the queue and returns the loaded media.
	 * @param mediaId
	 * @return loaded media
	 */
	private Media loadMedia(long mediaId) {
		Media media = null;
        try {
            // Loaded media is stored in the queue map so later getMedia calls find it. On failure
            // an ERROR event fires and null is returned.
            media = mediaManager.getMedia(mediaId);
            timingLogger.addSplit("Media Loaded from API");

            mediaQueue.putMediaToMap(media);
        } catch (Exception e) {
			logger.error(LOG_CODE, "Player error : " + e.getMessage(), e);
			eventDispatcher.fireEvent(new ErrorEvent(EventType.ERROR, e.getMessage(), e));
        }
        return media;
	}
	/**
	 * prepare to play media.
	 * during the preparation it can fire following events.
	 *
	 * PREPARE_TO_PLAY_NEXT_PLAYLIST,
	 * PREPARE_TO_PLAY_NEXT_MEDIA
	 * @param media
	 * @throws ElbebexPlayerException
	 */
	private void prepareToPlayMedia(Media media)  throws ElbebexPlayerException{
		// Called from a background thread in loadAndPlayMedia, so listeners of these two events
		// run off the UI thread. Any exception is reported as an ERROR event and rethrown, which
		// makes the caller skip this media.
		try {
			
			Playlist playlist = mediaQueue.getPlaylistForMedia(media.getId());
			timingLogger.addSplit("get playlist from queue");

			IMediaFile mediaFile = mediaManager.getMediaUrl(media);

			// The playlist event fires only for the first media of a playlist, and always before
			// the media event.
			if(playlist != null && mediaQueue.isFirstMediaOfPlaylist(media.getId())) {
				eventDispatcher.fireEvent(new MediaEvent(EventType.PREPARE_TO_PLAY_NEXT_PLAYLIST, null, playlist));
				timingLogger.addSplit("fired event PREPARE_TO_PLAY_NEXT_PLAYLIST");
			}

			eventDispatcher.fireEvent(new MediaEvent(EventType.PREPARE_TO_PLAY_NEXT_MEDIA, media, playlist, mediaFile));
			timingLogger.addSplit("fired event PREPARE_TO_PLAY_NEXT_MEDIA");
			
		} catch (Exception e) {
			logger.error(LOG_CODE, "Player error : " + e.getMessage(), e);
			eventDispatcher.fireEvent(new ErrorEvent(EventType.ERROR, e.getMessage(), e));
            throw new ElbebexPlayerException(e.getMessage(), e);
		}
	}
	
	public void loadNextMedia() {
	}
	
	public void cuePointsTriggered(List<CuePoint> cuePoints) {
	    // Stored for playMidRoll and its async callbacks. An empty list is stored but plays
	    // nothing.
	    triggeredCuePoints = cuePoints;
	    if(!cuePoints.isEmpty()) {
	        playMidRoll();
	    }
	}

    /**
     * Plays mid-roll ads one at a time for triggeredCuePoints. Each finished or failed ad calls
     * back into this method. The run ends only when isMidRollPending returns false, which resumes
     * the media. A null or empty triggeredCuePoints does nothing.
     */
    protected void playMidRoll() {
        if(triggeredCuePoints != null && !triggeredCuePoints.isEmpty()) {
            boolean midRollPending = advertisingManager.isMidRollPending(triggeredCuePoints);
            if(midRollPending) {
                AsyncTask<Void, Void, AdvertMediaProxy> asyncTask = new AsyncTask<Void, Void, AdvertMediaProxy>(){
                    @Override
                    protected AdvertMediaProxy doInBackground(Void... params) {
                        AdvertMediaProxy adContent = null;
                        try {
                            // Runs on a background thread. Any failure returns null so
                            // onPostExecute can move on.
                            adContent = advertisingManager.getNextMidRoll(getCurrentMedia(), getCurrentPlaylist(), getCurrentMediaFile(), triggeredCuePoints);
                        } catch (Exception e) {
                            logger.error(LOG_CODE, "loading Mid roll ad failed.", e);
                        }
                        return adContent;
                    }
                    @Override
                    protected void onPostExecute(AdvertMediaProxy adContent) {
                        if(adContent != null) {
                            playAdvertisement(adContent, AdvertisementType.MID_ROLL);
                        } else {
                            // A failed load still fires AD_PLAY_FINISHED, then the next pending
                            // mid-roll is tried.
                            eventDispatcher.fireEvent(new AdEvent(EventType.AD_PLAY_FINISHED));
                            playMidRoll();
                        }
                    }
                };
                
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                } else {
                    asyncTask.execute(new Void[0]);
                }
                
            } else {
                resumeAfterMidRollAd();
            }
        }
    }

    /**
     * Ends a mid-roll run. Clearing triggeredCuePoints stops playMidRoll from looping again.
     * AD_PLAY_FINISHED fires only if an ad was actually playing. If the media was paused for the
     * ad, it resumes from mediaPausePosition. If it was never started, as with cue points at
     * position 0 from playMediaOrAd, the current media is started from the beginning instead.
     */
    private void resumeAfterMidRollAd() {
        triggeredCuePoints = null;
        if(playingAd) {
            playingAd = false;
            eventDispatcher.fireEvent(new AdEvent(EventType.AD_PLAY_FINISHED));
        }
        if(mediaPausedForAd) {
            mediaPausedForAd = false;
            resumeAfterMidRollAd(mediaPausePosition);
            Media media = getCurrentMedia();
            if(media != null) {
                messageView.show(loadingMediaMsgPrefix + media.getTitle());
                Playlist playlist = this.mediaQueue.getPlaylistForMedia(media.getId());
                eventDispatcher.fireEvent(new MediaEvent(EventType.MEDIA_RESUMED, 
                                media, playlist, getDuration(), getCurrentPosition()));
            } else {
                messageView.show();
            }
        } else {
            mediaPausedForAd = false;
            if(!isPlayingMedia()) {
                playMediaFile(mediaQueue.getCurrentMedia(), mediaQueue.getCurrentIndex());
            }
        }
    }
	
	@Override
	public void switchToBackground() {
		// The service gets this player before the superclass switches to background.
		ElbebexPlayerService elbebexPlayerService = playerServiceProvider.get();
		elbebexPlayerService.setPlayer(this);
		setElbebexPlayerService(elbebexPlayerService);
		super.switchToBackground();
	}
	
	@Override
	public void switchToForeground() {
		super.switchToForeground();
	}

	public void startInbackground() {
		ElbebexPlayerService elbebexPlayerService = playerServiceProvider.get();
		elbebexPlayerService.setPlayer(this);
		setElbebexPlayerService(elbebexPlayerService);
		super.startInBackground();
	}
	
    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call the completion
     * listener. A failed mid-roll ends the mid-roll run and returns to the media where it was
     * paused, as restart() does; any other failure skips to next().
     */
    private class OnErrorListener implements MediaPlayer.OnErrorListener {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            eventDispatcher.fireEvent(new ErrorEvent(EventType.ERROR, "Media Player Error. " + what + ":" + extra));
            if(playingAd && currentAdType == AdvertisementType.MID_ROLL) {
                resumeAfterMidRollAd();
            } else {
                next();
            }
            return true;
        }
    }

    private class OnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A tap acts once, when the finger lifts; the other events of the gesture do nothing.
            if(event.getAction() != MotionEvent.ACTION_UP) {
                return true;
            }
            if(playingAd) {
                eventDispatcher.fireEvent(new AdEvent(EventType.AD_CLICKED, advertisingManager.getCurrentPlayingAd(), getDuration(), getCurrentPosition()));
                loadAdClickThrough();
            } else {
                togglePlayerController();
                
                Media media = getCurrentMedia();
                if(media != null) {
                    Playlist playlist = mediaQueue.getPlaylistForMedia(media.getId());
                    eventDispatcher.fireEvent(new MediaEvent(EventType.MEDIA_CLICKED, media, playlist, getDuration(), getCurrentPosition()));
                }
            }
            // The whole gesture is consumed, so the view's own click does not act on the same tap
            // again; OnClickListener still serves clicks that come without a touch.
            return true;
        }
    }

    private class OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if(playingAd) {
                eventDispatcher.fireEvent(new AdEvent(EventType.AD_CLICKED, advertisingManager.getCurrentPlayingAd(), getDuration(), getCurrentPosition()));
                loadAdClickThrough();
            } else {
                togglePlayerController();
                
                Media media = getCurrentMedia();
                if(media != null) {
                    Playlist playlist = mediaQueue.getPlaylistForMedia(media.getId());
                    eventDispatcher.fireEvent(new MediaEvent(EventType.MEDIA_CLICKED, media, playlist, getDuration(), getCurrentPosition()));
                }
            }
        }
    }

    private class OnPreparedListener implements MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(MediaPlayer mp) {
        	timingLogger.addSplit("media player initialised");
        	
        	// mediaPlayer is assigned only here and is used for volume changes. The stored
        	// currentVolume is reapplied so a level set earlier carries over; this also fires
        	// MEDIA_VOLUME_CHANGED.
        	mediaPlayer = mp;
            setVolume(currentVolume);
            eventDispatcher.fireEvent(new Event(EventType.MEDIA_PLAYER_INITIALISED));
            timingLogger.addSplit("fired event MEDIA_PLAYER_INITIALISED");
        }
    }

    private class OnCompletionListener implements MediaPlayer.OnCompletionListener {
        
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Mid-roll completion moves on to the next pending mid-roll. Any other ad calls
            // next(), which replays the current media id.
            if(playingAd) {
                eventDispatcher.fireEvent(new AdEvent(EventType.AD_PLAY_COMPLETE, advertisingManager.getCurrentPlayingAd()));
                if(currentAdType == AdvertisementType.MID_ROLL) {
                    // Cleared here, so resumeAfterMidRollAd does not fire AD_PLAY_FINISHED again.
                    playingAd = false;
                    eventDispatcher.fireEvent(new AdEvent(EventType.AD_PLAY_FINISHED));
                    playMidRoll();
                } else {
                    next();
                }
            } else {
                Media media = getCurrentMedia();
                Playlist playlist = null;
                if(media != null) {
                    playlist = mediaQueue.getPlaylistForMedia(media.getId());
                }
                eventDispatcher.fireEvent(new MediaEvent(EventType.MEDIA_PLAY_COMPLETE, media, playlist));
                next();
            }
        }
    }


}

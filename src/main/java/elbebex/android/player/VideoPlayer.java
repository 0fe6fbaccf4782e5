/*
 * Wraps an Android MediaPlayer with its own tracked state so calls are forwarded only in states
 * where the player accepts them. Listeners and the video Uri are stored first; openVideo then
 * pauses the music service, discards any old player, builds a new one from the provider with those
 * listeners and starts asynchronous preparation. Nothing here moves the state past PREPARING, so
 * start, pause, getDuration and getCurrentPosition stay inactive until a caller sets a later state
 * through setState, such as PREPARED from its prepared listener. Failures are logged, often set
 * ERROR, and are passed to the error listener.
 */
package elbebex.android.player;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.IOException;

import elbebex.android.ConfigurationModule;
import elbebex.android.util.Logger;

public class VideoPlayer
{
    private static final String LOG_CODE = "VideoPlayer";

    private MediaPlayer mediaPlayer;
    private Uri videoUri;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnVideoSizeChangedListener sizeChangedListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    /**
     * Cached length in milliseconds; -1 means not yet read.
     */
    private int duration;
    /**
     * Tracked here rather than queried from MediaPlayer, which has no state getter.
     */
    private State currentState = State.IDLE;
    private Context context;
    private Logger logger;
    private ConfigurationModule.MediaPlayerProvider mediaPlayerProvider;
    private ConfigurationModule.MusicServiceIntentProvider musicServiceIntentProvider;
    
    /**
     * Reads the length once while in a playback state and caches it; outside one the cache is
     * reset and -1 returned. A cached value of zero or less is read again on each call.
     */
    public int getDuration()
    {
        if (isInPlaybackState())
        {
            if (duration > 0)
            {
                return duration;
            }
            duration = mediaPlayer.getDuration();
        }
        else
        {
            duration = -1;
        }
        return duration;
    }

    public void setVideoUri(Uri videoUri)
    {
        this.videoUri = videoUri;
    }

    public VideoPlayer(Context context, Logger logger, ConfigurationModule.MediaPlayerProvider mediaPlayerProvider, 
            ConfigurationModule.MusicServiceIntentProvider musicServiceIntentProvider)
    {
        this.context = context;
        this.logger = logger;
        this.mediaPlayerProvider = mediaPlayerProvider;
        this.musicServiceIntentProvider = musicServiceIntentProvider;
    }
    /**
     * The state becomes IDLE even when stop throws, which leaves start and pause inert until a new
     * player is prepared.
     */
    public void stop()
    {        
        if (mediaPlayer != null)
        {
            try
            {
                mediaPlayer.stop();
            }
            catch (Exception e)
            {
                logger.warn(LOG_CODE, "stop failed", e);
                errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
            currentState = State.IDLE;
        }
    }

    /**
     * The reference is cleared even if release throws, so isInPlaybackState is false afterward and
     * the next openVideo builds a fresh player.
     */
    public void release()
    {

        if (mediaPlayer != null)
        {
            try
            {
                mediaPlayer.release();
            }
            catch (Exception e)
            {
                logger.warn(LOG_CODE, "release failed", e);
            }
            mediaPlayer = null;
        }

        currentState = State.IDLE;
    }

    public void setState(State currentState)
    {
        this.currentState = currentState;
    }

    public State getState()
    {
        return currentState;
    }

    public Uri getVideoUri()
    {
        return videoUri;
    }

    public enum State
    {
        ERROR, IDLE, PREPARING, PREPARED, PLAYING, PAUSED, PLAYBACK_COMPLETED
    }

    /**
     * Listeners are copied onto the new player here, so setters called after openVideo do not
     * reach the current player.
     */
    private void initPlayer() throws IllegalArgumentException, SecurityException, IllegalStateException, IOException
    {
        mediaPlayer = mediaPlayerProvider.get();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setScreenOnWhilePlaying(true);
        if (videoUri != null)
        {
            mediaPlayer.setDataSource(context, videoUri);
        }
        // Drops the cached length of the previous video.
        duration = -1;
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnVideoSizeChangedListener(sizeChangedListener);
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);        
    }
    public void openVideo()
    {
        if (videoUri != null)
        {
            // ask the music service to pause its playback
            Intent i = musicServiceIntentProvider.get();
            i.putExtra("command", "pause");
            context.sendBroadcast(i);

            // The earlier player is reset and released before a new one is taken from the
            // provider, so only one is held at a time.
            resetAndRelease();
            try
            {
                initPlayer();
                prepareAsync();
            }
            catch (Exception ex)
            {
                logger.warn(LOG_CODE, "Unable to open content: " + videoUri, ex);
                currentState = State.ERROR;                
                // mediaPlayer here is the new, partly set up player, or null if the provider call
                // itself threw.
                errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }
    /**
     * The state becomes PREPARING only once the call is accepted; the prepared listener fires
     * later.
     */
    private void prepareAsync()
    {
        if (mediaPlayer != null)
        {
            try
            {
                mediaPlayer.prepareAsync();
                setState(State.PREPARING);
            }
            catch (Exception e)
            {
                setState(State.ERROR);
                logger.warn(LOG_CODE, "prepareAsync failed on : " + videoUri, e);
                errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }
    
    public MediaPlayer getPlayer()
    {
        return mediaPlayer;
    }
    
    public void setDisplay(SurfaceHolder sh)
    {
        if (mediaPlayer != null)
        {
            try
            {
                mediaPlayer.setDisplay(sh);
            }
            catch (Exception e)
            {
                logger.warn(LOG_CODE, "setDisplay failed", e);
            }
        }
    }

    public void resetAndRelease()
    {
        reset();
        release();
    }
    /**
     * Returns the player to IDLE but keeps the instance; on failure the state is left as it was.
     */
    public void reset()
    {
        if (mediaPlayer != null)
        {
            try
            {
                mediaPlayer.reset();
                setState(State.IDLE);
            }
            catch (Exception e)
            {
                logger.warn(LOG_CODE, "reset failed", e);
            }
        }
    }

    /**
     * Forwards only in PREPARED, PLAYING, PAUSED or PLAYBACK_COMPLETED.
     */
    public void start()
    {

        if (isInPlaybackState())
        {
            try
            {
                mediaPlayer.start();
                setState(State.PLAYING);
            }
            catch (Exception e)
            {
                setState(State.ERROR);
                logger.warn(LOG_CODE, "start failed on : " + videoUri, e);
                errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }
    /**
     * Asks MediaPlayer directly instead of the tracked state; false with no player or when the
     * query throws.
     */
    public boolean isPlaying()
    {
        boolean isPlaying = false;
        if (mediaPlayer != null)
        {
            try
            {
                isPlaying = mediaPlayer.isPlaying();
            }
            catch (Exception e)
            {
                logger.warn(LOG_CODE, "isPlaying() failed : " + videoUri, e);
            }
        }
        return isPlaying;
    }
    public void releaseDisplay()
    {
        setDisplay(null);
    }

    public boolean isPaused()
    {
        return mediaPlayer != null && currentState == State.PAUSED;
    }

    /**
     * Returns the position in milliseconds where playback paused, or -1 when nothing was playing
     * or pausing failed.
     */
    public int pause()
    {
        int position = -1;
        if (isInPlaybackState() && mediaPlayer.isPlaying())
        {
            try
            {
                mediaPlayer.pause();
                position = mediaPlayer.getCurrentPosition();
                setState(State.PAUSED);
            }
            catch (Exception e)
            {
                setState(State.ERROR);
                logger.warn(LOG_CODE, "paused failed on : " + videoUri, e);
                errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
        return position;
    }

    /**
     * Outside a playback state the position reads as 0.
     */
    public int getCurrentPosition()
    {
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * Unlike start and pause, forwards whenever a player exists, whatever the tracked state.
     */
    public void seekTo(int position)
    {
        if (mediaPlayer != null)
        {
            try
            {
                mediaPlayer.seekTo(position);
            }
            catch (Exception e)
            {
                setState(State.ERROR);
                logger.warn(LOG_CODE, "seek failed : position : " + position, e);
                errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public boolean isInPlaybackState()
    {
        return (mediaPlayer != null && currentState != State.ERROR && currentState != State.IDLE && currentState != State.PREPARING);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener preparedListener)
    {
        this.preparedListener = preparedListener;
    }

    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener sizeChangedListener)
    {
        this.sizeChangedListener = sizeChangedListener;
    }


    public void setOnCompletionListener(MediaPlayer.OnCompletionListener completionListener)
    {
        this.completionListener = completionListener;
    }

    /**
     * The error listener is called without a null check from stop, openVideo, prepareAsync, start,
     * pause and seekTo, so it must be set before any of them can fail.
     */
    public void setOnErrorListener(MediaPlayer.OnErrorListener errorListener)
    {
        this.errorListener = errorListener;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener)
    {
        this.bufferingUpdateListener = bufferingUpdateListener;
    }
    
    /**
     * Compares by reference, so a listener callback can tell whether the MediaPlayer it received
     * is still the current one and not one already replaced by a later openVideo.
     */
    public boolean validatePlayer(MediaPlayer mp)
    {
        return mediaPlayer == mp;
    }
}

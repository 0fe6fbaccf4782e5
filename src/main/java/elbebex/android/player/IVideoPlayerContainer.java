package elbebex.android.player;

/**
 * Where a VideoView plays: the surface on screen, or the service in the background. VideoView
 * opens its video only once the container is initialised, and hands the prepared player back to
 * it to start playback.
 */
public interface IVideoPlayerContainer<T extends VideoView> {
	void setPlayer(T player);
	boolean isInitialised();
	void refresh();
	void videoSizeChanged(int width, int height);
	void mediaPlayerPrepared(VideoPlayer videoPlayer, int width, int height);
}

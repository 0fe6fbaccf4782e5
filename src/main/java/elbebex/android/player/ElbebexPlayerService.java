package elbebex.android.player;

/**
 * Container for playing in the background, with no surface: ready as soon as it holds a player,
 * and starts playback once the player is prepared.
 */
public class ElbebexPlayerService implements IVideoPlayerContainer<VideoView> {

	private VideoView player;

	@Override
	public void setPlayer(VideoView player) {
		this.player = player;
	}

	@Override
	public boolean isInitialised() {
		return player != null;
	}

	@Override
	public void refresh() {
	}

	@Override
	public void videoSizeChanged(int width, int height) {
	}

	@Override
	public void mediaPlayerPrepared(VideoPlayer videoPlayer, int width, int height) {
		if (player != null) {
			player.startPlayback();
		}
	}
}

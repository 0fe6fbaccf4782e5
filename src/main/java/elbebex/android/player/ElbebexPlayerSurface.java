package elbebex.android.player;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The surface the video shows on. The player's video is opened once the surface exists; when the
 * media player is prepared, the surface becomes its display and playback starts. It measures to
 * the video's aspect ratio within the space it is given.
 */
public class ElbebexPlayerSurface extends SurfaceView implements SurfaceHolder.Callback,
		IVideoPlayerContainer<VideoView> {

	private VideoView player;
	private boolean initialised;
	private int videoWidth;
	private int videoHeight;

	public ElbebexPlayerSurface(Context context) {
		super(context);
	}

	public void init() {
		getHolder().addCallback(this);
	}

	@Override
	public void setPlayer(VideoView player) {
		this.player = player;
	}

	@Override
	public boolean isInitialised() {
		return initialised;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		initialised = true;
		if (player != null) {
			player.openVideo();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		initialised = false;
		if (player != null) {
			player.releaseDisplay();
		}
	}

	@Override
	public void refresh() {
		requestLayout();
		invalidate();
	}

	@Override
	public void videoSizeChanged(int width, int height) {
		videoWidth = width;
		videoHeight = height;
		refresh();
	}

	@Override
	public void mediaPlayerPrepared(VideoPlayer videoPlayer, int width, int height) {
		videoSizeChanged(width, height);
		videoPlayer.setDisplay(getHolder());
		if (player != null) {
			player.startPlayback();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(videoWidth, widthMeasureSpec);
		int height = getDefaultSize(videoHeight, heightMeasureSpec);
		if (videoWidth > 0 && videoHeight > 0) {
			// Shrinks one side so the video keeps its shape: a 640x360 video in 1080x1920 gives 1080x607.
			if (videoWidth * height > width * videoHeight) {
				height = width * videoHeight / videoWidth;
			} else {
				width = height * videoWidth / videoHeight;
			}
		}
		setMeasuredDimension(width, height);
	}
}

package elbebex.android.player.control;

import android.content.Context;
import android.view.View;
import android.widget.MediaController;

import com.google.inject.Inject;

/**
 * The player's on-screen controls: Android's MediaController, with its previous and next buttons
 * stepping through the player's queue. MediaController has no repeat or shuffle button, so there
 * is nothing for the enable calls to show.
 */
public class ElbebexPlayerController implements IPlayerController {

	private MediaController mediaController;

	@Inject
	public ElbebexPlayerController(Context context) {
		mediaController = new MediaController(context);
	}

	@Override
	public void setMediaPlayer(final IElbebexPlayerControl player) {
		mediaController.setMediaPlayer(player);
		mediaController.setPrevNextListeners(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				player.next();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				player.previous();
			}
		});
	}

	@Override
	public void setAnchorView(View view) {
		mediaController.setAnchorView(view);
	}

	@Override
	public void enableRepeatMode(boolean flag) {
	}

	@Override
	public void enableShuffleMode(boolean flag) {
	}

	@Override
	public void show() {
		mediaController.show();
	}

	@Override
	public void hide() {
		mediaController.hide();
	}

	@Override
	public boolean isShowing() {
		return mediaController.isShowing();
	}

	@Override
	public void destroy() {
		mediaController.hide();
	}
}

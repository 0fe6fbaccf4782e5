package elbebex.android.player.control;

import android.view.View;

import com.google.inject.ImplementedBy;

/**
 * Guice binds this interface to ElbebexPlayerController unless a module binds it explicitly.
 */
@ImplementedBy(ElbebexPlayerController.class)
public interface IPlayerController {
    void setMediaPlayer(IElbebexPlayerControl player);

    void setAnchorView(View view);

    void enableRepeatMode(boolean flag);

    void enableShuffleMode(boolean flag);

    void show();

    void hide();

    boolean isShowing();

    void destroy();
}

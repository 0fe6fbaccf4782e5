package elbebex.android;

import android.content.Context;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Provider;

import elbebex.android.player.ElbebexPlayer;
import elbebex.android.player.ElbebexPlayerLayout;
import elbebex.android.player.ElbebexPlayerService;

/**
 * Entry point of the player: builds its object graph for one Activity. The player and its
 * dispatcher and queue are single within one Elbebex.
 */
public class Elbebex {

	private Injector injector;

	public Elbebex(Context context, String apiKey, String appName) {
		injector = Guice.createInjector(new ConfigurationModule(context, apiKey, appName));
	}

	public ElbebexPlayer getElbebexPlayer() {
		return injector.getInstance(ElbebexPlayer.class);
	}

	public ElbebexPlayerLayout getElbebexPlayerLayout() {
		return injector.getInstance(ElbebexPlayerLayout.class);
	}

	/**
	 * A new background container on each call.
	 */
	public static class ElbebexPlayerServiceProvider implements Provider<ElbebexPlayerService> {

		@Override
		public ElbebexPlayerService get() {
			return new ElbebexPlayerService();
		}
	}
}

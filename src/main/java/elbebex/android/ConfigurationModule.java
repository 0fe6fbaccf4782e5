package elbebex.android;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.TimingLogger;

import com.google.inject.AbstractModule;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.name.Names;

import elbebex.android.player.VideoPlayer;
import elbebex.android.util.Logger;

/**
 * The player's settings and the objects Guice cannot build on its own. Everything else is
 * created just in time from its @Inject constructor.
 */
public class ConfigurationModule extends AbstractModule {

	public static final String MEDIA_API_URL = "http://media.elbebex.example/v1/";

	private Context context;
	private String apiKey;
	private String appName;

	public ConfigurationModule(Context context, String apiKey, String appName) {
		this.context = context;
		this.apiKey = apiKey;
		this.appName = appName;
	}

	@Override
	protected void configure() {
		bind(Context.class).toInstance(context);
		bind(TimingLogger.class).toInstance(new TimingLogger("TIMING_LOG", "Elbebex"));
		// The player's flags: no separate advert player, keep the media player during mid-rolls,
		// no prefetching.
		bind(Boolean.class).toInstance(Boolean.FALSE);
		// The player's message prefixes (buffering, loading advert, loading media + title).
		bind(String.class).toInstance("Loading ");
		bindConstant().annotatedWith(Names.named("player.text.color")).to("#FFFFFF");
		bindConstant().annotatedWith(Names.named("player.message.loading")).to("Loading...");
		bindConstant().annotatedWith(Names.named("media.api.url")).to(MEDIA_API_URL);
		bindConstant().annotatedWith(Names.named("elbebex.api.key")).to(apiKey);
		bindConstant().annotatedWith(Names.named("elbebex.app.name")).to(appName);
	}

	/**
	 * A new VideoPlayer on each call.
	 */
	public static class VideoPlayerProvider implements Provider<VideoPlayer> {

		@Inject
		private Context context;
		@Inject
		private Logger logger;
		@Inject
		private MediaPlayerProvider mediaPlayerProvider;
		@Inject
		private MusicServiceIntentProvider musicServiceIntentProvider;

		@Override
		public VideoPlayer get() {
			return new VideoPlayer(context, logger, mediaPlayerProvider, musicServiceIntentProvider);
		}
	}

	/**
	 * A new MediaPlayer on each call.
	 */
	public static class MediaPlayerProvider implements Provider<MediaPlayer> {

		@Override
		public MediaPlayer get() {
			return new MediaPlayer();
		}
	}

	/**
	 * The broadcast that asks the music player to act on the "command" extra, e.g. to pause.
	 */
	public static class MusicServiceIntentProvider implements Provider<Intent> {

		@Override
		public Intent get() {
			return new Intent("com.android.music.musicservicecommand");
		}
	}
}

/*
 * These Robolectric tests open the Multimedia article's video full screen and drive its player
 * through playback, pausing, errors, layout, taps and queue changes. openVideo goes from the main
 * screen to article 3, taps its picture and builds ShowImageActivity from the started intent. It
 * holds back the media fetch until a listener for every event type is on the player. The tests
 * then poll the recorded events and the loading box through waitFor. The events, player and screen
 * fields are filled by openVideo, so it must run before event or loadingBox are used.
 */
package com.selsadex.tnp.video;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsadex.tnp.AppApplication;
import com.selsadex.tnp.R;
import com.selsadex.tnp.activities.ShowImageActivity;
import com.selsadex.tnp.models.ImageModel;
import com.selsadex.tnp.news.NewsTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import elbebex.android.enums.EventType;
import elbebex.android.event.ErrorEvent;
import elbebex.android.event.Event;
import elbebex.android.player.ElbebexPlayer;
import elbebex.android.player.ElbebexPlayerLayout;
import elbebex.android.player.util.INotificationView;
import stubserver.MediaApi;

/** The Multimedia article's Elbebex video (media 1001), opened full screen from its picture pager. */
public class ElbebexVideoTest extends NewsTestBase {

    /**
     * A copy-on-write list lets the waitFor lambdas iterate while listeners append, without a
     * ConcurrentModificationException.
     */
    private final List<Event> events = new CopyOnWriteArrayList<>();
    private ElbebexPlayer player;
    private ActivityController<ShowImageActivity> screen;

    /** Taps the video in the article's picture pager; the player's events are recorded from the fetch on. */
    private View openVideo() throws Exception {
        startMain();
        openSection(0, 3, -1, "news/category/multimedia?offset=0");
        int index = 0;
        // Scans the loaded news for id "3"; if that id is absent, get runs past the list's end and
        // throws instead of looping forever.
        while (!"3".equals(AppApplication.get().mArrNewsModels.get(index).getNews_id())) {
            index++;
        }
        page(tapSlider(index), index).getView().findViewById(R.id.image_view).performClick();
        Intent intent = nextStarted(main);
        // The media fetch runs once the listener is on, so that no event is missed.
        List<Runnable> fetch = new ArrayList<>();
        // AsyncTasks started while the activity is set up are collected here instead of run, so
        // the media fetch cannot send events before the listeners are added.
        ShadowPausedAsyncTask.overrideExecutor(fetch::add);
        screen = Robolectric.buildActivity(ShowImageActivity.class, intent).setup();
        View full = screen.get().getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals(View.VISIBLE, full.findViewById(R.id.layout_elbebex).getVisibility());
        // The player layout is taken as the first child of layout_elbebex.
        player = ((ElbebexPlayerLayout) ((ViewGroup) full.findViewById(R.id.layout_elbebex)).getChildAt(0)).getElbebexPlayer();
        for (EventType type : EventType.values()) {
            player.addListener(type, events::add);
        }
        // Restores the default executor so later tasks run normally, then hands the held fetch to
        // the real thread pool.
        ShadowPausedAsyncTask.overrideExecutor(null);
        fetch.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
        return full;
    }

    /**
     * Returns the earliest recorded event of that type, or null; clearing events makes only later
     * ones count.
     */
    private Event event(EventType type) {
        for (Event e : events) {
            if (e.getEvent() == type) {
                return e;
            }
        }
        return null;
    }

    /** The loading box's text while it shows over the video, else null. */
    private TextView loadingBox() {
        // The notification view is searched among the surface view's siblings, so a null result
        // means the loading box has been taken off.
        ViewGroup box = (ViewGroup) player.getPlayerSurfaceView().getParent();
        for (int i = 0; i < box.getChildCount(); i++) {
            if (box.getChildAt(i) instanceof INotificationView) {
                return (TextView) ((ViewGroup) ((ViewGroup) box.getChildAt(i)).getChildAt(0)).getChildAt(0);
            }
        }
        return null;
    }

    @Test
    public void playsTheVideoToTheEndAndPausesForAnotherVideo() throws Exception {
        String stream = MediaApi.BASE + "streams/1001_800000.mp4";
        // The device knows the stream's length once it has it; Robolectric's media player is told.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(95000, 0));
        openVideo();
        waitFor(() -> event(EventType.MEDIA_PLAY_QUEUED) != null && loadingBox() != null);
        assertTrue(requested("GET " + MediaApi.BASE + "media/1001?apiKey="));
        assertEquals("Loading Harbour fireworks", loadingBox().getText().toString());
        // The highest stream within the app's cap of 1048576 bps.
        assertEquals(stream, player.getCurrentMediaFile().getSource());

        // The device creates the surface once the view is shown; here the test does.
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(player.getPlayerSurfaceView())).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            // Playing, and removal of the loading box, are only awaited after these callbacks have
            // run.
            callback.surfaceCreated(holder);
        }
        waitFor(() -> player.isPlaying() && loadingBox() == null && event(EventType.MEDIA_PLAY_STARTED) != null);

        // Another article's web video opened full screen pauses it.
        ImageModel youtube = new ImageModel();
        youtube.setVideo("https://www.youtube.com/watch?v=abc123XYZ");
        youtube.setVideo_src("youtube");
        Intent other = new Intent(main, ShowImageActivity.class).putExtra("image_model", new ArrayList<>(List.of(youtube)));
        // Setting up a second full-screen activity is enough to pause the first player, seen
        // through MEDIA_PAUSED.
        Robolectric.buildActivity(ShowImageActivity.class, other).setup();
        assertFalse(player.isPlaying());
        assertTrue(event(EventType.MEDIA_PAUSED) != null);

        player.start();
        // Moves the main looper's clock over the whole 95000 ms, so the shadow media player
        // completes and the queue finishes.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(95000));
        assertTrue(event(EventType.MEDIA_PLAY_COMPLETE) != null);
        assertTrue(event(EventType.MEDIA_QUEUE_FINISHED) != null);
        assertFalse(player.isPlaying());
        assertNull(event(EventType.ERROR));

        // Played again, then the screen is left (or rotated): its player is released.
        player.start();
        assertTrue(player.isPlaying());
        // Destroying the activity must leave the player not playing.
        screen.pause().stop().destroy();
        assertFalse(player.isPlaying());
    }

    @Test
    public void anUnknownMediaIdGivesThePlayersError() throws Exception {
        // With 1001 gone from the stub server, the player reports the error, queues nothing and
        // shows no loading box, yet its layout stays visible.
        server.media.media.remove("1001");
        View full = openVideo();
        waitFor(() -> event(EventType.MEDIA_QUEUE_FINISHED) != null);
        assertEquals("Media not found", ((ErrorEvent) event(EventType.ERROR)).getMessage());
        assertNull(event(EventType.MEDIA_PLAY_QUEUED));
        assertNull(loadingBox());
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, full.findViewById(R.id.layout_elbebex).getVisibility());
    }

    /** On a dense screen the loading box is a sixth of the player's frame; one tap on the video acts once. */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void theLoadingBoxKeepsItsShareOnADenseScreenAndATapActsOnce() throws Exception {
        openVideo();
        waitFor(() -> event(EventType.MEDIA_PLAY_QUEUED) != null && loadingBox() != null);
        View box = (View) loadingBox().getParent().getParent();
        View frame = (View) box.getParent();
        assertTrue(frame.getWidth() > 0);
        // Integer division: a frame 1080 pixels wide would give a box 180 wide.
        assertEquals(frame.getWidth() / 6, box.getLayoutParams().width);
        assertEquals(frame.getHeight() / 6, box.getLayoutParams().height);

        View surface = player.getPlayerSurfaceView();
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make one tap; idling the looper then runs
        // any posted click handling before exactly one MEDIA_CLICKED is expected.
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(getMainLooper()).idle();
        assertEquals(1, events.stream().filter(e -> e.getEvent() == EventType.MEDIA_CLICKED).count());
    }

    /** Two earlier videos leave the queue while its last plays: Previous steps back to the last one left. */
    @Test
    public void previousAfterEarlierVideosLeaveTheQueue() throws Exception {
        openVideo();
        waitFor(() -> event(EventType.MEDIA_PLAY_QUEUED) != null);
        // Cleared so the next wait sees only the MEDIA_PLAY_QUEUED of the new queue.
        events.clear();
        // Start index 3 begins the queue 1002, 1003, 1004, 1001 at 1001.
        player.setStartIndex(3);
        player.play(1002L, 1003L, 1004L, 1001L);
        waitFor(() -> event(EventType.MEDIA_PLAY_QUEUED) != null);
        player.removeFromQueue(1002L);
        player.removeFromQueue(1003L);
        // Removing 1002 and 1003 leaves 1004, 1001; after previous the index is expected to be 1,
        // which is 1001.
        events.clear();
        player.previous();
        assertEquals(1, player.getQueueIndex());
        waitFor(() -> event(EventType.MEDIA_PLAY_QUEUED) != null);
        assertEquals(1001L, player.getCurrentMedia().getId());
    }
}

/*
 * Exercises the tip-off screens reached from the left menu. They cover the grid with paging,
 * pull-to-refresh and sorting, the "my tip-offs" view, and the detail page with its picture and
 * video strips, likes, comments and sharing. They also cover the submission form with its checks
 * and picked pictures, and the gallery picker. openTipOff builds the main activity, taps the menu
 * group whose key is tip_off, and waits for the grid adapter. Most tests then act through click
 * and openArticle and check the server's recorded requests and stored tip-offs. Pictures is a
 * content provider registered under the media store authority, so the gallery lists the rows a
 * test inserts.
 */
package com.selsadex.tnp.tipoff;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.capricorn.RayMenu;
import com.example.mutilchoiseimge.CustomGalleryActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selsadex.tnp.AppApplication;
import com.selsadex.tnp.AppTestBase;
import com.selsadex.tnp.R;
import com.selsadex.tnp.activities.MainActivity;
import com.selsadex.tnp.adapters.TipOffAdapter;
import com.selsadex.tnp.fragment.comments.TipoffCommentsFragment;
import com.selsadex.tnp.fragment.tipoff.TipOffArticleFragment;
import com.selsadex.tnp.fragment.tipoff.TipOffFormFragment;
import com.selsadex.tnp.fragment.tipoff.TipOffFragment;
import com.selsadex.tnp.gui.listview.HorizontalListView;
import com.selsadex.tnp.models.CommentsModel;
import com.selsadex.tnp.models.MenuLeftModel;
import com.selsadex.tnp.utils.dialog.DialogUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The tip-off screens as the app reaches them: the left menu's Tip-off entry, grid taps, the form. */
public class TipOffTest extends AppTestBase {

    /**
     * Kept so a test can recreate the activity; main must be reassigned after that, because the
     * old instance is gone.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /** The main screen, then the left menu's Tip-off entry, with the first page listed. */
    private void openTipOff() throws Exception {
        // setup() runs the activity through create, start and resume, so the left menu is built
        // before it is searched.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ExpandableListView menu = (ExpandableListView) main.findViewById(R.id.menu_left_list);
        // The group is found by its key rather than a fixed index, and the click goes to that
        // group's flat-list position.
        for (int g = 0; g < menu.getExpandableListAdapter().getGroupCount(); g++) {
            if ("tip_off".equals(((MenuLeftModel) menu.getExpandableListAdapter().getGroup(g)).getKey())) {
                menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), g);
            }
        }
        // The grid gets its adapter only after the first page arrives.
        waitFor(() -> current() instanceof TipOffFragment && grid().getAdapter() != null);
    }

    private Fragment current() {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    private PullToRefreshGridView ptr() {
        return (PullToRefreshGridView) main.findViewById(R.id.gv_tipoff);
    }

    private GridView grid() {
        // The pull-to-refresh wrapper holds the GridView that carries the adapter and item clicks.
        return ptr().getRefreshableView();
    }

    /** A finger drawn down the grid, as far as the pull needs. */
    private void pull() {
        // Lets 100 ms of queued main-thread work run before the gesture begins.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        // One DOWN at y=0, then a MOVE every 20 pixels to 400 (21 events in all), then UP at 400.
        // All events share the time t and x=50.
        for (int y = 0; y <= 400; y += 20) {
            ptr().dispatchTouchEvent(MotionEvent.obtain(t, t, y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        ptr().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 400, 0));
    }

    private TextView text(int id) {
        return (TextView) main.findViewById(id);
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        // Idling runs the transactions and handlers the click queued, so callers can assert right
        // after.
        shadowOf(getMainLooper()).idle();
    }

    private DialogFragment dialog(String tag) {
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void assertLoginAsked() {
        shadowOf(getMainLooper()).idle();
        // The login prompt is a dialog fragment tagged login_dialog; its title must be the tip-off
        // login title string.
        Dialog login = dialog("login_dialog").getDialog();
        assertEquals(main.getString(R.string.tipoff_dialog_login_title),
                ((TextView) login.findViewById(R.id.login_title)).getText().toString());
    }

    /** Opens the n-th tip-off of the grid and waits for its detail. */
    private void openArticle(int position) throws Exception {
        grid().performItemClick(null, position, position);
        // The title is filled only when the detail reply arrives, so a non-empty title marks a
        // loaded tip-off.
        waitFor(() -> current() instanceof TipOffArticleFragment && text(R.id.tv_tipoff_article_title) != null
                && text(R.id.tv_tipoff_article_title).length() > 0);
    }

    @Test
    public void browseShowsPicturesCountsAndPages() throws Exception {
        openTipOff();
        assertEquals("Latest", text(R.id.tv_title_tipoff).getText().toString());
        // One page holds 20 tip-offs.
        assertEquals(20, grid().getAdapter().getCount());
        // Latest first: the seeded tip-offs 1 (pictures) and 2 (a video first).
        View first = grid().getAdapter().getView(0, null, grid());
        View video = grid().getAdapter().getView(1, null, grid());
        JsonObject seeded = server.tipoff.tipoffs.get("1");
        assertEquals(seeded.get("num_view").getAsString(), ((TextView) first.findViewById(R.id.tv_num_view_tipoff_item)).getText());
        assertEquals("5", ((TextView) first.findViewById(R.id.tv_people_say_tipoff_item)).getText());
        assertEquals("1", ((TextView) first.findViewById(R.id.tv_num_comment_tipoff_item)).getText());
        // The play icon shows only on a row whose first file is a video.
        assertEquals(View.GONE, first.findViewById(R.id.iv_tipoff_play_video).getVisibility());
        assertEquals(View.VISIBLE, video.findViewById(R.id.iv_tipoff_play_video).getVisibility());
        assertEquals("http://img.newsapp.example/tipoffs/tree.png",
                ImageLoader.getInstance().getLoadingUriForView((ImageView) first.findViewById(R.id.iv_tipoff_item)).split("_")[0]);

        // Reaching the end of the grid loads the next page, which holds the last 4.
        ptr().onScroll(grid(), 0, 20, 20);
        ptr().onScrollStateChanged(grid(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // 20 from the first page plus the last 4 give 24.
        waitFor(() -> grid().getAdapter().getCount() == 24);
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("tipoff?offset=20&limit=20")));

        // Pulling reloads from the first page.
        server.tipoff.tipoffs.get("1").addProperty("headline", "Tree cleared");
        pull();
        // The pull drops the second page and reloads page one, so the count goes back to 20.
        waitFor(() -> grid().getAdapter().getCount() == 20);
        assertEquals("Tree cleared", ((TipOffAdapter) grid().getAdapter()).getItem(0).getHeadline());
    }

    @Test
    public void aRowReusedForATipOffWithoutFilesShowsNoPicture() throws Exception {
        // Tip-off 2 is given an empty file list before the grid loads.
        server.tipoff.tipoffs.get("2").add("files", new JsonArray());
        openTipOff();
        // The row is built first for item 0, which has a picture.
        View row = grid().getAdapter().getView(0, null, grid());
        ImageView picture = (ImageView) row.findViewById(R.id.iv_tipoff_item);
        // Waits until the loader no longer tracks a load for the picture view, so the first image
        // is done before the row is reused.
        waitFor(() -> ImageLoader.getInstance().getLoadingUriForView(picture) == null);
        // The adapter reuses the row passed in as convertView for item 1, which has no files.
        assertEquals(row, grid().getAdapter().getView(1, row, grid()));
        shadowOf(getMainLooper()).idle();
        // The reused row must show the noimage drawable rather than item 0's picture.
        assertEquals(R.drawable.noimage, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void sortReordersUnderItsTitleAndMineNeedsALogin() throws Exception {
        openTipOff();
        click(R.id.ibt_buttombar_my);
        // Without a login, My only asks for one.
        assertLoginAsked();

        click(R.id.ibt_buttombar_sort);
        // The sort dialog's view option orders by views.
        ShadowDialog.getLatestDialog().findViewById(R.id.sort_by_view).performClick();
        // The first item changes once the sorted list arrives, since tip-off 1 leads the latest
        // order.
        waitFor(() -> ((TipOffAdapter) grid().getAdapter()).getItem(0).getTip_off_id() != 1);
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("tipoff?offset=0&limit=20&order=view")));
        assertEquals("Most Viewed", text(R.id.tv_title_tipoff).getText().toString());
        TipOffAdapter listed = (TipOffAdapter) grid().getAdapter();
        for (int i = 1; i < listed.getCount(); i++) {
            // Views must never rise from one item to the next.
            assertTrue(listed.getItem(i - 1).getNum_view() >= listed.getItem(i).getNum_view());
        }

        login("bob");
        click(R.id.ibt_buttombar_my);
        // Both the title and a count below a full page are awaited, so the old Latest list is not
        // mistaken for the user's.
        waitFor(() -> "My Tipoff".equals(text(R.id.tv_title_tipoff).getText().toString())
                && grid().getAdapter().getCount() < 20);
        int bobs = 0;
        for (JsonObject t : server.tipoff.tipoffs.values()) {
            // The expected count comes from the server's store, matching each tip-off's ldap_id to
            // the user's.
            bobs += t.get("ldap_id").getAsString().equals(server.user("bob").ldap_id) ? 1 : 0;
        }
        assertEquals(bobs, grid().getAdapter().getCount());
        for (int i = 0; i < bobs; i++) {
            assertEquals(server.user("bob").display_name, ((TipOffAdapter) grid().getAdapter()).getItem(i).getName());
        }
    }

    @Test
    public void leavingWhileMineLoadsThenReturningShowsMine() throws Exception {
        openTipOff();
        // Loads the second page and opens item 22, one of the last four, then goes back, so the
        // grid holds 24 items.
        ptr().onScroll(grid(), 0, 20, 20);
        ptr().onScrollStateChanged(grid(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> grid().getAdapter().getCount() == 24);
        openArticle(22);
        main.onBackPressed();
        waitFor(() -> current() instanceof TipOffFragment && grid().getAdapter() != null);

        // My, then Create before My's list arrives.
        login("bob");
        // My and Create are clicked with no idle between them, so the form opens while My's
        // request is still out.
        main.findViewById(R.id.ibt_buttombar_my).performClick();
        main.findViewById(R.id.ibt_buttombar_create).performClick();
        // Applies the switch to the form at once instead of waiting for the looper.
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(current() instanceof TipOffFormFragment);
        // Waits until the My request was sent and its progress dialog has closed, which means its
        // reply was handled while the form was showing.
        waitFor(() -> server.requests.toString().contains("tipoff/me") && !DialogUtils.isProgressShowing());

        click(R.id.ibt_tip_form_cancle);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> current() instanceof TipOffFragment && grid().getAdapter() != null);
        assertEquals("My Tipoff", text(R.id.tv_title_tipoff).getText().toString());
        TipOffAdapter mine = (TipOffAdapter) grid().getAdapter();
        // The grid must show the user's list that arrived while the form was open: more than none,
        // fewer than a full page.
        assertTrue(mine.getCount() > 0 && mine.getCount() < 20);
        for (int i = 0; i < mine.getCount(); i++) {
            assertEquals(server.user("bob").display_name, mine.getItem(i).getName());
        }
    }

    @Test
    public void mineWithNoTipOffsEmptiesTheGrid() throws Exception {
        openTipOff();
        login("erin");
        click(R.id.ibt_buttombar_my);
        // A user with no tip-offs gets an empty adapter, not the previous list.
        waitFor(() -> grid().getAdapter().getCount() == 0);
        assertEquals("My Tipoff", text(R.id.tv_title_tipoff).getText().toString());
    }

    @Test
    public void playPlaysTheTipOffsOwnVideo() throws Exception {
        // Makes tip-off 3's first file a video with its own URL before the grid loads.
        JsonObject first = server.tipoff.tipoffs.get("3").getAsJsonArray("files").get(0).getAsJsonObject();
        first.addProperty("type", "Video");
        first.addProperty("url", "http://img.newsapp.example/tipoffs/dog.mp4");
        openTipOff();
        // Positions 1 and 2 are opened in turn. Each must play its own video rather than one kept
        // from the tip-off opened before.
        for (int position : new int[]{1, 2}) {
            openArticle(position);
            click(R.id.iv_tipoff_article_play_video);
            String own = position == 1 ? "http://img.newsapp.example/tipoffs/flood.mp4" : first.get("url").getAsString();
            // The URI the VideoView was given is read back through its shadow.
            assertEquals(own, shadowOf((VideoView) main.findViewById(R.id.vv_tipoff_article)).getVideoURIString());
            main.onBackPressed();
            waitFor(() -> current() instanceof TipOffFragment);
        }
    }

    @Test
    public void viewShowsTheTipOffWithItsPictureAndVideoStrips() throws Exception {
        openTipOff();
        openArticle(1);
        HorizontalListView pictures = (HorizontalListView) main.findViewById(R.id.lv_tipoff_article_img);
        HorizontalListView videos = (HorizontalListView) main.findViewById(R.id.lv_tipoff_article_video);
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_tipoff_article_play_video).getVisibility());
        assertEquals(1, videos.getAdapter().getCount());
        // The tip-off at position 1 has one picture and one video in its strips.
        assertEquals(1, pictures.getAdapter().getCount());

        main.onBackPressed();
        waitFor(() -> current() instanceof TipOffFragment);
        openArticle(0);
        JsonObject seeded = server.tipoff.tipoffs.get("1");
        // The title line shows the author's display name, and the headline sits in its own view.
        assertEquals(server.user("alice").display_name, text(R.id.tv_tipoff_article_title).getText().toString());
        assertEquals(seeded.get("headline").getAsString(), text(R.id.tv_tipoff_article_title_content).getText().toString());
        assertEquals(seeded.get("comment").getAsString(), text(R.id.tv_tipoff_article_content).getText().toString());
        assertEquals(seeded.get("num_view").getAsString(), text(R.id.tv_tipoff_article_num_view).getText().toString());
        assertEquals("5", text(R.id.tv_tipoff_article_num_like).getText().toString());
        // The header's comment count comes from the tip-off's one seeded comment.
        assertEquals("1", main.getLayoutHeaderCommentNumber().getText().toString());
        pictures = (HorizontalListView) main.findViewById(R.id.lv_tipoff_article_img);
        assertEquals(2, pictures.getAdapter().getCount());
        // A tip-off with only pictures hides the video list.
        assertEquals(View.GONE, main.findViewById(R.id.llo_tipoff_article_list_video).getVisibility());

        // Tapping the second picture shows it large.
        pictures.performItemClick(pictures.getChildAt(1), 1, 1);
        ImageView large = (ImageView) main.findViewById(R.id.iv_tipoff_article);
        assertTrue(ImageLoader.getInstance().getLoadingUriForView(large).startsWith("http://img.newsapp.example/tipoffs/tree2.png"));
    }

    @Test
    public void backBeforeTheTipOffArrivesStaysOnTheGrid() throws Exception {
        openTipOff();
        grid().performItemClick(null, 0, 0);
        // The detail fragment is shown at once, before its reply.
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(current() instanceof TipOffArticleFragment);
        main.onBackPressed();
        main.getSupportFragmentManager().executePendingTransactions();
        // Waits until the detail request went out and was handled. The late reply must not move
        // the screen off the grid that back returned to.
        waitFor(() -> server.requests.toString().contains("tipoff/detail/1") && !DialogUtils.isProgressShowing());
        assertTrue(current() instanceof TipOffFragment);
        assertEquals("Latest", text(R.id.tv_title_tipoff).getText().toString());
    }

    @Test
    public void likeIsPerUserAndAsksForALogin() throws Exception {
        openTipOff();
        openArticle(0);
        RayMenu menu = (RayMenu) main.findViewById(R.id.news_menu);
        // Child 2 of the floating menu is like.
        menu.getChildAt(2).performClick();
        assertLoginAsked();

        login("bob");
        menu.getChildAt(2).performClick();
        // Like raises the count from 5 to 6, both on the page and in the header.
        waitFor(() -> "6".equals(text(R.id.tv_tipoff_article_num_like).getText().toString()));
        assertEquals("6", main.getmLayoutHeaderLikeNumber().getText().toString());
        assertTrue(server.likes.get("tipoff:1").contains("bob"));

        // A second like from the same user only shows the already-liked toast; the server still
        // holds one like.
        menu.getChildAt(2).performClick();
        assertEquals(main.getString(R.string.news_details_liked), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.likes.get("tipoff:1").size());
    }

    /**
     * Only CommentsModel items count, so other rows the adapter holds are skipped.
     */
    private List<String> comments() {
        ListAdapter adapter = ((PullToRefreshListView) main.findViewById(R.id.comments_list)).getRefreshableView().getAdapter();
        List<String> found = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof CommentsModel) {
                found.add(((CommentsModel) adapter.getItem(i)).getComment());
            }
        }
        return found;
    }

    @Test
    public void commentsNeedALoginAndTextThenReload() throws Exception {
        openTipOff();
        openArticle(0);
        click(R.id.layout_header_comment);
        // Tip-off 1 has one seeded comment; the comments title shows the tip-off's author.
        waitFor(() -> current() instanceof TipoffCommentsFragment && comments().size() == 1);
        assertEquals(server.user("alice").display_name, text(R.id.comments_title).getText().toString());

        click(R.id.comments_btn_send);
        // Sending while logged out opens the login dialog.
        assertNotNull(dialog("login_dialog"));

        login("bob");
        click(R.id.comments_btn_send);
        // Logged in, an empty box is refused with a toast before any request.
        assertEquals(main.getString(R.string.comments_enter_comment), ShadowToast.getTextOfLatestToast());

        ((EditText) main.findViewById(R.id.comments_box)).setText("Road is clear now.");
        click(R.id.comments_btn_send);
        waitFor(() -> comments().size() == 2);
        // The new comment is listed first, while the server stores it after the seeded one.
        assertEquals("Road is clear now.", comments().get(0));
        assertEquals("bob", server.comments.get("tipoff:1").get(1).user.username);

        // Back on the tip-off, its counts are fresh and its strip is not doubled.
        main.onBackPressed();
        // Back on the tip-off, the header count is reloaded to 2.
        waitFor(() -> "2".equals(main.getLayoutHeaderCommentNumber().getText().toString()));
        // Reloading must not append the pictures again: 2 stay 2 rather than 4.
        assertEquals(2, ((HorizontalListView) main.findViewById(R.id.lv_tipoff_article_img)).getAdapter().getCount());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void commentsComeBackAfterTheScreenIsRebuiltAndAFailedPullEnds() throws Exception {
        openTipOff();
        openArticle(0);
        click(R.id.layout_header_comment);
        waitFor(() -> current() instanceof TipoffCommentsFragment && comments().size() == 1);
        // After recreate the comments screen must come back and reload its one comment.
        main = controller.recreate().get();
        waitFor(() -> current() instanceof TipoffCommentsFragment && comments().size() == 1);
        assertEquals(server.user("alice").display_name, text(R.id.comments_title).getText().toString());

        // A pull that fails on the network ends as well.
        PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.comments_list);
        // Network calls fail from here on.
        breakNetwork();
        // Puts the list in its refreshing state so the failed reload has a state to end.
        pull.setRefreshing(false);
        // The refresh listener is a private field of the library class, read by reflection and
        // called directly to start the reload.
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        listener.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) listener.get(pull)).onPullDownToRefresh(pull);
        // A failed reload shows the server-error toast and must also leave the refreshing state.
        waitFor(() -> main.getString(R.string.message_server_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void shareSendsTheFirstPictureHeadlineAndComment() throws Exception {
        openTipOff();
        openArticle(0);
        ((RayMenu) main.findViewById(R.id.news_menu)).getChildAt(1).performClick();
        // The started intent is a chooser; the share intent is inside it under EXTRA_INTENT.
        Intent share = nextStarted(main).getParcelableExtra(Intent.EXTRA_INTENT);
        JsonObject seeded = server.tipoff.tipoffs.get("1");
        assertEquals(seeded.get("headline").getAsString(), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(seeded.get("comment").getAsString(), share.getStringExtra(Intent.EXTRA_TEXT));
        Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream points at a picture file written to disk with some content.
        assertTrue(new File(picture.getPath()).length() > 0);
    }

    /** Picture files on the device's storage, as a gallery lists them. */
    private String[] pictures(int n) throws Exception {
        String[] paths = new String[n];
        for (int i = 0; i < n; i++) {
            // Each picture is a copy of the same stub image at DCIM/p<i>.png. The parent folder is
            // created, and existing copies are replaced, so repeated calls work.
            File f = new File(Environment.getExternalStorageDirectory(), "DCIM/p" + i + ".png");
            f.getParentFile().mkdirs();
            Files.copy(new File("stubs/server/images/blue.png").toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
            paths[i] = f.getPath();
        }
        return paths;
    }

    private void openForm() throws Exception {
        openTipOff();
        click(R.id.ibt_buttombar_create);
        // Create asks for a login first; the form opens only on the second click.
        assertLoginAsked();
        login("bob");
        click(R.id.ibt_buttombar_create);
        assertTrue(current() instanceof TipOffFormFragment);
    }

    private void type(int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }

    @Test
    public void submitUploadsThePickedPicturesAndTheTipOffIsListed() throws Exception {
        openForm();
        click(R.id.bt_tip_form_attach);
        Intent pick = nextStarted(main);
        // The attach intent must resolve to the multi-pick gallery activity.
        assertEquals(CustomGalleryActivity.class.getName(),
                main.getPackageManager().resolveActivity(pick, 0).activityInfo.name);
        String[] picked = pictures(6);
        // The gallery's result carries the picked paths under "all_path"; six are returned.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("all_path", picked));
        shadowOf(getMainLooper()).idle();
        assertEquals(main.getString(R.string.submit_tip_off_limit_photo_message), ShadowToast.getTextOfLatestToast());
        ListAdapter strip = ((HorizontalListView) main.findViewById(R.id.lv_tipoff_form_img)).getAdapter();
        // The form keeps 5 pictures and shows the limit toast.
        assertEquals(5, strip.getCount());
        // The newest pick comes first; the first picked is the one left out.
        for (int i = 0; i < 5; i++) {
            // The newest pick comes first: i=0 holds picked[5], and i=4 holds picked[1].
            assertEquals(picked[5 - i], strip.getItem(i));
        }

        type(R.id.edt_tip_form_name, "Bob Tan");
        type(R.id.edt_tip_form_email_address, "bob@example.com");
        type(R.id.edt_tip_form_contact_number, "6512 3456");
        type(R.id.edt_tip_form_headline, "Pothole on Main Street");
        type(R.id.edt_tip_form_your_comments, "A deep pothole near the bus stop.");
        click(R.id.ibt_tip_form_create);
        // Success shows a dialog tagged alert_dialog; waiting for it means the submit reply was
        // handled.
        waitFor(() -> dialog("alert_dialog") != null && dialog("alert_dialog").getDialog() != null);
        // The store held 24 tip-offs, so the new one is stored as 25.
        JsonObject sent = server.tipoff.tipoffs.get("25");
        assertEquals("Bob Tan", sent.get("name").getAsString());
        assertEquals("bob@example.com", sent.get("email").getAsString());
        assertEquals("6512 3456", sent.get("contact").getAsString());
        assertEquals("A deep pothole near the bus stop.", sent.get("comment").getAsString());
        // All 5 kept pictures are uploaded.
        assertEquals(5, sent.getAsJsonArray("files").size());
        assertEquals(main.getString(R.string.submit_tip_off_message),
                ((TextView) dialog("alert_dialog").getDialog().findViewById(R.id.message_text)).getText().toString());

        // The dialog's right button closes it and returns to the grid.
        dialog("alert_dialog").getDialog().findViewById(R.id.right_text).performClick();
        waitFor(() -> current() instanceof TipOffFragment);
        pull();
        // A pull reloads page one, where the new tip-off comes first.
        waitFor(() -> ((TipOffAdapter) grid().getAdapter()).getItem(0).getTip_off_id() == 25);
        assertEquals("Pothole on Main Street", ((TipOffAdapter) grid().getAdapter()).getItem(0).getHeadline());
    }

    @Test
    public void aRejectedSubmitStaysOnTheFormAndKeepsThePickedFiles() throws Exception {
        openForm();
        String[] picked = pictures(2);
        // The first resized copy can't be written (a folder holds its name): that picture goes as it is.
        new File(Environment.getExternalStorageDirectory(), "Android/data/file0.jpg").mkdirs();
        click(R.id.bt_tip_form_attach);
        shadowOf(main).receiveResult(nextStarted(main), Activity.RESULT_OK, new Intent().putExtra("all_path", picked));
        shadowOf(getMainLooper()).idle();
        type(R.id.edt_tip_form_name, "Bob Tan");
        type(R.id.edt_tip_form_email_address, "bob@example.com");
        type(R.id.edt_tip_form_contact_number, "6512 3456");
        type(R.id.edt_tip_form_headline, "Pothole on Main Street");
        type(R.id.edt_tip_form_your_comments, "A deep pothole near the bus stop.");
        // The session has ended on the server meanwhile.
        server.sessions.clear();
        click(R.id.ibt_tip_form_create);
        // The server turns the submit away, and the app shows this toast.
        waitFor(() -> "Please log in.".equals(ShadowToast.getTextOfLatestToast()));
        File copy = new File(Environment.getExternalStorageDirectory(), "Android/data/file1.jpg");
        // The second picture's resized copy is deleted after the failed submit.
        waitFor(() -> !copy.exists());
        shadowOf(getMainLooper()).idle();
        assertTrue(current() instanceof TipOffFormFragment);
        assertNull(dialog("alert_dialog"));
        assertEquals(24, server.tipoff.tipoffs.size());
        // The form stays with no success dialog, the store still holds 24, and the picked
        // originals are kept.
        assertTrue(new File(picked[0]).exists() && new File(picked[1]).exists());
    }

    @Test
    public void formChecksItsFieldsInOrderAndCancelAsks() throws Exception {
        openForm();
        // Each row gives the field to type (null for none), its value, and the toast that the next
        // Create must show. Filled fields stay filled, so each step reaches the next missing or
        // invalid field.
        String[][] steps = {
                {null, null, "Field Name is empty!"},
                {"name", "Bob", "Field EmailAddress is empty!"},
                {"email", "bob@mail", "Field EmailAddress is invalid!"},
                {"email", "bob@example.com", "Field ContactNumber is empty!"},
                {"contact", "+65 6512 3456", "Field ContactNumber is invalid!"},
                {"contact", "6512 3456", "Field Headline is empty!"},
                {"headline", "Pothole", "Field Comments is empty!"},
        };
        // ids and fields line up by index, so indexOf maps a field key to its text box.
        int[] ids = {R.id.edt_tip_form_name, R.id.edt_tip_form_email_address, R.id.edt_tip_form_contact_number,
                R.id.edt_tip_form_headline};
        List<String> fields = Arrays.asList("name", "email", "contact", "headline");
        for (String[] step : steps) {
            if (step[0] != null) {
                type(ids[fields.indexOf(step[0])], step[1]);
            }
            click(R.id.ibt_tip_form_create);
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
        }
        // No step got past the checks, so nothing was stored.
        assertEquals(24, server.tipoff.tipoffs.size());

        // Back asks too; its Cancel stays on the form, Cancel's OK leaves it.
        main.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you wish to cancel and delete all fields?", shadowOf(ask).getMessage().toString());
        // The negative button closes the question and keeps the form.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(current() instanceof TipOffFormFragment);
        // The form's own cancel button asks the same question; its positive button leaves for the
        // grid.
        click(R.id.ibt_tip_form_cancle);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(current() instanceof TipOffFragment);
    }

    /** A stand-in media store that holds the pictures a test inserts. */
    public static class Pictures extends ContentProvider {
        /**
         * One DATA column; rows stay for the provider's lifetime.
         */
        private final MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection and order are ignored: every call returns the same cursor
            // holding all rows.
            return rows;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Stores the path and returns the URI it was given.
            rows.addRow(new Object[]{values.getAsString(MediaStore.Images.Media.DATA)});
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            // No type is reported, and delete and update change nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void galleryReturnsTheTickedPictures() throws Exception {
        // Registered under the media store authority, so the gallery's image queries reach it.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        String[] paths = pictures(3);
        for (String path : paths) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            AppApplication.get().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        Activity gallery = Robolectric.buildActivity(CustomGalleryActivity.class).setup().get();
        GridView grid = (GridView) gallery.findViewById(R.id.gridGallery);
        // The three inserted paths are the only rows the gallery lists.
        assertEquals(3, grid.getAdapter().getCount());
        // Ticks 2, then 0, then 1 twice; the second tap on 1 unticks it.
        for (int position : new int[]{2, 0, 1, 1}) {
            grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        }
        gallery.findViewById(R.id.btnGalleryOk).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        // The result holds the ticked paths in tick order: paths[2], then paths[0].
        assertArrayEquals(new String[]{paths[2], paths[0]}, shadowOf(gallery).getResultIntent().getStringArrayExtra("all_path"));
    }
}

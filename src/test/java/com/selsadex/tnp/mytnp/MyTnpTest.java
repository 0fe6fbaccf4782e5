/*
 * Drives the Your Stuff section of MainActivity against the test server, through its grid,
 * details, comments and submit screens and their dialogs. The ActivityController is kept next to
 * the activity so tests can recreate, pause and resume it. current() idles the main looper before
 * reading the shown fragment, and so do click() and the dialog checks, so each switch has settled
 * before it is read. Results that arrive from the server are awaited with waitFor on adapter
 * counts, texts or toasts. The grid adapter has two items that hold no post, the banner at
 * position 0 and one after the posts, so post counts are getCount() minus 2 and post(grid, i)
 * reads item i + 1.
 */
package com.selsadex.tnp.mytnp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selsadex.tnp.AppTestBase;
import com.selsadex.tnp.R;
import com.selsadex.tnp.activities.MainActivity;
import com.selsadex.tnp.dialogs.SortDialog;
import com.selsadex.tnp.fragment.mytnp.MyTNPBannerFragment;
import com.selsadex.tnp.fragment.mytnp.MyTNPCommentsFragment;
import com.selsadex.tnp.fragment.mytnp.MyTNPCreateNewFragment;
import com.selsadex.tnp.fragment.mytnp.MyTNPDetailFragment;
import com.selsadex.tnp.fragment.mytnp.MyTNPFragment;
import com.selsadex.tnp.fragment.mytnp.MyTNPSubmitTextFragment;
import com.selsadex.tnp.models.CommentsModel;
import com.selsadex.tnp.models.MyTNPModel;
import com.selsadex.tnp.utils.dialog.DialogUtils;
import com.selsadex.tnp.utils.hardware.DeviceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Your Stuff: browse by layer, sort, my posts, view, like, comment, share and submit a post. */
public class MyTnpTest extends AppTestBase {

    /**
     * Kept so a test can recreate, pause and resume the same activity. After recreate, main must
     * be read from it again.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    private Fragment current() {
        // Idling first lets pending fragment transactions finish, so the fragment returned is the
        // one the last click asked for.
        shadowOf(getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    /** The main screen, then Your Stuff from the left menu, with the first layer's posts shown. */
    private ListAdapter openYourStuff() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // The device info is saved to preferences before the section is opened.
        prefs().setDeviceInfo(DeviceUtil.getDeviceInfo(main));
        ExpandableListView menu = (ExpandableListView) main.findViewById(R.id.menu_left_list);
        // Flat position 5 of the seeded left menu is Your Stuff; the first test confirms this
        // through the header title.
        menu.performItemClick(null, 5, 0);
        final ListAdapter grid = grid(current()).getAdapter();
        // A count above two means at least one post has arrived beyond the two items that hold no
        // post.
        waitFor(() -> grid.getCount() > 2);
        return grid;
    }

    private static AbsListView grid(Fragment list) {
        return (AbsListView) list.getView().findViewById(R.id.grid_view);
    }

    /** The post in the grid at the given position, after the banner header. */
    private static MyTNPModel post(ListAdapter grid, int position) {
        return (MyTNPModel) grid.getItem(position + 1);
    }

    private void logIn(String user, String password) throws Exception {
        Dialog d = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("login_dialog")).getDialog();
        // The login dialog must already be open; the caller opens it by tapping something that
        // needs a user.
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(R.id.login_text_user)).setText(user);
        ((EditText) d.findViewById(R.id.login_text_pass)).setText(password);
        d.findViewById(R.id.login_btn_ok).performClick();
        waitFor(() -> !prefs().getUserInfo().getAccess_token().isEmpty());
    }

    private boolean loginDialogShown() {
        shadowOf(getMainLooper()).idle();
        DialogFragment d = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("login_dialog");
        // False when no fragment has that tag, when its dialog has not been created yet, or when
        // the dialog has been dismissed.
        return d != null && d.getDialog() != null && d.getDialog().isShowing();
    }

    private void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens the first post of the first layer and waits for its details. */
    private MyTNPDetailFragment openFirstPost() throws Exception {
        openYourStuff();
        // Grid position 1 is the first post. The details count as loaded once the headline text is
        // filled in.
        grid(current()).performItemClick(null, 1, 0);
        final MyTNPDetailFragment detail = (MyTNPDetailFragment) current();
        waitFor(() -> text(detail.getView(), R.id.head_line_text).length() > 0);
        return detail;
    }

    private View menuItem(MyTNPDetailFragment detail, int index) {
        // The detail page's menu row. As the tests use it, index 0 opens the comments, 1 shares
        // and 2 likes.
        return ((ViewGroup) detail.getView().findViewById(R.id.news_menu)).getChildAt(index);
    }

    @Test
    public void browseByLayerWithEmptyLayer() throws Exception {
        ListAdapter grid = openYourStuff();
        assertEquals("YOUR STUFF", main.getLayoutHeaderTitle().getText().toString());
        // The first load asks for layer 1 with an empty token, limit 50 and offset 0, because
        // nobody is logged in yet.
        assertTrue(server.requests.contains(
                "GET http://api.publisher.example/api/v5/mytnp?layer_id=1&access_token=&limit=50&offset=0"));
        // Layer 1 has five posts. The first row shows 12 views, 3 likes and 2 comments.
        assertEquals(5, grid.getCount() - 2);
        assertEquals("Sunset at the pier", post(grid, 0).getHeadline());
        View row = grid.getView(1, null, null);
        assertEquals("12", text(row, R.id.num_view_text));
        assertEquals("3", text(row, R.id.num_like_text));
        assertEquals("2", text(row, R.id.num_comment_text));

        // Each banner page selects a layer. Page 1 loads a layer with two posts; page 2 loads an
        // empty layer, which shows the Empty Data label and leaves no posts.
        ViewPager banner = (ViewPager) current().getView().findViewById(R.id.mytnp_banner);
        assertEquals(3, banner.getAdapter().getCount());
        banner.setCurrentItem(1);
        waitFor(() -> "Chicken rice".equals(post(grid, 0).getHeadline()));
        assertEquals(2, grid.getCount() - 2);

        banner.setCurrentItem(2);
        waitFor(() -> "Empty Data".equals(text(current().getView(), R.id.statusLabel)));
        assertEquals(0, grid.getCount() - 2);
    }

    private DialogFragment sortDialog() {
        shadowOf(getMainLooper()).idle();
        // Found by type rather than by tag. get() throws if no sort dialog is present.
        return (DialogFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SortDialog).findFirst().get();
    }

    private boolean sortShown() {
        shadowOf(getMainLooper()).idle();
        return main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SortDialog);
    }

    @Test
    public void sortDialogShownWhenTheScreenIsRecreatedClosesAndSortsAgain() throws Exception {
        openYourStuff();
        // The album image opens the sort dialog.
        click(current().getView(), R.id.my_tnp_album_image);
        assertTrue(sortShown());
        // Once the activity is recreated, the sort dialog no longer shows. The grid reloads, and
        // sorting still works after reopening the dialog: sort by view puts the most viewed post
        // first.
        controller.recreate();
        main = controller.get();
        assertFalse(sortShown());
        ListAdapter grid = grid(current()).getAdapter();
        waitFor(() -> grid.getCount() > 2);
        click(current().getView(), R.id.my_tnp_album_image);
        DialogFragment sort = sortDialog();
        click(sort.getDialog().getWindow().getDecorView(), R.id.sort_by_view);
        waitFor(() -> grid.getCount() > 2 && "Morning run".equals(post(grid, 0).getHeadline()));
    }

    @Test
    public void noLayersLeaveAnEmptyGrid() throws Exception {
        // Removing every layer from the server lets the test check that the screen still opens
        // with an empty grid.
        while (server.mytnp.layers.size() > 0) {
            server.mytnp.layers.remove(0);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        prefs().setDeviceInfo(DeviceUtil.getDeviceInfo(main));
        ((ExpandableListView) main.findViewById(R.id.menu_left_list)).performItemClick(null, 5, 0);
        // Waits until the layers request has been made and the progress dialog is gone. The extra
        // 200 ms pause gives any later response time to arrive before the grid is checked for
        // emptiness.
        waitFor(() -> server.requests.contains("GET http://api.newsapp.example/api/v5/layers")
                && !DialogUtils.isProgressShowing());
        Thread.sleep(200);
        assertTrue(current() instanceof MyTNPFragment);
        assertEquals(0, grid(current()).getAdapter().getCount() - 2);
    }

    private static int added(android.support.v4.app.FragmentManager fm, Class<?> type) {
        // Counts the fragments added to the given manager that are instances of the given type.
        int n = 0;
        for (Fragment f : fm.getFragments()) {
            n += type.isInstance(f) ? 1 : 0;
        }
        return n;
    }

    /** Page by page to the last of three pages, which leaves the first beyond the kept neighbour. */
    private static void swipeToLast(ViewPager pager) {
        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void gridEndsOpenNothingAndPagersLetGoOfThePagesLeftBehind() throws Exception {
        // This login helper comes from the base class, unlike logIn, and runs before the screen is
        // built.
        login("carol");
        ListAdapter grid = openYourStuff();
        // Position 0 and the last position hold no post, so tapping either one leaves the grid
        // screen shown.
        grid(current()).performItemClick(null, 0, 0);
        grid(current()).performItemClick(null, grid.getCount() - 1, 0);
        assertTrue(current() instanceof MyTNPFragment);

        swipeToLast((ViewPager) current().getView().findViewById(R.id.mytnp_banner));
        // Of the three banner pages, only the current page and its neighbour remain added to the
        // activity's fragment manager.
        assertEquals(2, added(main.getSupportFragmentManager(), MyTNPBannerFragment.class));

        click(current().getView(), R.id.my_tnp_create_image);
        MyTNPCreateNewFragment create = (MyTNPCreateNewFragment) current();
        swipeToLast((ViewPager) create.getView().findViewById(R.id.layer_pager));
        // The create screen's layer pager behaves the same way, this time in its child fragment
        // manager.
        assertEquals(2, added(create.getChildFragmentManager(), Fragment.class));
    }

    @Test
    public void sortReloadsInTheChosenOrder() throws Exception {
        ListAdapter grid = openYourStuff();
        // Parallel arrays: option i should put firsts[i] first and show labels[i] in the order
        // label.
        int[] options = {R.id.sort_by_view, R.id.sort_by_comment, R.id.sort_by_like, R.id.sort_by_latest};
        String[] firsts = {"Morning run", "Sunset at the pier", "Street mural", "Sunset at the pier"};
        String[] labels = {"View", "Comment", "Like", "Latest"};
        for (int i = 0; i < options.length; i++) {
            click(current().getView(), R.id.my_tnp_album_image);
            DialogFragment sort = sortDialog();
            click(sort.getDialog().getWindow().getDecorView(), options[i]);
            final String first = firsts[i];
            waitFor(() -> first.equals(post(grid, 0).getHeadline()));
            assertEquals(labels[i], text(current().getView(), R.id.order_text));
        }
        // Sorting by like adds order=like to the same list request used for the first load.
        assertTrue(server.requests.contains(
                "GET http://api.publisher.example/api/v5/mytnp?layer_id=1&access_token=&limit=50&offset=0&order=like"));
    }

    @Test
    public void myPostsNeedLoginThenKeepTheUsersOwn() throws Exception {
        ListAdapter grid = openYourStuff();
        // The share image switches to the user's own posts. Logged out, it only opens the login
        // dialog, and the grid keeps all five posts.
        click(current().getView(), R.id.my_tnp_share_image);
        assertTrue(loginDialogShown());
        assertEquals(5, grid.getCount() - 2);

        logIn("alice", "secret1");
        click(current().getView(), R.id.my_tnp_share_image);
        // After logging in, only the two posts carrying the user's ldap id remain.
        assertEquals(2, grid.getCount() - 2);
        assertEquals("L1001", post(grid, 0).getLdap_id());
        assertEquals("L1001", post(grid, 1).getLdap_id());
    }

    @Test
    public void viewingAPostCountsTheView() throws Exception {
        MyTNPDetailFragment detail = openFirstPost();
        View page = detail.getView();
        assertEquals("Sunset at the pier", text(page, R.id.head_line_text));
        // Opening the post counts one view: 12 in the grid becomes 13 on the page and on the
        // server. The header shows 2 comments and 3 likes.
        assertEquals("13", text(page, R.id.num_view_text));
        assertEquals("3", text(page, R.id.num_like_text));
        assertEquals("2", main.getLayoutHeaderCommentNumber().getText().toString());
        assertEquals("3", main.getmLayoutHeaderLikeNumber().getText().toString());
        assertEquals(13, server.mytnp.posts.get("1").get("num_view").getAsInt());
    }

    @Test
    public void likeNeedsLoginCountsOncePerUser() throws Exception {
        final MyTNPDetailFragment detail = openFirstPost();
        // Like (item 2) opens the login dialog when nobody is logged in.
        menuItem(detail, 2).performClick();
        assertTrue(loginDialogShown());

        logIn("alice", "secret1");
        menuItem(detail, 2).performClick();
        // The first like raises 3 to 4 on the page and in the header, and records the user on the
        // server.
        waitFor(() -> "4".equals(text(detail.getView(), R.id.num_like_text)));
        assertEquals("Like.", ShadowToast.getTextOfLatestToast());
        assertEquals("4", main.getmLayoutHeaderLikeNumber().getText().toString());
        assertTrue(server.likes.get("mytnp:1").contains("alice"));

        // A second like only shows the already-liked message; the server still holds a single like
        // for the post.
        menuItem(detail, 2).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(main.getString(R.string.news_details_liked), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.likes.get("mytnp:1").size());
    }

    @Test
    public void likeAndCommentsWaitForThePostToLoad() throws Exception {
        login("alice");
        openYourStuff();
        // Removing post 1 from the server makes the details request fail with the server error
        // toast.
        server.mytnp.posts.remove("1");
        grid(current()).performItemClick(null, 1, 0);
        MyTNPDetailFragment detail = (MyTNPDetailFragment) current();
        waitFor(() -> main.getString(R.string.message_server_error).equals(ShadowToast.getTextOfLatestToast()));
        // With the post never loaded, neither the header nor the menu like and comment buttons
        // open anything, so the same details fragment stays shown.
        main.findViewById(R.id.layout_header_like).performClick();
        menuItem(detail, 2).performClick();
        main.findViewById(R.id.layout_header_comment).performClick();
        menuItem(detail, 0).performClick();
        assertTrue(current() == detail);
    }

    @Test
    public void commentNeedsLoginAndTextThenListsTheNewComment() throws Exception {
        menuItem(openFirstPost(), 0).performClick();
        final MyTNPCommentsFragment comments = (MyTNPCommentsFragment) current();
        final View page = comments.getView();
        // The pull-to-refresh wrapper holds the actual ListView, whose adapter is read below.
        final ListView list = ((PullToRefreshListView) page.findViewById(R.id.comments_list)).getRefreshableView();
        // The adapter count includes two items that are not comments. Two comments therefore give
        // 4, and after one more is sent the count is 5 with the newest at item 1.
        waitFor(() -> list.getAdapter().getCount() > 2);
        assertEquals("Taken after work", text(page, R.id.comments_title));

        // Send with nobody logged in opens the login dialog. Logged in with an empty box, it only
        // shows a toast.
        click(page, R.id.comments_btn_send);
        assertTrue(loginDialogShown());
        logIn("bob", "secret2");
        click(page, R.id.comments_btn_send);
        assertEquals(main.getString(R.string.comments_enter_comment), ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.comments_box)).setText("Nice colours");
        click(page, R.id.comments_btn_send);
        waitFor(() -> list.getAdapter().getCount() == 5
                && "Nice colours".equals(((CommentsModel) list.getAdapter().getItem(1)).getComment()));
        // The server stores the new comment third, after the two that already existed, and the
        // input box is cleared.
        assertEquals("Nice colours", server.comments.get("mytnp:1").get(2).text);
        assertEquals("", text(page, R.id.comments_box));
    }

    @Test
    public void pullToRefreshEndsWhenTheServerDrops() throws Exception {
        menuItem(openFirstPost(), 0).performClick();
        final PullToRefreshListView pull = (PullToRefreshListView) current().getView().findViewById(R.id.comments_list);
        waitFor(() -> pull.getRefreshableView().getAdapter().getCount() > 2);

        // With the network broken, a drag from y 10 down to y 900 starts a refresh. The failed
        // request must then end it and show the server error toast.
        breakNetwork();
        long t = SystemClock.uptimeMillis();
        int[][] moves = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60},
                {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_MOVE, 900}, {MotionEvent.ACTION_UP, 900}};
        for (int[] m : moves) {
            // Every event shares one timestamp and x 50; only the action and y change between
            // them.
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, m[0], 50, m[1], 0));
        }
        assertTrue(pull.isRefreshing());
        waitFor(() -> main.getString(R.string.message_server_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void shareSavesThePictureAndOffersTheHeadline() throws Exception {
        // Share (item 1) saves the post's picture to external storage and starts a chooser that
        // wraps an ACTION_SEND carrying the headline.
        menuItem(openFirstPost(), 1).performClick();
        final Intent[] chooser = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled for.
        waitFor(() -> (chooser[0] = shadowOf(main).getNextStartedActivity()) != null);
        Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Sunset at the pier", share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "image_send_mail.png").length() > 0);
    }

    /** The alert dialog on screen, once it shows. */
    private Dialog alert() throws Exception {
        // Waits until a fragment tagged alert_dialog exists, then returns that fragment's dialog.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("alert_dialog") != null);
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("alert_dialog")).getDialog();
    }

    /** The header's Submit, then the three texts typed and the text screen's Submit tapped. */
    private void submitTexts(String headLine) {
        // The header's Submit button opens the text form, which becomes the fragment in
        // main_content.
        main.getmButtonSubmitTNP().performClick();
        View form = current().getView();
        ((EditText) form.findViewById(R.id.head_line_text)).setText(headLine);
        ((EditText) form.findViewById(R.id.sub_head_line_text)).setText("From the bridge");
        ((EditText) form.findViewById(R.id.comment_text)).setText("Taken at dusk.");
        click(form, R.id.submit_image);
    }

    @Test
    public void submitAsksToShareOrUploadAndSendsOnlyThePostTypedForIt() throws Exception {
        openYourStuff();
        click(current().getView(), R.id.my_tnp_create_image);
        assertTrue(loginDialogShown());
        logIn("carol", "secret3");
        click(current().getView(), R.id.my_tnp_create_image);
        MyTNPCreateNewFragment create = (MyTNPCreateNewFragment) current();
        assertEquals(3, ((ViewPager) create.getView().findViewById(R.id.layer_pager)).getAdapter().getCount());

        // The texts are checked in order, then the photo; the draft is cancelled and the photo
        // taken next sends nothing.
        submitTexts("");
        // Each check stops at the first failure. An empty headline is reported first; then an
        // empty comment with a headline set; then, with both filled, the missing photo.
        assertEquals("Headline is required.", ShadowToast.getTextOfLatestToast());
        View form = current().getView();
        ((EditText) form.findViewById(R.id.head_line_text)).setText("Old draft");
        ((EditText) form.findViewById(R.id.comment_text)).setText("");
        click(form, R.id.submit_image);
        assertEquals("Comment is required.", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.comment_text)).setText("Taken at dusk.");
        click(form, R.id.submit_image);
        assertEquals("Please choose image", ShadowToast.getTextOfLatestToast());
        click(current().getView(), R.id.close_image);
        // right_text in the close alert is the choice that keeps the create screen open.
        click(alert().getWindow().getDecorView(), R.id.right_text);
        assertTrue(current() instanceof MyTNPCreateNewFragment);
        click(create.getView(), R.id.take_image);
        // Take image starts the camera for a result. The test pauses the activity, hands back a 40
        // by 30 bitmap in the data extra, and resumes it, as happens when returning from a camera
        // app.
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        controller.pause();
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        controller.resume();
        assertNotNull(((ImageView) create.getView().findViewById(R.id.photo_image)).getDrawable());
        // Still seven posts on the server: taking the photo sends nothing.
        assertEquals(7, server.mytnp.posts.size());

        // Submit asks first; Share offers the photo and headline and sends nothing.
        submitTexts("Harbour lights");
        assertEquals("Almost Done", text(alert().getWindow().getDecorView(), R.id.title_text));
        // In the Almost Done alert, right_text is the share choice. It attaches the photo as
        // EXTRA_STREAM and the headline as text.
        click(alert().getWindow().getDecorView(), R.id.right_text);
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Harbour lights", share.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(7, server.mytnp.posts.size());

        // The dialog's Submit sends the post once, and it stands first in the list.
        click(current().getView(), R.id.submit_image);
        // left_text is the alert's submit choice. The success message replaces the alert's text
        // once the photo is uploaded and post 8 is created with the logged-in user's ldap id.
        click(alert().getWindow().getDecorView(), R.id.left_text);
        waitFor(() -> text(alert().getWindow().getDecorView(), R.id.message_text)
                .equals(main.getString(R.string.submit_tnp_message)));
        assertEquals(8, server.mytnp.posts.size());
        JsonObject created = server.mytnp.posts.get("8");
        assertEquals("Harbour lights", created.get("headline").getAsString());
        assertEquals("Taken at dusk.", created.get("comment").getAsString());
        assertEquals("L1003", created.get("ldap_id").getAsString());
        assertTrue(server.uploads.values().iterator().next().bytes.length > 0);
        // Closing the success alert returns to the grid, where the new post with id 8 comes first
        // among 8 items. The static take-image flag is reset to false.
        click(alert().getWindow().getDecorView(), R.id.right_text);
        final ListAdapter newGrid = grid(current()).getAdapter();
        waitFor(() -> newGrid.getCount() == 8 && "8".equals(post(newGrid, 0).getMy_tnp_id()));
        assertFalse(MyTNPCreateNewFragment.isTakeImage);
    }
}

/*
 * Robolectric tests for the comments screen of article 1. They cover loading comments in pages of
 * 20, pull-up and pull-down refresh, and a network failure during a pull. They also cover posting,
 * which needs a login and non-empty text, and a post the server refuses. openComments() must run
 * first because it sets the comments field that list(), rows(), pull() and send() read. Pulls call
 * the list's refresh listener directly, reaching it by reflection.
 */
package com.selsadex.tnp.news;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selsadex.tnp.AppApplication;
import com.selsadex.tnp.R;
import com.selsadex.tnp.adapters.CommentsAdapter;
import com.selsadex.tnp.fragment.comments.CommentsFragment;

import org.junit.Test;

import java.lang.reflect.Field;

/** Article 1 has 23 comments, "Great to see this finally open #1" to "#23". */
public class NewsCommentsTest extends NewsTestBase {

    private CommentsFragment comments;

    /**
     * Opens article 1 and taps menu child 0, the comment item. It stores the fragment and waits
     * until the adapter holds rows, so callers see a loaded first page.
     */
    private CommentsFragment openComments() throws Exception {
        startMain();
        page(tapSlider(0), 0);
        ((ViewGroup) current().getView().findViewById(R.id.news_menu)).getChildAt(0).performClick();
        shadowOf(getMainLooper()).idle();
        comments = (CommentsFragment) current();
        waitFor(() -> rows().getCount() > 0);
        return comments;
    }

    private PullToRefreshListView list() {
        return (PullToRefreshListView) comments.getView().findViewById(R.id.comments_list);
    }

    private CommentsAdapter rows() {
        // The list view wraps the adapter in a HeaderViewListAdapter because of its header and
        // footer views, so the adapter is unwrapped to reach the CommentsAdapter rows.
        return (CommentsAdapter) ((HeaderViewListAdapter) list().getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    @SuppressWarnings("unchecked")
    private void pull(boolean up) throws Exception {
        // The refresh listener is in a private field of the pull-to-refresh library. Reading it by
        // reflection lets the test call the same callbacks a drag would trigger.
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2<ListView> listener = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(list());
        if (up) {
            listener.onPullUpToRefresh(list());
        } else {
            listener.onPullDownToRefresh(list());
        }
        // answered() is called before any assertion, so the refresh response has been handled
        // first.
        answered();
    }

    private void send(String text) {
        ((EditText) comments.getView().findViewById(R.id.comments_box)).setText(text);
        comments.getView().findViewById(R.id.comments_btn_send).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void listTwentyAtATimeAndReload() throws Exception {
        openComments();
        assertEquals("COMMENTS", main.getLayoutHeaderTitle().getText().toString());
        assertEquals("City opens its new waterfront promenade", text(comments.getView(), R.id.comments_title));
        assertTrue(requested("api.newsapp.example/api/v5/news/comment/1?limit=20&offset=0"));
        assertEquals(20, rows().getCount());
        // Comments come newest first, so #23 is at index 0.
        assertEquals("Great to see this finally open #23", rows().getItem(0).getComment());

        // Pull up: the next page starts at 20, so none is skipped.
        pull(true);
        assertTrue(requested("news/comment/1?limit=20&offset=20"));
        assertEquals(23, rows().getCount());
        // The second page is appended, so indexes 20 to 22 hold #3, #2 and #1.
        assertEquals("Great to see this finally open #3", rows().getItem(20).getComment());
        assertEquals("Great to see this finally open #1", rows().getItem(22).getComment());

        // Pull down: the first page again.
        pull(false);
        // Pulling down replaces the list with the first page again instead of appending it.
        assertEquals(20, rows().getCount());

        // A pull that fails on the network ends as well.
        breakNetwork();
        list().setRefreshing(false);
        pull(false);
        assertEquals(string(R.string.message_server_error), toast());
        // The refresh indicator must be off after the failed pull, or the list would keep
        // spinning.
        assertFalse(list().isRefreshing());
    }

    @Test
    public void postingNeedsALoginAndText_thenTheListReloadsWithIt() throws Exception {
        openComments();
        send("Lovely walk");
        // Without a login, sending opens the login dialog instead of posting.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("login_dialog"));

        login("alice");
        send("");
        assertEquals(string(R.string.comments_enter_comment), toast());
        // Empty text is rejected with a toast before anything is sent, so the server still holds
        // 23 comments.
        assertEquals(23, server.comments("news:1").size());

        send("Lovely walk");
        // After a post the list reloads from offset 0, so it holds 20 rows with the new comment
        // first while the server holds 24.
        waitFor(() -> server.comments("news:1").size() == 24 && rows().getCount() == 20
                && "Lovely walk".equals(rows().getItem(0).getComment()));
        assertEquals("Alice Tan", rows().getItem(0).getDisplay_name());
        // The cached article model's comment count is updated as well, stored as a string.
        assertEquals("24", AppApplication.get().mArrNewsModels.get(0).getNum_comment());
        assertEquals("", ((EditText) comments.getView().findViewById(R.id.comments_box)).getText().toString());
        // A posted comment earns 10 reward points, shown in the header.
        assertEquals("+ 10", main.getmRewardPoints().getText().toString());
    }

    @Test
    public void aRefusedPostShowsTheServersMessage() throws Exception {
        openComments();
        login("alice");
        // Clearing the server's sessions invalidates alice's token, so the post is refused and the
        // server's own message is shown as a toast.
        server.sessions.clear();
        send("Lovely walk");
        waitFor(() -> "Please log in to comment.".equals(toast()));
        assertEquals(23, server.comments("news:1").size());
    }
}

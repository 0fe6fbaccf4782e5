/*
 * Robolectric tests for liking an article through the article menu's like item and through the
 * like box on the page. They check the counts and icons in the page and the header, the reward
 * points, and that a second like is refused locally. They also check a like after the activity is
 * rebuilt, a failure that arrives after the article is left, logged-out attempts, and a refusal by
 * the server. likeRequests() counts the like POSTs the test server received, to prove when nothing
 * more was sent.
 */
package com.selsadex.tnp.news;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsadex.tnp.R;
import com.selsadex.tnp.activities.MainActivity;
import com.selsadex.tnp.fragment.news.NewsFragment;
import com.selsadex.tnp.fragment.news.NewsPagerFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class NewsLikeTest extends NewsTestBase {

    /** The article menu's items: comment, share, like. */
    private static View menuItem(NewsPagerFragment pager, int index) {
        // Picks a menu item by its child index in news_menu.
        return ((ViewGroup) pager.getView().findViewById(R.id.news_menu)).getChildAt(index);
    }

    private int likeRequests() {
        int n = 0;
        for (String r : server.requests) {
            // Only POSTs to the news/like endpoint count; reads and other requests in the server
            // log are ignored.
            n += r.startsWith("POST http://api.newsapp.example/api/v5/news/like") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void likeFromTheMenuCountsOnceAndEarnsPoints() throws Exception {
        login("alice");
        startMain();
        NewsPagerFragment pager = tapSlider(0);
        View page = page(pager, 0).getView();
        menuItem(pager, 2).performClick();
        // Waits until the server has recorded alice as a liker, then lets the response be handled
        // before the counts are read.
        waitFor(() -> server.likers("news:1").contains("alice"));
        answered();
        // The count goes from 4 to 5 in the header, the like box and the details label.
        assertEquals("5", main.getmLayoutHeaderLikeNumber().getText().toString());
        assertEquals("5", text(page, R.id.layout_news_like_number));
        assertEquals("5 Likes", text(page, R.id.news_details_like));
        assertEquals(R.drawable.article_menu_icon_like_active,
                shadowOf(((ImageView) menuItem(pager, 2)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.article_icon_like_active,
                shadowOf(page.findViewById(R.id.layout_news_like_icon).getBackground()).getCreatedFromResId());
        // A like earns 5 reward points.
        assertEquals("+ 5", main.getmRewardPoints().getText().toString());

        // Liked already: a toast, nothing sent, by the menu or by the like box.
        menuItem(pager, 2).performClick();
        assertEquals(string(R.string.news_details_liked), toast());
        page.findViewById(R.id.layout_news_like).performClick();
        assertEquals(string(R.string.news_details_liked), toast());
        // Three clicks produce a single request, and the server holds a single liker.
        assertEquals(1, likeRequests());
        assertEquals(1, server.likers("news:1").size());

        // Pages made after the like keep the reader's font size.
        ViewPager articles = (ViewPager) pager.getView().findViewById(R.id.news_view_pager);
        // Moving to position 1 makes the pager build the page at position 2; that page must start
        // with the same title size as the first page.
        articles.setCurrentItem(1);
        shadowOf(getMainLooper()).idle();
        TextView later = (TextView) page(pager, 2).getView().findViewById(R.id.news_details_title);
        assertEquals(((TextView) page.findViewById(R.id.news_details_title)).getTextSize(), later.getTextSize(), 0.01);
    }

    /** Bob likes the article on this page; its like box and the header then show two likes. */
    private void bobLikesTheArticle(View page) throws Exception {
        page.findViewById(R.id.layout_news_like).performClick();
        // The page must show the article fetched as 101, which bob likes; afterwards both the like
        // box and the header read 2.
        waitFor(() -> server.likers("news:101").contains("bob"));
        answered();
        assertEquals("2", text(page, R.id.layout_news_like_number));
        assertEquals("2", main.getmLayoutHeaderLikeNumber().getText().toString());
    }

    @Test
    public void likeBoxLikesTheArticle() throws Exception {
        login("bob");
        startMain();
        NewsPagerFragment pager = tapSlider(1);
        View page = page(pager, 1).getView();
        bobLikesTheArticle(page);
    }

    @Test
    public void likeBoxAfterTheScreenIsRebuiltShowsInItsHeader() throws Exception {
        login("bob");
        // The activity is built directly, not through startMain(), so the controller is kept for
        // recreate() below.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        waitFor(() -> current() instanceof NewsFragment && listed() > 0);
        page(tapSlider(1), 1);
        // The system rebuilds the screen (a rotation, or a return after the process was ended).
        main = screen.recreate().get();
        shadowOf(getMainLooper()).idle();
        View page = page((NewsPagerFragment) current(), 1).getView();
        bobLikesTheArticle(page);
    }

    @Test
    public void aLikeThatFailsAfterTheArticleIsLeftShowsTheError() throws Exception {
        login("dave");
        startMain();
        NewsPagerFragment pager = tapSlider(0);
        page(pager, 0);
        breakNetwork();
        menuItem(pager, 2).performClick();
        // Back is pressed before the failed like response is handled. The error toast must still
        // appear, and the news list must be shown.
        main.onBackPressed();
        answered();
        assertEquals(string(R.string.message_server_error), toast());
        assertTrue(current() instanceof NewsFragment);
    }

    @Test
    public void loggedOutLikeAsksToLogIn() throws Exception {
        startMain();
        NewsPagerFragment pager = tapSlider(0);
        page(pager, 0);
        // Logged out, the like item opens the login dialog.
        menuItem(pager, 2).performClick();
        shadowOf(getMainLooper()).idle();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("login_dialog"));

        // In the mobile edition: the code's toast instead.
        openSection(1, 0, -1, "news/category/news?offset=0&limit=20&paid=true");
        NewsPagerFragment paid = tapSlider(0);
        page(paid, 0).getView().findViewById(R.id.layout_news_like).performClick();
        assertEquals(string(R.string.news_details_request_login_like), toast());
        menuItem(paid, 2).performClick();
        assertEquals(string(R.string.news_details_request_login_like), toast());
        // None of the logged-out attempts sends a like request.
        assertEquals(0, likeRequests());
    }

    @Test
    public void likeRefusedByTheServerShowsItsMessage() throws Exception {
        String token = login("carol");
        startMain();
        NewsPagerFragment pager = tapSlider(0);
        page(pager, 0);
        // Removing carol's token from the server's sessions makes the server refuse the like. Its
        // message is shown as a toast, and no liker is recorded.
        server.sessions.remove(token);
        menuItem(pager, 2).performClick();
        waitFor(() -> "Please log in to like this article.".equals(toast()));
        assertTrue(server.likers("news:1").isEmpty());
    }
}

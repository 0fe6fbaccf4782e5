/*
 * Drives the main screen's left-menu search and right-menu recent-activity list through the shared
 * news helpers. It checks which requests reach the server, which list is visible, and that tapping
 * an entry opens a pager whose first details page shows that article. Each test starts the main
 * screen, acts on views found through main, and waits for replies before asserting. The second
 * test also checks that going back restores the section's own article list.
 */
package com.selsadex.tnp.news;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.selsadex.tnp.AppApplication;
import com.selsadex.tnp.R;
import com.selsadex.tnp.fragment.news.NewsFragment;
import com.selsadex.tnp.fragment.news.NewsPagerFragment;
import com.selsadex.tnp.models.NewsModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class NewsMenusTest extends NewsTestBase {

    /**
     * Needs main, so startMain must run first; the search box and its button both live in the
     * activity's left menu.
     */
    private void search(String keyword) {
        ((EditText) main.findViewById(R.id.menu_left_search_box)).setText(keyword);
        main.findViewById(R.id.menu_left_search_button).performClick();
    }

    @Test
    public void searchListsMatchingArticlesAndOpensOne() throws Exception {
        startMain();
        ListView results = (ListView) main.findViewById(R.id.menu_left_search_list);
        search("harbour");
        // Results arrive from the server, and the result list turns visible only then, so
        // asserting earlier would find it hidden.
        waitFor(() -> results.getVisibility() == View.VISIBLE);
        assertTrue(requested("api.news-app.example/api/v5/news?offset=0&limit=20&keyword=harbour&paid=false"));
        // The result list and the menu list swap places: while results show, the menu is GONE.
        assertEquals(View.GONE, main.findViewById(R.id.menu_left_list).getVisibility());
        assertTrue(results.getAdapter().getCount() > 0);
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            NewsModel news = (NewsModel) results.getAdapter().getItem(i);
            // Title and content are joined and lowercased, so a match in either field and in any
            // letter case passes.
            assertTrue((news.getTitle() + news.getContent()).toLowerCase().contains("harbour"));
        }

        // Read before the click, because opening a result replaces the shared article list, as the
        // check on the first list entry below shows.
        NewsModel first = (NewsModel) results.getAdapter().getItem(0);
        results.performItemClick(null, 0, 0);
        // Runs the queued fragment transaction so current() returns the pager.
        shadowOf(getMainLooper()).idle();
        View page = page((NewsPagerFragment) current(), 0).getView();
        assertEquals(first.getTitle(), text(page, R.id.news_details_title));
        assertEquals(first.getNews_id(), AppApplication.get().mArrNewsModels.get(0).getNews_id());

        // No keyword: the menu again.
        search(" ");
        // Checked right after the click with no wait, so the switch back to the menu happens on
        // the click itself.
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.menu_left_list).getVisibility());
    }

    @Test
    public void backFromASearchResultShowsTheSectionsOwnArticles() throws Exception {
        startMain();
        // A copy is taken because the shared list is replaced when a result opens; the copy keeps
        // the section's first page for the comparison after back.
        List<NewsModel> own = new ArrayList<>(AppApplication.get().mArrNewsModels);
        ListView results = (ListView) main.findViewById(R.id.menu_left_search_list);
        search("festival");
        waitFor(() -> results.getVisibility() == View.VISIBLE);
        results.performItemClick(null, 0, 0);
        shadowOf(getMainLooper()).idle();
        page((NewsPagerFragment) current(), 0);

        main.onBackPressed();
        // Rebuilding the section also asks for its second page (offset 20); both must happen
        // before the list is compared.
        waitFor(() -> current() instanceof NewsFragment && requested("news?offset=20&limit=20"));
        answered();
        assertEquals(own, AppApplication.get().mArrNewsModels.subList(0, 20));
        // 20 restored entries plus the 4 on the second page give 24.
        assertEquals(24, listed());
    }

    @Test
    public void recentActivityListsCommentsAndOpensTheArticle() throws Exception {
        startMain();
        main.findViewById(R.id.news_icon_recent_activity).performClick();
        ListView activity = (ListView) main.findViewById(R.id.menu_right_list);
        waitFor(() -> activity.getAdapter().getCount() > 0);
        assertTrue(requested("api.newsapp.example/api/v5/news/activity?access_token=&limit=20&offset=0"));
        // A null convertView makes the adapter build a fresh row, so its texts can be read without
        // laying the list out.
        View row = activity.getAdapter().getView(0, null, activity);
        assertTrue(text(row, R.id.menu_right_item_name).endsWith(" commented on"));
        String title = text(row, R.id.menu_right_item_title);

        // The real row is passed so the click handler gets the view it would receive from a tap.
        activity.performItemClick(row, 0, 0);
        shadowOf(getMainLooper()).idle();
        View page = page((NewsPagerFragment) current(), 0).getView();
        assertEquals(title, text(page, R.id.news_details_title));
        assertEquals(View.VISIBLE, page.getVisibility());
        // The body is HTML loaded into a web view; html() reads back what was last loaded.
        assertTrue(html(page, R.id.news_details_content).contains("<p>"));
    }
}

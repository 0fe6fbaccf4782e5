/*
 * Covers the section list screen: the home section's slider and bottom strip, ad slots that drop
 * out when no ad fills them, and the next page loading when the strip reaches its end. It also
 * opens other sections, sub-categories, the top-ten list and all news from the left menu. Each
 * test starts the main screen, then reads the shared article list through listed() and the
 * NewsFragment getters. It also checks the server requests recorded at each step.
 */
package com.selsadex.tnp.news;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.selsadex.tnp.AppApplication;
import com.selsadex.tnp.R;
import com.selsadex.tnp.fragment.news.NewsFragment;
import com.selsadex.tnp.models.NewsModel;

import org.junit.Test;

public class NewsSectionTest extends NewsTestBase {

    /**
     * Counts only VISIBLE children; ad slots that get no ad are GONE. For example, 18 children
     * with 3 hidden slots give 15.
     */
    private static int shown(ViewGroup strip) {
        int n = 0;
        for (int i = 0; i < strip.getChildCount(); i++) {
            n += strip.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return n;
    }

    @Test
    public void homeIsFreeNewsWithSliderStripAdsDroppedAndNextPageAtTheEnd() throws Exception {
        startMain();
        NewsFragment list = (NewsFragment) current();
        // The home list is added under this fragment tag.
        assertEquals("FRAGMENT_TYPE_MENU", list.getTag());
        assertEquals("NEWS", main.getLayoutHeaderTitle().getText().toString());
        assertTrue(requested("api.tnp.sg/api/v5/news/category/news?offset=0&limit=20&paid=false"));
        // The first page asks for limit=20, so a full page lists 20.
        assertEquals(20, listed());

        // Slider: the first five articles and the two ad slots of advertising?page=List News (2, 5).
        assertEquals(7, list.getmViewPager().getAdapter().getCount());
        // The slider starts with the first article of the list.
        assertEquals("City opens its new waterfront promenade", list.getmArrNewsModelsTop().get(0).getTitle());
        // Each ad slot reports no fill when its page is made, and leaves the slider.
        list.getmViewPager().setCurrentItem(1);
        waitFor(() -> list.getmViewPager().getAdapter().getCount() == 6);
        list.getmViewPager().setCurrentItem(4);
        waitFor(() -> list.getmViewPager().getAdapter().getCount() == 5);

        // Strip: the other fifteen, the three ad slots (2, 5, 8) hidden as they get no ad.
        ViewGroup strip = (ViewGroup) main.findViewById(R.id.news_layout_bottom);
        // 15 articles plus 3 ad slots make 18 children.
        assertEquals(18, strip.getChildCount());
        assertEquals(15, shown(strip));
        // Child 2 is the first ad slot in the strip.
        assertEquals(View.GONE, strip.getChildAt(2).getVisibility());
        // The strip begins with article 5, the first one after the slider's five (0 to 4).
        assertEquals(AppApplication.get().mArrNewsModels.get(5).getTitle(), text(strip.getChildAt(0), R.id.text_title));

        // Scrolling the strip to its end asks for the next page, which joins the list.
        list.getmLayoutBottomScroll().scrollTo(100000, 0);
        waitFor(() -> listed() == 24);
        assertTrue(requested("news/category/news?offset=20&limit=20&paid=false"));
        // 15 articles plus the 4 from the second page give 19 visible children.
        waitFor(() -> shown((ViewGroup) main.findViewById(R.id.news_layout_bottom)) == 19);
        for (NewsModel news : AppApplication.get().mArrNewsModels) {
            // Home asks with paid=false, so every listed article is free.
            assertEquals("0", news.getIs_paid());
        }
    }

    @Test
    public void sliderAdSlotsFailingTogetherLeaveItsFiveArticles() throws Exception {
        startMain();
        NewsFragment list = (NewsFragment) current();
        // Swiped on past both ad slots before the first reports no fill.
        for (int i = 1; i <= 4; i++) {
            // All four moves are made before any slot reports, so both slots leave in one burst;
            // five articles must still remain.
            list.getmViewPager().setCurrentItem(i);
        }
        waitFor(() -> list.getmViewPager().getAdapter().getCount() <= 5);
        shadowOf(getMainLooper()).idle();
        // None of the five articles may be lost or reordered when both slots leave together.
        assertEquals(5, list.getmArrNewsModelsTop().size());
        for (int i = 0; i < 5; i++) {
            assertEquals(AppApplication.get().mArrNewsModels.get(i).getNews_id(), list.getmArrNewsModelsTop().get(i).getNews_id());
        }
    }

    @Test
    public void aSectionChosenFromTheMenuOpensAtItsBeginning() throws Exception {
        startMain();
        ((NewsFragment) current()).getmLayoutBottomScroll().scrollTo(100000, 0);
        waitFor(() -> listed() == 24);
        page(tapSlider(3), 3);

        // Group 0, child 1 is the sports section.
        NewsFragment sports = openSection(0, 1, -1, "news/category/sports?offset=0&limit=20&paid=false");
        answered();
        shadowOf(getMainLooper()).idle();
        // The new section starts at its first slider page and an unscrolled strip. It also never
        // asks for its second page, so home's saved place is not carried over.
        assertEquals(0, sports.getmViewPager().getCurrentItem());
        assertEquals(0, sports.getmLayoutBottomScroll().getScrollX());
        assertFalse(requested("sports?offset=20"));
    }

    @Test
    public void mobileEditionSectionsAndSubCategoriesFromTheLeftMenu() throws Exception {
        // The seeded menu is stored in preferences before launch, so the left menu is built from
        // it.
        prefs().setMenu(server.seed.get("menu").toString());
        startMain();
        openSection(1, 3, -1, "news/category/columns?offset=0&limit=20&paid=true");
        assertEquals("COLUMNS", main.getLayoutHeaderTitle().getText().toString());
        // Columns is asked for with paid=true, and its first article is marked paid.
        assertEquals("1", AppApplication.get().mArrNewsModels.get(0).getIs_paid());

        // Free Stuff > Sports, a section with sub-categories, opens itself too.
        openSection(0, 1, -1, "api.tnp.sg/api/v5/news/category/sports?offset=0&limit=20&paid=false");
        assertEquals("SPORTS", main.getLayoutHeaderTitle().getText().toString());

        // Free Stuff > Sports > Football: the sub-category's own list URL.
        openSection(0, 1, 0, "api.newsapp.example/api/v5/news/category/football?offset=0&limit=20&paid=false");
        assertEquals("FOOTBALL", main.getLayoutHeaderTitle().getText().toString());
        assertTrue(listed() > 0);
    }

    @Test
    public void ourTop10AndAllNews() throws Exception {
        startMain();
        // The top list is requested without offset or limit.
        NewsFragment top = openSection(2, -1, -1, "api.tnp.sg/api/v5/top?access_token=");
        assertEquals("OUR TOP 10", main.getLayoutHeaderTitle().getText().toString());
        assertEquals(10, listed());
        assertEquals("1", AppApplication.get().mArrNewsModels.get(0).getNews_id());
        // The list keeps the server's order, so the ids follow as sent rather than sorted.
        assertEquals("101", AppApplication.get().mArrNewsModels.get(1).getNews_id());
        // Top 10 has no next page.
        top.getmLayoutBottomScroll().scrollTo(100000, 0);
        shadowOf(getMainLooper()).idle();
        // Scrolling to the end makes no paged request for this list.
        assertFalse(requested("/top?offset"));

        openSection(3, -1, -1, "api.tnp.sg/api/v5/news?offset=0&limit=20&keyword=&paid=false");
        assertEquals("ALL NEWS", main.getLayoutHeaderTitle().getText().toString());
        // All News fills one page of 20.
        assertEquals(20, listed());
    }
}

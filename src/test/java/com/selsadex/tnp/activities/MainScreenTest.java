/*
 * Builds MainActivity under Robolectric and checks two behaviours. The first is that switchContent
 * replaces the main content and sets the header title and the back and menu buttons by fragment
 * type, and that the back button undoes the switch. The second is that the left menu's expandable
 * list is filled from the menu JSON already stored in preferences. Each test gets its own activity
 * from main(). After every switch or click the main looper is idled, so that posted work such as
 * pending fragment transactions has run before the header is read.
 */
package com.selsadex.tnp.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.selsadex.tnp.AppTestBase;
import com.selsadex.tnp.R;
import com.selsadex.tnp.fragment.base.BaseFragment;
import com.selsadex.tnp.models.MenuLeftModel;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainScreenTest extends AppTestBase {

    /** A screen as the sections write them: a BaseFragment with its own view. */
    public static class PlainFragment extends BaseFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The superclass call still runs before the view is returned. A bare TextView built on
            // the activity is then the whole view, so no layout resource is needed.
            super.onCreateView(inflater, container, savedInstanceState);
            return new TextView(getActivity());
        }

        @Override
        protected void initModels() {
        }

        @Override
        protected void initViews(View view) {
        }
    }

    /**
     * setup() takes the activity through create, start and resume, so the header views and the
     * left menu exist before a test reads them.
     */
    private MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void switchContentSetsTheHeaderAndGoesBack() throws Exception {
        MainActivity main = main();
        // First a MENU-type screen is opened, then a NORMAL-type one on top of it. The assertions
        // show that the NORMAL type makes the back button visible and hides the menu button.
        main.switchContent(new PlainFragment(), "FRAGMENT_TYPE_MENU", "NEWS", new Bundle());
        shadowOf(getMainLooper()).idle();
        main.switchContent(new PlainFragment(), "FRAGMENT_TYPE_NORMAL", "COMMENTS", new Bundle());
        shadowOf(getMainLooper()).idle();
        assertEquals("COMMENTS", main.getLayoutHeaderTitle().getText().toString());
        assertEquals(View.VISIBLE, main.getmLayoutHeaderBack().getVisibility());
        assertEquals(View.GONE, main.getmLayoutHeaderMenu().getVisibility());

        // Back undoes one switch. The header returns to the earlier title, and the menu button
        // shows again because that screen was opened with the MENU type.
        main.findViewById(R.id.layout_header_back).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("NEWS", main.getLayoutHeaderTitle().getText().toString());
        assertEquals(View.VISIBLE, main.getmLayoutHeaderMenu().getVisibility());
        assertEquals(2, main.getSupportFragmentManager().getBackStackEntryCount()); // the home section, then NEWS
    }

    @Test
    public void leftMenuShowsTheSectionsAndStoredSubCategories() throws Exception {
        // The seeded menu is saved before the activity is built, so the list is filled from
        // preferences while the activity is being created.
        prefs().setMenu(server.seed.get("menu").toString());
        MainActivity main = main();
        ExpandableListAdapter menu = ((ExpandableListView) main.findViewById(R.id.menu_left_list)).getExpandableListAdapter();
        // Eleven groups, with Free Stuff at index 0 and Settings at index 10. The children of
        // group 0 hold their own subcategory lists: child 0 starts with Singapore and child 4
        // starts with Tech.
        assertEquals(11, menu.getGroupCount());
        MenuLeftModel freeStuff = (MenuLeftModel) menu.getGroup(0);
        assertEquals("Free Stuff", freeStuff.getName());
        assertEquals("Settings", ((MenuLeftModel) menu.getGroup(10)).getName());
        MenuLeftModel news = (MenuLeftModel) menu.getChild(0, 0);
        assertEquals("News", news.getName());
        assertEquals("Singapore", news.getChilds().get(0).getName());
        assertEquals("Tech", ((MenuLeftModel) menu.getChild(0, 4)).getChilds().get(0).getName());
    }
}

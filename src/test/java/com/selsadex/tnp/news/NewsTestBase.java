package com.selsadex.tnp.news;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.View;
import android.widget.ExpandableListView;
import android.webkit.WebView;

import com.selsadex.tnp.AppApplication;
import com.selsadex.tnp.AppTestBase;
import com.selsadex.tnp.R;
import com.selsadex.tnp.activities.MainActivity;
import com.selsadex.tnp.apis.http.MyVolley;
import com.selsadex.tnp.fragment.news.NewsDetailsFragment;
import com.selsadex.tnp.fragment.news.NewsFragment;
import com.selsadex.tnp.fragment.news.NewsPagerFragment;
import com.selsadex.tnp.fragment.news.NewsShowImageFragment;
import com.selsadex.tnp.models.DeviceInfoModel;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;

/** The news screens as the app reaches them: the main screen, its left menu, list taps. */
public abstract class NewsTestBase extends AppTestBase {

    protected MainActivity main;

    @Before
    public void setUpNews() {
        server.requests.clear();
        // Splash stores the screen size; the lists and the article pictures are sized from it.
        DeviceInfoModel device = new DeviceInfoModel();
        device.setWidth(Resources.getSystem().getDisplayMetrics().widthPixels);
        device.setHeight(Resources.getSystem().getDisplayMetrics().heightPixels);
        prefs().setDeviceInfo(device);
        // The list screen keeps these across screens (and tests).
        NewsFragment.isShowAdsTopPosition1 = true;
        NewsFragment.isShowAdsTopPosition2 = true;
        NewsFragment.mPositionViewPager = NewsFragment.mScrollX = NewsFragment.mScrollY = 0;
        NewsDetailsFragment.goToEshop = false;
    }

    /** The main screen with its home section loaded. */
    protected MainActivity startMain() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> current() instanceof NewsFragment && listed() > 0);
        return main;
    }

    protected Fragment current() {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    protected int listed() {
        return AppApplication.get().mArrNewsModels.size();
    }

    /** Taps a left-menu entry: a top-level entry (child -1), a section under it, or its sub-category. */
    protected void tapMenu(int group, int child, int sub) throws Exception {
        ExpandableListView menu = (ExpandableListView) main.findViewById(R.id.menu_left_list);
        if (child < 0) {
            menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
        } else {
            ExpandableListView section = (ExpandableListView) menu.getExpandableListAdapter()
                    .getChildView(group, child, false, null, menu);
            section.performItemClick(null, 0, 0);
            if (sub >= 0) {
                section.expandGroup(0);
                section.performItemClick(null, 1 + sub, sub);
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    /** Opens a section from the left menu and waits for its list. */
    protected NewsFragment openSection(int group, int child, int sub, String request) throws Exception {
        tapMenu(group, child, sub);
        waitFor(() -> requested(request) && current() instanceof NewsFragment && current().getView() != null
                && ((android.support.v4.view.ViewPager) current().getView().findViewById(R.id.news_view_pager)).getAdapter() != null);
        return (NewsFragment) current();
    }

    /** Taps the slider page that shows the article at this index of the list. */
    protected NewsPagerFragment tapSlider(int index) throws Exception {
        NewsFragment list = (NewsFragment) current();
        list.getmViewPager().setCurrentItem(index);
        shadowOf(getMainLooper()).idle();
        for (Fragment f : list.getChildFragmentManager().getFragments()) {
            if (f.getArguments().getInt(NewsShowImageFragment.TAG_POSITION) == index && f.getView() != null) {
                f.getView().findViewById(R.id.image_view).performClick();
            }
        }
        shadowOf(getMainLooper()).idle();
        return (NewsPagerFragment) current();
    }

    /** The article page at this position of the pager, once its details are loaded. */
    protected NewsDetailsFragment page(NewsPagerFragment pager, int position) throws Exception {
        NewsDetailsFragment[] found = new NewsDetailsFragment[1];
        String id = AppApplication.get().mArrNewsModels.get(position).getNews_id();
        waitFor(() -> {
            for (Fragment f : pager.getChildFragmentManager().getFragments()) {
                if (f instanceof NewsDetailsFragment && f.getArguments().getInt(NewsDetailsFragment.TAG_ITEM_POSITION) == position
                        && f.getView() != null) {
                    found[0] = (NewsDetailsFragment) f;
                }
            }
            return found[0] != null && requested("/" + id + "?access_token=");
        });
        answered();
        return found[0];
    }

    protected static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    /** The HTML last loaded into a web view, as the page reads it: data not in base64 ends at a '#'. */
    protected static String html(View root, int id) {
        ShadowWebView.LoadData data = shadowOf((WebView) root.findViewById(id)).getLastLoadData();
        return "base64".equals(data.encoding) ? new String(Base64.decode(data.data, Base64.DEFAULT), StandardCharsets.UTF_8)
                : data.data.split("#")[0];
    }

    /** Waits until Volley has delivered every reply. */
    protected static void answered() throws Exception {
        waitFor(() -> {
            int[] open = {0};
            MyVolley.getRequestQueue().cancelAll(request -> ++open[0] < 0);
            return open[0] == 0;
        });
    }

    protected boolean requested(String part) {
        synchronized (server.requests) {
            for (String r : server.requests) {
                if (r.contains(part)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected String string(int id) {
        return main.getString(id);
    }
}

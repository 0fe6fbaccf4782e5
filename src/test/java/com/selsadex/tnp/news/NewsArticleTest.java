/*
 * Robolectric tests that drive the main screen into the article pager and check what it shows and
 * sends. They cover the server requests for an article, its rendered fields, swiping to the next
 * article, a body link opening in a web view, and full-screen pictures and embedded videos. They
 * also cover the font-size dialog and the share chooser. Each test starts with startMain(),
 * reaches the article through tapSlider and page, then reads views by resource id. Network traffic
 * is checked with requested() against fragments of the request URL.
 */
package com.selsadex.tnp.news;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selsadex.tnp.AppApplication;
import com.selsadex.tnp.R;
import com.selsadex.tnp.activities.ShowImageActivity;
import com.selsadex.tnp.fragment.news.NewsDetailsFragment;
import com.selsadex.tnp.fragment.news.NewsPagerFragment;
import com.selsadex.tnp.fragment.news.NewsWebviewFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class NewsArticleTest extends NewsTestBase {

    @Test
    public void readAnArticleAndSwipeToTheNext() throws Exception {
        startMain();
        NewsPagerFragment pager = tapSlider(0);
        // The pager's tag ends in the article id, 1, which matches the news/1 request checked
        // next.
        assertEquals("FRAGMENT_TYPE_NEWS_DETAILS_1", pager.getTag());
        View page = page(pager, 0).getView();
        assertTrue(requested("api.newsapp.example/api/v5/news/1?access_token="));
        assertEquals("News", text(page, R.id.news_details_label_news));
        assertEquals("City opens its new waterfront promenade", text(page, R.id.news_details_title));
        // The pattern accepts any time and date so the test does not depend on the clock; for
        // example "By Jane Lee 9:05 AM, Today May 3" matches.
        assertTrue(text(page, R.id.news_details_author_time).matches("By Jane Lee \\d+:\\d\\d [AP]M, Today \\w+ \\d+"));
        assertEquals("4 Likes", text(page, R.id.news_details_like));
        assertEquals("23 Comments", text(page, R.id.news_details_comment));
        // The header's comment counter shows the same 23 as the article's comment label.
        assertEquals("23", main.getLayoutHeaderCommentNumber().getText().toString());
        // The body is the longer text, in article.html; the sub-content follows it.
        String body = html(page, R.id.news_details_content);
        assertTrue(body.contains("<body><p>The new waterfront promenade") && body.contains("ahead of schedule."));
        // The body HTML carries the reader's font size as a CSS pixel value, so a change of font
        // size also reaches the web content.
        assertTrue(body.contains("font-size: 17.0px"));
        assertEquals("Getting there", text(page, R.id.sub_content_title));
        assertTrue(html(page, R.id.sub_content_content).contains("Riverside and Harbour Gate"));
        assertEquals(2, ((ViewPager) page.findViewById(R.id.details_view_pager)).getAdapter().getCount());
        // The login prompt stays hidden on this article.
        assertEquals(View.GONE, page.findViewById(R.id.layout_login).getVisibility());

        ((ViewPager) pager.getView().findViewById(R.id.news_view_pager)).setCurrentItem(1);
        View next = page(pager, 1).getView();
        assertTrue(requested("api.newsapp.example/api/v5/news/101?access_token="));
        assertEquals("News 1: New rail line tested", text(next, R.id.news_details_title));
    }

    @Test
    public void top10ArticlesLoadTheirTopDetails() throws Exception {
        startMain();
        // Opens the section at index 2, whose list request contains "/top"; articles opened from
        // there fetch top/detail/<id> rather than news/<id>.
        openSection(2, -1, -1, "/top?access_token=");
        // page(..., 1) forces the page at position 1 to be built, which sends its detail request.
        page(tapSlider(1), 1);
        assertTrue(requested("api.newsapp.example/api/v5/top/detail/101?access_token="));
        assertEquals("OUR TOP 10", main.getLayoutHeaderTitle().getText().toString());
    }

    @Test
    public void aLinkInTheBodyOpensInTheWebView() throws Exception {
        startMain();
        View page = page(tapSlider(0), 0).getView();
        WebView body = (WebView) page.findViewById(R.id.news_details_content);
        // Calling the web view client's override directly acts like a tap on a link in the body;
        // idling the looper then runs the queued fragment change.
        shadowOf(body).getWebViewClient().shouldOverrideUrlLoading(body, "http://www.publisher.example/promenade-map");
        shadowOf(getMainLooper()).idle();
        Fragment web = current();
        assertTrue(web instanceof NewsWebviewFragment);
        assertEquals("http://www.publisher.example/promenade-map",
                shadowOf((WebView) web.getView().findViewById(R.id.news_webview)).getLastLoadedUrl());
        // The header back button becomes visible, so the reader can leave the web view.
        assertEquals(View.VISIBLE, main.getmLayoutHeaderBack().getVisibility());
    }

    @Test
    public void picturesAndWebVideosFullScreen() throws Exception {
        startMain();
        // In the entertainment category the first article has three media pages: a YouTube embed,
        // a Vimeo embed, and then a picture.
        openSection(0, 2, -1, "news/category/entertainment?offset=0");
        View page = page(tapSlider(0), 0).getView();
        ViewPager pictures = (ViewPager) page.findViewById(R.id.details_view_pager);
        assertEquals(3, pictures.getAdapter().getCount());
        // A tap on the first picture starts ShowImageActivity with image_position 0, the page
        // tapped.
        pictures.findViewById(R.id.image_view).performClick();
        Intent intent = nextStarted(main);
        assertEquals(ShowImageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("image_position", -1));

        // setup() takes the activity through create, start and resume, so the full-screen pager
        // builds its first pages.
        ActivityController<ShowImageActivity> screen = Robolectric.buildActivity(ShowImageActivity.class, intent).setup();
        ShowImageActivity show = screen.get();
        ViewPager full = (ViewPager) show.findViewById(R.id.showImagePager);
        assertEquals("http://www.youtube.com/embed/abc123XYZ?autoplay=1", loaded(show, 0));
        // Switched away and back: the video page paused meanwhile is resumed.
        screen.pause().resume();
        WebView video = (WebView) fullPage(show, 0).findViewById(R.id.webview_video);
        assertTrue(shadowOf(video).wasOnPauseCalled() && shadowOf(video).wasOnResumeCalled());
        full.setCurrentItem(1);
        // Idling lets the pager build the newly selected page and load its URL before it is read.
        shadowOf(getMainLooper()).idle();
        assertTrue(loaded(show, 1).startsWith("http://player.vimeo.com/video/76979871?"));
        full.setCurrentItem(2);
        shadowOf(getMainLooper()).idle();
        View picture = fullPage(show, 2);
        assertEquals(View.VISIBLE, picture.findViewById(R.id.layout_image).getVisibility());
        assertEquals("Band releases a video for its new single", text(picture, R.id.title_text));
        assertEquals("TNP photo", text(picture, R.id.credit_text));
    }

    /**
     * Pages are matched by their "image_position" argument, not by their order in the fragment
     * manager. The test fails with an AssertionError when the pager has not created a page for
     * that position.
     */
    private static View fullPage(ShowImageActivity show, int position) {
        for (Fragment f : show.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("image_position") == position) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + position);
    }

    /**
     * Asserts that the page is a video page, with the video layout shown and the image layout
     * gone, and returns the URL last loaded into its web view.
     */
    private static String loaded(ShowImageActivity show, int position) {
        View page = fullPage(show, position);
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_video).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.layout_image).getVisibility());
        return shadowOf((WebView) page.findViewById(R.id.webview_video)).getLastLoadedUrl();
    }

    @Test
    public void fontSizeResizesThePagesAndIsSaved() throws Exception {
        startMain();
        NewsPagerFragment pager = tapSlider(0);
        TextView title = (TextView) page(pager, 0).getView().findViewById(R.id.news_details_title);
        TextView nextTitle = (TextView) page(pager, 1).getView().findViewById(R.id.news_details_title);
        // The title size before the change is the baseline for the expected size after it.
        float size = title.getTextSize();
        main.getLayoutHeaderFontSize().performClick();
        shadowOf(getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("change_font_size_dialog");
        SeekBar bar = (SeekBar) dialog.getDialog().findViewById(R.id.font_size_seek_bar);
        // The seek bar opens at progress 5. Moving it to 8 is three steps.
        assertEquals(5, bar.getProgress());
        bar.setProgress(8);
        shadowOf(getMainLooper()).idle();
        float step = main.getResources().getDisplayMetrics().scaledDensity;
        // Each step adds one scaled pixel. For example, a 16 px title at scaledDensity 1.0 becomes
        // 16 + 3 × 1.0 = 19 px. The page that is already built beside it must grow by the same
        // amount.
        assertEquals(size + 3 * step, title.getTextSize(), 0.01);
        assertEquals(size + 3 * step, nextTitle.getTextSize(), 0.01);
        // The chosen progress is stored in the preferences, so later pages and later sessions
        // start from it.
        assertEquals(8, prefs().getFontSize());
        dialog.getDialog().findViewById(R.id.font_size_done).performClick();
        shadowOf(getMainLooper()).idle();
        // The Done button dismisses the dialog.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void shareSavesThePictureAndOffersTheLinkAndTheMailText() throws Exception {
        // A mail app on the device gets the sendmail.html text and the picture.
        ResolveInfo mail = new ResolveInfo();
        // The mail app is registered for ACTION_SENDTO with a mailto: URI, so the share code finds
        // it and adds a mail intent as the chooser's first initial intent.
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "org.example.mail";
        mail.activityInfo.name = "org.example.mail.Compose";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mail);

        startMain();
        NewsPagerFragment pager = tapSlider(0);
        page(pager, 0);
        ((ViewGroup) pager.getView().findViewById(R.id.news_menu)).getChildAt(1).performClick();
        Intent chooser = nextStarted(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share this article", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("City opens its new waterfront promenade\nhttp://www.publisher.example/news/1",
                share.getStringExtra(Intent.EXTRA_TEXT));
        // The first initial intent is the one addressed to the registered mail app.
        Intent toMail = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        String text = toMail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(text.startsWith("City opens its new waterfront promenade"));
        assertTrue(text.contains("The new waterfront promenade opened on Saturday") && text.contains("Read more"));
        // The article picture is written to external storage as image_send_mail.png and attached
        // as a file Uri; a non-zero length shows the file was actually written.
        File picture = new File(Environment.getExternalStorageDirectory(), "image_send_mail.png");
        assertEquals(Uri.fromFile(picture), toMail.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(picture.length() > 0);

        // An article without a picture is shared without one.
        int bare = 0;
        // Scans the loaded article list for the first article with no images. An
        // IndexOutOfBoundsException ends the test if no such article is present.
        while (!AppApplication.get().mArrNewsModels.get(bare).getImages().isEmpty()) {
            bare++;
        }
        ((ViewPager) pager.getView().findViewById(R.id.news_view_pager)).setCurrentItem(bare);
        // Building the chosen page first makes its data available to the share action.
        page(pager, bare);
        ((ViewGroup) pager.getView().findViewById(R.id.news_menu)).getChildAt(1).performClick();
        chooser = nextStarted(main);
        share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(AppApplication.get().mArrNewsModels.get(bare).getTitle() + "\n"));
        // Without a picture, the mail intent carries no EXTRA_STREAM.
        assertNull(((Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0]).getParcelableExtra(Intent.EXTRA_STREAM));
    }
}

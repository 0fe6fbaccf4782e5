/*
 * Checks the details page of a paid article under different login states: logged out, a free
 * account, a premium account, and a free account when the server setting allows paid reading.
 * paidArticle opens the paid section from the left menu, taps the slider's second page and returns
 * that details view. logIn fills the page's own login form and waits for the server to issue one
 * token. The assertions read the login overlay, the sub-content block and the HTML loaded into the
 * content web view.
 */
package com.selsadex.tnp.news;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.selsadex.tnp.R;
import com.selsadex.tnp.activities.ForgotPasswordActivity;
import com.selsadex.tnp.activities.RegisterNowActivity;
import com.selsadex.tnp.fragment.news.EshopFragment;

import org.junit.Test;

/** Article 2 is paid (is_paid "1"); the mobile edition lists it second. */
public class NewsPaywallTest extends NewsTestBase {

    /**
     * The closing paragraph of the full body; finding it means the whole article was loaded rather
     * than the cut one.
     */
    private static final String END = "the deal secures thousands of jobs.</p>";

    private View paidArticle() throws Exception {
        startMain();
        // Group 1, child 0 is the section whose list request carries paid=true; openSection waits
        // for exactly that request.
        openSection(1, 0, -1, "news/category/news?offset=0&limit=20&paid=true");
        // The slider index and the pager position are both 1, so page() waits for the details of
        // the second article in the shared list.
        View page = page(tapSlider(1), 1).getView();
        assertEquals("Inside the deal that reshaped the harbour", text(page, R.id.news_details_title));
        return page;
    }

    private void logIn(View page, String user, String password) throws Exception {
        ((EditText) page.findViewById(R.id.login_text_user)).setText(user);
        ((EditText) page.findViewById(R.id.login_text_pass)).setText(password);
        page.findViewById(R.id.btn_ok).performClick();
        // Exactly one token for this user marks a finished login; answered() then lets the page's
        // follow-up replies arrive before the caller asserts.
        waitFor(() -> server.tokens(user).size() == 1);
        answered();
    }

    @Test
    public void loggedOutSeesTheOverlayAndAShortBody_premiumLoginShowsAll() throws Exception {
        View page = paidArticle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_login).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.layout_sub_content).getVisibility());
        String body = html(page, R.id.news_details_content);
        // The text between the body tags is taken; +6 skips the six characters of "<body>". A
        // logged-out reader gets only the first 400 characters of the article.
        String shown = body.substring(body.indexOf("<body>") + 6, body.indexOf("</body>"));
        assertEquals(400, shown.length());
        assertTrue(shown.startsWith("<p>The harbour deal took two years"));

        // A free account is not enough.
        logIn(page, "alice", "secret1");
        // The free login goes through, yet the page refuses it with this toast and keeps the
        // overlay up.
        assertEquals("Please login by premium account", toast());
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_login).getVisibility());

        // Set on the server before this account logs in, so its login reply already marks it
        // premium.
        server.setPremium("bob", true);
        logIn(page, "bob", "secret2");
        assertEquals(View.GONE, page.findViewById(R.id.layout_login).getVisibility());
        assertTrue(html(page, R.id.news_details_content).contains(END));
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_sub_content).getVisibility());
        // The sub-content block appears only with the full article; its title is the article's
        // sub-content heading.
        assertEquals("Timeline", text(page, R.id.sub_content_title));
    }

    @Test
    public void freeUserReadsPaidArticlesWhenTheServerAllowsIt() throws Exception {
        // Changed before paidArticle starts the main screen, as is the login below, so both are in
        // place when the article loads.
        server.setPaidConfig(1);
        login("alice");
        View page = paidArticle();
        assertEquals(View.GONE, page.findViewById(R.id.layout_login).getVisibility());
        assertTrue(html(page, R.id.news_details_content).contains(END));
    }

    @Test
    public void freeUserWithoutTheServersLeaveSeesTheOverlay() throws Exception {
        login("alice");
        View page = paidArticle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_login).getVisibility());
        assertFalse(html(page, R.id.news_details_content).contains(END));
        // Cancel on the overlay leaves the article; after idling, the news list is current again.
        page.findViewById(R.id.btn_cancel).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(current() instanceof com.selsadex.tnp.fragment.news.NewsFragment);
    }

    @Test
    public void subscribeForgotAndRegister() throws Exception {
        View page = paidArticle();
        page.findViewById(R.id.forgot_password_text).performClick();
        // nextStarted takes the next started intent in order, so each link is checked right after
        // its own click.
        assertEquals(ForgotPasswordActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        page.findViewById(R.id.register_now_text).performClick();
        assertEquals(RegisterNowActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        page.findViewById(R.id.btn_subscribe).performClick();
        shadowOf(getMainLooper()).idle();
        // Subscribe swaps the article for the shop fragment, whose header and web view are then
        // checked.
        assertTrue(current() instanceof EshopFragment);
        assertEquals("E-SHOP", main.getLayoutHeaderTitle().getText().toString());
        assertTrue(shadowOf((WebView) current().getView().findViewById(R.id.news_webview)).getLastLoadedUrl()
                .startsWith("http://www.shop.example/eshop/?r=products/newsubscriptionpackages"));
    }
}

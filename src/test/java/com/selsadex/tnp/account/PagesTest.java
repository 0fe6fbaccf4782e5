/*
 * Checks that the forgot-password and register-now pages each load their fixed address in the web
 * view and that the header's back button finishes them. assertPageThenBackCloses holds both
 * checks; the forgot-password test reaches its page through the intent the login screen starts.
 */
package com.selsadex.tnp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.selsadex.tnp.AppTestBase;
import com.selsadex.tnp.R;
import com.selsadex.tnp.activities.ForgotPasswordActivity;
import com.selsadex.tnp.activities.LoginActivity;
import com.selsadex.tnp.activities.RegisterNowActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PagesTest extends AppTestBase {

    /**
     * Reads the URL the web view last loaded through its Robolectric shadow, then clicks back and
     * expects the activity to be finishing.
     */
    private static void assertPageThenBackCloses(Activity page, String url) {
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        page.findViewById(R.id.layout_header_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void forgotPasswordFromLoginLoadsItsPage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgot_password_text).performClick();
        // The page is built from the exact intent LoginActivity started, so whatever the login
        // screen puts in it reaches the page as it would in the app.
        Activity page = Robolectric.buildActivity(ForgotPasswordActivity.class, nextStarted(login)).setup().get();
        assertPageThenBackCloses(page, "https://accounts.example/auth/passwordChallenge.html");
    }

    @Test
    public void registerNowLoadsTheTrialPage() throws Exception {
        // Built with no intent from another screen, so the trial page needs nothing from a caller.
        Activity page = Robolectric.buildActivity(RegisterNowActivity.class).setup().get();
        assertPageThenBackCloses(page, "https://shop.example/eshop/index.php?r=trial&utm_medium=Evergreen"
                + "&utm_source=androidphonelogin&utm_campaign=freetrialevergreen");
    }
}

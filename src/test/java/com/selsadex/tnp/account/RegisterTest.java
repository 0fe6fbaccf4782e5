/*
 * Robolectric tests for RegisterActivity, which shows either the shop page or the sign-up page in
 * its frame_conent container and swaps fragments as buttons are pressed, including a Facebook
 * sign-up form. register, shown and facebookSignUp idle the main looper before reading fragments
 * so pending fragment transactions have committed. The Facebook tests set the profile the sign-in
 * reports, check or change the display name, submit, and then check the server's new user or the
 * screen that follows; @After clears the profile between tests.
 */
package com.selsadex.tnp.account;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.EditText;

import com.facebook.FacebookSdk;
import com.selsadex.tnp.AppApplication;
import com.selsadex.tnp.AppTestBase;
import com.selsadex.tnp.R;
import com.selsadex.tnp.activities.LoginActivity;
import com.selsadex.tnp.activities.MainActivity;
import com.selsadex.tnp.activities.RegisterActivity;
import com.selsadex.tnp.activities.StartActivity;
import com.selsadex.tnp.fragment.register.InAppPurchaseFragment;
import com.selsadex.tnp.fragment.register.RegisterFacebookFragment;
import com.selsadex.tnp.fragment.register.RegisterFacebookResultFragment;
import com.selsadex.tnp.fragment.register.RegisterFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class RegisterTest extends AppTestBase {

    /**
     * Clears the profile so each test starts with no Facebook user.
     */
    @After
    public void noFacebookUser() {
        FacebookSdk.setTestProfile(null);
    }

    /**
     * The "purchase" extra is added only when asked for; with it the activity opens the shop,
     * without it the sign-up page.
     */
    private RegisterActivity register(boolean purchase) {
        Intent intent = new Intent(AppApplication.get(), RegisterActivity.class);
        if (purchase) {
            intent.putExtra("purchase", true);
        }
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        // Idles so the fragment the activity adds while being created is committed before a test
        // looks for it.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns the fragment now in the content frame; a replace done by a click only shows up after
     * this idle.
     */
    private static Fragment shown(RegisterActivity activity) {
        shadowOf(getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_conent);
    }

    /**
     * webView is the id of a WebView inside the fragment, since the pages use different ids:
     * web_view for the shop and register_content for sign-up.
     */
    private static String page(Fragment fragment, int webView) {
        return shadowOf((WebView) fragment.getView().findViewById(webView)).getLastLoadedUrl();
    }

    @Test
    public void subscribeShowsTheShopPageWithCancelAndLogIn() throws Exception {
        RegisterActivity activity = register(true);
        Fragment shop = shown(activity);
        assertTrue(shop instanceof InAppPurchaseFragment);
        // Only the start of the address is compared, so anything after that prefix does not affect
        // the test.
        assertTrue(page(shop, R.id.web_view).startsWith("http://www.shop.example/eshop/?r=products/newsubscriptionpackages"));
        shop.getView().findViewById(R.id.right_text).performClick();
        // Cancel, the right_text button, opens the start screen and finishes this one.
        assertEquals(StartActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // A fresh activity is needed because the first one is finishing.
        activity = register(true);
        shown(activity).getView().findViewById(R.id.login_text).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void registerShowsTheSignUpPageAndOpensTheShopOrFacebookSignUp() throws Exception {
        RegisterActivity activity = register(false);
        Fragment signUp = shown(activity);
        assertTrue(signUp instanceof RegisterFragment);
        assertEquals("https://signup.example/register/signup.html", page(signUp, R.id.register_content));
        signUp.getView().findViewById(R.id.submit_text).performClick();
        // Submitting the sign-up page replaces it with the shop fragment.
        assertTrue(shown(activity) instanceof InAppPurchaseFragment);
        // Back pops that replace, so the sign-up page is shown again and its Facebook button can
        // be pressed.
        activity.onBackPressed();
        shown(activity).getView().findViewById(R.id.login_facebook_text).performClick();
        assertTrue(shown(activity) instanceof RegisterFacebookFragment);
        // Nobody signed in to Facebook: the stand-in reports a cancel.
        waitFor(() -> "Login Facebook fail, try again!".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the Facebook sign-up as the sign-up page's button does, for the given Facebook user. */
    private RegisterFacebookFragment facebookSignUp(RegisterActivity activity, String profile) throws Exception {
        // Set before the click so the sign-in it starts sees this user.
        FacebookSdk.setTestProfile(profile);
        shown(activity).getView().findViewById(R.id.login_facebook_text).performClick();
        // The cast fails the test if the click did not show the Facebook sign-up fragment.
        RegisterFacebookFragment fragment = (RegisterFacebookFragment) shown(activity);
        // One more idle lets the sign-in's result fill the form before the caller reads it.
        shadowOf(getMainLooper()).idle();
        return fragment;
    }

    private static EditText displayName(Fragment fragment) {
        return (EditText) fragment.getView().findViewById(R.id.display_name_text);
    }

    @Test
    public void facebookSignUpRegistersTheUserThenOpensLogin() throws Exception {
        RegisterActivity activity = register(false);
        RegisterFacebookFragment fragment = facebookSignUp(activity,
                "{\"id\":\"777\",\"name\":\"Zo\u00eb Quinn\",\"email\":\"zoe@example.com\",\"first_name\":\"Zo\u00eb\",\"last_name\":\"Quinn\"}");
        // The field gets the profile's name with its accented letter replaced by the plain letter.
        assertEquals("Zoe Quinn", displayName(fragment).getText().toString());
        fragment.getView().findViewById(R.id.submit_text).performClick();
        // The alert appears only after the server answers the sign-up, so the test waits for its
        // fragment tag.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("alert_dialog") != null);
        Dialog alert = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("alert_dialog")).getDialog();
        assertEquals("Success!", ((android.widget.TextView) alert.findViewById(R.id.title_text)).getText().toString());
        // The success alert's right_text button leads to the login screen.
        alert.findViewById(R.id.right_text).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        // The server files the new user under the display name from the form.
        StubServer.User user = server.user("Zoe Quinn");
        assertEquals("777", user.facebook_id);
        assertEquals("zoe@example.com", user.email);
        // The user never types a password: it is the first 8 characters of toSHA1 applied to the
        // Facebook id.
        assertEquals(RegisterFacebookFragment.toSHA1("777").substring(0, 8), user.password);
    }

    @Test
    public void facebookSignUpNeedsADisplayNameOf3To50AndAnEmail() throws Exception {
        RegisterActivity activity = register(false);
        RegisterFacebookFragment fragment = facebookSignUp(activity, "{\"id\":\"778\",\"name\":\"Yan Lee\",\"email\":\"yan@example.com\"}");
        // User count before the bad submits; the same count at the end means neither was sent.
        int users = server.users.size();
        // " ab " has 4 characters yet is rejected, so the name is trimmed to "ab" (2 characters)
        // before the 3 to 50 check; the long name gets the same error.
        for (String name : new String[]{" ab ", "x123456789x123456789x123456789x123456789x123456789"}) {
            displayName(fragment).setText(name);
            fragment.getView().findViewById(R.id.submit_text).performClick();
            assertEquals("Display Name must be between 3 and 50 characters.", displayName(fragment).getError().toString());
        }
        // Runs posted work so a late request would already be counted when the sizes are compared.
        shadowOf(getMainLooper()).idle();
        assertEquals(users, server.users.size());

        // Back returns to the sign-up page so its Facebook button can open a new form.
        activity.onBackPressed();
        // A profile without an email stops at this toast instead of offering a form to submit.
        facebookSignUp(activity, "{\"id\":\"779\",\"name\":\"No Mail\"}");
        assertEquals("Couldn't get your email, please check again!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void facebookIdWithAnAccountShowsTheResultScreenWhichLogsIn() throws Exception {
        RegisterActivity activity = register(false);
        // This Facebook id already has a server account, so submitting leads to the result screen
        // instead of creating a user.
        RegisterFacebookFragment fragment = facebookSignUp(activity,
                "{\"id\":\"100200300\",\"name\":\"Dave Wong\",\"email\":\"dave@example.com\",\"first_name\":\"Dave\",\"last_name\":\"Wong\"}");
        fragment.getView().findViewById(R.id.submit_text).performClick();
        // The switch to the result fragment happens only after the server replies.
        waitFor(() -> shown(activity) instanceof RegisterFacebookResultFragment);
        shown(activity).getView().findViewById(R.id.login_btn_facebook).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // Logging in from the result screen saves the existing account's name.
        assertEquals("dave", prefs().getUserInfo().getUsername());
    }
}

/*
 * Robolectric tests for Facebook sign-in from the start screen, the login screen and the login
 * dialog inside the main screen, run against the server and preferences that AppTestBase supplies.
 * Each test sets the profile the Facebook sign-in reports as a JSON string, clicks a Facebook
 * button through pressFacebook or loginDialog, and then checks the activity started next, the
 * saved user and the server's tokens. The @After hook clears the profile, so a test that sets none
 * runs with no Facebook user.
 */
package com.selsadex.tnp.account;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.facebook.FacebookSdk;
import com.selsadex.tnp.AppTestBase;
import com.selsadex.tnp.R;
import com.selsadex.tnp.activities.ForgotPasswordActivity;
import com.selsadex.tnp.activities.LoginActivity;
import com.selsadex.tnp.activities.MainActivity;
import com.selsadex.tnp.activities.RegisterNowActivity;
import com.selsadex.tnp.activities.StartActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FacebookLoginTest extends AppTestBase {

    /**
     * Runs after every test so a profile set in one test never reaches the next;
     * cancelledSignInShowsTheToastAndStays sets none and expects the failure toast.
     */
    @After
    public void noFacebookUser() {
        FacebookSdk.setTestProfile(null);
    }

    /**
     * Builds the given screen through its full setup and clicks the button with the given view id,
     * since the start and login screens use different ids for their Facebook button; the activity
     * is returned so the caller can check what it started.
     */
    private Activity pressFacebook(Class<? extends Activity> screen, int button) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        activity.findViewById(button).performClick();
        return activity;
    }

    @Test
    public void startAndLoginScreensLogInWithTheFacebookId() throws Exception {
        FacebookSdk.setTestProfile("{\"id\":\"100200300\",\"name\":\"Dave Wong\"}");
        Activity start = pressFacebook(StartActivity.class, R.id.btn_login_facebook);
        assertEquals(MainActivity.class.getName(), nextStarted(start).getComponent().getClassName());
        // The Facebook id in the profile belongs to an existing server account, so the saved
        // username is that account's name, not the Facebook display name.
        assertEquals("dave", prefs().getUserInfo().getUsername());

        // Clears the saved session so the second login, from the login screen, has to save its own
        // user instead of passing on the first one's.
        prefs().clear();
        Activity login = pressFacebook(LoginActivity.class, R.id.login_btn_facebook);
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        // The start screen's login gave the account its token at index 0, so the one saved by this
        // second login must be the token at index 1.
        assertEquals(server.tokens("dave").get(1), prefs().getUserInfo().getAccess_token());
    }

    @Test
    public void cancelledSignInShowsTheToastAndStays() throws Exception {
        Activity login = pressFacebook(LoginActivity.class, R.id.login_btn_facebook);
        // Runs the main looper's pending tasks so the toast posted by the cancelled sign-in exists
        // before it is read.
        shadowOf(getMainLooper()).idle();
        assertEquals("Login Facebook fail, try again!", ShadowToast.getTextOfLatestToast());
        // Nothing started means the login screen stays open after a cancel.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void facebookIdWithoutAnAccountShowsTheServerMessage() throws Exception {
        FacebookSdk.setTestProfile("{\"id\":\"404\",\"name\":\"New Person\"}");
        pressFacebook(StartActivity.class, R.id.btn_login_facebook);
        // The server's refusal arrives after the click returns, so the test waits for its message
        // to show as a toast instead of asserting at once.
        waitFor(() -> "There is no account associated with this Facebook ID.".equals(ShadowToast.getTextOfLatestToast()));
        // An unknown Facebook id leaves the saved token empty.
        assertEquals("", prefs().getUserInfo().getAccess_token());
    }

    /**
     * Shows the main screen's login dialog and idles the looper so the fragment transaction
     * commits and the DialogFragment has built its Dialog before it is looked up by its
     * "login_dialog" tag.
     */
    private static Dialog loginDialog(MainActivity main) {
        main.showLoginDialog();
        shadowOf(getMainLooper()).idle();
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("login_dialog")).getDialog();
    }

    @Test
    public void loginDialogInsideTheAppOpensForgotRegisterNowAndFacebook() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = loginDialog(main);
        // Inside the app the dialog hides its subscribe button.
        assertEquals(View.GONE, dialog.findViewById(R.id.login_btn_subscribe).getVisibility());
        dialog.findViewById(R.id.forgot_password_text).performClick();
        assertEquals(ForgotPasswordActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // The dialog is shown again through loginDialog before each button is pressed, instead of
        // reusing the first Dialog object.
        loginDialog(main).findViewById(R.id.register_now_text).performClick();
        assertEquals(RegisterNowActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        FacebookSdk.setTestProfile("{\"id\":\"100200300\",\"name\":\"Dave Wong\"}");
        loginDialog(main).findViewById(R.id.login_btn_facebook).performClick();
        // The dialog's sign-in finishes asynchronously, so the test waits for the saved username.
        waitFor(() -> "dave".equals(prefs().getUserInfo().getUsername()));
        // Unlike the start and login screens, a Facebook login from this dialog starts no activity
        // and keeps the main screen open.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(false, main.isFinishing());
    }
}

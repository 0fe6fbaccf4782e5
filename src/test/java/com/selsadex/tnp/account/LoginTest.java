/*
 * Robolectric tests for the username and password login screen against the test server: a good
 * login, a login still under way when the screen is recreated, a refused password and empty
 * fields. The login helper builds LoginActivity, types into the two fields and presses OK; the
 * tests then read the started activity, the user saved in prefs(), and the tokens and devices the
 * server keeps per user.
 */
package com.selsadex.tnp.account;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.selsadex.tnp.AppTestBase;
import com.selsadex.tnp.R;
import com.selsadex.tnp.activities.LoginActivity;
import com.selsadex.tnp.activities.MainActivity;
import com.selsadex.tnp.utils.hardware.DeviceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    /**
     * Each call builds a new LoginActivity, so the second call in
     * emptyFieldsShowTheirErrorAndSendNothing checks a fresh screen, not one that already shows an
     * error.
     */
    private LoginActivity login(String user, String pass) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_text_user)).setText(user);
        ((EditText) login.findViewById(R.id.login_text_pass)).setText(pass);
        login.findViewById(R.id.login_btn_ok).performClick();
        return login;
    }

    @Test
    public void goodCredentialsOpenMainWithTheUserSaved() throws Exception {
        // The padded name still logs in as the plain user name, so the screen trims the name
        // before sending it.
        LoginActivity login = login(" alice ", "secret1");
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals("alice", prefs().getUserInfo().getUsername());
        // This is the user's first login in the test, so its token is the one at index 0.
        assertEquals(server.tokens("alice").get(0), prefs().getUserInfo().getAccess_token());
        // The login also registers this device, keyed by DeviceUtil's id, under the user on the
        // server.
        assertTrue(server.user("alice").devices.containsKey(DeviceUtil.getDeviceId(login)));
    }

    @Test
    public void aLoginUnderWayWhenTheScreenIsRecreatedStillLogsInAndLeavesNoProgress() throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        // The fields are filled by hand here instead of through login() because the click has to
        // happen inside the synchronized block.
        LoginActivity login = controller.get();
        ((EditText) login.findViewById(R.id.login_text_user)).setText("alice");
        ((EditText) login.findViewById(R.id.login_text_pass)).setText("secret1");
        synchronized (server) { // the reply waits while the progress dialog shows and the screen rotates
            login.findViewById(R.id.login_btn_ok).performClick();
            // recreate replaces the activity while the request is still waiting, so the reply has
            // to be handled after the screen that sent it is gone.
            controller.recreate();
        }
        waitFor(() -> !prefs().getUserInfo().getAccess_token().isEmpty());
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        // Looks on the recreated activity from controller.get(): no "progress_dialog" fragment may
        // be left there.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("progress_dialog"));
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() throws Exception {
        LoginActivity login = login("alice", "nope");
        // The refusal's toast only shows once the server answers, so the test waits for it.
        waitFor(() -> "Invalid username or password.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(prefs().getUserInfo().getAccess_token().isEmpty());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsShowTheirErrorAndSendNothing() throws Exception {
        // A name made only of spaces counts as empty, so the user field gets the error.
        LoginActivity login = login("  ", "secret1");
        assertEquals("Please enter user name", ((EditText) login.findViewById(R.id.login_text_user)).getError().toString());
        login = login("alice", "");
        assertEquals("Please enter password", ((EditText) login.findViewById(R.id.login_text_pass)).getError().toString());
        // Runs posted work before checking the server, so a request sent late would still show up
        // as a token.
        shadowOf(getMainLooper()).idle();
        assertTrue(server.tokens("alice").isEmpty());
    }
}

/*
 * Checks where SplashActivity sends a returning user, given the access token saved in preferences.
 * A token the server accepts leads to MainActivity, and the stored service is refreshed from the
 * server. An expired token leads to StartActivity instead.
 */
package com.selsadex.tnp.activities;

import static org.junit.Assert.assertEquals;

import com.selsadex.tnp.AppApplication;
import com.selsadex.tnp.AppTestBase;
import com.selsadex.tnp.models.UserModel;
import com.selsadex.tnp.utils.hardware.DeviceUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class SavedSessionTest extends AppTestBase {

    /**
     * Runs before each test and marks the terms as accepted and the first run as done, so neither
     * test starts on the first-launch path.
     */
    @Before
    public void returningUser() {
        prefs().setAcceptTermsOfUse(true);
        prefs().setFirstRunApp(false);
    }

    /**
     * Stores a user with service tnp_free. The first test checks that the splash overwrites this
     * value with the one the server now reports.
     */
    private void saveSession(String token) {
        UserModel user = new UserModel();
        user.setUsername("alice");
        user.setAccess_token(token);
        user.setService("tnp_free");
        prefs().setUserInfo(user);
    }

    @Test
    public void validTokenOpensMainAndKeepsTheService() throws Exception {
        // The token comes from a real login on the test server with this device's id. The user is
        // then made premium, so a splash that checks the session should store tnp_premium in place
        // of tnp_free.
        saveSession(server.login("alice", DeviceUtil.getDeviceId(AppApplication.get())).token);
        server.setPremium("alice", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertEquals("tnp_premium", prefs().getUserInfo().getService());
    }

    @Test
    public void expiredTokenOpensStart() throws Exception {
        saveSession("tok-expired");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(StartActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }
}

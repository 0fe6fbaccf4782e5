package com.selsadex.tnp;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;

import com.selsadex.tnp.models.UserModel;
import com.selsadex.tnp.utils.hardware.DeviceUtil;
import com.selsadex.tnp.utils.preference.PreferenceHelper;
import com.selsadex.tnp.utils.preference.PreferenceUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Shared by the app's tests: the stub server started and reseeded, preferences emptied, and a
 * bounded wait that runs the main looper while Volley and the image loader answer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StubServer server;

    @Before
    public void setUpApp() throws Exception {
        StubServer.start();
        server = StubServer.get();
        server.reset();
        signApp();
        // The preference singletons outlive a test's application; start each test afresh.
        for (Class<?> c : new Class<?>[]{PreferenceUtil.class, PreferenceHelper.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** A session as a login leaves it; returns the token. */
    protected String login(String username) {
        UserModel user = new UserModel();
        user.setUsername(username);
        user.setAccess_token(server.login(username, DeviceUtil.getDeviceId(AppApplication.get())).token);
        user.setService(server.user(username).service);
        prefs().setUserInfo(user);
        return user.getAccess_token();
    }

    protected PreferenceUtil prefs() {
        return PreferenceUtil.getInstance(AppApplication.get());
    }

    /** A device gives every installed app its signature, which the splash logs; so does this. */
    public static void signApp() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .signatures = new Signature[]{new Signature(new byte[]{1, 2, 3})};
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            Thread.sleep(20);
        }
    }

    /** Waits for the activity to start another one and returns that intent. */
    public static Intent nextStarted(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Requests fail as on a broken network (a closed port) until StubServer.start() runs again. */
    protected static void breakNetwork() throws Exception {
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
    }
}

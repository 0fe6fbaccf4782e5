/*
 * Walks the launch flow once: each pass builds the activity the current intent names, lets it
 * settle, prints and saves its screen, taps the view mapped to its class name, then waits for the
 * intent of the next activity it starts. MainActivity ends the walk once its menu, article and
 * comments screens are captured. The stub server and the package signature are set up before the
 * first activity is built.
 */
package com.selsadex.tnp;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

/**
 * Starts the app against stubs/server as a new user would: launcher activity, terms (accept),
 * tour (get started), start screen (skip), main screen (then its left menu). Prints each screen's
 * class and visible texts and saves a PNG of it in target/screens/.
 * Run with: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        System.out.println("stubs/server on port " + StubServer.start());
        // Keys are activity simple names; an activity with no entry is shown but not tapped, and
        // the loop still waits for it to start another.
        Map<String, Integer> taps = new LinkedHashMap<>();
        taps.put("TermsOfUseActivity", R.id.terms_accept);
        taps.put("CoachmarkActivity", R.id.coachmark_get_started);
        taps.put("StartActivity", R.id.btn_skip);
        taps.put("MainActivity", R.id.layout_header_menu);

        // The splash reads the app's signature, so it is set before the first activity is built.
        AppTestBase.signApp();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // At most eight screens; intent is null only when the package has no launch intent, since
        // nextStarted throws after 10 s rather than return null.
        for (int step = 0; intent != null && step < 8; step++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            String name = type.getSimpleName();
            settle(1500);
            show(activity, name);
            Integer tap = taps.get(name);
            if (tap != null) {
                activity.findViewById(tap).performClick();
            }
            if (name.equals("MainActivity")) {
                settle(1000);
                show(activity, name + "-menu");
                // The home section's first article, then its comments.
                ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START, false);
                activity.findViewById(R.id.image_view).performClick();
                settle(1500);
                show(activity, name + "-article");
                ((ViewGroup) activity.findViewById(R.id.news_menu)).getChildAt(0).performClick();
                settle(1500);
                show(activity, name + "-comments");
                break;
            }
            intent = AppTestBase.nextStarted(activity);
        }
    }

    /**
     * Advances the main looper's clock 50 ms at a time while real time passes, so posted work runs
     * and replies from background network threads can arrive; 1500 ms gives about 30 steps.
     */
    private static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("== " + name + ":" + texts);
        File dir = new File("target/screens");
        dir.mkdirs();
        // A screen name captured twice overwrites its earlier PNG.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A hidden or off-screen view is skipped along with all its children, so only texts a user
        // could see are printed.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

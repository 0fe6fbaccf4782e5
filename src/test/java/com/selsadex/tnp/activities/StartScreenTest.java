/*
 * Checks StartActivity in two ways. Each of its four buttons starts the right screen: Register and
 * Subscribe both open RegisterActivity and differ only in the purchase extra, false for Register
 * and true for Subscribe. The background image is also replaced by the landing image whose URL is
 * stored in preferences.
 */
package com.selsadex.tnp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.selsadex.tnp.AppTestBase;
import com.selsadex.tnp.R;
import com.selsadex.tnp.models.BackgroundModel;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartScreenTest extends AppTestBase {

    /**
     * Builds a new StartActivity for each press, so the intent returned always belongs to this one
     * click and never to an earlier button.
     */
    private Intent press(int button) throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(button).performClick();
        return nextStarted(start);
    }

    @Test
    public void buttonsOpenTheirScreens() throws Exception {
        assertEquals(LoginActivity.class.getName(), press(R.id.btn_login).getComponent().getClassName());
        Intent register = press(R.id.btn_register);
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        assertFalse(register.getBooleanExtra("purchase", false));
        Intent subscribe = press(R.id.btn_subscribe);
        assertEquals(RegisterActivity.class.getName(), subscribe.getComponent().getClassName());
        assertTrue(subscribe.getBooleanExtra("purchase", false));
        assertEquals(MainActivity.class.getName(), press(R.id.btn_skip).getComponent().getClassName());
    }

    @Test
    public void showsTheLandingImageTheServerNamed() throws Exception {
        BackgroundModel background = new BackgroundModel();
        // An empty background URL alongside a set landing URL leaves no doubt about which image
        // the screen should load.
        background.setBackground("");
        background.setLanding("http://api.newsapp.example/api/v5/system/landing");
        prefs().setBackgroundModel(background);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        final ImageView image = (ImageView) start.findViewById(R.id.image_background);
        // The placeholder is 8 px wide, the server's image 96 px.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 96);
    }
}

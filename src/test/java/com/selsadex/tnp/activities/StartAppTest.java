/*
 * Follows the first-launch path from splash to terms of use, from accepting the terms to the
 * coachmark tour, and from the tour's Get Started button to StartActivity. Each step builds the
 * next activity from the intent the previous one started. The other tests show two more things:
 * once the terms are accepted the splash goes straight to StartActivity, and the terms screen
 * opened again only finishes and starts nothing.
 */
package com.selsadex.tnp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selsadex.tnp.AppTestBase;
import com.selsadex.tnp.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartAppTest extends AppTestBase {

    @Test
    public void firstRunAsksForTermsThenShowsTheTour() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextStarted(splash);
        assertEquals(TermsOfUseActivity.class.getName(), next.getComponent().getClassName());
        // Waits until the stored menu contains a subcategory seeded on the server, which shows the
        // splash has saved the menu. The stored background model must also have a landing URL.
        waitFor(() -> prefs().getMenu().contains("Singapore"));
        assertFalse(prefs().getBackgroundModel().getLanding().isEmpty());

        // Built from the splash's own intent, so the terms screen receives whatever extras the
        // splash attached.
        TermsOfUseActivity terms = Robolectric.buildActivity(TermsOfUseActivity.class, next).setup().get();
        terms.findViewById(R.id.terms_accept).performClick();
        assertTrue(prefs().getAcceptTermsOfUse());
        next = nextStarted(terms);
        assertEquals(CoachmarkActivity.class.getName(), next.getComponent().getClassName());

        CoachmarkActivity tour = Robolectric.buildActivity(CoachmarkActivity.class, next).setup().get();
        tour.findViewById(R.id.coachmark_get_started).performClick();
        assertEquals(StartActivity.class.getName(), nextStarted(tour).getComponent().getClassName());
    }

    @Test
    public void laterStartSkipsTheTerms() throws Exception {
        prefs().setAcceptTermsOfUse(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(StartActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void termsOpenedAfterAcceptingOnlyClose() throws Exception {
        prefs().setAcceptTermsOfUse(true);
        TermsOfUseActivity terms = Robolectric.buildActivity(TermsOfUseActivity.class).setup().get();
        terms.findViewById(R.id.terms_accept).performClick();
        // With the terms already accepted, the accept button finishes the screen and starts no
        // other activity.
        assertTrue(terms.isFinishing());
        assertNull(shadowOf(terms).getNextStartedActivity());
    }
}

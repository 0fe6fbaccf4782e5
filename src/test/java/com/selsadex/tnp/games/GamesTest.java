/*
 * Every test builds MainActivity with start() and opens a screen by its left-menu group name. It
 * then reads the fragment placed in main_content. Tests that need a user call login, which goes
 * through the activity's own login dialog. Lists are read through row(), which first waits for the
 * adapter to reach an expected count, because the data arrives from the test server after the
 * screen opens. Side effects such as point balances and reward stock are then checked directly on
 * the server's state.
 */
package com.selsadex.tnp.games;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Build;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.selsadex.tnp.AppTestBase;
import com.selsadex.tnp.R;
import com.selsadex.tnp.activities.MainActivity;
import com.selsadex.tnp.fragment.games.GamesDetailsFragment;
import com.selsadex.tnp.fragment.rewards.RewardsDetailsFragment;
import com.selsadex.tnp.fragment.rewards.RewardsFragment;
import com.selsadex.tnp.fragment.settings.ProfileFragment;
import com.selsadex.tnp.models.MenuLeftModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Fun & Games, Leaderboard, Rewards (list, details, redeem) and Print +, from the left menu. */
public class GamesTest extends AppTestBase {

    /**
     * Set by start() and read by every helper, so start() must run before any other helper.
     */
    private MainActivity main;

    private void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Logs in through the main screen's login dialog. */
    private void login(String user, String password) throws Exception {
        // The dialog fragment is looked up by its tag only after the looper is idled, because
        // showing it is not immediate.
        main.showLoginDialog();
        shadowOf(getMainLooper()).idle();
        Dialog d = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("login_dialog")).getDialog();
        ((EditText) d.findViewById(R.id.login_text_user)).setText(user);
        ((EditText) d.findViewById(R.id.login_text_pass)).setText(password);
        d.findViewById(R.id.login_btn_ok).performClick();
        // Login counts as finished once the stored user's access token is no longer empty.
        waitFor(() -> !prefs().getUserInfo().getAccess_token().isEmpty());
    }

    /**
     * Finds a group by name, turns its index into a packed group position and then into a flat
     * list position, and clicks it. If no name matches nothing is clicked, and if several match,
     * each of them is clicked.
     */
    private void openMenu(String name) {
        ExpandableListView list = (ExpandableListView) main.findViewById(R.id.menu_left_list);
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            if (((MenuLeftModel) list.getExpandableListAdapter().getGroup(g)).getName().equals(name)) {
                list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), g);
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The fragment currently shown in the main content container. It is read fresh on each call,
     * so it follows every screen switch.
     */
    private Fragment current() {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    private String title() {
        return main.getLayoutHeaderTitle().getText().toString();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits for the list to hold count items, then returns the row shown at position. */
    private View row(int listId, int count, int position) throws Exception {
        // The list is looked up in the current fragment's view, so the screen must already be open
        // when row() is called.
        AdapterView<?> list = (AdapterView<?>) current().getView().findViewById(listId);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        // A new row view is built from the adapter instead of being read from the list. This means
        // rows that are not laid out on screen can be read too.
        return list.getAdapter().getView(position, null, list);
    }

    private void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void gamesGridOpensTheTappedGame() throws Exception {
        start();
        openMenu("Fun & Games");
        // Four games, and the second one (position 1) is the Daily Quiz.
        View row = row(R.id.grid_games, 4, 1);
        assertEquals("Daily Quiz", text(row, R.id.games_item_name));

        // Inside a row, the tappable view has the row's position as its view id, so id 1 belongs
        // to the second game.
        row.findViewById(1).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(current() instanceof GamesDetailsFragment);
        assertEquals("Daily Quiz", title());
        // The WebView is the first child of the details fragment's root view.
        WebView web = (WebView) ((ViewGroup) current().getView()).getChildAt(0);
        assertEquals("http://games.newsapp.example/play/daily-quiz.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void gamesServerFailureShowsItsMessage() throws Exception {
        // Empties the server's game list, so opening the screen shows the no-games message as a
        // toast.
        while (server.games.games.size() > 0) {
            server.games.games.remove(0);
        }
        start();
        openMenu("Fun & Games");
        waitForToast("No games at the moment");
    }

    @Test
    public void leaderboardRanksByPeriodWithOwnBlock() throws Exception {
        start();
        // Daily is the default period. Three rows are shown, the first ranked 1 with 50 points.
        // The logged-in user's own block shows rank 2 and 30 points, and the request carries that
        // user's id with filter=daily.
        login("alice", "secret1");
        openMenu("Leaderboard");
        View root = current().getView();
        View first = row(R.id.list_leaderboard, 3, 0);
        assertEquals("1", text(first, R.id.leaderboard_item_number));
        assertEquals("Bob Lim", text(first, R.id.leaderboard_item_name));
        assertEquals("50", text(first, R.id.leaderboard_item_points));
        waitFor(() -> text(root, R.id.profile_rank).equals("2"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_profile).getVisibility());
        assertEquals("Alice Tan", text(root, R.id.leaderboard_name));
        assertEquals("30", text(root, R.id.profile_points));
        assertTrue(server.requests.toString().contains("newleaderboard?user_id=1&filter=daily"));

        // All time loads five rows. The button of the period now shown is disabled, so it cannot
        // be tapped again.
        root.findViewById(R.id.btn_all_time).performClick();
        first = row(R.id.list_leaderboard, 5, 0);
        assertEquals("Carol Ng", text(first, R.id.leaderboard_item_name));
        assertEquals("580", text(first, R.id.leaderboard_item_points));
        assertFalse(root.findViewById(R.id.btn_all_time).isEnabled());

        // Month loads four rows and sets the user's own rank to 3. Tapping row 1 then opens
        // ProfileFragment, with that row's ldap id passed in the fragment arguments.
        root.findViewById(R.id.btn_month).performClick();
        row(R.id.list_leaderboard, 4, 0);
        waitFor(() -> text(root, R.id.profile_rank).equals("3"));
        AdapterView<?> list = (AdapterView<?>) root.findViewById(R.id.list_leaderboard);
        list.performItemClick(null, 1, 1);
        shadowOf(getMainLooper()).idle();
        assertTrue(current() instanceof ProfileFragment);
        assertEquals("L1003", current().getArguments().getString("TAG_LDAP_ID"));
        waitFor(() -> text(current().getView(), R.id.profile_name).equals("Carol Ng"));
    }

    @Test
    public void leaderboardLoggedOutHidesOwnBlockAndOpensRewards() throws Exception {
        start();
        openMenu("Leaderboard");
        View root = current().getView();
        row(R.id.list_leaderboard, 3, 0);
        // With nobody logged in, the own-rank block is hidden. The rewards button still switches
        // to the Rewards screen with its header.
        assertEquals(View.GONE, root.findViewById(R.id.layout_profile).getVisibility());

        root.findViewById(R.id.btn_rewards).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(current() instanceof RewardsFragment);
        assertEquals("REWARDS", title());
    }

    /** Opens Rewards from the menu and taps the reward at position. */
    private View openReward(int position) throws Exception {
        openMenu("Rewards");
        // Uses row()'s wait for four rewards, then clicks the view inside that row whose id equals
        // the position.
        row(R.id.grid_rewards, 4, position).findViewById(position).performClick();
        shadowOf(getMainLooper()).idle();
        return current().getView();
    }

    @Test
    public void rewardsGridMarksFullyRedeemedAndShowsDetails() throws Exception {
        start();
        login("alice", "secret1");
        openMenu("Rewards");
        // Reward 2 shows the fully redeemed mark; reward 0 does not.
        assertEquals(View.VISIBLE, row(R.id.grid_rewards, 4, 2).findViewById(R.id.rewards_item_redeem_fully).getVisibility());
        View movie = row(R.id.grid_rewards, 4, 0);
        assertEquals("Movie tickets", text(movie, R.id.rewards_item_name));
        assertEquals(View.GONE, movie.findViewById(R.id.rewards_item_redeem_fully).getVisibility());

        movie.findViewById(0).performClick();
        shadowOf(getMainLooper()).idle();
        View details = current().getView();
        assertTrue(current() instanceof RewardsDetailsFragment);
        assertEquals("Movie tickets", text(details, R.id.rewards_details_name));
        assertEquals("100", text(details, R.id.rewards_details_price));
        assertEquals("Two tickets to any movie.", text(details, R.id.rewards_details_desc));
        assertEquals("Alice Tan", text(details, R.id.txtUserName));
        // The details also show the logged-in user's name and a redeemable balance of 230, next to
        // the reward's price of 100.
        assertEquals("Redeemable Points: 230", text(details, R.id.txtRedeemable));
        assertEquals(View.VISIBLE, details.findViewById(R.id.rewards_details_redeem).getVisibility());
    }

    @Test
    public void redeemLoggedOutAsksToLogIn() throws Exception {
        start();
        openReward(0).findViewById(R.id.rewards_details_redeem).performClick();
        // A logged-out redeem only shows a toast asking the user to log in; reward 1's stock stays
        // at 5.
        assertEquals("Please log-in to check your rewards", ShadowToast.getTextOfLatestToast());
        shadowOf(getMainLooper()).idle();
        assertEquals("5", server.store.rewards.get("1").get("quantityAvailable").getAsString());
    }

    @Test
    public void redeemSpendsPointsAndTakesOneFromStock() throws Exception {
        start();
        login("alice", "secret1");
        openReward(0).findViewById(R.id.rewards_details_redeem).performClick();
        waitForToast("Redeem success");
        // A balance of 230 minus the price of 100 leaves 130, and the stock of reward 1 drops from
        // 5 to 4.
        assertEquals(130, server.balance("alice"));
        assertEquals("4", server.store.rewards.get("1").get("quantityAvailable").getAsString());
    }

    @Test
    public void redeemWithoutEnoughPointsShowsTheStoreMessage() throws Exception {
        start();
        login("dave", "secret4");
        openReward(0).findViewById(R.id.rewards_details_redeem).performClick();
        waitForToast("Not enough points");
        // This user's balance of 10 is below the price of 100. The store's own message is shown,
        // and neither the balance nor the stock changes.
        assertEquals(10, server.balance("dave"));
        assertEquals("5", server.store.rewards.get("1").get("quantityAvailable").getAsString());
    }

    @Test
    public void printPlusSendsTheUserCookieAndLeavingClearsCookies() throws Exception {
        start();
        login("alice", "secret1");
        openMenu("Print +");
        WebView web = (WebView) ((ViewGroup) current().getView()).getChildAt(0);
        // Print + loads its page with a Cookie header built from the stored username and service,
        // a viewable flag and the device's OS release.
        assertEquals("http://epaper.news.example/xrd.php", shadowOf(web).getLastLoadedUrl());
        assertEquals("username=alice;serviceFlag=tnp_free;viewable=yes;andversion=" + Build.VERSION.RELEASE,
                shadowOf(web).getLastAdditionalHttpHeaders().get("Cookie"));

        // A cookie set for the print host is gone once another menu item is opened, so leaving
        // Print + clears the cookies.
        CookieManager.getInstance().setCookie("http://epaper.news.example/", "session=abc");
        openMenu("Leaderboard");
        assertNull(CookieManager.getInstance().getCookie("http://epaper.news.example/"));
    }
}

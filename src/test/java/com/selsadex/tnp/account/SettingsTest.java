/*
 * Drives the main screen's Settings section through Robolectric: opening it from the left menu,
 * its link rows, logging in and out, the profile with its avatar upload, device management, and
 * what becomes of its dialogs when the activity is recreated. Tests share the controller and main
 * fields, which openSettings sets and recreate updates, and the helpers that look up fragments
 * idle the main looper first so committed transactions are visible. Tests that need a signed-in
 * user call loggedIn before openSettings.
 */
package com.selsadex.tnp.account;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selsadex.tnp.AppApplication;
import com.selsadex.tnp.AppTestBase;
import com.selsadex.tnp.R;
import com.selsadex.tnp.apis.http.MyVolley;
import com.selsadex.tnp.activities.MainActivity;
import com.selsadex.tnp.activities.StartActivity;
import com.google.gson.JsonObject;
import com.selsadex.tnp.fragment.leaderboard.LeaderboardFragment;
import com.selsadex.tnp.fragment.rewards.RewardsFragment;
import com.selsadex.tnp.fragment.settings.ManageDevicesFragment;
import com.selsadex.tnp.fragment.settings.ProfileFragment;
import com.selsadex.tnp.fragment.settings.SettingsFragment;
import com.selsadex.tnp.models.MenuLeftModel;
import com.selsadex.tnp.models.UserModel;
import com.selsadex.tnp.utils.hardware.DeviceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/** The settings screen from the left menu: its rows, the pages they open, and log in/out. */
public class SettingsTest extends AppTestBase {

    /**
     * Drives the lifecycle of the activity under test; tests pause, resume and recreate through
     * it.
     */
    protected ActivityController<MainActivity> controller;
    /**
     * The activity currently shown; recreate() points it at the new instance, since the old one is
     * destroyed.
     */
    protected MainActivity main;

    /** Saves a session of the user as a log-in on this device does. */
    protected String loggedIn(String username, String ldapId) {
        // Logs the user in on the test server for this device's id and keeps the issued token, so
        // the saved session is one the server knows.
        String token = server.login(username, DeviceUtil.getDeviceId(AppApplication.get())).token;
        UserModel user = new UserModel();
        user.setUsername(username);
        user.setLdap_id(ldapId);
        user.setAccess_token(token);
        user.setService("tnp_free");
        prefs().setUserInfo(user);
        // The token is returned so a test can later check that the server forgot it.
        return token;
    }

    /** Starts the main screen and opens Settings from its left menu. */
    protected View openSettings() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ExpandableListView menu = (ExpandableListView) main.findViewById(R.id.menu_left_list);
        // Clicks every group whose MenuLeftModel name is "Settings"; performItemClick needs a flat
        // list position, so the group index is packed and then converted.
        for (int g = 0; g < menu.getExpandableListAdapter().getGroupCount(); g++) {
            if (((MenuLeftModel) menu.getExpandableListAdapter().getGroup(g)).getName().equals("Settings")) {
                menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), g);
            }
        }
        // Idles so the fragment swap the click triggered commits before the check.
        shadowOf(getMainLooper()).idle();
        assertTrue(current() instanceof SettingsFragment);
        return current().getView();
    }

    protected Fragment current() {
        // Idling first means a fragment a click just replaced is already in main_content when it
        // is looked up.
        shadowOf(getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    protected String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void guestSeesTheRowsAndMustLogInForProfileAndDevices() throws Exception {
        View settings = openSettings();
        assertEquals("SETTINGS", main.getLayoutHeaderTitle().getText().toString());
        assertEquals("1.0", text(settings, R.id.settings_version));
        assertEquals("Login/Register", text(settings, R.id.logout_text));
        // Both rows need a signed-in user: as a guest each shows the login dialog with the
        // settings title, and after dismiss the settings page is still shown.
        for (int row : new int[]{R.id.profile_layout, R.id.manage_devices_layout}) {
            settings.findViewById(row).performClick();
            shadowOf(getMainLooper()).idle();
            DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("login_dialog");
            assertEquals(main.getString(R.string.settings_dialog_login_title),
                    ((TextView) dialog.getDialog().findViewById(R.id.login_title)).getText().toString());
            dialog.dismiss();
            assertTrue(current() instanceof SettingsFragment);
        }
        // For a guest the logout row reads Login/Register and opens the start screen.
        settings.findViewById(R.id.logout_text).performClick();
        assertEquals(StartActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void pageRowsOpenTheirPagesAndBackReturns() throws Exception {
        View settings = openSettings();
        // Each row lists the row's view id, the expected header title and the URL expected in the
        // web view.
        Object[][] pages = {
                {R.id.term_of_use_layout, "TERMS OF USE", "http://www.publisher.example/terms/use_app.html"},
                {R.id.policy_layout, "PRIVACY POLICY", "http://www.publisher.example/terms/privacy_policy.html"},
                {R.id.advertising_enquiry_layout, "ADVERTISING ENQUIRY", "http://www.publisher.example/advertise/enquiry.html"},
                {R.id.help_layout, "HELP", "http://www.publisher.example/help/app.html"}};
        for (Object[] page : pages) {
            settings.findViewById((Integer) page[0]).performClick();
            shadowOf(getMainLooper()).idle();
            assertEquals(page[1], main.getLayoutHeaderTitle().getText().toString());
            assertEquals(page[2], shadowOf((WebView) current().getView().findViewById(R.id.web_view)).getLastLoadedUrl());
            // The header's back button pops the page and returns to settings.
            main.findViewById(R.id.layout_header_back).performClick();
            assertTrue(current() instanceof SettingsFragment);
            // The settings view is looked up again after each return, so the next click goes to
            // the view now on screen.
            settings = current().getView();
        }
    }

    @Test
    public void faqRateAndShareRows() throws Exception {
        View settings = openSettings();
        settings.findViewById(R.id.faq_layout).performClick();
        // FAQ opens a plain AlertDialog, read through Robolectric's latest alert.
        assertEquals("FAQ", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        settings.findViewById(R.id.rate_layout).performClick();
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.selsadex.tnp", rate.getDataString());

        settings.findViewById(R.id.share_layout).performClick();
        // Share starts a chooser whose EXTRA_INTENT holds the share intent with the store link as
        // its text.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.selsadex.tnp", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void logOutMakesTheServerForgetTheTokenAndOpensStart() throws Exception {
        // Logging in first makes the row read Logout and gives the server a session for the token.
        String token = loggedIn("alice", "L1001");
        View settings = openSettings();
        assertEquals("Logout", text(settings, R.id.logout_text));
        settings.findViewById(R.id.logout_text).performClick();
        assertEquals(StartActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // The logout request clears both the user's token list and the session keyed by the token,
        // and the saved token is emptied locally.
        assertTrue(server.tokens("alice").isEmpty());
        assertEquals("", prefs().getUserInfo().getAccess_token());
        assertNull(server.sessions.get(token));
    }

    @Test
    public void logOutRefusedByTheServerShowsItsMessageAndKeepsTheUser() throws Exception {
        loggedIn("alice", "L1001");
        // Dropping every server session makes the saved token unknown, so the server refuses the
        // logout.
        server.sessions.clear();
        openSettings().findViewById(R.id.logout_text).performClick();
        waitFor(() -> "Invalid access token.".equals(ShadowToast.getTextOfLatestToast()));
        // A refused logout keeps the saved user and starts nothing.
        assertEquals("alice", prefs().getUserInfo().getUsername());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Idles first so a DialogFragment just shown has been added and has built its Dialog.
     */
    private Dialog dialog(String tag) {
        shadowOf(getMainLooper()).idle();
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /**
     * Logs in, opens the profile row and waits until the name loaded from the server appears, so
     * callers start from a filled-in profile.
     */
    private View openProfile() throws Exception {
        loggedIn("alice", "L1001");
        openSettings().findViewById(R.id.profile_layout).performClick();
        assertTrue(current() instanceof ProfileFragment);
        View root = current().getView();
        waitFor(() -> text(root, R.id.profile_name).equals("Alice Tan"));
        return root;
    }

    @Test
    public void profileShowsAndSavesTheUsersDetailsAndOpensRewardsAndLeaderboard() throws Exception {
        View profile = openProfile();
        // Points show the server's balance for the user as a plain number.
        assertEquals(String.valueOf(server.balance("alice")), text(profile, R.id.profile_points));
        // The rank shown is also written into the saved user.
        assertEquals(prefs().getUserInfo().getRank(), text(profile, R.id.profile_rank));
        assertEquals(server.user("alice").avatar, prefs().getUserInfo().getAvatar());
        profile.findViewById(R.id.btn_rewards).performClick();
        assertTrue(current() instanceof RewardsFragment);
        // onPressBack returns from rewards to the profile, whose check-rank button opens the
        // leaderboard.
        main.onPressBack();
        current().getView().findViewById(R.id.btn_check_rank).performClick();
        assertTrue(current() instanceof LeaderboardFragment);
    }

    @Test
    public void chosenAvatarIsUploadedAndTheNewUrlSavedAndShown() throws Exception {
        View profile = openProfile();
        profile.findViewById(R.id.profile_avatar).performClick();
        dialog("UpdateImageDialogFragment").findViewById(R.id.choose_photo_button).performClick();
        // Choosing a photo starts a GET_CONTENT request for a result.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = new File(main.getFilesDir(), "me.png");
        // Writes a 40 by 30 PNG; the width of 40 is checked again when the avatar is drawn.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        // Delivers the file's URI as the picker's result.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // Pausing checks that the upload and the save of the new URL still finish while the screen
        // is not resumed.
        controller.pause();
        waitFor(() -> server.user("alice").avatar.startsWith("http://api.newsapp.example/uploads/"));
        waitFor(() -> prefs().getUserInfo().getAvatar().equals(server.user("alice").avatar));
        // The single stored upload has exactly as many bytes as the written file.
        assertEquals(Files.size(photo.toPath()), server.uploads.values().iterator().next().bytes.length);

        // After resuming, going back and opening the profile again must load the new avatar; a
        // bitmap 40 pixels wide shows it is the uploaded picture.
        controller.resume();
        main.onPressBack();
        current().getView().findViewById(R.id.profile_layout).performClick();
        ImageView avatar = (ImageView) current().getView().findViewById(R.id.profile_avatar);
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 40);
    }

    @Test
    public void aTakenPhotoIsUploadedOnceAndNothingWhileTheCameraIsOpenOrCancelled() throws Exception {
        View profile = openProfile();
        // A cancelled capture comes first, then one that succeeds; only the second may lead to an
        // upload.
        for (int result : new int[]{Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            profile.findViewById(R.id.profile_avatar).performClick();
            dialog("UpdateImageDialogFragment").findViewById(R.id.take_photo_button).performClick();
            Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
            controller.pause(); // the camera covers the screen
            if (result == Activity.RESULT_OK) {
                // The capture intent names the output file in EXTRA_OUTPUT; the test writes a JPEG
                // there itself, creating the parent folders first.
                File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
                photo.getParentFile().mkdirs();
                ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
            }
            shadowOf(main).receiveResult(capture, result, new Intent());
            controller.resume();
        }
        // Extra pause and resume cycles check that lifecycle calls alone start no further upload.
        controller.pause();
        controller.resume();
        controller.pause();
        waitFor(() -> {
            int[] open = {0};
            // cancelAll only counts here: the filter adds one per queued request and returns
            // false, since a count of 1 or more is never below 0, so nothing is cancelled. A count
            // of 1 keeps the wait going; it ends when the queue is empty.
            MyVolley.getRequestQueue().cancelAll(request -> ++open[0] < 0);
            return open[0] == 0;
        });
        // Exactly one upload for the two camera rounds and all the lifecycle changes.
        assertEquals(1, server.uploads.size());
        assertEquals(server.user("alice").avatar, prefs().getUserInfo().getAvatar());
        // No error toast was shown along the way.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** Re-creates the main screen as a rotation does; returns the content it shows again. */
    private View recreate() {
        // Builds a new activity instance from the saved state, as a rotation does; main is re-read
        // because the old instance is destroyed.
        controller.recreate();
        main = controller.get();
        return current().getView();
    }

    private boolean added(String tag) {
        // Idles so a fragment just added or removed is reflected before its tag is checked.
        shadowOf(getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag(tag) != null;
    }

    @Test
    public void loginDialogShownWhenTheScreenIsRecreatedClosesAndOpensAgain() throws Exception {
        // As a guest the profile row opens the login dialog.
        openSettings().findViewById(R.id.profile_layout).performClick();
        assertTrue(added("login_dialog"));
        View settings = recreate();
        // The login dialog is not restored on the recreated screen, and pressing the row again
        // shows it.
        assertFalse(added("login_dialog"));
        settings.findViewById(R.id.profile_layout).performClick();
        assertTrue(dialog("login_dialog").isShowing());
    }

    @Test
    public void avatarAndDeleteDialogsShownWhenTheScreenIsRecreatedCloseAndOpenAgain() throws Exception {
        openProfile().findViewById(R.id.profile_avatar).performClick();
        assertTrue(added("UpdateImageDialogFragment"));
        // The avatar dialog is gone after recreation as well, and pressing the avatar shows it
        // again; cancel then removes it.
        recreate().findViewById(R.id.profile_avatar).performClick();
        dialog("UpdateImageDialogFragment").findViewById(R.id.cancel_button).performClick();
        assertFalse(added("UpdateImageDialogFragment"));

        JsonObject tablet = new JsonObject();
        tablet.addProperty("uuid", "tablet-2");
        // Adds a second device for the user directly on the server, so the device list has a row
        // to delete.
        server.user("alice").devices.put("tablet-2", tablet);
        main.onPressBack();
        current().getView().findViewById(R.id.manage_devices_layout).performClick();
        ListView list = (ListView) current().getView().findViewById(R.id.list_devices);
        // The list fills only after the server answers, so the test waits for its single row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        assertTrue(added("AlertDialogFragment"));
        // The delete confirmation is not kept across recreation, and the list on the new screen
        // loads again.
        ListView again = (ListView) recreate().findViewById(R.id.list_devices);
        assertFalse(added("AlertDialogFragment"));
        waitFor(() -> again.getAdapter() != null && again.getAdapter().getCount() == 1);
        again.performItemClick(null, 0, 0);
        // right_text confirms the delete, which removes the row and the server's device.
        dialog("AlertDialogFragment").findViewById(R.id.right_text).performClick();
        waitFor(() -> again.getAdapter().getCount() == 0);
        assertFalse(server.user("alice").devices.containsKey("tablet-2"));
    }

    @Test
    public void manageDevicesAfterLoggingInListsThemAndDeletesAnother() throws Exception {
        View settings = openSettings();
        settings.findViewById(R.id.manage_devices_layout).performClick();
        // As a guest the row opens the login dialog, which the test uses to log in.
        Dialog login = dialog("login_dialog");
        ((EditText) login.findViewById(R.id.login_text_user)).setText("alice");
        ((EditText) login.findViewById(R.id.login_text_pass)).setText("secret1");
        login.findViewById(R.id.login_btn_ok).performClick();
        waitFor(() -> !prefs().getUserInfo().getAccess_token().isEmpty());
        assertEquals(server.tokens("alice").get(0), prefs().getUserInfo().getAccess_token());
        // A successful login closes the dialog.
        assertFalse(login.isShowing());
        JsonObject tablet = new JsonObject();
        tablet.addProperty("uuid", "tablet-2");
        tablet.addProperty("device_name", "Old tablet");
        server.user("alice").devices.put("tablet-2", tablet);

        settings.findViewById(R.id.manage_devices_layout).performClick();
        assertTrue(current() instanceof ManageDevicesFragment);
        ListView list = (ListView) current().getView().findViewById(R.id.list_devices);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Row 0 is this device, named by DeviceUtil, drawn in the disabled text color and not
        // clickable, while the other device's row is enabled.
        TextView mine = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.devices_item_name);
        assertEquals(DeviceUtil.getDeviceName(), mine.getText().toString());
        assertEquals(main.getResources().getColor(R.color.base_text_color_disable), mine.getCurrentTextColor());
        assertFalse(list.getAdapter().isEnabled(0));
        assertTrue(list.getAdapter().isEnabled(1));

        // Clicking the enabled row asks for confirmation, and confirming deletes that device on
        // the server.
        list.performItemClick(null, 1, 1);
        dialog("AlertDialogFragment").findViewById(R.id.right_text).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertFalse(server.user("alice").devices.containsKey("tablet-2"));
    }
}

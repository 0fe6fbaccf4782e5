/*
 * Builds the settings screen and handles taps on its rows. onCreate sends page-view analytics.
 * onCreateView inflates the layout, and initViews then registers this fragment as the click
 * listener of every row, shows the installed version name and labels the account row by whether a
 * username is stored. onClick tags an analytics chapter for most rows before acting. Rows that
 * need an account show a login dialog when the stored access token is empty. The other rows swap
 * in a new fragment through mMainActivity.switchContent or start an outside intent. Signing out
 * calls the server first and only clears local state after a success response.
 */
package com.selsadex.tnp.fragment.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.helpshift.Helpshift;
import com.selsadex.tnp.R;
import com.selsadex.tnp.activities.StartActivity;
import com.selsadex.tnp.apis.http.ATTaggingsHelper;
import com.selsadex.tnp.apis.http.VolleyClient;
import com.selsadex.tnp.apis.http.VolleyListener;
import com.selsadex.tnp.apis.parse.JSONConvert;
import com.selsadex.tnp.configs.ATTaggingConfig;
import com.selsadex.tnp.fragment.base.BaseFragment;
import com.selsadex.tnp.models.BackgroundModel;
import com.selsadex.tnp.models.DeviceInfoModel;
import com.selsadex.tnp.models.UserModel;
import com.selsadex.tnp.utils.Log;
import com.selsadex.tnp.utils.ToastUtil;
import com.selsadex.tnp.utils.dialog.DialogUtils;
import com.selsadex.tnp.utils.hardware.DeviceUtil;
import com.selsadex.tnp.utils.intent.IntentUtil;
import com.selsadex.tnp.utils.intent.LaunchIntent;

public class SettingsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Acts as both the login entry and the logout entry; initViews picks its label from the stored
     * username.
     */
    private TextView mLogoutText;

    private LinearLayout mManageDevices;
    private View mManageDevicesDivider;

    private LinearLayout mSettingsLayout;

    private TextView mVersionText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ATTaggingsHelper.tagPage(getActivity(), ATTaggingConfig.PAGE_SETTINGS, ATTaggingConfig.SUBSITE_SETTINGS);

        // The boolean argument is true only when the stored service equals "tnp_free".
        // getUserInfo().getService() must be non-null here or this throws a NullPointerException.
        ATTaggingsHelper.tagCustomVariable(getActivity(), ATTaggingConfig.PAGE_SETTINGS, ATTaggingConfig.SUBSITE_SETTINGS, "Settings", null, "1", null, null, mPreferenceManager.getUserInfo().getService().equals("tnp_free"), true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class result is discarded; the view this fragment returns is its own inflated
        // layout.
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager attaches the view that onCreateView
        // returns.
        mSettingsLayout = (LinearLayout) inflater.inflate(R.layout.fragment_settings, container, false);

        initViews(mSettingsLayout);

        return mSettingsLayout;
    }

    @Override
    protected void initModels() {

    }

    @Override
    protected void initViews(View view) {
        mManageDevicesDivider = view.findViewById(R.id.manage_devices_divider);
        mManageDevices = (LinearLayout) view.findViewById(R.id.manage_devices_layout);
        mManageDevices.setOnClickListener(this);
        view.findViewById(R.id.profile_layout).setOnClickListener(this);
        view.findViewById(R.id.term_of_use_layout).setOnClickListener(this);
        view.findViewById(R.id.policy_layout).setOnClickListener(this);
        view.findViewById(R.id.advertising_enquiry_layout).setOnClickListener(this);
        view.findViewById(R.id.help_layout).setOnClickListener(this);
        view.findViewById(R.id.rate_layout).setOnClickListener(this);
        view.findViewById(R.id.share_layout).setOnClickListener(this);
        view.findViewById(R.id.faq_layout).setOnClickListener(this);

        mVersionText = (TextView) view.findViewById(R.id.settings_version);
        try {

            // Asks the package manager about this app's own package; if NameNotFoundException is
            // thrown, the version text keeps whatever the layout sets.
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            mVersionText.setText(pInfo.versionName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        mLogoutText = (TextView) view.findViewById(R.id.logout_text);
        mLogoutText.setOnClickListener(this);

        UserModel model = mPreferenceManager.getUserInfo();
        // A non-empty stored username counts as signed in, so the row offers Logout; an empty one
        // offers Login/Register. getUsername must not return null.
        if (model.getUsername().length() > 0) {
            mLogoutText.setText("Logout");
        } else {
            mLogoutText.setText("Login/Register");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.logout_text:
                // The chapter is tagged the same way whether the user is signed in or not;
                // logoutApplication decides what actually happens.
                ATTaggingsHelper.tagChapter(getActivity(), "Subcriber Login", ATTaggingConfig.PAGE_SETTINGS, ATTaggingConfig.SUBSITE_SETTINGS);
                logoutApplication();
                break;
            case R.id.profile_layout:
                ATTaggingsHelper.tagChapter(getActivity(), "Profile", ATTaggingConfig.PAGE_SETTINGS, ATTaggingConfig.SUBSITE_SETTINGS);
                // An empty stored access token is treated as signed out, so a login dialog is
                // shown instead of the profile.
                if (mPreferenceManager.getUserInfo().getAccess_token().equals("")) {
                    mMainActivity.showLoginDialog(mMainActivity.getString(R.string.settings_dialog_login_title));
                } else {
                    showProfile();
                }
                break;
            case R.id.manage_devices_layout:
                ATTaggingsHelper.tagChapter(getActivity(), "Manager Devices", ATTaggingConfig.PAGE_SETTINGS, ATTaggingConfig.SUBSITE_SETTINGS);
                if (mPreferenceManager.getUserInfo().getAccess_token().equals("")) {
                    mMainActivity.showLoginDialog(mMainActivity.getString(R.string.settings_dialog_login_title));
                } else {
                    showManageDevices();
                }
                break;
            case R.id.term_of_use_layout:
                ATTaggingsHelper.tagChapter(getActivity(), "Terms of Use", ATTaggingConfig.PAGE_SETTINGS, ATTaggingConfig.SUBSITE_SETTINGS);
                showTermOfUse();
                break;
            case R.id.policy_layout:
                ATTaggingsHelper.tagChapter(getActivity(), "Privacy Policy", ATTaggingConfig.PAGE_SETTINGS, ATTaggingConfig.SUBSITE_SETTINGS);
                showPrivacyPolicy();
                break;
            case R.id.advertising_enquiry_layout:
                ATTaggingsHelper.tagChapter(getActivity(), "Advertising Enquiry", ATTaggingConfig.PAGE_SETTINGS, ATTaggingConfig.SUBSITE_SETTINGS);
                showAdvertisingEnquiry();
                break;
            case R.id.help_layout:
                ATTaggingsHelper.tagChapter(getActivity(), "Help", ATTaggingConfig.PAGE_SETTINGS, ATTaggingConfig.SUBSITE_SETTINGS);
                showHelp();
                break;
            // Unlike the other rows, no analytics chapter is tagged before the FAQ list opens.
            case R.id.faq_layout:
                showFaq();
                break;
            case R.id.rate_layout:
                ATTaggingsHelper.tagChapter(getActivity(), "Rate and write a review", ATTaggingConfig.PAGE_SETTINGS, ATTaggingConfig.SUBSITE_SETTINGS);
                rateApp();
                break;
            case R.id.share_layout:
                ATTaggingsHelper.tagChapter(getActivity(), "Share App", ATTaggingConfig.PAGE_SETTINGS, ATTaggingConfig.SUBSITE_SETTINGS);
                shareApp();
                break;

            default:
                break;
        }
    }

    private void showFaq() {
        Helpshift.showFAQs(mMainActivity);
    }

    private void showManageDevices() {

        // Each screen is opened as a new fragment instance with type "FRAGMENT_TYPE_NORMAL", an
        // upper-case title and an empty Bundle; the other show methods below follow the same
        // pattern.
        mMainActivity.switchContent(new ManageDevicesFragment(), "FRAGMENT_TYPE_NORMAL", "MANAGE DEVICES", new Bundle());
    }

    private void showTermOfUse() {

        mMainActivity.switchContent(new TermOfUseFragment(), "FRAGMENT_TYPE_NORMAL", "TERMS OF USE", new Bundle());
    }

    private void showPrivacyPolicy() {

        mMainActivity.switchContent(new PolicyFragment(), "FRAGMENT_TYPE_NORMAL", "PRIVACY POLICY", new Bundle());
    }

    private void showAdvertisingEnquiry() {

        mMainActivity.switchContent(new AdvertisingEnquiryFragment(), "FRAGMENT_TYPE_NORMAL", "ADVERTISING ENQUIRY", new Bundle());
    }

    private void showHelp() {

        mMainActivity.switchContent(new HelpFragment(), "FRAGMENT_TYPE_NORMAL", "HELP", new Bundle());
    }

    private void showProfile() {

        mMainActivity.switchContent(new ProfileFragment(), "FRAGMENT_TYPE_NORMAL", "PROFILE", new Bundle());
    }

    private void rateApp() {

        // First tries the market: URI, which opens the Play Store app. If no activity handles it,
        // ActivityNotFoundException sends control to the web store address.
        String appPackageName = "com.selsadex.tnp";
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
            // FLAG_ACTIVITY_NEW_TASK starts the store in its own task rather than in this app's
            // task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);

        } catch (ActivityNotFoundException e) {

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);
        }
    }

    private void shareApp() {

        // Passes the store link and a chooser title to IntentUtil.shareLink.
        IntentUtil.shareLink(getActivity(), "https://play.google.com/store/apps/details?id=com.selsadex.tnp", "Share App");
    }

    // Logout
    private void logoutApp() {
        // Local sign-out, reached only from a successful server logout response. Cookies go first
        // so that web views lose their sessions; any exception while clearing them is printed and
        // sign-out continues.
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also signs out of the social login that the activity's manager holds.
        mMainActivity.getFacebookManager().logout();
        // reset the user information
        final DeviceInfoModel deviceInfoModel = mPreferenceManager.getDeviceInfoModel();
        final BackgroundModel backgroundModel = mPreferenceManager.getBackgroundModel();
        // The device info and background model are read before clear() because clear wipes
        // everything. They are written back afterwards, so they survive sign-out while the user
        // info does not.
        mPreferenceManager.clear();
        mPreferenceManager.setDeviceInfo(deviceInfoModel);
        mPreferenceManager.setBackgroundModel(backgroundModel);

        // NEW_TASK together with CLEAR_TOP restarts at StartActivity. Finishing the current
        // activity keeps Back from returning to a signed-in screen.
        LaunchIntent.start(getActivity(), StartActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mActivity.finish();
    }

    private void callLogout(String access_token, String uuid) {

        // The listener shows a progress dialog in onStart and closes it in onFinish, so the dialog
        // spans the whole request whatever its outcome.
        VolleyClient.callLogout(access_token, uuid, new VolleyListener(mActivity) {

            @Override
            public void onSuccess(String response) {

                Log.d(response);

                // Local state is cleared only when the JSON reports success; otherwise the
                // server's message is toasted and the user stays signed in locally.
                if (JSONConvert.isResponseSuccess(response)) {

                    logoutApp();
                } else {
                    ToastUtil.show(mActivity, JSONConvert.getMessage(response));
                }

            }

            @Override
            public void onStart() {

                DialogUtils.showSimpleProgressDialog(mActivity);

            }

            @Override
            public void onFinish() {

                DialogUtils.closeProgressDialog();
            }

            @Override
            public void onError(VolleyError error) {

                // A transport or server error leaves stored preferences untouched and only shows a
                // generic message.
                ToastUtil.show(mActivity, getString(R.string.message_server_error));
            }

        });
    }

    private void logoutApplication() {

        // With no access token there is no session to end on the server, so the app goes straight
        // to StartActivity.
        if (mPreferenceManager.getUserInfo().getAccess_token().equals("")) {
            LaunchIntent.start(getActivity(), StartActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mActivity.finish();
        } else {
            // unregisterGCM runs before the server replies, so it has already happened even if the
            // logout call then fails.
            mMainActivity.unregisterGCM();
            // The server call sends the access token together with this device's id.
            callLogout(mPreferenceManager.getUserInfo().getAccess_token(), DeviceUtil.getDeviceId(mActivity));
        }
    }

}

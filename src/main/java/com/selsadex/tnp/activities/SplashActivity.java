/*
 * Startup screen that records device info, logs the app's signing key hashes, tags the page view
 * and starts two independent requests: the menu and the background. The route onward is decided in
 * the background request's onFinish. If the terms of use were not accepted, it opens the terms
 * screen. If an access token is stored, it tries auto-login, which leads to MainActivity on a
 * successful response and to StartActivity otherwise. With no token, it goes to StartActivity. On
 * every route except the terms one, an interstitial ad is requested, unless this is the first run,
 * which clears the first-run flag instead.
 */
package com.selsadex.tnp.activities;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.selsadex.tnp.R;
import com.selsadex.tnp.activities.base.BaseFragmentActivity;
import com.selsadex.tnp.apis.http.ATTaggingsHelper;
import com.selsadex.tnp.apis.http.VolleyClient;
import com.selsadex.tnp.apis.http.VolleyListener;
import com.selsadex.tnp.apis.parse.JSONConvert;
import com.selsadex.tnp.configs.ATTaggingConfig;
import com.selsadex.tnp.models.BackgroundModel;
import com.selsadex.tnp.models.DeviceInfoModel;
import com.selsadex.tnp.models.UserModel;
import com.selsadex.tnp.utils.Log;
import com.selsadex.tnp.utils.hardware.DeviceUtil;
import com.selsadex.tnp.utils.intent.LaunchIntent;
import com.selsadex.tnp.utils.text.StringUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SplashActivity extends BaseFragmentActivity {

    private static final int TIME_SPLASH = 3000;
    /**
     * Holds the most recently created interstitial so its load listener can check and show it;
     * each showInterstitialAds call replaces it.
     */
    private PublisherInterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crashlytics is started before the layout and network calls, so failures from here on are
        // reported.
        Crashlytics.start(this);
        setContentView(R.layout.activity_splash);
        initModels(savedInstanceState);
        initViews();

        // Runs after initViews, so the background request is already under way while hashes are
        // computed.
        getSHA();

        ATTaggingsHelper.tagPage(getApplicationContext(), ATTaggingConfig.PAGE_LOGIN, ATTaggingConfig.SUBSITE_LOGIN);
        callGetMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initModels(Bundle savedInstanceState) {
        // Device info is collected and saved on every launch, overwriting what was stored before.
        DeviceInfoModel deviceInfoModel = DeviceUtil.getDeviceInfo(mSelf);
        mPreferenceManager.setDeviceInfo(deviceInfoModel);
    }

    @Override
    protected void initViews() {
        callBackground();
    }

    // Logs the key hash of each signature the app is signed with.
    private void getSHA() {
        PackageInfo info;
        try {
            info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // "SHA" selects SHA-1; Base64.DEFAULT output ends with a line break, which shows
                // up in the log line.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:" + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }

    private void callBackground() {
        // Routing is done in onFinish, not onSuccess; onSuccess only stores the background model
        // when it parses, and leaves the old one otherwise.
        VolleyClient.getBackground(new VolleyListener(this) {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

                String access_token = mPreferenceManager.getUserInfo().getAccess_token();
                // Terms acceptance is checked first, so a stored token is ignored until the terms
                // are accepted.
                if (!mPreferenceManager.getAcceptTermsOfUse()) {
                    LaunchIntent.start(SplashActivity.this, TermsOfUseActivity.class);
                    finish();
                } else if (!StringUtil.isEmpty(access_token)) {
                    callAutoLogin(access_token);
                } else {
                    // On the very first run no ad is shown and the flag is cleared, so every later
                    // launch that takes this route requests one.
                    if (!mPreferenceManager.isFirstRunApp()) {
                        showInterstitialAds("/0000/YOUR_AD_UNIT_PATH");
                    } else {
                        mPreferenceManager.setFirstRunApp(false);
                    }
                    LaunchIntent.start(SplashActivity.this, StartActivity.class);
                    finish();
                }
            }

            @Override
            public void onError(VolleyError error) {

            }

            @Override
            public void onSuccess(String response) {

                BackgroundModel backgroundModel = JSONConvert.parseBackground(response);
                if (backgroundModel != null) {
                    mPreferenceManager.setBackgroundModel(backgroundModel);
                }
            }
        });
    }


    private void callAutoLogin(final String access_token) {

        // The request sends the stored token together with this device's id.
        VolleyClient.callAutoLogin(access_token, DeviceUtil.getDeviceId(SplashActivity.this), new VolleyListener(this) {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(VolleyError error) {
                // A network error sends the user to StartActivity just like a rejected token, with
                // the same first-run ad rule.
                if (!mPreferenceManager.isFirstRunApp()) {
                    showInterstitialAds("/0000/YOUR_AD_UNIT_PATH");
                } else {
                    mPreferenceManager.setFirstRunApp(false);
                }
                LaunchIntent.start(SplashActivity.this, StartActivity.class);
                finish();
            }

            @Override
            public void onSuccess(String response) {
                if (JSONConvert.isResponseSuccess(response)) {
                    String serviceFlag = JSONConvert.getServiceFlag(response);
                    // An empty flag means the response carried none, so the stored user's service
                    // is overwritten only with a non-empty value.
                    if (!serviceFlag.equals("")) {
                        UserModel user = mPreferenceManager.getUserInfo();
                        user.setService(serviceFlag);
                        mPreferenceManager.setUserInfo(user);
                    }
                    // On success, MainActivity is started before the ad is requested; the failure
                    // routes request the ad first.
                    LaunchIntent.start(SplashActivity.this, MainActivity.class);
                    if (!mPreferenceManager.isFirstRunApp()) {
                        showInterstitialAds("/0000/YOUR_AD_UNIT_PATH");
                    } else {
                        mPreferenceManager.setFirstRunApp(false);
                    }
                    finish();
                } else {
                    if (!mPreferenceManager.isFirstRunApp()) {
                        showInterstitialAds("/0000/YOUR_AD_UNIT_PATH");
                    } else {
                        mPreferenceManager.setFirstRunApp(false);
                    }
                    LaunchIntent.start(SplashActivity.this, StartActivity.class);
                    finish();
                }
            }
        });
    }

    public void showInterstitialAds(String adUnitId) {
        // Create the InterstitialAd and set the adUnitId.
        mInterstitialAd = new PublisherInterstitialAd(this);
        mInterstitialAd.setAdUnitId(adUnitId);

        // Create an ad request.
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();

        // Begin loading your interstitial.
        mInterstitialAd.loadAd(adRequest);

        // The listener is attached after loadAd, and the ad is shown only if it reports itself
        // loaded when onAdLoaded fires.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });
    }

    public void callGetMenu() {
        // Independent of the routing above: nothing waits on it, and a failure is only logged.
        VolleyClient.getMenu(new VolleyListener(this) {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(VolleyError error) {
                Log.d("VolleyError: " + error.getMessage());
            }

            @Override
            public void onSuccess(String response) {
                Log.d("Response: " + response);
                // The raw response string is stored as the menu without being parsed here.
                mPreferenceManager.setMenu(response);

            }
        });
    }
}

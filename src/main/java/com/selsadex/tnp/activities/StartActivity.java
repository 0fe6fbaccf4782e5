/*
 * Landing screen with login, register, subscribe, skip and Facebook-login buttons. The first four
 * open their target screen and finish this one. The Facebook button starts a Facebook login. The
 * callback registered in onCreate then fetches the profile through the Graph API, takes the
 * Facebook id and passes it to loginWithServer. That method sends the id to the server with device
 * and app details, and on a successful response stores the returned user and opens MainActivity.
 * The background image comes from the stored background model's landing URL, with a bundled
 * drawable as fallback.
 */
package com.selsadex.tnp.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selsadex.tnp.R;
import com.selsadex.tnp.activities.base.BaseFragmentActivity;
import com.selsadex.tnp.apis.http.VolleyClient;
import com.selsadex.tnp.apis.http.VolleyListener;
import com.selsadex.tnp.apis.parse.JSONConvert;
import com.selsadex.tnp.models.FacebookUser;
import com.selsadex.tnp.models.UserModel;
import com.selsadex.tnp.utils.Log;
import com.selsadex.tnp.utils.ToastUtil;
import com.selsadex.tnp.utils.dialog.DialogUtils;
import com.selsadex.tnp.utils.hardware.DeviceUtil;
import com.selsadex.tnp.utils.intent.LaunchIntent;

import org.json.JSONObject;

public class StartActivity extends BaseFragmentActivity {

    private TextView mBtnLogin, mBtnRegister, mBtnSkip;
    private ImageView mStartBackground;
    private DisplayImageOptions mStartOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        initModels(savedInstanceState);
        initViews();

        // The callback is registered in onCreate, before any click, so the result of a login
        // started by loginWithFacebook has somewhere to go.
        mFacebookManager.registerCallBack(new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                mFacebookManager.getProfileUserFacebook(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject jsonObject, GraphResponse graphResponse) {

                        // A Graph error shows a toast; a null object without an error does
                        // nothing, leaving the user on this screen.
                        if (graphResponse.getError() != null) {
                            Log.d(graphResponse.getError().toString());
                            ToastUtil.show(mSelf, "Login with Facebook fail.");
                        } else if (jsonObject != null) {
                            Log.d(jsonObject.toString());
                            FacebookUser facebookUser = JSONConvert.getFacebookUser(jsonObject.toString());
                            // Only the Facebook id is passed on to the server login.
                            loginWithServer(facebookUser.getId());
                        }
                    }
                });

            }

            @Override
            public void onCancel() {

                // Cancelling only shows a toast; the user can press the Facebook button again.
                ToastUtil.show("Login Facebook fail, try again!");
            }

            @Override
            public void onError(FacebookException e) {
                ToastUtil.show("Error: " + e.toString());
            }
        });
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
        switch (v.getId()) {
            // Subscribe and register both open RegisterActivity; only subscribe adds the
            // "purchase" extra and FLAG_ACTIVITY_NEW_TASK.
            case R.id.btn_subscribe:
                Bundle extras = new Bundle();
                extras.putBoolean("purchase", true);
                LaunchIntent.start(StartActivity.this, RegisterActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK, extras);
                finish();
                break;
            case R.id.btn_register:
                LaunchIntent.start(StartActivity.this, RegisterActivity.class);
                finish();
                break;
            case R.id.btn_login:
                LaunchIntent.start(StartActivity.this, LoginActivity.class);
                finish();
                break;
            // Skip opens MainActivity without any login, so no user info is stored.
            case R.id.btn_skip:
                LaunchIntent.start(StartActivity.this, MainActivity.class);
                finish();
                break;
            // This case does not finish the activity, because the Facebook callbacks registered
            // here must still receive the result.
            case R.id.btn_login_facebook:
                loginWithFacebook();
                break;
        }
    }

    @Override
    protected void initModels(Bundle savedInstanceState) {
    }

    @Override
    protected void initViews() {
        mBtnLogin = (TextView) findViewById(R.id.btn_login);
        mBtnRegister = (TextView) findViewById(R.id.btn_register);
        mBtnSkip = (TextView) findViewById(R.id.btn_skip);

        mStartBackground = (ImageView) findViewById(R.id.image_background);

        mBtnLogin.setOnClickListener(this);
        mBtnRegister.setOnClickListener(this);
        mBtnSkip.setOnClickListener(this);

        findViewById(R.id.btn_login_facebook).setOnClickListener(this);
        findViewById(R.id.btn_subscribe).setOnClickListener(this);

        // The same drawable is used while loading, on failure and for an empty URI, so a missing
        // landing URL still shows a background; RGB_565 uses 2 bytes per pixel instead of 4 for
        // ARGB_8888.
        mStartOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.start_background)
                .showImageOnFail(R.drawable.start_background)
                .showImageOnLoading(R.drawable.start_background)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // The landing URL comes from the background model that SplashActivity stores when its
        // background request parses.
        mImageLoader.displayImage(mPreferenceManager.getBackgroundModel().getLanding(), mStartBackground, mStartOptions);
    }

    public void loginWithFacebook() {
        mFacebookManager.logInWithReadPermissions(this);
    }

    public void loginWithServer(String facebookId) {
        // If the package lookup fails, the version stays empty and the login request is still
        // sent.
        String app_version = "";
        try {
            app_version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        VolleyClient.callLoginFacebook(facebookId,
                DeviceUtil.getDeviceId(StartActivity.this), DeviceUtil.getDeviceName(), DeviceUtil.getOSName(), DeviceUtil
                        .getOSVersion(), getString(R.string.app_name), app_version, new VolleyListener(this) {

                    @Override
                    public void onStart() {
                        try {
                            // Exceptions from showing or closing the progress dialog are printed
                            // and ignored, so the request and its callbacks carry on.
                            DialogUtils.showSimpleProgressDialog(StartActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        try {
                            DialogUtils.closeProgressDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        ToastUtil.show(mSelf, getString(R.string.message_server_error));
                    }

                    @Override
                    public void onSuccess(String response) {
                        Log.d(response);
                        // On success the parsed user replaces the stored one and MainActivity
                        // takes over; otherwise the server's message is shown and the user stays
                        // here.
                        if (JSONConvert.isResponseSuccess(response)) {
                            UserModel user_login = JSONConvert.parseUserModel(response);
                            Log.d("user_login: " + user_login.toString());
                            mPreferenceManager.setUserInfo(user_login);
                            LaunchIntent.start(StartActivity.this, MainActivity.class);
                            finish();
                        } else {
                            ToastUtil.show(mSelf, JSONConvert.getMessage(response));
                        }

                    }
                });
    }

}

/*
 * Signs a user in with username and password or through Facebook, then stores the returned user in
 * the preference manager and opens MainActivity. The password path runs callLogin, which checks
 * the fields with validateFields and posts the credentials with device and app-version details
 * through VolleyClient. The Facebook path starts in loginWithFacebook; the callback registered in
 * onCreate fetches the Graph profile and passes its id to loginWithServer, which posts it the same
 * way. Both server calls show a progress dialog while running and report a failed response with
 * its server message.
 */
package com.selsadex.tnp.activities;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.selsadex.tnp.apis.http.ATTaggingsHelper;
import com.selsadex.tnp.apis.http.VolleyClient;
import com.selsadex.tnp.apis.http.VolleyListener;
import com.selsadex.tnp.apis.parse.JSONConvert;
import com.selsadex.tnp.configs.ATTaggingConfig;
import com.selsadex.tnp.models.FacebookUser;
import com.selsadex.tnp.models.UserModel;
import com.selsadex.tnp.utils.Log;
import com.selsadex.tnp.utils.ToastUtil;
import com.selsadex.tnp.utils.dialog.DialogUtils;
import com.selsadex.tnp.utils.hardware.DeviceUtil;
import com.selsadex.tnp.utils.intent.LaunchIntent;

import org.json.JSONObject;

public class LoginActivity extends BaseFragmentActivity {
    private TextView mBtnCancel;
    private TextView mBtnOk;
    private EditText mUsername;
    private EditText mPassword;
    private String mUsernameValue;
    private String mPasswordValue;
    private ImageView mLoginBackground;
    private TextView mLoginFacebook;
    private DisplayImageOptions mLoginOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initModels(savedInstanceState);
        initViews();
        // Records a view of the login page for analytics each time this activity is created.
        ATTaggingsHelper.tagPage(getApplicationContext(), ATTaggingConfig.PAGE_LOGIN, ATTaggingConfig.SUBSITE_LOGIN);

        // Registered in onCreate so the callback exists before the Facebook button can start a
        // login through loginWithFacebook.
        mFacebookManager.registerCallBack(new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                mFacebookManager.getProfileUserFacebook(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject jsonObject, GraphResponse graphResponse) {
                        // A Graph error is checked first; a null JSON with no error leaves the
                        // screen unchanged and shows no message.
                        if (graphResponse.getError() != null) {
                            Log.d(graphResponse.getError().toString());
                            ToastUtil.show(mSelf, "Login with Facebook fail.");
                        } else if (jsonObject != null) {
                            Log.d(jsonObject.toString());
                            FacebookUser facebookUser = JSONConvert.getFacebookUser(jsonObject.toString());
                            // Only the profile's id is passed on to the server login.
                            loginWithServer(facebookUser.getId());
                        }
                    }
                });
            }

            @Override
            public void onCancel() {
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
        // Each case matches a view wired to this listener in initViews; Cancel returns to
        // StartActivity and closes this screen.
        switch (v.getId()) {
            case R.id.login_btn_cancel:
                LaunchIntent.start(this, StartActivity.class);
                finish();
                break;
            case R.id.login_btn_ok:
                callLogin();
                break;
            case R.id.forgot_password_text:
                // The forgot-password screen opens on top, so finishing it comes back here.
                LaunchIntent.start(getApplicationContext(), ForgotPasswordActivity.class);
                break;
            case R.id.login_btn_facebook:
                loginWithFacebook();
                break;
        }
    }

    @Override
    protected void initModels(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {
        mBtnCancel = (TextView) findViewById(R.id.login_btn_cancel);
        mBtnOk = (TextView) findViewById(R.id.login_btn_ok);
        mUsername = (EditText) findViewById(R.id.login_text_user);
        mPassword = (EditText) findViewById(R.id.login_text_pass);
        mLoginBackground = (ImageView) findViewById(R.id.login_background);
        mLoginFacebook = (TextView) findViewById(R.id.login_btn_facebook);
        findViewById(R.id.forgot_password_text).setOnClickListener(this);

        mBtnCancel.setOnClickListener(this);
        mBtnOk.setOnClickListener(this);
        mLoginFacebook.setOnClickListener(this);
        // Every loading state shows the bundled login background, and RGB_565 uses two bytes per
        // pixel instead of the four of ARGB_8888.
        mLoginOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.login_background)
                .showImageOnFail(R.drawable.login_background)
                .showImageOnLoading(R.drawable.login_background)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Loads the background URL held in the preference manager's background model over that
        // placeholder.
        mImageLoader.displayImage(mPreferenceManager.getBackgroundModel().getBackground(), mLoginBackground, mLoginOptions);

    }

    @Override
    public void onBackPressed() {
        // StartActivity is opened before the default back handling finishes this activity, so back
        // leads to the start screen.
        LaunchIntent.start(this, StartActivity.class);
        super.onBackPressed();
    }

    /* ================================================================================================================
     * VALIDATE FIELDS
	 * ================================================================================================================
	 */
    private boolean validateFields() {
        // Returns true only when both trimmed fields are non-empty, and stores the trimmed values
        // for callLogin. The username is checked first, so with both empty only the username shows
        // an error; for example '  anna ' becomes 'anna', while '   ' counts as empty.
        boolean valid = false;

        // clear all error
        mUsername.clearFocus();
        mPassword.clearFocus();
        // Errors from the previous attempt are cleared so only the current problem is shown.
        mUsername.setError(null);
        mPassword.setError(null);

        // get value field
        mUsernameValue = mUsername.getText().toString().trim();
        mPasswordValue = mPassword.getText().toString().trim();

        // validate
        if (TextUtils.isEmpty(mUsernameValue)) {
            mUsername.setError("Please enter user name");
            mUsername.requestFocus();
        } else if (TextUtils.isEmpty(mPasswordValue)) {
            mPassword.setError("Please enter password");
            mPassword.requestFocus();
        } else {
            valid = true;
        }

        return valid;
    }

    /* ================================================================================================================
	 * CONTROL TOUCH RULES
	 * ================================================================================================================
	 */
    private void callLogin() {
        // Nothing is sent unless validation passes; the error hint on the field is then the only
        // feedback.
        if (validateFields()) {
            String version = "";
            try {
                // If the package lookup fails, the version is sent as an empty string and the
                // login still goes ahead.
                version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Sends the trimmed credentials with device id, device name, OS name and version, app
            // name and app version; the listener below drives the dialog and the outcome.
            VolleyClient.callLogin(mUsernameValue, mPasswordValue, DeviceUtil.getDeviceId(this), DeviceUtil.getDeviceName(), DeviceUtil.getOSName(), DeviceUtil.getOSVersion(), getString(R.string.app_name), version, new VolleyListener(this) {
                @Override
                public void onSuccess(String response) {
                    // The response body itself is checked for success; a failed body shows its
                    // server message instead of logging in.
                    if (JSONConvert.isResponseSuccess(response)) {
                        Log.d(response);
                        UserModel userModel = JSONConvert.parseUserModel(response);
                        mPreferenceManager.setUserInfo(userModel);
                        // Only the password path saves the password; the Facebook path stores just
                        // the user info.
                        mPreferenceManager.setUserPassword(mPasswordValue);
                        LaunchIntent.start(LoginActivity.this, MainActivity.class);
                        // Finishing keeps the login screen out of the back stack once MainActivity
                        // is open.
                        finish();
                    } else {
                        ToastUtil.show(mSelf, JSONConvert.getMessage(response));
                    }
                }

                @Override
                public void onStart() {
                    DialogUtils.showSimpleProgressDialog(mSelf);
                }

                @Override
                public void onFinish() {
                    DialogUtils.closeProgressDialog();
                }

                @Override
                public void onError(VolleyError error) {
                    // Transport errors show a generic server-error string, unlike body failures,
                    // which show the server's own message.
                    ToastUtil.show(mSelf, getString(R.string.message_server_error));
                }
            });
        }
    }

    public void loginWithFacebook() {
        // Starts the Facebook login UI; the result comes back to the callback registered in
        // onCreate.
        mFacebookManager.logInWithReadPermissions(this);
    }


    /**
     * Called from the Graph callback with the Facebook user id; follows the same steps as
     * callLogin but sends that id instead of credentials.
     */
    public void loginWithServer(String facebookId) {
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        VolleyClient.callLoginFacebook(facebookId, DeviceUtil.getDeviceId(this), DeviceUtil.getDeviceName(), DeviceUtil.getOSName(), DeviceUtil.getOSVersion(), getString(R.string.app_name), version, new VolleyListener(this) {
            @Override
            public void onSuccess(String response) {
                Log.d(response);
                if (JSONConvert.isResponseSuccess(response)) {
                    UserModel userModel = JSONConvert.parseUserModel(response);
                    Log.d("user_login: " + userModel.toString());
                    mPreferenceManager.setUserInfo(userModel);
                    LaunchIntent.start(LoginActivity.this, MainActivity.class);
                    finish();
                } else {
                    ToastUtil.show(mSelf, JSONConvert.getMessage(response));
                }
            }

            @Override
            public void onStart() {
                // The dialog calls are wrapped here so an exception while showing or closing it is
                // printed instead of breaking the request flow.
                try {
                    DialogUtils.showSimpleProgressDialog(LoginActivity.this);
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
        });

    }

}

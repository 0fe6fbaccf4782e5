/*
 * Stand-in for com.facebook.login.LoginManager of the Facebook SDK 4.x. A log-in opens no
 * Facebook screen: on the main looper it reports to the last registered callback either
 * onCancel (the user who cancels), or, when a test has set a profile with
 * FacebookSdk.setTestProfile, onSuccess with an AccessToken for that profile's id.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

public class LoginManager {

    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn();
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        logIn();
    }

    public void logOut() {
        // A log-in here keeps no session, so there is nothing to end.
    }

    private void logIn() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                String profileJson = FacebookSdk.getTestProfile();
                if (profileJson == null) {
                    callback.onCancel();
                    return;
                }
                try {
                    String id = new JSONObject(profileJson).getString("id");
                    callback.onSuccess(new LoginResult(new AccessToken(id)));
                } catch (JSONException e) {
                    callback.onError(new FacebookException(e.getMessage()));
                }
            }
        });
    }
}

/*
 * Wraps the Facebook SDK's LoginManager around one shared CallbackManager. A screen registers its
 * callback and starts a login with the public_profile and email permissions from an activity or a
 * fragment. It then forwards its activity results to onActivityResult, which hands them to the
 * CallbackManager so that the registered callback fires. After login, getProfileUserFacebook
 * fetches the profile.
 */
package com.selsadex.tnp.social.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.List;

/**
 * Facebook log-in for the whole app. The screen that logs in must pass its activity results to
 * onActivityResult; the callback last registered gets the result.
 */
public class FacebookManager {

    private static final List<String> READ_PERMISSIONS = Arrays.asList("public_profile", "email");
    private static final String PROFILE_FIELDS = "id,name,email,first_name,last_name";

    private static FacebookManager instance;

    private CallbackManager mCallbackManager;

    private FacebookManager() {
        // Created once, so every login result passes through this single manager.
        mCallbackManager = CallbackManager.Factory.create();
    }

    /**
     * The context is not kept and may be null.
     */
    public static FacebookManager getInstance(Context context) {
        if (instance == null) {
            instance = new FacebookManager();
        }
        return instance;
    }

    public void registerCallBack(FacebookCallback<LoginResult> callback) {
        LoginManager.getInstance().registerCallback(mCallbackManager, callback);
    }

    /**
     * Asks /me for the profile fields that FacebookUser holds.
     */
    public void getProfileUserFacebook(AccessToken accessToken, GraphRequest.GraphJSONObjectCallback callback) {
        GraphRequest request = GraphRequest.newMeRequest(accessToken, callback);
        Bundle parameters = new Bundle();
        parameters.putString("fields", PROFILE_FIELDS);
        request.setParameters(parameters);
        // executeAsync returns at once; the callback runs when the reply arrives.
        request.executeAsync();
    }

    public void logInWithReadPermissions(Activity activity) {
        LoginManager.getInstance().logInWithReadPermissions(activity, READ_PERMISSIONS);
    }

    public void logInWithReadPermissions(Fragment fragment) {
        // With a fragment, the login result comes back to that fragment's onActivityResult, so
        // that is where it must be forwarded from.
        LoginManager.getInstance().logInWithReadPermissions(fragment, READ_PERMISSIONS);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void logout() {
        // Clears the SDK's login state; the registered callback stays in place.
        LoginManager.getInstance().logOut();
    }
}

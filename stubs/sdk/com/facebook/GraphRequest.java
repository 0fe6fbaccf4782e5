/*
 * Stand-in for com.facebook.GraphRequest of the Facebook SDK 4.x, for the one request the app
 * makes: /me. It answers from the profile a test set with FacebookSdk.setTestProfile, for the
 * token of that profile's user, with the fields asked for in the "fields" parameter (id and
 * name when none are asked for), on the main looper. Any other token gets an error.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {

        public void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;

    private final GraphJSONObjectCallback callback;

    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphResponse response = answerMe();
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    private GraphResponse answerMe() {
        String profileJson = FacebookSdk.getTestProfile();
        try {
            JSONObject profile = profileJson == null ? null : new JSONObject(profileJson);
            if (accessToken == null || profile == null
                    || !profile.optString("id").equals(accessToken.getUserId())) {
                return new GraphResponse(null, new FacebookRequestError(
                        "An active access token must be used to query information about the current user."));
            }
            String fields = parameters.getString("fields", "id,name");
            JSONObject me = new JSONObject();
            me.put("id", profile.getString("id"));
            for (String field : fields.split(",")) {
                String name = field.trim();
                if (profile.has(name)) {
                    me.put(name, profile.get(name));
                }
            }
            return new GraphResponse(me, null);
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookRequestError(e.getMessage()));
        }
    }
}

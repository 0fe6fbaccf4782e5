/*
 * Stand-in for com.facebook.FacebookSdk of the Facebook SDK 4.x, which no registry serves.
 * Facebook can't be reached here, so no one signs in unless a test says who: setTestProfile
 * gives the profile that a log-in then accepts and that the /me request answers. With none set,
 * every log-in is reported as cancelled by the user.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static String testProfile;

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        // Nothing to set up: no Facebook app or service is used.
    }

    /**
     * Test hook: the profile JSON (with at least "id", e.g. {"id":"1001","name":"Ann Lee",
     * "email":"ann@example.com","first_name":"Ann","last_name":"Lee"}) that log-ins and the /me
     * request answer from now on. Null brings back the user who cancels.
     */
    public static void setTestProfile(String profileJson) {
        testProfile = profileJson;
    }

    public static String getTestProfile() {
        return testProfile;
    }
}

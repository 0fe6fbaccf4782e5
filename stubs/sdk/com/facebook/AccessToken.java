/*
 * Stand-in for com.facebook.AccessToken of the Facebook SDK 4.x: the token a successful log-in
 * hands on (see FacebookSdk.setTestProfile), holding the user's id.
 */
package com.facebook;

public final class AccessToken {

    private final String userId;

    public AccessToken(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}

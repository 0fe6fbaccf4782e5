/*
 * Stand-in for com.facebook.FacebookCallback of the Facebook SDK 4.x: how LoginManager reports
 * a log-in (success, cancel or error).
 */
package com.facebook;

public interface FacebookCallback<RESULT> {

    public void onSuccess(RESULT result);

    public void onCancel();

    public void onError(FacebookException error);
}

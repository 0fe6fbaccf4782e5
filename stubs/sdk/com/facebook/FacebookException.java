/*
 * Stand-in for com.facebook.FacebookException of the Facebook SDK 4.x: the error a log-in
 * reports to FacebookCallback.onError.
 */
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}

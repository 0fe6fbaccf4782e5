/*
 * Stand-in for com.facebook.FacebookRequestError of the Facebook SDK 4.x: why a GraphRequest
 * got no answer (GraphResponse.getError).
 */
package com.facebook;

public final class FacebookRequestError {

    private final String errorMessage;

    FacebookRequestError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "{FacebookRequestError: errorMessage: " + errorMessage + "}";
    }
}

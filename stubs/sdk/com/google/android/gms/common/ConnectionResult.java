/*
 * Stand-in for com.google.android.gms.common.ConnectionResult of Google Play services, which no
 * registry serves: the outcome of a connection. Play services are missing here, so the stand-in
 * client only ever fails with SERVICE_MISSING, which has no resolution to start.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public final class ConnectionResult {

    public static final int SUCCESS = 0;

    public static final int SERVICE_MISSING = 1;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void startResolutionForResult(Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        // No failure here has a resolution, so there is nothing to start.
    }
}

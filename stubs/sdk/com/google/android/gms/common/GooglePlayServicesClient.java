/*
 * Stand-in for com.google.android.gms.common.GooglePlayServicesClient of the old Google Play
 * services API: the connection callbacks a client such as PlusClient reports to.
 */
package com.google.android.gms.common;

import android.os.Bundle;

public interface GooglePlayServicesClient {

    public interface ConnectionCallbacks {

        public void onConnected(Bundle connectionHint);

        public void onDisconnected();
    }

    public interface OnConnectionFailedListener {

        public void onConnectionFailed(ConnectionResult result);
    }
}

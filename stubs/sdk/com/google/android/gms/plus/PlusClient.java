/*
 * Stand-in for com.google.android.gms.plus.PlusClient of the old Google+ API, which no registry
 * serves. Play services are missing here: connect reports onConnectionFailed(SERVICE_MISSING)
 * on the main looper and the client never connects, so the calls that need a connection fail
 * as the real client does when not connected.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

/**
 * Only the connection-failed listener gets past the Builder: the context, connection callbacks and
 * actions are ignored, unlike the library's builder, which hands them to the client, so
 * onConnected and onDisconnected are never called here.
 */
public class PlusClient implements GooglePlayServicesClient {

    public interface OnAccessRevokedListener {

        public void onAccessRevoked(ConnectionResult status);
    }

    public interface OnPeopleLoadedListener {

        public void onPeopleLoaded(ConnectionResult status, PersonBuffer personBuffer, String nextPageToken);
    }

    public static class Builder {

        private final GooglePlayServicesClient.OnConnectionFailedListener failedListener;

        public Builder(Context context, GooglePlayServicesClient.ConnectionCallbacks connectionCallbacks,
                       GooglePlayServicesClient.OnConnectionFailedListener connectionFailedListener) {
            this.failedListener = connectionFailedListener;
        }

        public Builder setActions(String... actions) {
            return this;
        }

        public PlusClient build() {
            return new PlusClient(failedListener);
        }
    }

    private final GooglePlayServicesClient.OnConnectionFailedListener failedListener;

    private PlusClient(GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
        this.failedListener = failedListener;
    }

    public void connect() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
            }
        });
    }

    public void disconnect() {
    }

    public boolean isConnected() {
        return false;
    }

    public boolean isConnecting() {
        return false;
    }

    public void clearDefaultAccount() {
        throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
    }

    public void revokeAccessAndDisconnect(OnAccessRevokedListener listener) {
        throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
    }

    public Person getCurrentPerson() {
        return null;
    }

    public void loadVisiblePeople(OnPeopleLoadedListener listener, String pageToken) {
        throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
    }
}

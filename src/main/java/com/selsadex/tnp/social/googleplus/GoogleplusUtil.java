/*
 * Wraps a Google+ PlusClient for one activity to sign in, sign out, share text, links and media,
 * and load visible people. onCreate builds the client with wrapper callbacks that forward to
 * optional owner listeners, and onStart and onStop connect and disconnect it. A link share or
 * people load requested while disconnected is saved in fields with a flag, login is started, and
 * onConnected reruns it. Share and picker results come back through onActivityResult, keyed by the
 * REQUEST_ constants, and reach the caller through the single saved callBack.
 */
package com.selsadex.tnp.social.googleplus;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.PlusShare;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;
import com.selsadex.tnp.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class GoogleplusUtil implements GoogleplusState {

    /**
     * Distinct request codes let onActivityResult tell sign-in, Play services, share and
     * media-picker results apart; the host activity has to pass its own onActivityResult calls
     * through for any of these to be handled.
     */
    public static final int REQUEST_CODE_SIGN_IN = 1074;
    public static final int REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES = 1075;
    public static final int REQUEST_SHARE = 1076;
    public static final int REQUEST_SELECT_MEDIA = 1077;
    /**
     * Label of the call-to-action button that postStatusWithLink adds.
     */
    public static final String LABEL_VIEW_ITEM = "VIEW_ITEM";

    private Activity activity;

    /**
     * Last failure reported by the client; when it is set, login starts that failure's resolution
     * instead of a plain connect.
     */
    private ConnectionResult connectionResult;

    /**
     * Optional owner listeners; the wrappers built in onCreate read these fields when an event
     * arrives, so they can be set or replaced at any time and null means nothing is forwarded.
     */
    private PlusClient.OnAccessRevokedListener ownerAccessRevokedListener;

    private GooglePlayServicesClient.ConnectionCallbacks ownerConnectCallback;

    private GooglePlayServicesClient.OnConnectionFailedListener ownerConnectFailedCallback;

    /**
     * Wrappers handed to the client in onCreate; they keep the stored failure, the deferred
     * requests and the reconnects working whatever the owner sets.
     */
    private GooglePlayServicesClient.OnConnectionFailedListener connectFailedCallback;

    private GooglePlayServicesClient.ConnectionCallbacks connectCallback;

    private PlusClient.OnAccessRevokedListener accessRevokedListener;

    private PlusClient plusClient;

    /**
     * Set when postStatusWithLink or getPeopleInCircle found the client disconnected; onConnected
     * clears each flag and reruns its request.
     */
    private boolean sharing = false;

    private boolean loadingPeople = false;

    /**
     * Arguments saved for a deferred link share or for the media picker, read back later by
     * onConnected or onActivityResult.
     */
    private String message;

    private String deepLink;

    private String deepLinkId;

    /**
     * One callback shared by every operation; each new request overwrites it, and a delivered
     * share result clears it.
     */
    private GoogleplusCallback callBack;

    public GoogleplusUtil(Activity activity) {
        this.activity = activity;
    }

    public GooglePlayServicesClient.ConnectionCallbacks getOwnerConnectCallback() {
        return ownerConnectCallback;
    }

    public void setOwnerConnectCallback(GooglePlayServicesClient.ConnectionCallbacks ownerConnectCallback) {
        this.ownerConnectCallback = ownerConnectCallback;
    }

    public GooglePlayServicesClient.OnConnectionFailedListener getOwnerConnectFailedCallback() {
        return ownerConnectFailedCallback;
    }

    public void setOwnerConnectFailedCallback(GooglePlayServicesClient.OnConnectionFailedListener ownerConnectFailedCallback) {
        this.ownerConnectFailedCallback = ownerConnectFailedCallback;
    }

    public PlusClient.OnAccessRevokedListener getOwnerAccessRevokedListener() {
        return ownerAccessRevokedListener;
    }

    public void setOwnerAccessRevokedListener(PlusClient.OnAccessRevokedListener ownerAccessRevokedListener) {
        this.ownerAccessRevokedListener = ownerAccessRevokedListener;
    }

    /**
     * Must run before any other method that touches plusClient, since only here is the client
     * built; it is set up with the app activity types in MomentUtil.ACTIONS.
     */
    @Override
    public void onCreate() {
        connectCallback = new GooglePlayServicesClient.ConnectionCallbacks() {
            @Override
            public void onDisconnected() {
                if (ownerConnectCallback != null) {
                    ownerConnectCallback.onDisconnected();
                }

                // Reconnect right after a disconnect
                plusClient.connect();
            }

            @Override
            public void onConnected(Bundle bundle) {
                if (ownerConnectCallback != null) {
                    ownerConnectCallback.onConnected(bundle);
                }

                // Each flag is cleared before the rerun, so the rerun, now connected, takes the
                // posting path instead of deferring again.
                if (sharing) {
                    sharing = false;
                    postStatusWithLink(message, deepLink, deepLinkId, callBack);
                }

                if (loadingPeople) {
                    loadingPeople = false;
                    getPeopleInCircle(callBack);
                }
            }
        };

        // Keeps the failure so the next login call resolves it instead of only reconnecting.
        connectFailedCallback = new GooglePlayServicesClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(ConnectionResult connectionResult) {
                GoogleplusUtil.this.connectionResult = connectionResult;
                if (ownerConnectFailedCallback != null) {
                    ownerConnectFailedCallback.onConnectionFailed(connectionResult);
                }
            }
        };

        // Used by forceLogout: forwards the revoke to the owner, then reconnects the client.
        accessRevokedListener = new PlusClient.OnAccessRevokedListener() {
            @Override
            public void onAccessRevoked(ConnectionResult connectionResult) {
                if (ownerAccessRevokedListener != null) {
                    ownerAccessRevokedListener.onAccessRevoked(connectionResult);
                }
                plusClient.connect();
            }
        };

        plusClient = new PlusClient.Builder(activity, connectCallback, connectFailedCallback)
                .setActions(MomentUtil.ACTIONS)
                .build();
    }

    @Override
    public void onStart() {
        plusClient.connect();
    }

    @Override
    public void onStop() {
        plusClient.disconnect();
    }

    /**
     * Any request code not listed here is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_SIGN_IN:
            case REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES:
                // Reconnects only on RESULT_OK and only when no connect is already underway, so a
                // cancelled sign-in or Play services dialog leaves the client as it was.
                if ((resultCode == Activity.RESULT_OK) && !plusClient.isConnected()
                        && !plusClient.isConnecting()) {
                    plusClient.connect();
                }
                break;
            case REQUEST_SHARE:
                // Success means resultCode equals RESULT_OK; the callback is dropped afterwards so
                // a later result is not reported to it again.
                if (callBack != null) {
                    callBack.onShareResult(resultCode == Activity.RESULT_OK);
                    callBack = null;
                }
                break;
            case REQUEST_SELECT_MEDIA:
                if (resultCode == Activity.RESULT_OK) {
                    // This uses the message and callback that postMediaFromExplorer saved before
                    // the picker opened.
                    Uri selectedMedia = data.getData();
                    postMedia(message, selectedMedia.toString(), callBack);
                }
                break;
        }
    }

    /**
     * Without a stored failure it just connects; with one it launches that failure's resolution,
     * whose result returns as REQUEST_CODE_SIGN_IN and leads to a reconnect in onActivityResult.
     * If the resolution cannot be started, it falls back to a plain connect.
     */
    public void login() {
        int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (errorCode != ConnectionResult.SUCCESS) {
            // The dialog is shown, but the method still goes on to connect or resolve. Its result
            // comes back as REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES.
            Dialog dialog = GooglePlayServicesUtil
                    .getErrorDialog(errorCode, activity, REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES);
            dialog.show();
        }

        if (connectionResult == null) {
            plusClient.connect();
        } else {
            try {
                connectionResult.startResolutionForResult(activity, REQUEST_CODE_SIGN_IN);
            } catch (IntentSender.SendIntentException e) {
                // Try connecting again.
                plusClient.connect();
            }
        }
    }

    /**
     * Acts only while connected; the reconnect right after runs with the default account cleared.
     */
    public void logout() {
        if (plusClient.isConnected()) {
            plusClient.clearDefaultAccount();
            plusClient.disconnect();
            plusClient.connect();
        }
    }

    /**
     * Acts only while connected; when the revoke completes, accessRevokedListener forwards it to
     * the owner and reconnects.
     */
    public void forceLogout() {
        if (plusClient.isConnected()) {
            plusClient.revokeAccessAndDisconnect(accessRevokedListener);
        }
    }

    /**
     * The null check makes this return false before onCreate has built the client.
     */
    public boolean isLoggedIn() {
        return plusClient != null && plusClient.isConnected();
    }

    public Person getUserInfo() {
        return plusClient.getCurrentPerson();
    }

    /**
     * Needs no connection: a plain text share sent through the share intent, with its result
     * arriving as REQUEST_SHARE.
     */
    public void postStatus(String message, GoogleplusCallback callBack) {
        this.callBack = callBack;

        Intent shareIntent = new PlusShare.Builder(activity)
                .setType("text/plain")
                .setText(message)
                .getIntent();

        activity.startActivityForResult(shareIntent, REQUEST_SHARE);
    }

    public void postStatusWithLink(String message,
                                   String deepLink,
                                   String deepLinkId,
                                   GoogleplusCallback callBack) {
        // Checks run in this order and each failing one only logs, so a missing client, deep link
        // or deep link id ends the call without ever calling the callback.
        if (plusClient == null) {
            Log.e("please initialize Google plus client");
        } else if (TextUtils.isEmpty(deepLink)) {
            Log.e("deep link is empty");
        } else if (TextUtils.isEmpty(deepLinkId)) {
            Log.e("deep link id is empty");
        } else if (!plusClient.isConnected()) {
            // The arguments are saved for onConnected, also while a connect is already running;
            // only a call that finds no connect running starts the login.
            sharing = true; // Resume posting the content once connected
            this.message = message;
            this.deepLink = deepLink;
            this.deepLinkId = deepLinkId;
            this.callBack = callBack;
            if (!plusClient.isConnecting()) {
                login();
            }
        } else {
            // Example: deepLink D and deepLinkId item7 give the button URL D/?view=true and button
            // id item7/?view=true, while the content URL stays D and the content id stays item7.
            String suffix = "/?view=true";
            Uri callToActionUrl = Uri.EMPTY;
            Uri contentUrl = Uri.EMPTY;

            callToActionUrl = Uri.parse(deepLink + suffix);
            contentUrl = Uri.parse(deepLink);

            String callToActionDeepLinkId = deepLinkId + suffix;

            // Unlike the text-only and media shares, this builder is given the connected
            // plusClient, which is why this branch is reached only when connected.
            PlusShare.Builder builder = new PlusShare.Builder(activity, plusClient);
            builder.addCallToAction(LABEL_VIEW_ITEM, callToActionUrl, callToActionDeepLinkId);
            builder.setContentUrl(contentUrl);
            builder.setContentDeepLinkId(deepLinkId, null, null, null);

            builder.setText(message);

            Intent shareIntent = builder.getIntent();
            activity.startActivityForResult(shareIntent, REQUEST_SHARE);
        }
    }

    /**
     * pathFile is parsed as a URI, and the ContentResolver's type for that URI becomes the share's
     * MIME type; the result arrives as REQUEST_SHARE.
     */
    public void postMedia(String message, String pathFile, GoogleplusCallback callBack) {
        this.callBack = callBack;

        Uri uriFile = Uri.parse(pathFile);
        ContentResolver cr = activity.getContentResolver();
        String mime = cr.getType(uriFile);

        PlusShare.Builder share = new PlusShare.Builder(activity);
        share.setText(message);
        share.addStream(uriFile);
        share.setType(mime);

        activity.startActivityForResult(share.getIntent(), REQUEST_SHARE);
    }

    /**
     * Opens a picker limited to images and videos; onActivityResult then shares the chosen item
     * using the message and callback saved here.
     */
    public void postMediaFromExplorer(String message, GoogleplusCallback callBack) {
        this.message = message;
        this.callBack = callBack;

        Intent photoPicker = new Intent(Intent.ACTION_PICK);
        photoPicker.setType("*/*");
        photoPicker.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        activity.startActivityForResult(photoPicker, REQUEST_SELECT_MEDIA);
    }

    /**
     * Same deferral as postStatusWithLink: when disconnected, loadCallback is saved in callBack
     * and loadingPeople makes onConnected call back here once connected.
     */
    public void getPeopleInCircle(final GoogleplusCallback loadCallback) {
        if (plusClient == null) {
            Log.e("please initialize Google plus client");
        } else if (!plusClient.isConnected()) {
            loadingPeople = true;
            this.callBack = loadCallback;
            if (!plusClient.isConnecting()) {
                login();
            }
        } else {
            final List<Person> persons = new ArrayList<Person>();
            plusClient.loadVisiblePeople(new PlusClient.OnPeopleLoadedListener() {
                @Override
                public void onPeopleLoaded(ConnectionResult status, PersonBuffer personBuffer, String nextPageToken) {
                    // Any status other than SUCCESS skips the buffer, so the callback still fires,
                    // but with an empty list.
                    switch (status.getErrorCode()) {
                        case ConnectionResult.SUCCESS:
                            try {
                                for (Person person : personBuffer) {
                                    // A frozen copy stays readable after the buffer is closed.
                                    persons.add(person.freeze());
                                }
                            } finally {
                                // The buffer is closed even if copying stops partway through.
                                personBuffer.close();
                            }
                            break;
                    }
                    // nextPageToken is not used, so only the people in this one response are
                    // passed on.
                    if (loadCallback != null) {
                        loadCallback.onLoadPersonInCircle(persons);
                    }
                }
            }, null);
        }
    }
}

/*
 * Relays GCM outcomes to the rest of the app as in-process broadcasts through
 * LocalBroadcastManager, so only receivers registered with that manager for the matching action
 * string get them. Registration results go out under one action with type, success flag and
 * content extras. Unregistration goes out under a second action with no extras, and message
 * payloads under a third. The string and int constants are the shared contract between these
 * senders and whatever receivers read the extras.
 */
package com.selsadex.tnp.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

public class GCMUtil {
    public static final String EXTRA_MESSAGE = "message";
    public static final String ACTION_BROADCAST_MESSAGE = "ACTION_DISPLAY_MESSAGE";
    public static final String ACTION_BROADCAST_REGISTRATION_RESULT = "ACTION_REGISTRATION_RESULT";
    public static final String ACTION_BROADCAST_UNREGISTRATION_RESULT = "ACTION_UNREGISTRATION_RESULT";
    public static final String EXTRA_REGISTRATION_TYPE = "REGISTRATION_TYPE";
    public static final String EXTRA_REGISTRATION_SUCCESS = "REGISTRATION_SUCCESS";
    /**
     * Candidate values for the int stored under EXTRA_REGISTRATION_TYPE;
     * broadcastRegistrationResult passes its caller's value through without checking it against
     * these three.
     */
    public static final int TYPE_REGISTER = 0;
    public static final int TYPE_UNREGISTER = 1;
    public static final int TYPE_REGISTER_UNREGISTER_ERROR = 2;
    public static final String EXTRA_REGISTRATION_CONTENT = "REGISTRATION_CONTENT";
    /**
     * Error code strings; nothing in this class compares against them, because
     * broadcastRegistrationResult forwards whatever string it is given as content.
     */
    public static final String ERR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";
    public static final String ERR_ACCOUNT_MISSING = "ACCOUNT_MISSING";
    public static final String ERR_AUTHENTICATION_FAILED = "AUTHENTICATION_FAILED";
    public static final String ERR_TOO_MANY_REGISTRATIONS = "TOO_MANY_REGISTRATIONS";
    public static final String ERR_INVALID_SENDER = "INVALID_SENDER";
    public static final String ERR_PHONE_REGISTRATION_ERROR = "PHONE_REGISTRATION_ERROR";
    public static final String ERR_INVALID_PARAMETERS = "INVALID_PARAMETERS";
    public static final String ERR_REGISTRATION_LIMIT = "REGISTRATION_LIMIT";
    public static final int MAX_ATTEMPTS = 5;
    public static final int BACKOFF_MILLI_SECONDS = 500;


    /**
     * Sends a local broadcast with the result of a GCM registration operation.
     *
     * @param context          The context.
     * @param registrationType The type of the registration operation.
     * @param success          Tells whether the registration operation is successful.
     * @param errCode          The content of the result, such as an error code.
     */
    public static void broadcastRegistrationResult(final Context context, final int registrationType, final boolean success, final String errCode) {
        // All three extras are always set, so a receiver can read the success flag on failure too;
        // a null errCode is stored as a null string extra.
        final Intent intent = new Intent(ACTION_BROADCAST_REGISTRATION_RESULT);
        intent.putExtra(EXTRA_REGISTRATION_TYPE, registrationType);
        intent.putExtra(EXTRA_REGISTRATION_SUCCESS, success);
        intent.putExtra(EXTRA_REGISTRATION_CONTENT, errCode);
        // Delivery stays inside the app's process, and receivers registered only through
        // Context.registerReceiver do not get this intent.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Sends a bare intent under its own action with no extras, so receivers learn only that
     * unregistration finished, not whether it succeeded.
     */
    public static void broadcastUnRegistrationResult(final Context context) {
        final Intent intent = new Intent(ACTION_BROADCAST_UNREGISTRATION_RESULT);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * @param msg the content of the message to broadcast.
     */
    public static void broadcastMessage(final Context context, final String msg) {
        // The text goes under EXTRA_MESSAGE on the same action the Bundle overload uses, so
        // receivers of ACTION_BROADCAST_MESSAGE must handle both shapes.
        final Intent intent = new Intent(ACTION_BROADCAST_MESSAGE);
        intent.putExtra(EXTRA_MESSAGE, msg);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void broadcastMessage(final Context context, final Bundle extra) {
        final Intent intent = new Intent(ACTION_BROADCAST_MESSAGE);
        // putExtras copies every key of the bundle as it is, so EXTRA_MESSAGE is present only if
        // the incoming bundle itself has a "message" key.
        intent.putExtras(extra);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void processGcmMessage(final Context context, final Bundle extra) {
        // Forwards the GCM payload unchanged, with no filtering or parsing, so receivers see the
        // raw keys.
        broadcastMessage(context, extra);
    }
}

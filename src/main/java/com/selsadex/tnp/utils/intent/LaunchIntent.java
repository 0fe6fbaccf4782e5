/*
 * Starts an activity by class, with optional flags and extras; the two shorter overloads pass 0
 * flags and no extras to the full one.
 */
package com.selsadex.tnp.utils.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class LaunchIntent {

    public static void start(Context context, Class<?> cls) {
        start(context, cls, 0, null);
    }

    public static void start(Context context, Class<?> cls, int flags) {
        start(context, cls, flags, null);
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, as Android requires.
     */
    public static void start(Context context, Class<?> cls, int flags, Bundle extras) {
        Intent intent = new Intent(context, cls);
        // OR-ing keeps the caller's own flags; without NEW_TASK, startActivity from a Service or
        // the application context throws.
        if (!(context instanceof Activity)) {
            flags |= Intent.FLAG_ACTIVITY_NEW_TASK;
        }
        intent.addFlags(flags);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }
}

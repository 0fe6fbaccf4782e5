/*
 * Stand-in for com.crashlytics.android.Crashlytics (crash reporting, before Fabric), which no
 * registry serves. No crash reports are sent from here: start does nothing.
 */
package com.crashlytics.android;

import android.content.Context;

public class Crashlytics {

    public static void start(Context context) {
    }
}

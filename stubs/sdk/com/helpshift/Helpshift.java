/*
 * Stand-in for com.helpshift.Helpshift (in-app help desk), which no registry serves. The FAQ
 * service can't be reached here: showFAQs shows a plain "FAQ" dialog saying so.
 */
package com.helpshift;

import android.app.Activity;
import android.app.AlertDialog;

public class Helpshift {

    public static void showFAQs(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("FAQ")
                .setMessage("The FAQ is not available.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}

/*
 * Shows short toasts, with or without a context supplied by the caller.
 */
package com.selsadex.tnp.utils;

import android.content.Context;
import android.widget.Toast;

import com.selsadex.tnp.AppApplication;

public class ToastUtil {

    /**
     * Shows a short toast through the application context.
     */
    public static void show(String message) {
        show(AppApplication.getContext(), message);
    }

    public static void show(Context context, String message) {
        // Toast.makeText needs a thread with a Looper, in practice the main thread.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}

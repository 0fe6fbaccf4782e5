package com.selsadex.tnp.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.selsadex.tnp.dialogs.AlertDialogFragment;
import com.selsadex.tnp.dialogs.ProgressDialogFragment;
import com.selsadex.tnp.listeners.AlertListener;

/**
 * One progress dialog for the whole app: a new one replaces the one still showing. The context
 * must be a FragmentActivity.
 */
public class DialogUtils {

    private static final String TAG_PROGRESS = "progress_dialog";

    private static ProgressDialogFragment mProgressDialog;

    public static void showSimpleProgressDialog(Context context) {
        closeProgressDialog();
        mProgressDialog = ProgressDialogFragment.newInstance(context, null, "Loading...");
        mProgressDialog.show(((FragmentActivity) context).getSupportFragmentManager(), TAG_PROGRESS);
    }

    public static void closeProgressDialog() {
        if (mProgressDialog != null) {
            // One whose screen was destroyed meanwhile (a rotation) has left its fragment manager
            // and has nothing left to dismiss; dismissing it would fail.
            if (mProgressDialog.getFragmentManager() != null) {
                mProgressDialog.dismissAllowingStateLoss();
            }
            mProgressDialog = null;
        }
    }

    /**
     * Closes a dialog that the framework re-created (rotation, process restore) without its
     * caller's context and listener, instead of showing it. Called from the dialog's onCreate.
     */
    public static void closeIfRecreated(DialogFragment dialog, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            dialog.setShowsDialog(false);
            dialog.dismiss();
        }
    }

    public static boolean isProgressShowing() {
        return mProgressDialog != null;
    }

    /**
     * Left button closes the alert; the right one calls the listener with BUTTON_POSITIVE.
     */
    public static void alertWith2Status(Context context, String title, String message, String left, String right,
            final DialogInterface.OnClickListener listener) {
        AlertDialogFragment.newInstance(context, title, message, left, right, new AlertListener() {

            @Override
            public void onLeftClick(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onRightClick(Dialog dialog) {
                listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
        }).show(((FragmentActivity) context).getSupportFragmentManager(), AlertDialogFragment.class.getSimpleName());
    }
}

/*
 * Wraps a non-cancelable ProgressDialog in a DialogFragment, taking its context, title and message
 * from fields set by newInstance.
 */
package com.selsadex.tnp.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.selsadex.tnp.utils.dialog.DialogUtils;

public class ProgressDialogFragment extends DialogFragment {

	private String mTitle;
	private String mMessage;
	private Context mContext;

	public static ProgressDialogFragment newInstance(Context context, String title, String message) {
		return new ProgressDialogFragment(context, title, message);
	}

	/** Used by the framework when it re-creates the dialog; onCreate then closes it. */
	public ProgressDialogFragment() {
	}

	/**
	 * The context, title and message are held only in fields, not in fragment arguments.
	 */
	public ProgressDialogFragment(Context context, String title, String message) {
		super();
		this.mContext = context;
		mTitle = title;
		mMessage = message;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DialogUtils.closeIfRecreated(this, savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog progressDialog = new ProgressDialog(mContext);
		// A null title or message is skipped, leaving the ProgressDialog's default.
		if (mTitle != null) {
			progressDialog.setTitle(mTitle);
		}
		if (mMessage != null) {
			progressDialog.setMessage(mMessage);
		}
		// The back button cannot close it, so the caller must dismiss the fragment when the work
		// ends.
		progressDialog.setCancelable(false);
		return progressDialog;
	}
}

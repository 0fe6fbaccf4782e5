/*
 * Shows a non-cancelable dialog with take photo, choose photo, delete photo and cancel buttons,
 * and routes each click to the matching UpdateImageListener method. newInstance sets the context
 * and listener through setters. onCreateDialog builds the Dialog with that context but inflates
 * the layout through the hosting activity. No branch dismisses the dialog, so the listener must
 * close it, even on cancel.
 */
package com.selsadex.tnp.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.selsadex.tnp.R;
import com.selsadex.tnp.listeners.UpdateImageListener;
import com.selsadex.tnp.utils.dialog.DialogUtils;

public class UpdateImageDialogFragment extends DialogFragment implements View.OnClickListener {

	// Variables
	Context mContext;
	UpdateImageListener mListener;
	public boolean mHideDeletePhoto;

	public void setContext(Context mContext) {
		this.mContext = mContext;
	}

	public void setListener(UpdateImageListener mListener) {
		this.mListener = mListener;
	}

	public static UpdateImageDialogFragment newInstance(Context context, UpdateImageListener listener) {
		UpdateImageDialogFragment dialog = new UpdateImageDialogFragment();
		dialog.setContext(context);
		dialog.setListener(listener);
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DialogUtils.closeIfRecreated(this, savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(mContext, android.R.style.Theme_Dialog);
		dialog.setCanceledOnTouchOutside(false);
		// Back and outside touches are disabled, leaving the four buttons as the only way out.
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_update_image, null);

		view.findViewById(R.id.take_photo_button).setOnClickListener(this);
		view.findViewById(R.id.choose_photo_button).setOnClickListener(this);
		view.findViewById(R.id.delete_photo_button).setOnClickListener(this);
		view.findViewById(R.id.cancel_button).setOnClickListener(this);

		dialog.setContentView(view);
		return dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.take_photo_button:
			mListener.takePhoto();
			break;
		case R.id.choose_photo_button:
			mListener.choosePhoto();
			break;
		case R.id.delete_photo_button:
			mListener.deletePhoto();
			break;
		case R.id.cancel_button:
			mListener.cancel();
			break;
		// Clicks from any other view are ignored.
		default:
			break;
		}
	}
}

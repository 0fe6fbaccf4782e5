/*
 * Shows a full-screen translucent sort menu and reports the chosen option to a SortListener. Every
 * click goes through onClick. A sort option dismisses the dialog and then calls the matching
 * listener method. Cancel and any unlisted view only dismiss, and clicks on rlo_sort_h are
 * absorbed.
 */
package com.selsadex.tnp.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.selsadex.tnp.R;
import com.selsadex.tnp.listeners.SortListener;
import com.selsadex.tnp.utils.dialog.DialogUtils;

public class SortDialog extends DialogFragment implements View.OnClickListener {

	// Variables
	SortListener mListener;

	public static SortDialog newInstance(SortListener listener) {
		SortDialog dialog = new SortDialog();
		// The listener is kept only in a field.
		dialog.mListener = listener;
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DialogUtils.closeIfRecreated(this, savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
		dialog.setCanceledOnTouchOutside(false);
		// Back closes the menu while outside touches do not. Because the layout fills the screen,
		// taps on its root view reach onClick instead.
		dialog.setCancelable(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		dialog.getWindow().setAttributes(lp);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_sort, null);
		view.findViewById(R.id.sort_by_comment).setOnClickListener(this);
		view.findViewById(R.id.sort_by_like).setOnClickListener(this);
		view.findViewById(R.id.sort_by_view).setOnClickListener(this);
		view.findViewById(R.id.sort_by_latest).setOnClickListener(this);
		view.findViewById(R.id.sort_by_cancel).setOnClickListener(this);
		// Giving this view a listener makes it consume its own clicks, so taps inside it do not
		// fall through to the root view and dismiss the menu.
		view.findViewById(R.id.rlo_sort_h).setOnClickListener(this);
		// Root-view clicks reach the default branch, so tapping the translucent area closes the
		// menu.
		view.setOnClickListener(this);

		dialog.setContentView(view);
		return dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sort_by_latest:
			// The dialog is dismissed before the callback, so the listener runs with the menu
			// already closing.
			dismiss();
			mListener.sortByLatest();
			break;
		case R.id.sort_by_comment:
			dismiss();
			mListener.sortByComment();
			break;
		case R.id.sort_by_like:
			dismiss();
			mListener.sortByLike();
			break;
		case R.id.sort_by_view:
			dismiss();
			mListener.sortByView();
			break;

		case R.id.sort_by_cancel:
			dismiss();
			break;
		case R.id.rlo_sort_h:
			// Do nothing
			break;
		default:
			dismiss();
		}

	}
}

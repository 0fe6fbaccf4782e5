/*
 * Shows a seek bar of font size levels in a themed dialog and passes each change to the caller's
 * listener. newInstance keeps the context and listener in fields and the starting level in the
 * arguments, and onCreateDialog builds the view from them. As a result the listener sees every
 * level the bar passes through, not only the last.
 */
package com.selsadex.tnp.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import com.selsadex.tnp.R;
import com.selsadex.tnp.listeners.DialogChangeFrontSizeListener;

/**
 * Font size levels 0 to 10 on a bar; 5 is the default size. Each move goes to the listener at
 * once, and Done closes the dialog.
 */
public class ChangeFontSizeDialogFragment extends DialogFragment {

	private static final String EXTRA_SIZE = "size";
	private static final int MAX_SIZE = 10;

	private Context mContext;
	private DialogChangeFrontSizeListener mListener;

	public static ChangeFontSizeDialogFragment newInstance(Context context, int size,
			DialogChangeFrontSizeListener listener) {
		ChangeFontSizeDialogFragment dialog = new ChangeFontSizeDialogFragment();
		dialog.mContext = context;
		dialog.mListener = listener;
		Bundle bundle = new Bundle();
		bundle.putInt(EXTRA_SIZE, size);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(mContext, R.style.MyDialogTheme);
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_change_font_size, null);

		SeekBar seekBar = (SeekBar) view.findViewById(R.id.font_size_seek_bar);
		seekBar.setMax(MAX_SIZE);
		// The starting level is set before the change listener is attached, so this initial value
		// is not reported back.
		seekBar.setProgress(getArguments().getInt(EXTRA_SIZE));
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// fromUser is ignored, so every progress change, whether by touch or by code,
				// reaches the listener.
				mListener.onProgress(progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		view.findViewById(R.id.font_size_done).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		dialog.setContentView(view);
		return dialog;
	}
}

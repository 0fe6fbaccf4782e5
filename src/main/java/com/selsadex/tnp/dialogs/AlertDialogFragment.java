/*
 * Shows a confirm dialog with a title, a message and two text buttons, and passes each click to an
 * AlertListener along with the Dialog, so the listener decides when to dismiss it. newInstance
 * sets the context, inflater and listener through a private constructor. It also stores the four
 * texts in the arguments Bundle, which onCreate reads back before onCreateDialog builds the view
 * from them. showOnlyOneButton takes effect only if called before the dialog is created.
 */
package com.selsadex.tnp.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.selsadex.tnp.R;
import com.selsadex.tnp.gui.textview.CustomTextView;
import com.selsadex.tnp.listeners.AlertListener;
import com.selsadex.tnp.utils.dialog.DialogUtils;

public class AlertDialogFragment extends DialogFragment {

	/**
	 * These keys are written in newInstance and read in onCreate, so both must use the same
	 * constants.
	 */
	private static final String EXTRA_MESSAGE = "message";
	private static final String EXTRA_TITLE = "title";
	private static final String EXTRA_LABEL_LEFT = "label_left";
	private static final String EXTRA_LABEL_RIGHT = "label_right";
	
	LayoutInflater mInflater;
	public Context mContext;
	public CustomTextView mMessageText;
	public CustomTextView mLeftText;
	public CustomTextView mRightText;
	public CustomTextView mTitleText;
	String mTitle = "";
	String mMessage = "";
	String mLabelLeft = "";
	String mLabelRight = "";
	
	/**
	 * When true, only the right button is shown, stretched to the full width.
	 */
	boolean mShowOnlyOneButton = false;
	AlertListener mAlertListener;
	
	public static AlertDialogFragment newInstance(Context context, String title, String message, String labelLeftButton, String labelRightButton, AlertListener alertListener) {
        AlertDialogFragment alertDialog = new AlertDialogFragment(context, title, message, labelLeftButton, labelRightButton, alertListener);
        
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_MESSAGE, message);
        bundle.putString(EXTRA_TITLE, title);
        bundle.putString(EXTRA_LABEL_LEFT, labelLeftButton);
        bundle.putString(EXTRA_LABEL_RIGHT, labelRightButton);
        
        // Only the texts go into the arguments; the context, inflater and listener live in fields
        // alone.
        alertDialog.setArguments(bundle);
        return alertDialog;
    }
	
	/** Used by the framework when it re-creates the dialog; onCreate then closes it. */
	public AlertDialogFragment() {
	}
	
	/**
	 * Sets the values a Bundle cannot carry: the context, the inflater and the listener.
	 */
	private AlertDialogFragment(Context context, String title, String message, String labelLeftButton, String labelRightButton, AlertListener alertListener) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mTitle = title;
		mLabelLeft = labelLeftButton;
		mLabelRight = labelRightButton;
		mMessage = message;
		mAlertListener = alertListener;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Bundle values replace the texts set by the constructor. A missing Bundle leaves the
        // constructor values in place.
        if(bundle != null){
            mMessage = bundle.getString(EXTRA_MESSAGE);
            mTitle = bundle.getString(EXTRA_TITLE);
            mLabelLeft = bundle.getString(EXTRA_LABEL_LEFT);
            mLabelRight = bundle.getString(EXTRA_LABEL_RIGHT);
        }
        DialogUtils.closeIfRecreated(this, savedInstanceState);
    }
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Back and outside touches are both disabled, so the dialog ends only through what the
		// listener does with it.
		final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Dialog);
	    dialog.setCanceledOnTouchOutside(false);
	    dialog.setCancelable(false);
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
	    // The current window attributes are copied before the size is changed, so only width and
	    // height differ: full screen width, height wrapping the content.
	    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
	    lp.copyFrom(dialog.getWindow().getAttributes());
	    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
	    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
	    dialog.getWindow().setAttributes(lp);
	    
	    View view = mInflater.inflate(R.layout.dialog_fragment, null);
	    
	    mTitleText = (CustomTextView) view.findViewById(R.id.title_text);
	    mTitleText.setText(mTitle);
	    
	    mMessageText = (CustomTextView) view.findViewById(R.id.message_text);
	    mMessageText.setText(mMessage);
	    
	    mLeftText = (CustomTextView) view.findViewById(R.id.left_text);
	    mLeftText.setText(mLabelLeft);
	    mLeftText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener receives the Dialog itself; nothing here dismisses it.
				mAlertListener.onLeftClick(dialog);
			}
		});
	    
	    mRightText = (CustomTextView) view.findViewById(R.id.right_text);
	    mRightText.setText(mLabelRight);
	    mRightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertListener.onRightClick(dialog);
			}
		});
	    
	    // Replacing the right text's layout params with full-width ones overrides whatever sizing
	    // it had from the layout file.
	    if (mShowOnlyOneButton) {
	    	mRightText.setVisibility(View.VISIBLE);
	    	mLeftText.setVisibility(View.GONE);
	    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    	mRightText.setLayoutParams(params);
	    }
	    dialog.setContentView(view);
	    
		return dialog;
	}
	
	/**
	 * The flag is read only in onCreateDialog, so calling this after the dialog is built has no
	 * effect.
	 */
	public void showOnlyOneButton(boolean isShowOnlyOne) {
		mShowOnlyOneButton = isShowOnlyOne;
	}
}

/*
 * Shows a login dialog with username and password fields, OK, cancel, forgot-password and
 * register-now actions, and either a Facebook button or a subscribe button. newInstance fills the
 * context, listener, title and Facebook flag through setters, and onCreateDialog reads them to
 * build the view. Cancel and forgot password dismiss the dialog themselves. The other buttons only
 * call LoginDialogListener, so the listener must close the dialog after a login attempt.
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
import android.widget.EditText;
import android.widget.TextView;

import com.selsadex.tnp.R;
import com.selsadex.tnp.activities.ForgotPasswordActivity;
import com.selsadex.tnp.listeners.LoginDialogListener;
import com.selsadex.tnp.utils.dialog.DialogUtils;
import com.selsadex.tnp.utils.intent.LaunchIntent;
import com.selsadex.tnp.utils.text.StringUtil;

public class LoginDialogFragment extends DialogFragment {

	LayoutInflater mInflater;
	public Context mContext;
	LoginDialogListener mListener;

	private TextView mTitle, mSubTitle;
	private String mTextTitle;
	/**
	 * Picks which of the Facebook and subscribe buttons is shown; exactly one of the two is
	 * visible.
	 */
	private boolean isShowBtnFacebook;

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	public LayoutInflater getmInflater() {
		return mInflater;
	}

	public void setmInflater(LayoutInflater mInflater) {
		this.mInflater = mInflater;
	}

	public LoginDialogListener getmListener() {
		return mListener;
	}

	public void setmListener(LoginDialogListener mListener) {
		this.mListener = mListener;
	}

	public String getmTextTitle() {
		return mTextTitle;
	}

	public void setmTextTitle(String mTextTitle) {
		this.mTextTitle = mTextTitle;
	}

	public boolean isShowBtnFacebook() {
		return isShowBtnFacebook;
	}

	public void setShowBtnFacebook(boolean isShowBtnFacebook) {
		this.isShowBtnFacebook = isShowBtnFacebook;
	}

	/**
	 * Public so callers can read or clear the entered values after a login attempt.
	 */
	public EditText mUsername, mPassword;

	public TextView mBtnOk, mBtnCancel, mBtnForgotPassword;
	private TextView mBtnFace, mBtnSubscribe, mBtnRegisterNow;

	public static LoginDialogFragment newInstance(Context context, String titleText, boolean showBtnFacebook,
			LoginDialogListener listener) {
		LoginDialogFragment loginDialog = new LoginDialogFragment();

		loginDialog.setmContext(context);
		loginDialog.setmListener(listener);
		loginDialog.setmTextTitle(titleText);
		loginDialog.setShowBtnFacebook(showBtnFacebook);
		
		return loginDialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DialogUtils.closeIfRecreated(this, savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Back and outside touches are disabled, so only the buttons can end the dialog.
		final Dialog dialog = new Dialog(mContext, R.style.MyDialogTheme);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(lp);

		// The inflater comes from the hosting activity rather than mContext, and overwrites any
		// value set through setmInflater.
		mInflater = LayoutInflater.from(getActivity());
		View view = mInflater.inflate(R.layout.dialog_login, null);

		mBtnOk = (TextView) view.findViewById(R.id.login_btn_ok);
		mBtnCancel = (TextView) view.findViewById(R.id.login_btn_cancel);
		mBtnForgotPassword = (TextView) view.findViewById(R.id.forgot_password_text);
		mUsername = (EditText) view.findViewById(R.id.login_text_user);
		mPassword = (EditText) view.findViewById(R.id.login_text_pass);
		mTitle = (TextView) view.findViewById(R.id.login_title);
		mSubTitle = (TextView) view.findViewById(R.id.login_sub_title);
		mBtnFace = (TextView) view.findViewById(R.id.login_btn_facebook);
		mBtnSubscribe = (TextView) view.findViewById(R.id.login_btn_subscribe);
		mBtnRegisterNow = (TextView) view.findViewById(R.id.register_now_text);

		if (isShowBtnFacebook) {
			mBtnFace.setVisibility(View.VISIBLE);
			mBtnSubscribe.setVisibility(View.GONE);
		} else {
			mBtnFace.setVisibility(View.GONE);
			mBtnSubscribe.setVisibility(View.VISIBLE);
		}

		// When StringUtil.isEmpty reports the title empty, the title text from the layout is kept.
		if (!StringUtil.isEmpty(mTextTitle)) {
			mTitle.setText(mTextTitle);
		}

		mBtnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		mBtnForgotPassword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the forgot-password screen starts, so it is not
				// left behind that screen.
				dialog.dismiss();
				LaunchIntent.start(getmContext(), ForgotPasswordActivity.class);
			}
		});

		mBtnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The raw field text is passed untrimmed, and empty fields arrive as empty
				// strings; any checks are up to the listener.
				mListener.onClick(mUsername.getText().toString(), mPassword.getText().toString());
			}
		});
		
		mBtnFace.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mListener.onClickFacebook();
			}
		});
		
		mBtnSubscribe.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mListener.onClickSubscribe();
			}
		});
		
		mBtnRegisterNow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mListener.onClickRegisterNow();
			}
		});

		dialog.setContentView(view);

		return dialog;
	}
}

/*
 * Runs the registration screen: onCreate tags the subscription page, and initViews wires the
 * header, form and Facebook buttons to onClick and loads the sign-up page into an in-app WebView.
 * initViews leaves that WebView visible and the Facebook layout hidden. registerAccount checks
 * this visibility to choose its path: while the web page shows, Next and Submit go straight to
 * InAppPurchaseFragment; otherwise the native form is validated and sent to VolleyClient.signUp.
 * Both paths and the Facebook button swap content through RegisterActivity.switchContent, so the
 * fragment must sit in a RegisterActivity.
 */
package com.selsadex.tnp.fragment.register;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selsadex.tnp.R;
import com.selsadex.tnp.activities.RegisterActivity;
import com.selsadex.tnp.activities.StartActivity;
import com.selsadex.tnp.apis.http.ATTaggingsHelper;
import com.selsadex.tnp.apis.http.VolleyClient;
import com.selsadex.tnp.apis.http.VolleyListener;
import com.selsadex.tnp.apis.parse.JSONConvert;
import com.selsadex.tnp.configs.ATTaggingConfig;
import com.selsadex.tnp.fragment.base.BaseFragment;
import com.selsadex.tnp.models.ResponseModel;
import com.selsadex.tnp.utils.Log;
import com.selsadex.tnp.utils.ToastUtil;
import com.selsadex.tnp.utils.dialog.DialogUtils;
import com.selsadex.tnp.utils.hardware.KeyboardUtil;
import com.selsadex.tnp.utils.intent.LaunchIntent;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * RegisterFragment screen of the application.
 */
public class RegisterFragment extends BaseFragment implements View.OnClickListener {

	private TextView mLeftText, mRightText;

	private TextView mTitleText;

	private View mLayoutSignUpFacebook;

	private View mLayoutRegisterFacebook;

	private EditText mUsernameText;

	private EditText mPasswordText;

	private EditText mConfirmPasswordText;

	private EditText mPasswordChallengeText;

	private EditText mPasswordResponseText;

	private EditText mFirstNameText;

	private EditText mLastNameText;

	private EditText mDisplayText;

	private EditText mEmailText;

	private EditText mPhonenumberText;

	private TextView mSubmitText;

	/**
	 * Form values sent to VolleyClient.signUp in registerAccount; validateFields fills displayname
	 * from its EditText just before the call.
	 */
	private String username;

	private String password;

	private String confirmPassword;

	private String passwordChallenge;

	private String passwordResponse;

	private String firstname;

	private String lastname;

	private String displayname;

	private String email;

	private String phonenumber;

	private String facebookId;

	private String uuid;

	private String avatar;

	/**
	 * Letters and digits with at most one dot or underscore between them, for example "john.doe"
	 * matches and "john..doe" or ".john" do not.
	 */
	private static final String PATTERN_USER_1 = "^[A-Za-z0-9]+[._]?[A-Za-z0-9]+$";

	/**
	 * Email-like text: anything, an at sign, one to three dot-ended labels and a 2 to 4 character
	 * word suffix.
	 */
	private static final String PATTERN_USER_2 = "^(.+)@(.+\\.){1,3}[\\w]{2,4}$";

	private static final String PATTERN_PASSWORD = "^[a-zA-Z0-9._]+$";

	/**
	 * Runs of letters and digits joined by single . _ , @ or - characters, so "Ann-Lee" matches
	 * but "Ann--Lee" and "-Ann" do not.
	 */
	private static final String PATTERN_NAME = "^[A-Za-z0-9]+([._,@-]?[A-Za-z0-9]+)*$";

	private static final String PATTERN_EMAIL = "^(.+)@(.+\\.){1,3}[\\w]{2,3}$";

	/**
	 * Groups of 2 to 4 digits, each optionally followed by a dash or space, then a final block of
	 * exactly 4 digits; "02 555-1234" matches.
	 */
	private static final String PATTERN_PHONE = "^([0-9]{2,4}[- ]?)+[0-9]{4}$";

	private WebView mRegisterWebView;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_text:
			// Returns to StartActivity and finishes the host activity, so Back does not lead into
			// registration again.
			LaunchIntent.start(getActivity(), StartActivity.class);
			getActivity().finish();
			break;
		case R.id.right_text:
		case R.id.submit_text:
			registerAccount();
			break;
		case R.id.login_facebook_text:
			showLoginFacebookView();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initModels();
		ATTaggingsHelper.tagPage(getActivity(), ATTaggingConfig.PAGE_SUBSCRIPTION, ATTaggingConfig.SUBSITE_SUBSCRIPTION);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_register, container, false);
		initViews(view);
		return view;
	}

	@Override
	protected void initModels() {
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initViews(View view) {
		mLeftText = (TextView) view.findViewById(R.id.left_text);
		mLeftText.setOnClickListener(this);
		mLeftText.setText(getString(R.string.cancel));

		mRightText = (TextView) view.findViewById(R.id.right_text);
		mRightText.setOnClickListener(this);
		// The Next label is set but the view starts invisible, so while it stays hidden only
		// Submit reaches registerAccount through the click handler.
		mRightText.setText("Next");
		mRightText.setVisibility(View.INVISIBLE);

		mTitleText = (TextView) view.findViewById(R.id.title_text);
		mTitleText.setText(getString(R.string.register_title));

		mUsernameText = (EditText) view.findViewById(R.id.username_text);

		mPasswordText = (EditText) view.findViewById(R.id.password_text);

		mConfirmPasswordText = (EditText) view.findViewById(R.id.confirm_password_text);

		mPasswordChallengeText = (EditText) view.findViewById(R.id.password_challenge_text);

		mPasswordResponseText = (EditText) view.findViewById(R.id.password_response_text);

		mFirstNameText = (EditText) view.findViewById(R.id.first_name_text);

		mLastNameText = (EditText) view.findViewById(R.id.last_name_text);

		mDisplayText = (EditText) view.findViewById(R.id.display_name_text);

		mEmailText = (EditText) view.findViewById(R.id.email_text);

		mPhonenumberText = (EditText) view.findViewById(R.id.phone_number_text);
		mSubmitText = (TextView) view.findViewById(R.id.submit_text);
		mSubmitText.setOnClickListener(this);
		view.findViewById(R.id.login_facebook_text).setOnClickListener(this);
		mLayoutSignUpFacebook = view.findViewById(R.id.sign_up_facebook);
		mLayoutRegisterFacebook = view.findViewById(R.id.layout_register_facebook);

		// Web View
		mRegisterWebView = (WebView) view.findViewById(R.id.register_content);
		mRegisterWebView.getSettings().setJavaScriptEnabled(true);
		mRegisterWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mRegisterWebView.loadUrl("https://signup.example/register/signup.html");
		mRegisterWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link is loaded in this same WebView and true is returned, so navigation
				// stays inside the app instead of opening an external browser.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			}
		});

		// registerAccount reads the WebView's visibility, so changing these two lines changes what
		// Next and Submit do.
		mLayoutRegisterFacebook.setVisibility(View.GONE);
		mRegisterWebView.setVisibility(View.VISIBLE);

	}

	/**
	 * Hashes the UTF-8 bytes of source with MD5 and returns the 16 raw digest bytes decoded as a
	 * String in the platform default charset, not as hex; returns null if encoding or algorithm
	 * lookup fails.
	 */
	private String getMd5String(String source) {
		// Create MD5 Hash
		try {
			byte[] bytesOfMessage = source.getBytes("UTF-8");
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(bytesOfMessage);
			return new String(digest);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Hashes the UTF-8 bytes of source with SHA-1 and returns the 20-byte digest as 40 lowercase
	 * hex characters via byteArrayToHexString.
	 */
	public static String toSHA1(String source) {
		MessageDigest md = null;
		byte[] bytesOfMessage = null;
		try {
			bytesOfMessage = source.getBytes("UTF-8");
			md = MessageDigest.getInstance("SHA-1");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		byte[] digest = md.digest(bytesOfMessage);
		return byteArrayToHexString(digest);
	}

	public static String byteArrayToHexString(byte[] in) {
		String rslt = "";
		// Adding 256 forces a three-digit hex value whose first digit is dropped: 0x0A gives 266,
		// "10a", then "0a"; 0xFF gives 511, "1ff", then "ff". An empty array yields an empty
		// string.
		for (int i = 0; i < in.length; i++) {
			// Two lowercase hex digits per byte, keeping the leading zero
			rslt += Integer.toString((in[i] & 0xff) + 256, 16).substring(1);
		}
		return rslt;
	}

	/**
	 * Validate data from register page
	 * 
	 * @return true if data is valid, otherwise false.
	 */
	private boolean validateFields() {
		boolean isValid = false;
		// Trimmed first, so surrounding spaces neither count toward the length limit nor reach the
		// server.
		displayname = mDisplayText.getText().toString().trim();

		// Reset error
		mUsernameText.setError(null);
		mPasswordText.setError(null);
		mConfirmPasswordText.setError(null);
		mPasswordChallengeText.setError(null);
		mPasswordResponseText.setError(null);
		mFirstNameText.setError(null);
		mLastNameText.setError(null);
		mDisplayText.setError(null);
		mEmailText.setError(null);
		mPhonenumberText.setError(null);

		if (!checkPattern(PATTERN_NAME, displayname)) {
			mDisplayText.setError("Display Name is invalid.");
		} else if (displayname.length() < 3 || displayname.length() > 50) {
			mDisplayText.setError("Display Name must be between 3 and 50 characters.");
		} else {
			isValid = true;
		}

		// Only the display name decides the result; the other fields have their errors cleared
		// above but no rule is applied to them.
		return isValid;
	}

	/**
	 * Pattern check of a string; currently accepts every value.
	 * 
	 * @param pattern
	 * @param text
	 * @return always true
	 */
	private boolean checkPattern(String pattern, String text) {
		return true;
	}

	/**
	 * Register account by data from register page
	 */
	private void registerAccount() {
		// While the sign-up web page is showing, this advances straight to InAppPurchaseFragment
		// without validating or calling the sign-up API.
		if (mRegisterWebView.getVisibility()==View.VISIBLE){
			RegisterActivity activity = (RegisterActivity) getActivity();
			activity.switchContent(R.id.frame_conent, new InAppPurchaseFragment());
		} 
		else {
		// Next is disabled while a request is under way to block repeat submissions, and enabled
		// again when validation fails or onSuccess runs.
		mRightText.setEnabled(false);
		if (!validateFields()) {
			mRightText.setEnabled(true);
		} else {
			KeyboardUtil.hideSoftKeyboard(getActivity());
			VolleyClient.signUp(username, password, passwordChallenge, passwordResponse, firstname, lastname,
					displayname, email, phonenumber, facebookId, uuid, avatar, new VolleyListener(getActivity()) {
						@Override
						public void onStart() {
							DialogUtils.showSimpleProgressDialog(getActivity());
						}

						@Override
						public void onFinish() {
							DialogUtils.closeProgressDialog();
						}

						@Override
						public void onSuccess(String response) {
							mRightText.setEnabled(true);
							Log.d(response);
							// The body is parsed into a ResponseModel; a failure flag shows the
							// server's message as a toast and keeps the user on the form, while
							// success moves on to InAppPurchaseFragment.
							ResponseModel model = JSONConvert.parseRegisterResponse(response);
							if (!model.isSuccess()) {
								ToastUtil.show(getActivity().getApplicationContext(), model.getMessage());
							} else {
								RegisterActivity activity = (RegisterActivity) getActivity();
								activity.switchContent(R.id.frame_conent, new InAppPurchaseFragment());
							}
						}

						@Override
						public void onError(VolleyError error) {
						}
					});
		}
		}
	}

	/**
	 * Change from login view to login Facebook view.
	 */
	private void showLoginFacebookView() {

		RegisterActivity activity = (RegisterActivity) getActivity();
		activity.switchContent(R.id.frame_conent, new RegisterFacebookFragment(),
				RegisterFacebookFragment.class.getSimpleName());
	}

}

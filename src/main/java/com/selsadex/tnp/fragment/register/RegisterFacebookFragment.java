/*
 * Registers a new account from a Facebook profile. As soon as the view is created it starts a
 * Facebook login, fetches the Graph profile, and fills the fields and the display-name box from
 * it. When submit or Next is tapped, the edited display name is length-checked and then every
 * field is sent in one sign-up request. A successful sign-up leads back to the login screen, while
 * a server message saying the Facebook ID is taken switches the host activity to
 * RegisterFacebookResultFragment. The fields are shared state: they stay null until the profile
 * callback has run, and registerAccount sends whatever they hold at that moment.
 */
package com.selsadex.tnp.fragment.register;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.selsadex.tnp.R;
import com.selsadex.tnp.activities.LoginActivity;
import com.selsadex.tnp.activities.RegisterActivity;
import com.selsadex.tnp.activities.TermsOfUseActivity;
import com.selsadex.tnp.apis.http.VolleyClient;
import com.selsadex.tnp.apis.http.VolleyListener;
import com.selsadex.tnp.apis.parse.JSONConvert;
import com.selsadex.tnp.fragment.base.BaseFragment;
import com.selsadex.tnp.listeners.SimpleAlertListener;
import com.selsadex.tnp.models.FacebookUser;
import com.selsadex.tnp.models.ResponseModel;
import com.selsadex.tnp.utils.Log;
import com.selsadex.tnp.utils.ToastUtil;
import com.selsadex.tnp.utils.dialog.DialogUtils;
import com.selsadex.tnp.utils.hardware.DeviceUtil;
import com.selsadex.tnp.utils.hardware.KeyboardUtil;
import com.selsadex.tnp.utils.intent.LaunchIntent;
import com.selsadex.tnp.utils.text.StringUtil;
import com.selsadex.tnp.utils.text.ValidateUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

public class RegisterFacebookFragment extends BaseFragment implements View.OnClickListener {
	
	// Pattern : letters and digits, optionally joined by single separators
    private static final String PATTERN_NAME = "^[A-Za-z0-9]+([._,@-]?[A-Za-z0-9]+)*$";

    // Top bar
    private TextView mTitleText, mLeftText, mRightText;
    /**
     * Shows the name taken from the profile; at submit its trimmed text becomes both username and
     * displayname.
     */
    private EditText mDisplayText;
    private TextView mSubmitText;
    private TextView mTextPolicy;
	
    /**
     * Filled by updateFields from the Facebook profile and passed unchanged to VolleyClient.signUp
     * by registerAccount.
     */
    private String username;
    private String password;
    private String confirmPassword;
    private String passwordChallenge;//user's id
    private String passwordResponse;//user's id
    private String firstname;
    private String lastname;
    private String displayname;
    private String email;
    private String phonenumber;
    private String uuid;
    private String facebookId;
    private String avatar;
    
	@Override
	protected void initModels() {
	}

	@Override
	protected void initViews(View view) {
		// Top bar
		mLeftText = (TextView) view.findViewById(R.id.left_text);
		mLeftText.setOnClickListener(this);
		mLeftText.setText(getString(R.string.cancel));
		
		mRightText = (TextView) view.findViewById(R.id.right_text);
		mRightText.setOnClickListener(this);
		mRightText.setText("Next");
		// Hidden, but still wired to registerAccount through onClick, so it acts like the submit
		// button if ever shown.
		mRightText.setVisibility(View.INVISIBLE);
		
		mTitleText = (TextView) view.findViewById(R.id.title_text);
		mTitleText.setText(getString(R.string.register_title));
		
		mDisplayText = (EditText) view.findViewById(R.id.display_name_text);
		mSubmitText = (TextView) view.findViewById(R.id.submit_text);
		mTextPolicy = (TextView) view.findViewById(R.id.text_policy);
		
		mSubmitText.setOnClickListener(this);
		mTextPolicy.setOnClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initModels();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_register_facebook, container, false);
		initViews(view);
		// Registered before loginFacebook below so that the login result reaches this callback; on
		// success it uses the returned access token to fetch the Graph profile.
		mFacebookManager.registerCallBack(new FacebookCallback<LoginResult>() {

			@Override
			public void onSuccess(LoginResult result) {

				mFacebookManager.getProfileUserFacebook(result.getAccessToken(),
						new GraphRequest.GraphJSONObjectCallback() {

							@Override
							public void onCompleted(JSONObject obj,
									GraphResponse response) {

								// A Graph error takes precedence over the object; with no error
								// and a null object nothing happens and the fields stay unset.
								if (response.getError() != null) {
									Log.d(response.getError().toString());
									ToastUtil.show("Login with Facebook fail.");
								} else if (obj != null) {
									FacebookUser facebookUser = JSONConvert.getFacebookUser(obj.toString());
									Log.d("FacebookUser: "+facebookUser.toString());
									updateFields(facebookUser);//Register
								}
							}
						});
			}

			@Override
			public void onCancel() {
				ToastUtil.show("Login Facebook fail, try again!");
			}

			@Override
			public void onError(FacebookException error) {
				ToastUtil.show("Error: " + error.toString());
			}

		});
		
		loginFacebook();
		
		return view;
	}

	/**
	 * Copies the profile into the fields, deriving the password, avatar URL and device id, and
	 * puts the chosen username into the display box for the user to edit.
	 */
	private void updateFields(FacebookUser user) {
		
		facebookId = user.getId();
		username = user.getName();
		// The fallback address is built only when getEmail throws; a null or empty email is
		// instead caught by the check below.
		try{
			email = user.getEmail();
		} catch (Exception e) {
			e.printStackTrace();
			email = facebookId + "@facebook.com";
		}
		
		if(StringUtil.isEmpty(username)){
			username = email;
		}
		
		username = ValidateUtil.deAccent(username);
		
		// Without an email the user is only warned: password, challenge, device id and avatar stay
		// unset and the display box keeps its old text.
		if(StringUtil.isEmpty(email)){
			ToastUtil.show(getActivity(), "Couldn't get your email, please check again!");
		} else{
			passwordChallenge = user.getId();
			passwordResponse = user.getId();
			
			uuid = DeviceUtil.getDeviceId(getActivity());
			
			firstname = user.getFirstName();
			lastname = user.getLastName();
			phonenumber = "12345678";
			// Takes the first 8 hex digits of the 40-digit SHA-1 of the Facebook id, so the same
			// id always yields the same password.
			password = toSHA1(user.getId()).substring(0, 8);
			avatar = "https://graph.facebook.com/"+user.getId()+"/picture?type=large";
			
			mDisplayText.setText(username);
		}
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.left_text:
			finishFragment();
			break;
			
		case R.id.text_policy:
			TextView tv = (TextView) v;
			// Opens the terms only when the policy text has no selection, i.e. both selection ends
			// are -1.
			if((tv.getSelectionStart() == -1) && (tv.getSelectionEnd() == -1)) {
				LaunchIntent.start(getActivity(), TermsOfUseActivity.class);
			}
			break;
			
		// Submit and the top-bar Next both run the same registration.
		case R.id.submit_text:
		case R.id.right_text:
			registerAccount();
			break;

		default:
			break;
		}
	}

	/**
	 * Validate every field in register
	 * 
	 * @return true if the display name is valid
	 */
	private boolean validateFields(){
		boolean validated = false;

		/**
		 * Check Display name
		 */
		displayname = mDisplayText.getText().toString().trim();
		// The edited name overwrites the username taken from Facebook, so the value sent is what
		// the user typed, trimmed.
		username = displayname;
		if (!checkPattern(PATTERN_NAME, username)) {
			mDisplayText.setError("Display Name is invalid.");
		} else if (!(username.length() >= 3 && username.length() <= 50)) {
			mDisplayText.setError("Display Name must be between 3 and 50 characters.");
		} else {
			validated = true;
		}

		return validated;
	}

	// Pattern check is disabled: every value is accepted
	private boolean checkPattern(String pattern, String text) {
		return true;
	}

	private void loginFacebook() {
		mFacebookManager.logInWithReadPermissions(this);
	}

	/**
	 * Call API to register
	 */
	private void registerAccount(){
		// Validate fields
		if(!validateFields()){
			// Leaves Next usable again so the user can retry after correcting the name.
			mRightText.setEnabled(true);
			return;
		}
		
		KeyboardUtil.hideSoftKeyboard(getActivity());
		// Arguments are positional and must stay in the order VolleyClient.signUp expects them.
		VolleyClient.signUp(username,
				password,
				passwordChallenge,
				passwordResponse,
				firstname,
				lastname,
				displayname,
				email,
				phonenumber,
				facebookId,
				uuid,
				avatar,
			    new VolleyListener(getActivity()) {

					@Override
					public void onSuccess(String jsonString) {
						mRightText.setEnabled(true);
						Log.d(jsonString);
						ResponseModel model = JSONConvert.parseRegisterResponse(jsonString);
						// Success leads to an alert whose right button sends the user back to log
						// in.
						if(model.isSuccess()){
							showAlertDialog(getActivity(), "Success!",
									"You have successfully registered with your Facebook account. \nPlease log-in now.",
									new SimpleAlertListener() {

								@Override
								public void onRightClick(Dialog dialog) {
									super.onRightClick(dialog);

									dialog.dismiss();
									RegisterActivity activity = (RegisterActivity) getActivity();
									// Empties the registration back stack before leaving, so going
									// back does not return to these screens.
									activity.clearBackStackFragment();
									LaunchIntent.start(getActivity(), LoginActivity.class,
											Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
								}
							});

						} else{
							String message = model.getMessage();
							// Matched by exact substring of the server text; any other failure
							// message is only toasted.
							if(message.contains("There is already an account associated with this Facebook ID.")){
								RegisterActivity activity = (RegisterActivity) getActivity();
								activity.switchContent(R.id.frame_conent, new RegisterFacebookResultFragment(), RegisterFacebookResultFragment.class.getSimpleName());
							} else{
								ToastUtil.show(getActivity().getApplicationContext(), model.getMessage());
							}
						}
					}

					@Override
					public void onStart() {
						DialogUtils.showSimpleProgressDialog(getActivity());
					}

					@Override
					public void onFinish() {
						DialogUtils.closeProgressDialog();
					}

					@Override
					public void onError(VolleyError error) {
					}
				});
	}
	
	/**
	 * Make Sha1 encoded data from a specific string.
	 * 
	 * @param value
	 * @return encoded data
	 */
	public static String toSHA1(String value){
		MessageDigest md = null;
		byte[] bytesOfMessage = null;
		try {
			// Hashes the UTF-8 bytes of the value, so the result does not depend on the device's
			// default charset.
			bytesOfMessage = value.getBytes("UTF-8");
			md = MessageDigest.getInstance("SHA-1");
		} catch (NoSuchAlgorithmException nsae) {
			nsae.printStackTrace();
		} catch (UnsupportedEncodingException uee) {
			uee.printStackTrace();
		}
		return byteArrayToHexString(md.digest(bytesOfMessage));
	}

	/**
	 * Convert data to a lowercase hex String
	 * 
	 * @param b
	 * @return result
	 */
	public static String byteArrayToHexString(byte[] b) {
		String result = "";
		for (int i = 0; i < b.length; i++) {
			// Adding 0x100 forces three hex digits and substring(1) drops the leading one, keeping
			// exactly two per byte; e.g. byte 0x0a gives "10a" then "0a", and byte -1 gives 0xff +
			// 0x100 = "1ff" then "ff".
			result += Integer.toString((b[i] & 0xff) + 0x100, 16).substring(1);
		}
		return result;
	}

}

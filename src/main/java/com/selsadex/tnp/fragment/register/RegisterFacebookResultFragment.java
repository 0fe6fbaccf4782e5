/*
 * Logs an existing user in with Facebook; RegisterFacebookFragment opens it when the server
 * reports the Facebook ID is already registered. The Facebook callback is registered once in
 * onCreate, but the login itself starts only when the Facebook button is tapped. On success the
 * Graph profile is fetched and only its id is sent to the server, along with device and app
 * details. A successful server reply stores the user in preferences, opens MainActivity and
 * finishes the host activity; otherwise the server's message is toasted.
 */
package com.selsadex.tnp.fragment.register;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.selsadex.tnp.R;
import com.selsadex.tnp.activities.MainActivity;
import com.selsadex.tnp.apis.http.VolleyClient;
import com.selsadex.tnp.apis.http.VolleyListener;
import com.selsadex.tnp.apis.parse.JSONConvert;
import com.selsadex.tnp.fragment.base.BaseFragment;
import com.selsadex.tnp.models.FacebookUser;
import com.selsadex.tnp.models.UserModel;
import com.selsadex.tnp.utils.Log;
import com.selsadex.tnp.utils.ToastUtil;
import com.selsadex.tnp.utils.dialog.DialogUtils;
import com.selsadex.tnp.utils.hardware.DeviceUtil;
import com.selsadex.tnp.utils.intent.LaunchIntent;

import org.json.JSONObject;

public class RegisterFacebookResultFragment extends BaseFragment implements View.OnClickListener {

	// Top bar
	private TextView mTitleText, mLeftText, mRightText;
	private TextView mLoginFacebook;
	
	@Override
	protected void initModels() {
		// Registered in onCreate, before any button tap can start a login, so the login result
		// always has a receiver.
		mFacebookManager.registerCallBack(new FacebookCallback<LoginResult>(){

			@Override
			public void onSuccess(LoginResult result) {

				mFacebookManager.getProfileUserFacebook(result.getAccessToken(),
						new GraphRequest.GraphJSONObjectCallback() {

							@Override
							public void onCompleted(JSONObject obj,
									GraphResponse response) {

								// A Graph error takes precedence over the object; with no error
								// and a null object nothing happens.
								if (response.getError() != null) {
									Log.d(response.getError().toString());
									ToastUtil.show("Login with Facebook fail.");
								} else if (obj != null) {
									Log.d(obj.toString());

									FacebookUser facebookUser = JSONConvert.getFacebookUser(obj.toString());
									Log.d("FacebookUser: "+facebookUser.toString());
									// Only the Facebook id from the profile is used for the server
									// login.
									loginWithServer(facebookUser.getId());//Login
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
	}

	@Override
	protected void initViews(View view) {
		
		mLoginFacebook = (TextView) view.findViewById(R.id.login_btn_facebook);
		mLoginFacebook.setOnClickListener(this);
		
		// Top bar
		mLeftText = (TextView) view.findViewById(R.id.left_text);
		mLeftText.setOnClickListener(this);
		mLeftText.setText(getString(R.string.cancel));
		
		mRightText = (TextView) view.findViewById(R.id.right_text);
		mRightText.setOnClickListener(this);
		mRightText.setText("Next");
		// onClick has no case for right_text, so this hidden view does nothing when tapped.
		mRightText.setVisibility(View.INVISIBLE);
		
		mTitleText = (TextView) view.findViewById(R.id.title_text);
		mTitleText.setText(getString(R.string.register_title));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initModels();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_register_facebook_result, container, false);
		initViews(view);
		return view;
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.login_btn_facebook:
			loginWithFacebook();
			break;
		case R.id.left_text:
			finishFragment();
			break;

		default:
			break;
		}
	}
	
	// facebook
	public void loginWithFacebook() {
		mFacebookManager.logInWithReadPermissions(this);
	}

	public void loginWithServer(String facebookId) {
		// Stays empty when the package lookup fails, and the login is still sent with an empty
		// version.
		String version = "";
		try {
			version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Sends the Facebook id with device id, device name, OS name and version, app name and app
		// version, in the order callLoginFacebook expects.
		VolleyClient.callLoginFacebook(facebookId, 
				DeviceUtil.getDeviceId(getActivity()),
				DeviceUtil.getDeviceName(),
				DeviceUtil.getOSName(),
				DeviceUtil.getOSVersion(),
				getString(R.string.app_name),
				version,
				new VolleyListener(getActivity()) {

					@Override
					public void onSuccess(String jsonString) {
						Log.d(jsonString);
						if(JSONConvert.isResponseSuccess(jsonString)){
							UserModel userModel = JSONConvert.parseUserModel(jsonString);
							Log.d("user_login: "+ userModel.toString());
							// Stores the user before MainActivity starts so the new screen can
							// read the saved user info.
							mPreferenceManager.setUserInfo(userModel);
							LaunchIntent.start(getActivity(), MainActivity.class);
							getActivity().finish();
						} else{
							ToastUtil.show(getActivity(), JSONConvert.getMessage(jsonString));
						}
					}

					@Override
					public void onStart() {
						// Errors from showing or closing the progress dialog are only printed, so
						// they never stop the request callbacks.
						try {
							DialogUtils.showSimpleProgressDialog(getActivity());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFinish() {
						try {
							DialogUtils.closeProgressDialog();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(VolleyError error) {
						// Network or server errors show one fixed message instead of the server's
						// text.
						ToastUtil.show(getActivity(), getString(R.string.message_server_error));
					}
				});

	}

}

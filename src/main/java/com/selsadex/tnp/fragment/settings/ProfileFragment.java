/*
 * Displays a user's profile (name, points, rank, avatar) and, for the signed-in user only, lets
 * the avatar be replaced from the camera or the gallery. An ldap id in the arguments selects
 * another user; without one, the stored user's id is used, the fetched values are saved back into
 * preferences, and tapping the avatar opens the image dialog. Choosing an image stores the target
 * view, the image kind and the file path in the shared application object, onActivityResult
 * displays the result, and onPause uploads the file and clears the path. The two buttons switch
 * the main activity to the rewards or leaderboard screen.
 */
package com.selsadex.tnp.fragment.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selsadex.tnp.AppApplication;
import com.selsadex.tnp.R;
import com.selsadex.tnp.apis.http.VolleyClient;
import com.selsadex.tnp.apis.http.VolleyListener;
import com.selsadex.tnp.apis.parse.JSONConvert;
import com.selsadex.tnp.configs.Key;
import com.selsadex.tnp.dialogs.UpdateImageDialogFragment;
import com.selsadex.tnp.fragment.base.BaseFragment;
import com.selsadex.tnp.fragment.leaderboard.LeaderboardFragment;
import com.selsadex.tnp.fragment.rewards.RewardsFragment;
import com.selsadex.tnp.listeners.UpdateImageListener;
import com.selsadex.tnp.models.UserModel;
import com.selsadex.tnp.utils.Log;
import com.selsadex.tnp.utils.ToastUtil;
import com.selsadex.tnp.utils.bitmap.BitmapUtil;
import com.selsadex.tnp.utils.dialog.DialogUtils;
import com.selsadex.tnp.utils.intent.IntentUtil;
import com.selsadex.tnp.utils.text.StringUtil;

import java.io.File;

public class ProfileFragment extends BaseFragment implements View.OnClickListener {

	private ImageView mAvatarImage;
	private TextView mUsername;
	private TextView mTextPoints;
	private TextView mTextRank;
	private RelativeLayout mBtnRewards;
	private TextView mBtnRank;
	UpdateImageDialogFragment mUpdateImageDialog;
	/**
	 * Null or empty means the signed-in user's own profile; this decides whether avatar editing is
	 * offered and whether fetched data is saved to preferences.
	 */
	private String mLdapId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before onCreateView, so mLdapId is set before initViews chooses whose profile to
		// fetch.
		initModels();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_profile,
				container, false);
		initViews(rootView);
		return rootView;
	}

	@Override
	protected void initModels() {
		Bundle bundle = getArguments();
		if(bundle != null){
			mLdapId = bundle.getString("TAG_LDAP_ID");
		}
	}

	@Override
	protected void initViews(View view) {
		mAvatarImage = (ImageView) view.findViewById(R.id.profile_avatar);
		mAvatarImage.setOnClickListener(this);
		mUsername = (TextView) view.findViewById(R.id.profile_name);
		mTextPoints = (TextView) view.findViewById(R.id.profile_points);
		mTextRank = (TextView) view.findViewById(R.id.profile_rank);
		mBtnRewards = (RelativeLayout) view.findViewById(R.id.btn_rewards);
		mBtnRank = (TextView) view.findViewById(R.id.btn_check_rank);
		
		mBtnRewards.setOnClickListener(this);
		mBtnRank.setOnClickListener(this);
		
		// With no id supplied, the id comes from the stored user info.
		if(StringUtil.isEmpty(mLdapId)){
			callProfile(mPreferenceManager.getUserInfo().getLdap_id());
		}else{
			callProfile(mLdapId);
		}
	}

	public void showUpdateImageDialog() {
		removePreviousDialog(UpdateImageDialogFragment.class.getSimpleName());
		mUpdateImageDialog = UpdateImageDialogFragment.newInstance(
				getActivity(), new UpdateImageListener() {
					@Override
					public void takePhoto() {
						mUpdateImageDialog.dismiss();
						// The application object carries the target view and image kind across the
						// activity round trip; getImageFromCapture and getImageFromGallery read
						// them back.
						mApplication.setAvatarImage(mAvatarImage);
						mApplication
								.setTypeAddImage(AppApplication.TYPE_ADD_IMAGE.FOR_PROFILE);
						// A path with a random name is built from Key.FILE_IMAGE_PATH; the camera
						// writes its image there through EXTRA_OUTPUT, and onPause later uploads
						// the file at the same path.
						String imagePath = String.format(
								Key.FILE_IMAGE_PATH,
								StringUtil.randomString());
						mApplication.setAvatarUrl(imagePath);
						File fImage = new File(
								mApplication.getAvatarUrl());
						Uri uriImage = Uri.fromFile(fImage);
						Intent iTake = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						iTake.putExtra(MediaStore.EXTRA_OUTPUT, uriImage);
						// Request code 2 marks a capture and 1 marks a gallery pick;
						// onActivityResult switches on these values.
						startActivityForResult(iTake, 2);
					}

					@Override
					public void deletePhoto() {
					    // Only closes the dialog; the current avatar and stored path are not
					    // changed.
					    mUpdateImageDialog.dismiss();
					}

					@Override
					public void choosePhoto() {
					    mUpdateImageDialog.dismiss();
						mApplication.setAvatarImage(mAvatarImage);
						mApplication
								.setTypeAddImage(AppApplication.TYPE_ADD_IMAGE.FOR_PROFILE);
						Intent iGet = new Intent(Intent.ACTION_GET_CONTENT);
						iGet.setType("image/*");
						startActivityForResult(iGet, 1);
					}

					@Override
					public void cancel() {
						mUpdateImageDialog.dismiss();
					}

				});
		mUpdateImageDialog.show(mFragmentManager,
				UpdateImageDialogFragment.class.getSimpleName());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as a cancelled pick, is ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1: {
				// process from gallery
				Uri contentUri = data.getData();
				String realPath = IntentUtil.getRealPathFromURI(getActivity(),
						contentUri);
				Log.d("real_path: " + realPath);
				getImageFromGallery(realPath);
				break;
			}
			case 2: {
				// process after capture photo
				getImageFromCapture();
				break;
			}
			}
		}
	}

	/**
	 * Kept in a field so the previous decoded bitmap can be recycled before a new decode and again
	 * in onDestroy.
	 */
	private Bitmap bmTakePic;

	private void getImageFromCapture() {
		// The FOR_NEW_POST branch relies on a photo path and image view set elsewhere; this
		// fragment itself only sets FOR_PROFILE.
		switch (mApplication.getTypeAddImage()) {
		case FOR_NEW_POST:
			if (mApplication.getNewPostImage() != null) {
				// Bitmap and drawable are both cleared so the old picture is not shown while the
				// new one loads.
				mApplication.getNewPostImage().setImageBitmap(null);
				mApplication.getNewPostImage().setImageDrawable(null);
				mImageLoader.displayImage("file:///" + mApplication.getPhotoUrl(),
						mApplication.getNewPostImage(), mOptions);
			}
			break;
		case FOR_PROFILE:
			if (mApplication.getAvatarImage() != null) {
				mApplication.getAvatarImage().setImageBitmap(null);
				mApplication.getAvatarImage().setImageDrawable(null);
				 // The captured file is decoded by LoadImage in the background rather than by the
				 // image loader.
				 new LoadImage(mActivity).execute(mApplication
				 .getAvatarUrl());
			}
			break;
		default:
			break;
		}
	}

	private void getImageFromGallery(String imagePath) {
		switch (mApplication.getTypeAddImage()) {
		case FOR_NEW_POST:
			mApplication.setPhotoUrl(imagePath);
			if (mApplication.getNewPostImage() != null) {
				mApplication.getNewPostImage().setImageBitmap(null);
				mApplication.getNewPostImage().setImageDrawable(null);
				if (mApplication.getPhotoUrl().contains("content://")) {
					mImageLoader.displayImage(mApplication.getPhotoUrl(),
							mApplication.getNewPostImage(), mOptions);
				} else {
					mImageLoader.displayImage("file:///"
							+ mApplication.getPhotoUrl(), mApplication
							.getNewPostImage(), mOptions);
				}
			}
			break;
		case FOR_PROFILE:
			// Storing the picked path is what makes onPause upload this image.
			mApplication.setAvatarUrl(imagePath);
			if (mApplication.getAvatarImage() != null) {
				mApplication.getAvatarImage().setImageBitmap(null);
				mApplication.getAvatarImage().setImageDrawable(null);
				if (mApplication.getAvatarUrl().contains("content://")) {
					mImageLoader.displayImage(mApplication.getAvatarUrl(),
							mApplication.getAvatarImage(), mOptions);
				} else {
					String url = "file:///" + imagePath;
					Log.d("image_path: "+url);
					mImageLoader.displayImage(url, mApplication.getAvatarImage(),
							mOptions);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Decodes the captured file off the main thread and hands the result over through the
	 * bmTakePic field, not through the return value.
	 */
	class LoadImage extends AsyncTask<String, Void, String> {

		private Context mContext;

		public LoadImage(Context mcontext) {
			mContext = mcontext;
		}

		@Override
		protected String doInBackground(String... params) {
			String url = params[0];
			// An empty path skips decoding and leaves bmTakePic unchanged.
			if (!TextUtils.isEmpty(url)) {
				if (bmTakePic != null) {
					bmTakePic.recycle();
					bmTakePic = null;
				}
				bmTakePic = BitmapUtil.getBitmapFromPath(mContext, 1, url);
			}
			// The return value is unused; onPostExecute reads bmTakePic instead.
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			Drawable d = new BitmapDrawable(mContext.getResources(), bmTakePic);
			mApplication.getAvatarImage().setImageDrawable(d);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.profile_avatar:
			// Only the signed-in user's own profile opens the image dialog; tapping another user's
			// avatar does nothing.
			if(StringUtil.isEmpty(mLdapId)){
				showUpdateImageDialog();
			}
			break;
		case R.id.btn_rewards:
			mMainActivity.switchContent(new RewardsFragment(), "FRAGMENT_TYPE_MENU", "REWARDS", new Bundle());
			break;
		case R.id.btn_check_rank:
			mMainActivity.switchContent(new LeaderboardFragment(), "FRAGMENT_TYPE_MENU", "LEADERBOARD", new Bundle());
			break;
		default:
			break;
		}
	}
	
	/**
	 * Uploads the file at the avatar path. On success, the returned avatar value is written into
	 * the saved user info; an error shows the server error message.
	 */
	private void updateAvatar(){
		// The token comes from mUserModel, not from the preferences that the success handler
		// updates.
		String accessToken = mUserModel.getAccess_token();
		File image = new File(mApplication.getAvatarUrl());
		VolleyClient.updateAvatarProfile(accessToken, image, new VolleyListener(getActivity()) {
			
			@Override
			public void onSuccess(String response) {
				Log.e(response);
				String avatar = JSONConvert.updateAvatar(response);
				// A null or empty avatar value leaves the stored user info unchanged, and no
				// message is shown.
				if(avatar != null && avatar.length() > 0){
					Log.d("avatar: " + avatar);
					UserModel model = mPreferenceManager.getUserInfo();
					model.setAvatar(avatar);
					mPreferenceManager.setUserInfo(model);
				}
			}
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onFinish() {
			}
			
			@Override
			public void onError(VolleyError error) {
				ToastUtil.show(mActivity, mActivity.getString(R.string.message_server_error));
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// Only a picture that is there is sent (the camera has not yet written, or never wrote, a
		// capture's file), and only once: the path is cleared after the upload starts.
		if(mApplication.getAvatarUrl() != null && new File(mApplication.getAvatarUrl()).exists()){
			updateAvatar();
			mApplication.setAvatarUrl(null);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Frees the bitmap decoded for a captured photo, if there is one.
		if (bmTakePic != null) {
			bmTakePic.recycle();
			bmTakePic = null;
		}
	}
	
	private void callProfile(String ldapId){
		VolleyClient.getProfileDetails(ldapId, new VolleyListener(mActivity) {
			
			@Override
			public void onSuccess(String response) {
				Log.e(response);
				if(JSONConvert.isResponseSuccess(response)){
					UserModel userModel = JSONConvert.parseUserModel(response);
					
					if(userModel != null){
						mTextPoints.setText(userModel
								.getPoints());
						mTextRank.setText(userModel
								.getRank());
						mUsername.setText(userModel
								.getDisplay_name());
						// The server's avatar replaces whatever the view showed, including a
						// locally picked image that has not been uploaded yet.
						mImageLoader.displayImage(
								userModel.getAvatar(),
								mAvatarImage, mOptions);
						
						// Only the signed-in user's own data is copied into the stored user, so
						// viewing another profile never overwrites it.
						if(TextUtils.isEmpty(mLdapId)){
							UserModel user = mPreferenceManager.getUserInfo();
							user.setPoints(userModel.getPoints());
							user.setRank(userModel.getRank());
							user.setDisplay_name(userModel.getDisplay_name());
							user.setAvatar(userModel.getAvatar());
							mPreferenceManager.setUserInfo(user);
						}
					}
				}else{
					ToastUtil.show(mActivity, JSONConvert.getMessage(response));
				}
			}
			
			@Override
			public void onStart() {
				DialogUtils.showSimpleProgressDialog(mActivity);
			}
			
			@Override
			public void onFinish() {
				DialogUtils.closeProgressDialog();
			}
			
			@Override
			public void onError(VolleyError error) {
				ToastUtil.show(mActivity, getString(R.string.message_server_error));
			}
		});
	}

}

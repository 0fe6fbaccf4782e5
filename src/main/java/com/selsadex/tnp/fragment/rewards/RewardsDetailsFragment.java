/*
 * Shows one reward passed in the fragment arguments and lets the logged-in user redeem it.
 * onCreate calls initModels, which reads the RewardsModel stored under TAG_REWARDS_MODEL; this
 * must happen before onCreateView, because initViews fills the name, price, description and image
 * from that model and the user panel from the saved user info. A Redeem tap needs a non-empty
 * access token and then calls callRedeem, whose outcome is read in onFinish from the Location
 * header of VolleyClient.mResponse rather than from the response body.
 */
package com.selsadex.tnp.fragment.rewards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.selsadex.tnp.R;
import com.selsadex.tnp.apis.http.VolleyClient;
import com.selsadex.tnp.apis.http.VolleyListener;
import com.selsadex.tnp.fragment.base.BaseFragment;
import com.selsadex.tnp.models.RewardsModel;
import com.selsadex.tnp.utils.ToastUtil;
import com.selsadex.tnp.utils.animation.AnimationUtil;
import com.selsadex.tnp.utils.dialog.DialogUtils;

public class RewardsDetailsFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Arguments key under which the caller stores the Serializable RewardsModel; RewardsFragment
	 * sets it.
	 */
	public static final String TAG_REWARDS_MODEL = "TAG_REWARDS_MODEL";

	private LinearLayout mRewardsLayoutContent;
	private LinearLayout mRewardsDetailsLayout;
	private ImageView mRewardsLogo;
	private ImageView mRewardsRedeemFully;

	private TextView mRewardsName;
	private TextView mRewardsPts;
	private TextView mRewardsDesc;
	private TextView mRewardsCancel;
	private TextView mRewardsRedeem;

	private ImageView mRewardsAvatar;
	private TextView mRewardsUsername;
	private TextView mRewardsRedeemable;

	private RewardsModel mRewardsModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initModels();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		mRewardsDetailsLayout = (LinearLayout) inflater.inflate(R.layout.fragment_rewards_details, container, false);
		initViews(mRewardsDetailsLayout);

		return mRewardsDetailsLayout;
	}

	@Override
	protected void initModels() {
		// The arguments must hold a RewardsModel under TAG_REWARDS_MODEL; with no arguments this
		// call fails, and with the key absent the model is null and initViews fails on its first
		// getter.
		mRewardsModel = (RewardsModel) getArguments().getSerializable(TAG_REWARDS_MODEL);
	}

	@Override
	protected void initViews(View view) {
		mRewardsLayoutContent = (LinearLayout) view.findViewById(R.id.rewards_layout_content);
		mRewardsLogo = (ImageView) view.findViewById(R.id.rewards_details_logo);
		mRewardsRedeemFully = (ImageView) view.findViewById(R.id.rewards_details_redeem_fully);
		mRewardsName = (TextView) view.findViewById(R.id.rewards_details_name);
		mRewardsPts = (TextView) view.findViewById(R.id.rewards_details_price);
		mRewardsDesc = (TextView) view.findViewById(R.id.rewards_details_desc);
		mRewardsCancel = (TextView) view.findViewById(R.id.rewards_details_cancel);
		mRewardsRedeem = (TextView) view.findViewById(R.id.rewards_details_redeem);

		mRewardsAvatar = (ImageView) view.findViewById(R.id.reward_avatar);
		mRewardsUsername = (TextView) view.findViewById(R.id.txtUserName);
		mRewardsRedeemable = (TextView) view.findViewById(R.id.txtRedeemable);

		mRewardsName.setText(mRewardsModel.getName());
		mRewardsPts.setText(mRewardsModel.getPrice());
		mRewardsDesc.setText(mRewardsModel.getDescription());

		mImageLoader.displayImage(mRewardsModel.getImageLarge(), mRewardsLogo);

		// Load user information
		mRewardsUsername.setText(mPreferenceManager.getUserInfo().getDisplay_name());
		mImageLoader.displayImage(mPreferenceManager.getUserInfo().getAvatar(), mRewardsAvatar, mAvatarOptions);
		mRewardsRedeemable.setText("Redeemable Points: " + mPreferenceManager.getUserInfo().getPoints());

		mRewardsCancel.setOnClickListener(this);
		mRewardsRedeem.setOnClickListener(this);

		mRewardsLayoutContent.setAnimation(AnimationUtil.rewardsDetailsAnim(mActivity));

		// Show/hide Redeem button
		if (mRewardsModel.getQuantityAvailable().equals("0")) {
			mRewardsRedeemFully.setVisibility(View.VISIBLE);
			mRewardsRedeem.setVisibility(View.GONE);
		} else {
			mRewardsRedeemFully.setVisibility(View.GONE);
			mRewardsRedeem.setVisibility(View.VISIBLE);
		}

		mMainActivity.showAdsBanner("YOUR_REWARDS_AD_UNIT_ID", true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rewards_details_cancel:
			mMainActivity.onPressBack();
			break;
		case R.id.rewards_details_redeem:
			// An empty access token is treated as logged out and only shows a toast; the redeem
			// call itself is sent with the session key, not the token.
			if (mPreferenceManager.getUserInfo().getAccess_token().equals("")) {
				ToastUtil.show(mActivity, "Please log-in to check your rewards");
			} else {
				callRedeem(mPreferenceManager.getUserInfo().getSessionKey(), mRewardsModel.getId());
			}
			break;
		}
	}

	private void callRedeem(String session_key, String item_id) {
		VolleyClient.callRedeem(session_key, item_id, new VolleyListener(mActivity) {
			@Override
			public void onStart() {
				DialogUtils.showSimpleProgressDialog(mActivity);
			}

			@Override
			public void onFinish() {
				DialogUtils.closeProgressDialog();
				// Success is decided here, after the request ends, from the status parsed out of
				// the Location header; any value other than "200", including the empty string
				// returned when parsing fails, shows the parsed error text.
				if (parseStatusCodeFromHeaders(VolleyClient.mResponse).equals("200")) {
					ToastUtil.show(mActivity, "Redeem success");
				} else {
					ToastUtil.show(mActivity, parseErrorFromHeaders(VolleyClient.mResponse));
				}
			}

			@Override
			public void onSuccess(String response) {
			}

			@Override
			public void onError(VolleyError error) {
				ToastUtil.show(mActivity, getString(R.string.message_server_error));
			}
		});
	}

	/** Parse the error text from the Location header */
	public static String parseErrorFromHeaders(NetworkResponse mResponse) {
		String error = "A server error occurred.";
		try {
			String url = mResponse.headers.get("Location");
			// Takes the text between the first and second "=" and cuts it at the first comma:
			// "x?e=Sold out,code=400" gives "Sold out". A missing header or no "=" throws, is
			// caught, and the default message is returned.
			error = url.split("=")[1].split(",")[0];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return error;
	}

	/** Parse the status code from the Location header */
	public static String parseStatusCodeFromHeaders(NetworkResponse mResponse) {
		String statusCode = "";
		try {
			String url = mResponse.headers.get("Location");
			// Takes the three characters before the last one: a header ending "code=200," yields
			// "200". A missing header or one shorter than 4 characters throws, is caught, and ""
			// is returned.
			statusCode = url.substring(url.length() - 4, url.length() - 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusCode;
	}

}

/*
 * Lists the rewards available to the current user in a grid and opens a reward's details on tap.
 * initViews, run from onCreateView, starts the header animation and requests the list with the
 * stored session key; onSuccess parses the body into mArrRewardsModels and builds a RewardsAdapter
 * that receives mOnClickListener. That listener passes the chosen RewardsModel to
 * RewardsDetailsFragment through mMainActivity.switchContent.
 */
package com.selsadex.tnp.fragment.rewards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.selsadex.tnp.R;
import com.selsadex.tnp.adapters.RewardsAdapter;
import com.selsadex.tnp.apis.http.VolleyClient;
import com.selsadex.tnp.apis.http.VolleyListener;
import com.selsadex.tnp.apis.parse.JSONConvert;
import com.selsadex.tnp.fragment.base.BaseFragment;
import com.selsadex.tnp.models.RewardsModel;
import com.selsadex.tnp.utils.ToastUtil;
import com.selsadex.tnp.utils.animation.AnimationUtil;
import com.selsadex.tnp.utils.dialog.DialogUtils;

import java.util.ArrayList;

public class RewardsFragment extends BaseFragment {

	private LinearLayout mRewardsLayoutTop;
	private RelativeLayout mRewardsLayout;
	private GridView mGridRewards;

	private RewardsAdapter mRewardsAdapter;
	/**
	 * Filled by the list response; mOnClickListener indexes into it, so it must stay the same list
	 * the adapter shows.
	 */
	private ArrayList<RewardsModel> mArrRewardsModels;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		mRewardsLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_rewards, container, false);
		initViews(mRewardsLayout);

		return mRewardsLayout;
	}

	@Override
	protected void initModels() {
	}

	@Override
	protected void initViews(View view) {
		mRewardsLayoutTop = (LinearLayout) view.findViewById(R.id.rewards_layout_top);
		mGridRewards = (GridView) view.findViewById(R.id.grid_rewards);

		mRewardsLayoutTop.setAnimation(AnimationUtil.rewardsAnim(mActivity));
		// The list is fetched each time the view is created, so returning to this screen reloads
		// it.
		callListRewards(mPreferenceManager.getUserInfo().getSessionKey());

		mMainActivity.showAdsBanner("YOUR_REWARDS_AD_UNIT_ID", true);
	}

	private void callListRewards(String session_key) {
		VolleyClient.getListRewards(session_key, new VolleyListener(mActivity) {
			@Override
			public void onStart() {
				DialogUtils.showSimpleProgressDialog(mActivity);
			}

			@Override
			public void onFinish() {
				DialogUtils.closeProgressDialog();
			}

			@Override
			public void onSuccess(String response) {
				mArrRewardsModels = JSONConvert.parseListRewards(response);
				// A null parse result leaves the grid without an adapter and shows no message.
				if (mArrRewardsModels != null) {
					mRewardsAdapter = new RewardsAdapter(mActivity, mArrRewardsModels, mImageLoader);
					mRewardsAdapter.setmOnClickListener(mOnClickListener);
					mGridRewards.setAdapter(mRewardsAdapter);
				}
			}

			@Override
			public void onError(VolleyError error) {
				ToastUtil.show(mActivity, getString(R.string.message_server_error));
			}
		});
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			RewardsDetailsFragment fragment = new RewardsDetailsFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable(RewardsDetailsFragment.TAG_REWARDS_MODEL,
					mArrRewardsModels.get(v.getId()));
			mMainActivity.switchContent(fragment, "FRAGMENT_TYPE_NORMAL",
					"REWARDS", bundle);
		}
	};

}

/*
 * Shows a ranked list for one of three periods, with the signed-in user's name, avatar, points and
 * rank above it. The user can switch periods, open rewards, or open the profile of a tapped entry.
 * initViews wires the period tabs and the rewards button to this fragment's onClick and loads the
 * TODAY period. Each period switch disables that tab, replaces the content container's child with
 * a freshly inflated list layout, and starts a request whose callback fills that list and the
 * points and rank fields. The callback reads mListLeaderboard when the response arrives, so it
 * fills whichever list was built last.
 */
package com.selsadex.tnp.fragment.leaderboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selsadex.tnp.R;
import com.selsadex.tnp.adapters.LeaderboardAdapter;
import com.selsadex.tnp.apis.http.VolleyClient;
import com.selsadex.tnp.apis.http.VolleyListener;
import com.selsadex.tnp.apis.parse.JSONConvert;
import com.selsadex.tnp.fragment.base.BaseFragment;
import com.selsadex.tnp.fragment.rewards.RewardsFragment;
import com.selsadex.tnp.fragment.settings.ProfileFragment;
import com.selsadex.tnp.models.LeaderboardModel;
import com.selsadex.tnp.models.UserModel;
import com.selsadex.tnp.utils.ToastUtil;
import com.selsadex.tnp.utils.dialog.DialogUtils;

import java.util.ArrayList;

public class LeaderboardFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bundle key under which the tapped entry's ldap id is handed to ProfileFragment.
     */
    public static final String TAG_LDAP_ID = "TAG_LDAP_ID";
    /**
     * buildLayoutLeaderboard maps each value to the request's duration argument: TODAY sends
     * "daily", MONTH sends "monthly", and ALL_TIME falls through to the final else branch.
     */
    public enum LeaderboardContentType {
        TODAY,
        MONTH,
        ALL_TIME
    }

    private ImageView mAvatar;
    private LinearLayout mLeaderboardLayout, mLayoutProfile, mLeaderboardContent;
    private TextView mBtnToday, mBtnMonth, mBtnAllTime, mBtnRewards, mUsername, mPoints, mRank;
    private ListView mListLeaderboard;
    private LeaderboardAdapter mLeaderboardAdapter;

    /**
     * Replaced by each successful parse. The item click listener indexes into it by row position.
     */
    private ArrayList<LeaderboardModel> mArrLeaderboardModels;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Kept in a field because buildLayoutLeaderboard inflates again later, when a tab is
        // clicked after onCreateView has returned.
        mInflater = inflater;
        mLeaderboardLayout = (LinearLayout) inflater.inflate(R.layout.fragment_leaderboard, container, false);

        initViews(mLeaderboardLayout);

        return mLeaderboardLayout;
    }

    @Override
    protected void initModels() {

    }

    @Override
    protected void initViews(View rootView) {
        mLeaderboardContent = (LinearLayout) rootView.findViewById(R.id.leaderboard_content);
        mLayoutProfile = (LinearLayout) rootView.findViewById(R.id.layout_profile);
        mBtnToday = (TextView) rootView.findViewById(R.id.btn_today);
        mBtnMonth = (TextView) rootView.findViewById(R.id.btn_month);
        mBtnAllTime = (TextView) rootView.findViewById(R.id.btn_all_time);
        mUsername = (TextView) rootView.findViewById(R.id.leaderboard_name);
        mPoints = (TextView) rootView.findViewById(R.id.profile_points);
        mRank = (TextView) rootView.findViewById(R.id.profile_rank);
        mBtnRewards = (TextView) rootView.findViewById(R.id.btn_rewards);
        mAvatar = (ImageView) rootView.findViewById(R.id.leaderboard_avatar);

        mBtnToday.setOnClickListener(this);
        mBtnMonth.setOnClickListener(this);
        mBtnAllTime.setOnClickListener(this);
        mBtnRewards.setOnClickListener(this);

        // An empty access token hides the profile strip. The request callback still writes points
        // and rank into the hidden views. A null user info or token throws NullPointerException
        // here.
        if (mPreferenceManager.getUserInfo().getAccess_token().equals("")) {
            mLayoutProfile.setVisibility(View.GONE);
        } else {
            mLayoutProfile.setVisibility(View.VISIBLE);
            mUsername.setText(mPreferenceManager.getUserInfo().getDisplay_name());
            mImageLoader.displayImage(mPreferenceManager.getUserInfo().getAvatar(), mAvatar, mAvatarOptions);
        }

        // Runs during view creation, so the daily board is fetched again each time the view is
        // rebuilt.
        setLeaderboardContent(LeaderboardContentType.TODAY);

        mMainActivity.showAdsBanner("YOUR_LEADERBOARD_AD_UNIT_ID", true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_today:
                setLeaderboardContent(LeaderboardContentType.TODAY);
                break;
            case R.id.btn_month:
                setLeaderboardContent(LeaderboardContentType.MONTH);
                break;
            case R.id.btn_all_time:
                setLeaderboardContent(LeaderboardContentType.ALL_TIME);
                break;
            case R.id.btn_rewards:
                // Opens rewards with an empty bundle. The leaderboard content is left unchanged.
                mMainActivity.switchContent(new RewardsFragment(), "FRAGMENT_TYPE_MENU", "REWARDS", new Bundle());
                break;
            default:
                break;
        }
    }

    /**
     * The three cases differ only in which tab is disabled. The active tab cannot be clicked
     * again, so re-selecting the current period starts no new request. removeAllViews runs before
     * addView so the container always holds exactly one list layout.
     */
    private void setLeaderboardContent(LeaderboardContentType leaderboardContentType) {
        switch (leaderboardContentType) {
            case TODAY:
                mBtnToday.setEnabled(false);
                mBtnMonth.setEnabled(true);
                mBtnAllTime.setEnabled(true);

                mLeaderboardContent.removeAllViews();
                mLeaderboardContent.addView(buildLayoutLeaderboard(leaderboardContentType));
                break;
            case MONTH:
                mBtnToday.setEnabled(true);
                mBtnMonth.setEnabled(false);
                mBtnAllTime.setEnabled(true);

                mLeaderboardContent.removeAllViews();
                mLeaderboardContent.addView(buildLayoutLeaderboard(leaderboardContentType));
                break;
            case ALL_TIME:
                mBtnToday.setEnabled(true);
                mBtnMonth.setEnabled(true);
                mBtnAllTime.setEnabled(false);

                mLeaderboardContent.removeAllViews();
                mLeaderboardContent.addView(buildLayoutLeaderboard(leaderboardContentType));
                break;
            default:
                break;
        }
    }

    private LinearLayout buildLayoutLeaderboard(LeaderboardContentType leaderboardContentType) {
        // With no parent given, the true flag has no effect, and the inflated root is returned for
        // the caller to add.
        LinearLayout layoutLeaderboardContent = (LinearLayout) mInflater.inflate(R.layout.layout_leaderboard_content, null, true);

        // The shared field now points at this new list, which the request started below will fill.
        mListLeaderboard = (ListView) layoutLeaderboardContent.findViewById(R.id.list_leaderboard);

        // Volley delivers the response later on the main thread, so this layout is already added
        // to the container by the time onSuccess sets its adapter.
        if(leaderboardContentType == LeaderboardContentType.TODAY)
            callLeaderboard(mPreferenceManager.getUserInfo().getUserId(), "daily");
        else
        if(leaderboardContentType == LeaderboardContentType.MONTH)
            callLeaderboard(mPreferenceManager.getUserInfo().getUserId(), "monthly");
        else
            callLeaderboard(mPreferenceManager.getUserInfo().getUserId(), "");

        return layoutLeaderboardContent;
    }


    /**
     * userId and duration are passed through unchanged. Every successful or failed response
     * updates the shared list field and the profile text views.
     */
    private void callLeaderboard(String userId, String duration) {
        VolleyClient.getLeaderboard(userId, duration, new VolleyListener(mActivity) {
            @Override
            public void onSuccess(String response) {
                if (JSONConvert.isResponseSuccess(response)) {
                    mArrLeaderboardModels = JSONConvert.parseLeaderboard(response);
                    if (mArrLeaderboardModels != null) {
                        mLeaderboardAdapter = new LeaderboardAdapter(mActivity, mArrLeaderboardModels);
                        mListLeaderboard.setAdapter(mLeaderboardAdapter);
                        mListLeaderboard.setOnItemClickListener(mOnItemClickListener);
                    }
                    // The user model is parsed from the same response whether or not the list
                    // parse succeeded. A null result leaves the points and rank from the previous
                    // period on screen.
                    UserModel userModel = JSONConvert.parseUserModel(response);
                    if(userModel != null) {
                        mPoints.setText(userModel.getPoints());
                        mRank.setText(userModel.getRank());
                    }
                } else {
                    // A response marked unsuccessful shows its own message, and the current list
                    // keeps its previous adapter or stays empty.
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
                // Transport or server errors show a fixed string resource, not a message from the
                // response.
                ToastUtil.show(mActivity, getString(R.string.message_server_error));
            }
        });
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Bundle bundle = new Bundle();
            bundle.putString(TAG_LDAP_ID, mArrLeaderboardModels.get(position).getLdap_id());
            // Opens the profile screen with only the tapped entry's ldap id in its bundle.
            mMainActivity.switchContent(new ProfileFragment(), "FRAGMENT_TYPE_NORMAL", "PROFILE", bundle);
        }
    };

}

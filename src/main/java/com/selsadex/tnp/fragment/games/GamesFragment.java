/*
 * Shows a grid of games loaded from the server and opens a detail screen for the game the user
 * taps. onCreate records an analytics page tag and a custom variable. onCreateView inflates the
 * layout, and initViews starts the list request and shows an ad banner. The request's callbacks
 * show a progress dialog while it runs, fill mArrGameModels and the grid's adapter on success, and
 * show a toast otherwise. The click listener reads mArrGameModels, so it only works after a
 * successful load has filled that list.
 */
package com.selsadex.tnp.fragment.games;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.selsadex.tnp.R;
import com.selsadex.tnp.adapters.GamesAdapter;
import com.selsadex.tnp.apis.http.ATTaggingsHelper;
import com.selsadex.tnp.apis.http.VolleyClient;
import com.selsadex.tnp.apis.http.VolleyListener;
import com.selsadex.tnp.apis.parse.JSONConvert;
import com.selsadex.tnp.configs.ATTaggingConfig;
import com.selsadex.tnp.fragment.base.BaseFragment;
import com.selsadex.tnp.models.GameModel;
import com.selsadex.tnp.utils.ToastUtil;
import com.selsadex.tnp.utils.dialog.DialogUtils;

import java.util.ArrayList;

public class GamesFragment extends BaseFragment {


    public static final String TAG_CHILD_POSITION = "TAG_CHILD_POSITION";

    /**
     * Stays null until a successful response is parsed, and is replaced by each later successful
     * response.
     */
    private ArrayList<GameModel> mArrGameModels;
    private LinearLayout mGamesLayout;
    private GridView mGridGames;
    private GamesAdapter mGamesAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ATTaggingsHelper.tagPage(getActivity(), ATTaggingConfig.PAGE_FUN_GAMES, ATTaggingConfig.SUBSITE_FUN_GAMES);
        // The boolean argument is true only when the stored user's service string equals
        // "tnp_free". A null user info or service here throws NullPointerException before the view
        // exists.
        ATTaggingsHelper.tagCustomVariable(getActivity(), ATTaggingConfig.PAGE_FUN_GAMES, ATTaggingConfig.SUBSITE_FUN_GAMES, "Fun & Games", null, "0", null, null, mPreferenceManager.getUserInfo().getService().equals("tnp_free"), true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the returned view is handed back to the fragment system,
        // which adds it to the container itself.
        mGamesLayout = (LinearLayout) inflater.inflate(R.layout.fragment_games, container, false);

        initViews(mGamesLayout);

        return mGamesLayout;
    }

    @Override
    protected void initModels() {

    }

    @Override
    protected void initViews(View rootView) {
        // The request is started from view creation, so every time the view is rebuilt the game
        // list is fetched again.
        mGridGames = (GridView) rootView.findViewById(R.id.grid_games);

        //call list game api
        callListGames();

        mMainActivity.showAdsBanner("YOUR_GAMES_AD_UNIT_ID", true);
    }

    private void callListGames() {
        VolleyClient.getListGames(new VolleyListener(mActivity) {
            @Override
            public void onSuccess(String response) {
                // If the response is successful but parseListGames returns null, the grid keeps
                // whatever adapter it already had and no toast is shown.
                if (JSONConvert.isResponseSuccess(response)) {
                    mArrGameModels = JSONConvert.parseListGames(response);
                    if (mArrGameModels != null) {
                        mGamesAdapter = new GamesAdapter(mActivity, mArrGameModels);
                        mGamesAdapter.setmOnClickListener(mOnClickListener);
                        mGridGames.setAdapter(mGamesAdapter);
                    }
                } else {
                    ToastUtil.show(mActivity, JSONConvert.getMessage(response));
                }
            }

            @Override
            public void onStart() {
                // onStart and onFinish are paired, so the dialog opened here is closed by
                // onFinish.
                DialogUtils.showSimpleProgressDialog(mActivity);
            }

            @Override
            public void onFinish() {
                DialogUtils.closeProgressDialog();
            }

            @Override
            public void onError(VolleyError error) {
                // Network and server failures show a fixed string resource instead of a message
                // from the response.
                ToastUtil.show(mActivity, getString(R.string.message_server_error));
            }
        });
    }

    // the clicked view's id is the index of its game in mArrGameModels
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            GamesDetailsFragment gamesDetailsFragment = new GamesDetailsFragment();
            Bundle bundle = new Bundle();
            // The URL is passed in the bundle. The game name from the same list entry goes to
            // switchContent as a separate argument.
            bundle.putString("TAG_GAME_URL", mArrGameModels.get(view.getId()).getGame_url());
            mMainActivity.switchContent(gamesDetailsFragment, "FRAGMENT_TYPE_NORMAL", mArrGameModels.get(view.getId()).getGame_name(), bundle);
        }
    };
}

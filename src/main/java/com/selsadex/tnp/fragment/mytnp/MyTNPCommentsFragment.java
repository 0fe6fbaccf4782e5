/*
 * Lists and posts comments for one MyTNP item, which is passed in the arguments under the "my_tnp"
 * key. initViews wires a pull-to-refresh list that loads pages through callListComments. mOffset
 * is the page cursor shared by the first load, by pull-down (reset to 0) and by pull-up (next
 * page). The send button checks for a stored access token and for non-empty text.
 * callCreateComment then posts the comment and, on success, clears the list and reloads it from
 * offset 0. Both requests show a progress dialog from start to finish.
 */
package com.selsadex.tnp.fragment.mytnp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selsadex.tnp.R;
import com.selsadex.tnp.adapters.MyTNPCommentsAdapter;
import com.selsadex.tnp.apis.http.VolleyClient;
import com.selsadex.tnp.apis.http.VolleyListener;
import com.selsadex.tnp.apis.parse.JSONConvert;
import com.selsadex.tnp.fragment.base.BaseFragment;
import com.selsadex.tnp.models.CommentsModel;
import com.selsadex.tnp.models.MyTNPModel;
import com.selsadex.tnp.utils.Log;
import com.selsadex.tnp.utils.ToastUtil;
import com.selsadex.tnp.utils.dialog.DialogUtils;

import java.util.ArrayList;

/**
 * The fragment for displaying comments of selected MyTNPModel
 */
public class MyTNPCommentsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Step added to mOffset after each non-empty page. Only the offset is passed to the request,
     * not this value.
     */
    private static final int LIMIT = 20;
    // the views
    private LinearLayout mCommentsFragment;
    private TextView mCommentsTitle;
    private TextView mCommentsSend;
    private EditText mCommentsBox;
    private PullToRefreshListView mCommentsList;
    // the adapter
    private MyTNPCommentsAdapter mCommentsAdapter;
    // the models
    private MyTNPModel mCurrentModel;
    // the offset for loading comments
    private int mOffset = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initModels();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mCommentsFragment = (LinearLayout) inflater.inflate(R.layout.fragment_comments, container, false);
        initViews(mCommentsFragment);

        return mCommentsFragment;
    }

    @Override
    protected void initModels() {
        Bundle bundle = getArguments();
        if(bundle != null) {
            // The caller must supply a MyTNPModel here, because initViews reads mCurrentModel at
            // once to start the first load.
            mCurrentModel = (MyTNPModel) bundle.getSerializable("my_tnp");
        }
    }

    @Override
    protected void initViews(View view) {
        mCommentsTitle = (TextView) view.findViewById(R.id.comments_title);
        mCommentsSend = (TextView) view.findViewById(R.id.comments_btn_send);
        mCommentsBox = (EditText) view.findViewById(R.id.comments_box);
        mCommentsList = (PullToRefreshListView) view.findViewById(R.id.comments_list);

        // getting the comments listview
        mCommentsList.setMode(PullToRefreshBase.Mode.BOTH);
        mCommentsAdapter = new MyTNPCommentsAdapter(getActivity(), 0);
        mCommentsList.setAdapter(mCommentsAdapter);
        // Mode BOTH enables both callbacks. Pull-down restarts from offset 0, and pull-up asks for
        // the page at the current offset.
        mCommentsList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mCommentsAdapter.clear();
                mOffset = 0;
                callListComments(mCurrentModel.getMy_tnp_id());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up reuses mOffset as left by the last non-empty page, so after two pages it
                // requests 40. If the last page came back empty, the same offset is requested
                // again.
                callListComments(mCurrentModel.getMy_tnp_id());
            }
        });


        mCommentsSend.setOnClickListener(this);
        // Each view creation restarts from the first page, even if this fragment loaded pages
        // before.
        mOffset = 0;
        callListComments(mCurrentModel.getMy_tnp_id());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comments_btn_send:
                // Checking if have login
                if(!mPreferenceManager.getUserInfo().getAccess_token().equals("")) {

                    // This branch is reached only with a non-empty access token; a logged-out user
                    // gets the login dialog instead. Only the exact empty string is rejected
                    // below, so text made only of spaces is still posted.
                    String comment = mCommentsBox.getText().toString();

                    // Checking the comments send text
                    if(comment.equals("")) {
                        ToastUtil.show(mActivity, mActivity.getString(R.string.comments_enter_comment));
                    } else {
                        callCreateComment(mCurrentModel.getMy_tnp_id(), comment, mPreferenceManager.getUserInfo().getAccess_token());
                    }

                } else {
                    mMainActivity.showLoginDialog(mActivity.getString(R.string.mytnp_dialog_login_title));
                }

                break;
        }
    }

    /**
     * Loads the next page of comments for the given MyTNP item
     */
    private void callListComments(String myTnpId) {
        // At offset 0, rows left from an earlier load are dropped so the first page is not
        // appended to them.
        if(mOffset == 0) {
            mCommentsAdapter.clear();
        }

        // The listing is requested whatever this token holds; only sending a comment checks for
        // login.
        final String accessToken = mUserModel.getAccess_token();

        VolleyClient.getListCommentMyTNP(accessToken, myTnpId, mOffset, new VolleyListener(mActivity) {

            @Override
            public void onSuccess(String result) {
                // A failed response and an empty page take the same fallback: the no-comment title
                // appears only when nothing is listed yet.
                if (JSONConvert.isResponseSuccess(result)) {

                    // parsing json string
                    ArrayList<CommentsModel> temp = JSONConvert.parseListMyTNPComments(result);

                    // Checking the parsed object
                    if (temp != null && temp.size() > 0) {
                        Log.d("get_size: " + temp.size());
                        // The title shows the item's sub-headline once at least one comment has
                        // arrived.
                        mCommentsTitle.setText(mCurrentModel.getSub_headline());
                        // Offsets run 0, 20, 40 and so on.
                        mOffset += LIMIT;

                        // Rows are appended in response order after any already listed, and the
                        // adapter is notified once at the end.
                        for (CommentsModel model : temp) {
                            mCommentsAdapter.add(model);
                        }

                        mCommentsAdapter.notifyDataSetChanged();
                    } else {
                        // An empty later page keeps the rows and title already shown.
                        if (mCommentsAdapter.getCount() == 0) {
                            // no comments
                            mCommentsTitle.setText(mActivity.getString(R.string.comments_no_comment));
                        }
                    }
                } else {
                    if(mCommentsAdapter.getCount() == 0) {
                        // no comments
                        mCommentsTitle.setText(mActivity.getString(R.string.comments_no_comment));
                    }
                }

                // The refresh is ended on every success path, so the pull indicator stops whatever
                // the response said.
                mCommentsList.onRefreshComplete();

                Log.d("adapter_size: " + mCommentsAdapter.getCount());
            }

            @Override
            public void onStart() {
                // Each request opens the progress dialog here, and onFinish closes it.
                DialogUtils.showSimpleProgressDialog(mActivity);
            }

            @Override
            public void onFinish() {
                DialogUtils.closeProgressDialog();
            }

            // On error a toast is shown and the refresh ends. mOffset and the listed rows stay as
            // they were.
            @Override
            public void onError(VolleyError error) {
                // display the message to user
                ToastUtil.show(mActivity, getString(R.string.message_server_error));
                mCommentsList.onRefreshComplete();
            }
        });
    }

    /**
     * Posts a new comment and reloads the comments list on success
     */
    private void callCreateComment(String myTnpId, String comment, String access_token) {
        VolleyClient.createCommentMyTNP(access_token, myTnpId, comment, new VolleyListener(mActivity) {

            @Override
            public void onSuccess(String result) {
                // On success the box is emptied and the listing is fetched again from the first
                // page, instead of the new comment being inserted locally.
                if(JSONConvert.isResponseSuccess(result)) {
                    mCommentsBox.setText("");
                    mCommentsAdapter.clear();
                    mOffset = 0;
                    callListComments(mCurrentModel.getMy_tnp_id());
                } else {
                    // When the server rejects the comment, its message is shown and the typed text
                    // stays in the box for another try.
                    ToastUtil.show(mActivity, JSONConvert.getMessage(result));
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

            // On a request error, the text box, the listed rows and mOffset are all left as they
            // were.
            @Override
            public void onError(VolleyError error) {
                // display the message to user
                ToastUtil.show(mActivity, getString(R.string.message_server_error));
            }
        });
    }
}

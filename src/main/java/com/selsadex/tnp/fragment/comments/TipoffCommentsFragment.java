/*
 * Shows the comments of one tip-off and lets a user post one, paging the same way as the news
 * comments screen. The TipOffModel comes from the constructor or, failing that, from the
 * arguments, and both requests are keyed by its tip-off id. callListComments fetches the page at
 * mOffset, appends it and steps mOffset by LIMIT when the page has items. A pull down or a
 * successful post resets mOffset to 0 and reloads, and a successful post also updates the model's
 * num_comment in place.
 */
package com.selsadex.tnp.fragment.comments;

import android.annotation.SuppressLint;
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
import com.selsadex.tnp.adapters.CommentsAdapter;
import com.selsadex.tnp.apis.http.VolleyClient;
import com.selsadex.tnp.apis.http.VolleyListener;
import com.selsadex.tnp.apis.parse.JSONConvert;
import com.selsadex.tnp.fragment.base.BaseFragment;
import com.selsadex.tnp.models.CommentsModel;
import com.selsadex.tnp.models.TipOffModel;
import com.selsadex.tnp.utils.Log;
import com.selsadex.tnp.utils.ToastUtil;
import com.selsadex.tnp.utils.dialog.DialogUtils;

import java.util.ArrayList;

/**
 * Built through a constructor taking the TipOffModel; the lint check on fragment constructors is
 * suppressed for that. The caller also puts the model in the arguments under TAG_TIPOFF, from
 * which a fragment the system rebuilds through the empty constructor reads it.
 */
@SuppressLint("ValidFragment")
public class TipoffCommentsFragment extends BaseFragment implements
		View.OnClickListener {

	private LinearLayout	mCommentsFragment;
	private TextView mCommentsTitle;
	private TextView mCommentsSend;
	private EditText mCommentsBox;
	/**
	 * Supplies the tip-off id for each request and the title; it must be set before initViews
	 * makes the first request.
	 */
	private TipOffModel mTipoff;
	
	private PullToRefreshListView mCommentsList;
	private CommentsAdapter mCommentsAdapter;
	private static final int LIMIT = 20;
	/**
	 * Offset of the next page; 0 makes the next load start over with an empty adapter.
	 */
	private int mOffset = 0;
	/**
	 * Argument key holding the TipOffModel.
	 */
	public static final String TAG_TIPOFF = "tipoff";

	/**
	 * With this constructor mTipoff stays null until initModels reads it from the arguments.
	 */
	public TipoffCommentsFragment() {
	}

	public TipoffCommentsFragment(TipOffModel model) {
		mTipoff = model;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before onCreateView, because initViews reads mTipoff for its first request.
		initModels();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		mCommentsFragment = (LinearLayout) inflater.inflate(
				R.layout.fragment_comments, container, false);

		initViews(mCommentsFragment);

		return mCommentsFragment;
	}

	/**
	 * The constructor model, or, in a fragment the system rebuilt, the one in the arguments.
	 */
	@Override
	protected void initModels() {
		if (mTipoff == null) {
			mTipoff = (TipOffModel) getArguments().getSerializable(TAG_TIPOFF);
		}
	}

	@Override
	protected void initViews(View view) {
		mCommentsTitle = (TextView) view.findViewById(R.id.comments_title);
		mCommentsSend = (TextView) view.findViewById(R.id.comments_btn_send);
		mCommentsBox = (EditText) view.findViewById(R.id.comments_box);
		mCommentsList = (PullToRefreshListView) view
				.findViewById(R.id.comments_list);

		// Pull down reloads from the first page; pull up asks for the page at the current offset.
		mCommentsList.setMode(PullToRefreshBase.Mode.BOTH);
		mCommentsAdapter = new CommentsAdapter(getActivity(), 0);
		mCommentsList.setAdapter(mCommentsAdapter);
		mCommentsList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Zeroing the offset makes the reload replace the list instead of appending to it.
				mCommentsAdapter.clear();
				mOffset = 0;
				callListComments();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				callListComments();
			}
		});

		// The first load on view creation always starts from offset 0.
		mOffset = 0;
		mCommentsSend.setOnClickListener(this);

		callListComments();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comments_btn_send:
			// An empty access token opens the login dialog, and nothing is sent.
			if (mPreferenceManager.getUserInfo().getAccess_token().equals("")) {
				mMainActivity.showLoginDialog();
			} else {
				String comment = mCommentsBox.getText().toString();
				// Only the exact empty string is refused; text made only of spaces is still
				// posted.
				if (comment.equals("")) {
					ToastUtil.show(mActivity,
							mActivity.getString(R.string.comments_enter_comment));
				} else {
					callCreateComment(comment);
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Requests the page at mOffset for the tip-off; at offset 0 the adapter is emptied first, so
	 * the page replaces the list.
	 */
	private void callListComments() {
		if (mOffset == 0)
			mCommentsAdapter.clear();
		VolleyClient.tipoffGetListComment(mTipoff.getTip_off_id(), mOffset, new VolleyListener(mActivity) {
			@Override
			public void onSuccess(String response) {
				if (JSONConvert.isResponseSuccess(response)) {
					ArrayList<CommentsModel> temp = JSONConvert
							.parseListComments(response);
					if (temp != null && temp.size() > 0) {
						Log.d("get_size: " + temp.size());

						// The title takes the tip-off's name only once a page with comments
						// arrives.
						mCommentsTitle.setText(mTipoff.getName());
						// The offset moves only when a page has items: 0, 20, 40 and so on.
						mOffset += LIMIT;
						for (CommentsModel model : temp) {
							mCommentsAdapter.add(model);
						}
						mCommentsAdapter.notifyDataSetChanged();
					} else {
						// An empty page or a failed response leaves mOffset unchanged, so the next
						// pull up retries the same offset; the no-comment title appears only while
						// the list is empty.
						if (mCommentsAdapter.getCount() == 0) {
							mCommentsTitle
									.setText(mActivity
											.getString(R.string.comments_no_comment));
						}
					}
				} else {
					if (mCommentsAdapter.getCount() == 0) {
						mCommentsTitle
								.setText(mActivity
										.getString(R.string.comments_no_comment));
					}
				}

				// Ends the pull indicator after a success; onError ends it as well.
				mCommentsList.onRefreshComplete();
				Log.d("adapter_size: " + mCommentsAdapter.getCount());
			}

			@Override
			public void onStart() {
				// The progress dialog spans the request: shown in onStart, closed in onFinish.
				DialogUtils.showSimpleProgressDialog(mActivity);
			}

			@Override
			public void onFinish() {
				DialogUtils.closeProgressDialog();
			}

			@Override
			public void onError(VolleyError error) {
				ToastUtil
						.show(mActivity,
								getString(R.string.message_server_error));
				mCommentsList.onRefreshComplete();
			}
		});
	}

	/**
	 * Posts with the stored access token; the model and the list change only when the response
	 * reports success.
	 */
	private void callCreateComment(String comment) {
		VolleyClient.tipoffComment(mTipoff.getTip_off_id(), comment, mPreferenceManager.getUserInfo().getAccess_token(), new VolleyListener(mActivity) {
			@Override
			public void onSuccess(String response) {
				if (JSONConvert.isResponseSuccess(response)) {
					// Updates num_comment on mTipoff, the model this fragment holds, from its
					// current value.
					mTipoff.setNum_comment(mTipoff.getNum_comment() + 1);
					mCommentsBox.setText("");
					// Reloading from offset 0 brings the new comment into the list.
					mCommentsAdapter.clear();
					mOffset = 0;
					callListComments();
				} else {
					// A refused post shows the server's message and keeps the typed text in the
					// box.
					ToastUtil.show(mActivity,
							JSONConvert.getMessage(response));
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
				ToastUtil.show(mActivity,
						getString(R.string.message_server_error));
			}
		});
	}
}

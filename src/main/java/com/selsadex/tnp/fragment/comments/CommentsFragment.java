/*
 * Shows the comments of one news item, picked by a position passed in the arguments from the news
 * list shared through mApplication, and lets a user post a new one. Paging runs on a
 * pull-to-refresh list: callListComments requests the page at mOffset, appends it to the adapter
 * and advances mOffset, while a pull down or a successful post resets mOffset to 0 and reloads
 * from the start. callCreateComment posts the text and, on success, bumps that news item's comment
 * number in the shared list before reloading. initModels runs in onCreate and initViews in
 * onCreateView, so the positions are set before the first request reads them.
 */
package com.selsadex.tnp.fragment.comments;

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
import com.selsadex.tnp.utils.Log;
import com.selsadex.tnp.utils.ToastUtil;
import com.selsadex.tnp.utils.dialog.DialogUtils;

import java.util.ArrayList;

public class CommentsFragment extends BaseFragment implements
		View.OnClickListener {

	private LinearLayout	mCommentsFragment;
	private TextView		mCommentsTitle;
	private TextView		mCommentsSend;
	private EditText		mCommentsBox;
	/**
	 * Index into mApplication.mArrNewsModels of the news item whose comments are shown; it stays 0
	 * when no arguments were given.
	 */
	private int				mPosition;
	/**
	 * Passed unchanged to both the list request and the create request.
	 */
	private int				mChildPosition;

	private PullToRefreshListView	mCommentsList;
	private CommentsAdapter			mCommentsAdapter;
	/**
	 * Step added to mOffset after each page that has items.
	 */
	private static final int		LIMIT	= 20;
	/**
	 * Offset of the next page to request; 0 makes the next load start over with an empty adapter.
	 */
	private int						mOffset	= 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initModels();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Inflated without attaching, because the framework adds the returned view to container
		// itself.
		mCommentsFragment = (LinearLayout) inflater.inflate(
				R.layout.fragment_comments, container, false);

		initViews(mCommentsFragment);

		return mCommentsFragment;
	}

	@Override
	protected void initModels() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			mPosition = bundle.getInt("TAG_NEWS_POSITION");
			mChildPosition = bundle.getInt("TAG_CHILD_POSITION");
		}
	}

	@Override
	protected void initViews(View view) {
		mCommentsTitle = (TextView) view.findViewById(R.id.comments_title);
		mCommentsSend = (TextView) view.findViewById(R.id.comments_btn_send);
		mCommentsBox = (EditText) view.findViewById(R.id.comments_box);
		mCommentsList = (PullToRefreshListView) view
				.findViewById(R.id.comments_list);

		// BOTH turns on pull down, which reloads from the first page, and pull up, which loads the
		// next page.
		mCommentsList.setMode(PullToRefreshBase.Mode.BOTH);
		mCommentsAdapter = new CommentsAdapter(getActivity(), 0);
		mCommentsList.setAdapter(mCommentsAdapter);
		mCommentsList
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Clearing the adapter and zeroing the offset makes the reload replace the
						// list instead of appending to it.
						mCommentsAdapter.clear();
						mOffset = 0;
						callListComments(mApplication.mArrNewsModels.get(
								mPosition).getNews_id());
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// mOffset is kept, so this asks for the page after the ones already shown.
						callListComments(mApplication.mArrNewsModels.get(
								mPosition).getNews_id());
					}
				});

		mCommentsSend.setOnClickListener(this);

		// The first load starts at offset 0 even when the view is rebuilt on an instance whose
		// offset had advanced.
		mOffset = 0;
		callListComments(mApplication.mArrNewsModels.get(mPosition)
				.getNews_id());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comments_btn_send:
			// An empty access token opens the login dialog, and nothing is posted.
			if (mPreferenceManager.getUserInfo().getAccess_token().equals("")) {
				mMainActivity.showLoginDialog();
			} else {
				String comment = mCommentsBox.getText().toString();
				// Only the exact empty string is refused; text made only of spaces is still sent.
				if (comment.equals("")) {
					ToastUtil.show(mActivity,
							mActivity.getString(R.string.comments_enter_comment));
				} else {
					callCreateComment(mApplication.mArrNewsModels.get(mPosition)
							.getNews_id(), comment, mPreferenceManager
							.getUserInfo().getAccess_token());
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Loads one page for news_id at mOffset and appends it; at offset 0 the adapter is cleared
	 * first, so the page replaces what is shown.
	 */
	private void callListComments(String news_id) {
		if (mOffset == 0)
			mCommentsAdapter.clear();
		VolleyClient.getListComments(news_id, mOffset, mChildPosition,
				new VolleyListener(mActivity) {
					@Override
					public void onSuccess(String response) {
						if (JSONConvert.isResponseSuccess(response)) {
							ArrayList<CommentsModel> temp = JSONConvert
									.parseListComments(response);
							if (temp != null && temp.size() > 0) {
								Log.d("get_size: " + temp.size());

								// The title is set from the news item only once comments arrive.
								mCommentsTitle.setText(mApplication.mArrNewsModels
										.get(mPosition).getTitle());
								// The offset moves only when a page has items: 0, 20, 40 and
								// so on.
								mOffset += LIMIT;
								for (CommentsModel model : temp) {
									mCommentsAdapter.add(model);
								}
								mCommentsAdapter.notifyDataSetChanged();
							} else {
								// An empty page or a failed response leaves mOffset where it was,
								// so the next pull up asks for the same offset again; the
								// no-comment title appears only while the list is empty.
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

						// Ends the pull indicator after a success; onError ends it too, so both
						// outcomes close it.
						mCommentsList.onRefreshComplete();
						Log.d("adapter_size: " + mCommentsAdapter.getCount());
					}

					@Override
					public void onStart() {
						// The progress dialog opens in onStart and closes in onFinish, spanning
						// the request.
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
										mActivity.getString(R.string.message_server_error));
						mCommentsList.onRefreshComplete();
					}
				});
	}

	/**
	 * Posts the comment with the user's token; the shared news item and the list change only when
	 * the response reports success.
	 */
	private void callCreateComment(String news_id, String comment,
			String access_token) {
		VolleyClient.callCreateComment(news_id, comment, access_token,
				mChildPosition, new VolleyListener(mActivity) {
					@Override
					public void onSuccess(String response) {
						if (JSONConvert.isResponseSuccess(response)) {
							// num_comment is held as a string, so it is parsed, incremented and
							// written back: "5" becomes "6". It must hold a decimal integer.
							String numcomment = mApplication.mArrNewsModels
									.get(mPosition).getNum_comment();
							mApplication.mArrNewsModels.get(mPosition)
									.setNum_comment(
											String.valueOf(Integer
													.parseInt(numcomment) + 1));
							mCommentsBox.setText("");
							// Resetting to offset 0 reloads from the first page so the new comment
							// shows in the list.
							mCommentsAdapter.clear();
							mOffset = 0;
							callListComments(mApplication.mArrNewsModels.get(
									mPosition).getNews_id());
						} else {
							// A refused post shows the server's message and leaves the typed text
							// in the box.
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
								mActivity.getString(R.string.message_server_error));
					}
				});
	}
}

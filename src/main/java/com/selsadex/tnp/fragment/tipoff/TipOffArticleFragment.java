/*
 * Shows one tip-off item fetched from the server by id. onCreate reads the id from the arguments
 * and works out a usable screen width, and onCreateView inflates a scroll view and requests the
 * detail. The success callback splits the item's files into an image list and a video list, then
 * initViews binds the text, the main picture, two horizontal strips and a three-item radial menu.
 * Comments, sharing, liking and the font-size dialog are reached from that menu and from listeners
 * registered on the main activity. mTipoff, idxImg, widthIv and the base text sizes are shared
 * across callbacks, and initViews must have run before any of the later actions.
 */
package com.selsadex.tnp.fragment.tipoff;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.volley.VolleyError;
import com.capricorn.RayMenu;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selsadex.tnp.R;
import com.selsadex.tnp.adapters.TipoffArticleAdapter;
import com.selsadex.tnp.apis.http.ATTaggingsHelper;
import com.selsadex.tnp.apis.http.VolleyClient;
import com.selsadex.tnp.apis.http.VolleyListener;
import com.selsadex.tnp.apis.parse.JSONConvert;
import com.selsadex.tnp.dialogs.ChangeFontSizeDialogFragment;
import com.selsadex.tnp.fragment.base.BaseFragment;
import com.selsadex.tnp.fragment.comments.TipoffCommentsFragment;
import com.selsadex.tnp.gui.listview.HorizontalListView;
import com.selsadex.tnp.listeners.ChangeFontSizeListener;
import com.selsadex.tnp.listeners.CommentsListener;
import com.selsadex.tnp.listeners.DialogChangeFrontSizeListener;
import com.selsadex.tnp.listeners.LikeListener;
import com.selsadex.tnp.models.DeviceInfoModel;
import com.selsadex.tnp.models.FilePathModel;
import com.selsadex.tnp.models.TipOffModel;
import com.selsadex.tnp.utils.Log;
import com.selsadex.tnp.utils.ToastUtil;
import com.selsadex.tnp.utils.bitmap.WriteBitmap;
import com.selsadex.tnp.utils.dialog.DialogUtils;
import com.selsadex.tnp.utils.hardware.DeviceUtil;
import com.selsadex.tnp.utils.intent.IntentUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class TipOffArticleFragment extends BaseFragment {
	/**
	 * Argument key that holds the tip-off id; initModels reads it with getInt, so a missing key
	 * leaves the id at 0.
	 */
	public static final String TAG_TIP_ARTICLE = "TipOffArticle";
	private TextView					tvTitle, tvContent, tvTitleContent, tvNumLike;
	private ImageView					ivPlay;
	private ImageView					iv, mMenuBtnLike;
	/**
	 * Width of the main image view in px, taken once at its first layout. It stays 0 until then,
	 * and every sizing step that checks it for > 0 either falls back on widthD or leaves the size
	 * as it is.
	 */
	private int							widthIv;
	private LinearLayout				lloImg;
	private LinearLayout				llovideos;
	private int							mTipOffId;
	/**
	 * Order matters: each item's index becomes its view id, and menuAction dispatches 0 to
	 * comments, 1 to share and 2 to like, so reordering this array changes what each icon does.
	 */
	public static final int[]			MENU_ITEMS	= {R.drawable.article_menu_icon_comment, R.drawable.article_menu_icon_share, R.drawable.article_menu_icon_like};
	private RayMenu						mTipoffMenu;
	private HorizontalListView			lvImg, lvVideo;
	private TipOffModel					mTipoff;
	private VideoView					mVideoView;
	private MediaController				mMediaController;
	/**
	 * Current level of the font-size dialog, kept between openings; 5 gives the base sizes because
	 * changeFontSize subtracts 5.
	 */
	private int							mProgressFontSize	= 5;
	/**
	 * These two list objects are handed to the strip adapters in initViews, and onSuccess clears
	 * and refills them in place rather than replacing them.
	 */
	private List<FilePathModel>			mListImg			= new ArrayList<FilePathModel>();
	private List<FilePathModel>			mListVideo			= new ArrayList<FilePathModel>();
	/**
	 * Screen width minus 20dp in px, set in onCreate; it sizes the main picture when widthIv is
	 * not known yet.
	 */
	private int							widthD				= -1;
	private int							idxImg				= 0;
	private float						sizetvContent;
	private float						sizetvTitle;
	private float						sizetvTitleContent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DeviceInfoModel deviceInfo = DeviceUtil.getDeviceInfo(mMainActivity);
		widthD = deviceInfo.getWidth();
		// For example, a 1080px wide screen at densityDpi 480 gives 20 * 3 = 60px, so widthD
		// becomes 1020.
		widthD = (int) (widthD - convertDpToPixel(20, mMainActivity));
		// The id must be read here, before onCreateView passes mTipOffId to the detail request.
		initModels();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		ScrollView rootView = (ScrollView) inflater.inflate(R.layout.fragment_tipoff_article, container, false);
		idxImg = 0;
		// The views are bound only when the reply arrives; the layout is passed along so the
		// callback fills the same view that is returned here.
		getTipOffDetail(rootView, mTipOffId);
		return rootView;
	}

	private void getTipOffDetail(final View layout, final int tipOffId) {
		// The request uses the token from mUserModel, while liking and the like check read it from
		// mPreferenceManager.
		String accessToken = mUserModel.getAccess_token();
		VolleyClient.tipoffGetDetail(tipOffId, accessToken, new VolleyListener(getActivity()) {

			@Override
			public void onSuccess(String response) {
				Log.d("response: " + response);
				// A reply that comes after the screen was left has nothing to fill.
				if (!isAdded()) {
					return;
				}
				TipOffModel detail = JSONConvert.parseDetailTipoff(response);
				if (detail != null) {
					mTipoff = detail;
					// The strips are refilled from each detail reply, e.g. on return from comments.
					mListImg.clear();
					mListVideo.clear();
					if (mTipoff.getFiles() != null) {
						for (int i = 0; i < mTipoff.getFiles().size(); i++) {
							// The type is matched against "Image" without regard to case; every
							// other type goes to the video list.
							if (mTipoff.getFiles().get(i).getType().compareToIgnoreCase("Image") == 0) {
								mListImg.add(mTipoff.getFiles().get(i));
							} else {
								mListVideo.add(mTipoff.getFiles().get(i));
							}
						}
					}
					// initViews reads mTipoff and both lists, so it has to run after they are
					// filled.
					initViews(layout);
					ATTaggingsHelper.tagChapter(getActivity(), mTipoff.getHeadline(), "Tip Off Gallery", "7");
					// The boolean argument is whether the stored service name equals "tnp_free".
					ATTaggingsHelper.tagCustomVariable(getActivity(), "Tip Off Gallery", "7", "Tip Off Gallery", null, "2",
							null, null, mPreferenceManager.getUserInfo().getService().equals("tnp_free"), true);
				} else {
					ToastUtil.show(getActivity(), getString(R.string.message_server_error));
				}

			}

			@Override
			public void onStart() {
				// The progress dialog opened here is closed in onFinish.
				DialogUtils.showSimpleProgressDialog(getActivity());
			}

			@Override
			public void onFinish() {
				DialogUtils.closeProgressDialog();

			}

			@Override
			public void onError(VolleyError error) {
				ToastUtil.show(mActivity, mActivity.getString(R.string.message_server_error));
			}
		});
	}

	@Override
	protected void initModels() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			mTipOffId = bundle.getInt(TAG_TIP_ARTICLE);
		}
	}

	@SuppressLint("CutPasteId")
	@Override
	protected void initViews(View v) {
		tvTitle = (TextView) v.findViewById(R.id.tv_tipoff_article_title);

		// VIDEO
		ivPlay = (ImageView) v.findViewById(R.id.iv_tipoff_article_play_video);
		// The play icon always plays the first file in mTipoff, not an item picked from the video
		// strip.
		ivPlay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				playVideo();
			}
		});
		mVideoView = (VideoView) v.findViewById(R.id.vv_tipoff_article);
		// The controller is anchored to the video view and drives it; playVideo shows it when
		// playback begins.
		mMediaController = new MediaController(mMainActivity);
		mMediaController.setAnchorView(mVideoView);
		mMediaController.setMediaPlayer(mVideoView);
		mVideoView.setMediaController(mMediaController);
		mVideoView.setOnPreparedListener(new OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				// Playback is started from the first buffering update rather than directly in
				// onPrepared; later updates leave a pause made through the controller alone.
				mp.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {

					@Override
					public void onBufferingUpdate(MediaPlayer mp, int percent) {
						mp.setOnBufferingUpdateListener(null);
						mp.start();
					}
				});
			}
		});
		// Nothing happens when playback ends, so the video view stays shown and the main picture
		// stays hidden.
		mVideoView.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {

			}
		});

		// IMAGE
		iv = (ImageView) v.findViewById(R.id.iv_tipoff_article);
		ViewTreeObserver viewTreeObserver = iv.getViewTreeObserver();
		// Captures the image view's width once it has been laid out. The listener removes itself
		// after its first call, and because widthIv is only set while it is <= 0, a value found
		// earlier is kept.
		viewTreeObserver.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@SuppressLint("NewApi")
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				ViewTreeObserver observer = iv.getViewTreeObserver();
				if (widthIv <= 0)
					widthIv = iv.getWidth();
				if (widthIv <= 0)
					widthIv = iv.getMeasuredHeight();

				// removeOnGlobalLayoutListener exists from API 16; older releases only have
				// removeGlobalOnLayoutListener.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					observer.removeOnGlobalLayoutListener(this);
				} else {
					observer.removeGlobalOnLayoutListener(this);
				}
			}
		});
		// The main picture always shows the first file. If that file is not an image, the play
		// icon appears and idxImg becomes -1, so tapping position 0 in the image strip still loads
		// a picture.
		if (mTipoff.getFiles() != null && mTipoff.getFiles().size() > 0) {
			if (mTipoff.getFiles().get(0).getType().compareToIgnoreCase("image") != 0) {
				ivPlay.setVisibility(View.VISIBLE);
				idxImg = -1;
			} else {
				ivPlay.setVisibility(View.GONE);
			}
			mImageLoader.displayImage(mTipoff.getFiles().get(0).getUrl(), iv, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// The height keeps the bitmap's aspect ratio at the known width: widthIv 1000
					// and an 800x600 bitmap give h = 1000 * 600 / 800 = 750. The integer division
					// drops any fraction.
					int w = loadedImage.getWidth();
					if (w > 0 && widthIv > 0) {
						int h = widthIv * (loadedImage.getHeight()) / w;
						RelativeLayout.LayoutParams p = (LayoutParams) iv.getLayoutParams();
						p.width = widthIv;
						p.height = h;
						iv.setLayoutParams(p);
					} else {
						// This fallback is used when the image view's width is not yet known.
						// widthD 1020 with a 680x510 bitmap gives h = 1020 * 510 / 680 = 765.
						if (loadedImage != null && widthD > 0) {
							int h = widthD * (loadedImage.getHeight()) / w;
							RelativeLayout.LayoutParams p = (LayoutParams) iv.getLayoutParams();
							p.width = widthD;
							p.height = h;
							iv.setLayoutParams(p);
						}
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			});
		}

		tvNumLike = (TextView) v.findViewById(R.id.tv_tipoff_article_num_like);
		TextView tvNumView = (TextView) v.findViewById(R.id.tv_tipoff_article_num_view);
		tvTitleContent = (TextView) v.findViewById(R.id.tv_tipoff_article_title_content);
		tvContent = (TextView) v.findViewById(R.id.tv_tipoff_article_content);

		tvTitle.setText(mTipoff.getName());
		// Concatenating with "" turns the counts into text, so setText is not called with an int
		// resource id.
		tvNumLike.setText("" + mTipoff.getNum_like());
		tvNumView.setText("" + mTipoff.getNum_view());
		tvTitleContent.setText(mTipoff.getHeadline());
		tvContent.setText(mTipoff.getComment());

		// LIST IMAGE AND VIDEO
		lloImg = (LinearLayout) v.findViewById(R.id.llo_tipoff_article_list_img);
		llovideos = (LinearLayout) v.findViewById(R.id.llo_tipoff_article_list_video);
		// A strip section is hidden when its list is empty; nothing in this class shows it again,
		// and each new view starts from the inflated layout.
		if (mListImg.size() == 0) {
			lloImg.setVisibility(View.GONE);
		}
		if (mListVideo.size() == 0) {
			llovideos.setVisibility(View.GONE);
		}
		lvImg = (HorizontalListView) v.findViewById(R.id.lv_tipoff_article_img);
		lvVideo = (HorizontalListView) v.findViewById(R.id.lv_tipoff_article_video);
		// Both adapters share the fragment's list objects, so a strip position is also an index
		// into mListImg or mListVideo.
		TipoffArticleAdapter adapterImg = new TipoffArticleAdapter(mMainActivity, 0, mListImg);
		lvImg.setAdapter(adapterImg);
		TipoffArticleAdapter adapterVideo = new TipoffArticleAdapter(mMainActivity, 0, mListVideo);
		lvVideo.setAdapter(adapterVideo);
		lvImg.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ATTaggingsHelper.tagPage(getActivity(), "Tip Off Gallery", "7");
				// idxImg is the picture shown: reset to 0 whenever the view is created, and -1
				// while a video's picture is shown, so tapping the picture shown does nothing.
				if (idxImg != position) {
					idxImg = position;
					// The view is first set to a widthIv square so it has a size while the new
					// picture loads; onLoadingComplete then corrects the height to the picture's
					// aspect ratio.
					if (widthIv > 0) {
						RelativeLayout.LayoutParams p = (LayoutParams) iv.getLayoutParams();
						p.width = widthIv;
						p.height = widthIv;
						iv.setLayoutParams(p);
					}
					mImageLoader.displayImage(mListImg.get(position).getUrl(), iv, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}
						
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							int w = loadedImage.getWidth();
							if (w > 0 && widthIv > 0) {
								int h = widthIv * (loadedImage.getHeight()) / w;
								RelativeLayout.LayoutParams p = (LayoutParams) iv.getLayoutParams();
								p.width = widthIv;
								p.height = h;
								iv.setLayoutParams(p);
							}
						}
						
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
				}
			}
		});
		lvVideo.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Setting -1 means the next tap on any image, position 0 included, loads it again.
				// The item's URL is only loaded as a picture into iv here, and the play icon is
				// left as it was.
				idxImg = -1;
				mImageLoader.displayImage(mListVideo.get(position).getUrl(), iv);
			}
		});

		// CONFIG MENU BUTTON
		mTipoffMenu = (RayMenu) v.findViewById(R.id.news_menu);
		// Each item gets its index as its id. Only index 2 is kept in mMenuBtnLike, so the like
		// icon can be updated later.
		final int itemCount = MENU_ITEMS.length;
		for (int i = 0; i < itemCount; i++) {
			if (i == 2) {
				mMenuBtnLike = new ImageView(mActivity);
				if (mTipoff.isLiked()) {
					mMenuBtnLike.setImageResource(R.drawable.article_icon_like_active);
				} else {
					mMenuBtnLike.setImageResource(MENU_ITEMS[i]);
				}
				mMenuBtnLike.setId(i);
				mTipoffMenu.addItem(mMenuBtnLike, onItemMenuClickListener);
			} else {
				ImageView item = new ImageView(mActivity);
				item.setImageResource(MENU_ITEMS[i]);
				item.setId(i);
				mTipoffMenu.addItem(item, onItemMenuClickListener);
			}
		}
		// Actions started from the activity's header reach this fragment through these three
		// listeners.
		mMainActivity.setCommentsListener(mCommentsListener);
		mMainActivity.setmLikeListener(mLikeListener);
		mMainActivity.setChangeFontSizeListener(mChangeFontSizeListener);
		// showheaderLikeComment sets the icon on mMenuBtnLike, so it must come after the menu
		// loop.
		showheaderLikeComment();

		// Base sizes are stored in sp, as px / scaledDensity, e.g. 48px at scaledDensity 3 gives
		// 16. changeFontSize adds its offset to these values and passes them to setTextSize(float).
		float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
		sizetvContent = tvContent.getTextSize() / scaledDensity;
		sizetvTitle = tvTitle.getTextSize() / scaledDensity;
		sizetvTitleContent = tvTitleContent.getTextSize() / scaledDensity;
		
		// Passes the ad unit path to the activity's banner, with false as the second argument.
		mMainActivity.showAdsBanner("/YOUR_NETWORK_CODE/YOUR_AD_UNIT", false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Playback is stopped and the references are dropped when the fragment is destroyed; the
		// null check covers a fragment whose detail reply never arrived.
		if (mVideoView != null) {
			mVideoView.stopPlayback();
		}
		mVideoView = null;
		mMediaController = null;
	}

	private void playVideo() {
		// Swaps the picture and play icon for the video view. start() is called here before
		// preparation, and the prepared listener also calls start on the first buffering update.
		iv.setVisibility(View.GONE);
		ivPlay.setVisibility(View.GONE);
		mVideoView.setVisibility(View.VISIBLE);
		mVideoView.requestFocus();
		String stringUri = mTipoff.getFiles().get(0).getUrl();
		Uri video = Uri.parse(stringUri);
		mVideoView.setVideoURI(video);
		mVideoView.start();
		mMediaController.show();
	}

	/**
	 * idx is the view id given to the menu item in initViews, which is its index in MENU_ITEMS.
	 */
	private void menuAction(int idx) {
		switch (idx) {
		case 0:
			gotoComment();
			break;
		case 1: // share
			DialogUtils.showSimpleProgressDialog(mActivity);
			String imageUrl = "";
			// Sharing uses the first file's URL; reading it is wrapped, so if there are no files
			// the exception is printed and imageUrl keeps its initial value.
			try {
				imageUrl = mTipoff.getFiles().get(0).getUrl();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// loadImage fetches a bitmap without a target view. The progress dialog opened above
			// is closed on failure, on completion and on cancel.
			mImageLoader.loadImage(imageUrl, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					DialogUtils.closeProgressDialog();
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
					DialogUtils.closeProgressDialog();
					Uri bmpUri = null;
					try {
						// The bitmap is written to the same fixed path at the root of external
						// storage for every share, then passed on as a file URI.
						String path = Environment.getExternalStorageDirectory() + File.separator + "image_send_mail.png";
						WriteBitmap.writeBitmap(bitmap, path, 90);
						File file = new File(path);
						if (file != null) {
							bmpUri = Uri.fromFile(file);
						}
						// The share offers the saved picture together with a title string, the
						// headline and the comment text.
						IntentUtil.shareTipOffMyTNPWithFilter(mActivity, bmpUri, mActivity.getString(R.string.news_details_share_title),
								mTipoff.getHeadline(), mTipoff.getComment());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					DialogUtils.closeProgressDialog();
				}
			});
			break;
		case 2: // like
			// A user with an empty access token is asked to log in instead of liking.
			if (mPreferenceManager.getUserInfo().getAccess_token().equals("")) {
				mMainActivity.showLoginDialog(mMainActivity.getString(R.string.tipoff_dialog_login_title));
			} else {
				like();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * One listener serves all three menu items and dispatches on the view id.
	 */
	private OnClickListener	onItemMenuClickListener	= new OnClickListener() {
														@Override
														public void onClick(View v) {
															menuAction(v.getId());
														}
													};

	private CommentsListener mCommentsListener = new CommentsListener() {
		@Override
		public void onCommentsListener() {
			gotoComment();
		}
	};

	private void callLikeArticle() {
		VolleyClient.tipoffLike(mTipoff.getTip_off_id(), mPreferenceManager.getUserInfo().getAccess_token(), new VolleyListener(
				mActivity) {
			@Override
			public void onSuccess(String response) {
				// A reply the server marks as successful flips the liked flag and moves the count
				// by one. The menu icon, the count under the article and the header count and icon
				// are all kept in step with it.
				if (JSONConvert.isResponseSuccess(response)) {
					if (mTipoff.isLiked()) {
						mTipoff.setLiked(false);
						mTipoff.setNum_like(mTipoff.getNum_like() - 1);
						mMenuBtnLike.setImageResource(R.drawable.article_menu_icon_like);
						tvNumLike.setText("" + mTipoff.getNum_like());
						mMainActivity.getmLayoutHeaderLikeNumber().setText("" + mTipoff.getNum_like());
						mMainActivity.getmLayoutHeaderLikeIcon().setBackgroundResource(R.drawable.article_icon_like);
					} else {
						mTipoff.setLiked(true);
						mTipoff.setNum_like(mTipoff.getNum_like() + 1);
						tvNumLike.setText("" + mTipoff.getNum_like());
						mMenuBtnLike.setImageResource(R.drawable.article_menu_icon_like_active);
						mMainActivity.getmLayoutHeaderLikeNumber().setText("" + mTipoff.getNum_like());
						mMainActivity.getmLayoutHeaderLikeIcon().setBackgroundResource(R.drawable.article_icon_like_active);
					}
				} else {
					// A reply the server marks as failed shows the server's message from the
					// response.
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

	private LikeListener mLikeListener = new LikeListener() {
		@Override
		public void onLikeListener() {
			like();
		}
	};

	private ChangeFontSizeListener mChangeFontSizeListener = new ChangeFontSizeListener() {

		@Override
		public void onChangeFontSizeListener(View v) {
			// The dialog opens at the saved level, and each progress change stores the level and
			// resizes the text at once.
			showChangeFontSizeDialog(mActivity, mProgressFontSize, new DialogChangeFrontSizeListener() {
				@Override
				public void onProgress(int progress) {
					mProgressFontSize = progress;
					changeFontSize(progress);
				}
			});
		}
	};

	private void changeFontSize(int progress) {
		// Sizes are always computed from the base values, not from the current ones, so repeated
		// changes do not add up. For example, base 16sp at progress 7 gives 18sp, and at progress
		// 3 gives 14sp. The base values are set in initViews, so this must not run before it.
		float adjustedTextSizeContent = sizetvContent;
		float adjustedTextSizeTitle = sizetvTitle;
		float adjustedTextSizeTitleContent = sizetvTitleContent;

		// level 5 is the default size; each step changes the size by one
		int offset = progress - 5;
		adjustedTextSizeContent += offset;
		adjustedTextSizeTitle += offset;
		adjustedTextSizeTitleContent += offset;

		tvContent.setTextSize(adjustedTextSizeContent);
		tvTitle.setTextSize(adjustedTextSizeTitle);
		tvTitleContent.setTextSize(adjustedTextSizeTitleContent);
	}

	public void showChangeFontSizeDialog(Context context, int currentLevel, DialogChangeFrontSizeListener listener) {
		// Any earlier dialog with the same tag is removed first, so only one font-size dialog is
		// on screen.
		removePreviousDialog("change_font_size_dialog");
		ChangeFontSizeDialogFragment changeFontSizeDialogFragment = ChangeFontSizeDialogFragment.newInstance(context, currentLevel,
				listener);
		changeFontSizeDialogFragment.show(mFragmentManager, "change_font_size_dialog");
	}

	private void gotoComment() {
		// The comments fragment receives the model directly, and again in its arguments for when
		// the system rebuilds it.
		TipoffCommentsFragment fragment = new TipoffCommentsFragment(mTipoff);
		Bundle bundle = new Bundle();
		bundle.putSerializable(TipoffCommentsFragment.TAG_TIPOFF, mTipoff);
		mMainActivity.switchContent(fragment, "FRAGMENT_TYPE_NORMAL", "COMMENTS", bundle);
	}

	private void like() {
		// The server is only called when the item is not yet liked; otherwise a toast says it is
		// already liked.
		if (mTipoff.isLiked()) {
			ToastUtil.show(mActivity, mActivity.getString(R.string.news_details_liked));
		} else {
			callLikeArticle();
		}
	}

	private void showheaderLikeComment() {
		// The activity's header mirrors the comment and like counts. The menu's like icon is set
		// here too, replacing the one chosen in the menu loop.
		mMainActivity.getLayoutHeaderCommentNumber().setText("" + mTipoff.getNum_comment());
		mMainActivity.getmLayoutHeaderLikeNumber().setText("" + mTipoff.getNum_like());
		if (mTipoff.isLiked()) {
			mMainActivity.getmLayoutHeaderLikeIcon().setBackgroundResource(R.drawable.article_icon_like_active);
			mMenuBtnLike.setImageResource(R.drawable.article_menu_icon_like_active);
		} else {
			mMainActivity.getmLayoutHeaderLikeIcon().setBackgroundResource(R.drawable.article_icon_like);
			mMenuBtnLike.setImageResource(R.drawable.article_menu_icon_like);
		}
	}

	public float convertDpToPixel(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Scales by densityDpi / 160 without rounding; for example, 20dp at densityDpi 320 gives
		// 40px.
		return dp * (metrics.densityDpi / 160f);
	}
}

/*
 * Shows a swipeable pager of articles drawn from the application-wide list
 * mApplication.mArrNewsModels, with a three-item radial menu for comments, sharing and liking. The
 * arguments read in onCreate set the category number and paid flag, which choose the header title
 * and the ad unit paths for banners and interstitials. Each page selection refreshes the header's
 * like and comment counts, re-requests a banner and counts toward an interstitial whose limit
 * comes from a separate ads request. A like goes through a Volley call whose success flips the
 * liked state and count in the shared model and refreshes the adapter.
 */
package com.selsadex.tnp.fragment.news;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.capricorn.RayMenu;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selsadex.tnp.R;
import com.selsadex.tnp.adapters.NewsPagerAdapter;
import com.selsadex.tnp.apis.http.VolleyClient;
import com.selsadex.tnp.apis.http.VolleyListener;
import com.selsadex.tnp.apis.parse.JSONConvert;
import com.selsadex.tnp.dialogs.ChangeFontSizeDialogFragment;
import com.selsadex.tnp.fragment.base.BaseFragment;
import com.selsadex.tnp.fragment.comments.CommentsFragment;
import com.selsadex.tnp.listeners.ChangeFontSizeListener;
import com.selsadex.tnp.listeners.CommentsListener;
import com.selsadex.tnp.listeners.DialogChangeFrontSizeListener;
import com.selsadex.tnp.listeners.LikeListener;
import com.selsadex.tnp.models.AdsModel;
import com.selsadex.tnp.models.NewsModel;
import com.selsadex.tnp.utils.ToastUtil;
import com.selsadex.tnp.utils.bitmap.WriteBitmap;
import com.selsadex.tnp.utils.dialog.DialogUtils;
import com.selsadex.tnp.utils.intent.IntentUtil;
import com.selsadex.tnp.utils.sdcard.FileManager;
import com.selsadex.tnp.utils.text.StringUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * Registers itself as the pager's page-change listener, so onPageSelected drives the header counts
 * and the ads. initModels must run before initViews, because the adapter, the title and the ads
 * all read mChildPosition and mPaid.
 */
public class NewsPagerFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

	/**
	 * The array index of each icon becomes its view id, and menuAction switches on that id: 0
	 * opens comments, 1 shares, 2 likes. Reordering this array changes which action each icon
	 * triggers.
	 */
	public static final int[] MENU_ITEMS = { R.drawable.article_menu_icon_comment, R.drawable.article_menu_icon_share, R.drawable.article_menu_icon_like };
	public static final String TAG_NEWS_POSITION = "TAG_NEWS_POSITION";
	public static final String TAG_NEWS_TYPE_TOP = "top";
	public static final String TAG_NEWS_TYPE_NEWS = "news";
	public static final String TAG_NEWS_TYPE = "TAG_NEWS_TYPE";

	private RelativeLayout mNewsPagerFragment;
	private ViewPager mViewPager;
	private ImageView mMenuBtnLike;
	private NewsPagerAdapter mViewPagerAdapter;
	private String mTypeNews;
	/**
	 * Index into mApplication.mArrNewsModels of the article opened first; it is used only when the
	 * views are built.
	 */
	private int mPosition;
	private RayMenu mNewsMenu;
	private int mProgressFontSize;
	private boolean mPaid = false;
	/**
	 * Category number; it stays -1 only when the fragment has no arguments at all. -1 makes
	 * getTitle return "NEWS" and matches no ad unit.
	 */
	private int mChildPosition = -1;

	/**
	 * Selections needed before an interstitial; the default of 5 is replaced by the value from
	 * callAdsNewsDetails when that request succeeds.
	 */
	public int numberOfSwipeShowAds = 5; 
	/**
	 * Page selections since the last interstitial; it is reset to zero when one is shown.
	 */
	private int numberOfSwipe = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reading the arguments here, before onCreateView, makes the category and paid flag ready
		// for initViews.
		initModels();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		mNewsPagerFragment = (RelativeLayout) inflater.inflate(R.layout.fragment_news_pager, container, false);
		initViews(mNewsPagerFragment);
		return mNewsPagerFragment;
	}

	@Override
	protected void initModels() {
		Bundle extras = getArguments();
		if (extras != null) {
			mTypeNews = extras.getString(TAG_NEWS_TYPE);
			mPosition = extras.getInt(TAG_NEWS_POSITION);
			// Bundle.getInt and getBoolean return 0 and false for missing keys, so arguments
			// without a child key give category 0 (NEWS), not -1.
			try {
				mChildPosition = extras.getInt("TAG_CHILD_POSITION");
				mPaid = extras.getBoolean("TAG_NEWS_PAID");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The "top" type overrides whatever category was passed with 10, which matches the "OUR
		// TOP 10" title and the Top10 ad units.
		if (!StringUtil.isEmpty(mTypeNews) && mTypeNews.equals(TAG_NEWS_TYPE_TOP)) {
			mChildPosition = 10;
		}
	}

	@Override
	protected void initViews(View v) {
		mMainActivity.getLayoutHeaderTitle().setText(getTitle());
		mViewPager = (ViewPager) v.findViewById(R.id.news_view_pager);

		// The adapter receives the same application-wide list, so like changes written to the
		// models here are seen by its pages.
		mViewPagerAdapter = new NewsPagerAdapter(NewsPagerFragment.this, getChildFragmentManager(), mApplication.mArrNewsModels, mChildPosition, mPaid);
		mProgressFontSize = mPreferenceManager.getFontSize();
		// The stored font size reaches the adapter before setAdapter, so the first pages are built
		// with it.
		mViewPagerAdapter.setmProgressFontSize(mProgressFontSize);
		mViewPager.setAdapter(mViewPagerAdapter);
		// The listener is attached after the jump to mPosition, so the first page neither counts
		// as a swipe nor calls onPageSelected. Its header counts and banner are therefore set
		// explicitly below.
		mViewPager.setCurrentItem(mPosition);
		mViewPager.setOnPageChangeListener(NewsPagerFragment.this);

		mNewsMenu = (RayMenu) v.findViewById(R.id.news_menu);
		int itemCount = MENU_ITEMS.length;
		for (int i = 0; i < itemCount; i++) {
			// Only the like icon (index 2) is kept in a field, so its image can be switched
			// between the plain and active versions.
			if(i == 2){
				mMenuBtnLike = new ImageView(mActivity);
				mMenuBtnLike.setImageResource(MENU_ITEMS[i]);
				mMenuBtnLike.setId(i);
				mNewsMenu.addItem(mMenuBtnLike, onItemMenuClickListener);
			}else{
				ImageView item = new ImageView(mActivity);
				item.setImageResource(MENU_ITEMS[i]);
				item.setId(i);
				mNewsMenu.addItem(item, onItemMenuClickListener);
			}
		}
		// The comment listener opens the same screen as menu item 0. The like listener mirrors
		// item 2, except that without a token it only shows a toast.
		mMainActivity.setCommentsListener(mCommentsListener);
		mMainActivity.setmLikeListener(mLikeListener);
		mMainActivity.setChangeFontSizeListener(mChangeFontSizeListener);
		
		// The ads request starts here, so swipes made before its response use the default limit.
		callAdsNewsDetails();
		
		// This must follow the menu loop, because showLikeComment sets the image of mMenuBtnLike.
		if(mApplication.mArrNewsModels.get(mPosition) != null){
			showLikeComment(mApplication.mArrNewsModels.get(mPosition));
		}

		if (mChildPosition != -1) {
			showAdsBanner(mChildPosition, mPaid);
		}
	}

	/**
	 * Maps the category to a header title; categories 3 and 4 differ by paid flag, for example 3
	 * gives "COLUMNS" when paid and "MULTIMEDIA" otherwise. Any other value, including -1 and 11,
	 * gives "NEWS".
	 */
	private String getTitle(){
		return 	(mChildPosition == 0 ? "NEWS" : 
					(mChildPosition == 1 ? "SPORTS" :
						(mChildPosition == 2 ? "ENTERTAINMENT" :
							(mChildPosition == 3 ? (mPaid ? "COLUMNS" : "MULTIMEDIA") :
								(mChildPosition == 4 ? (mPaid ? "SPECIALS" : "OTHER COOL STUFF") : 
									(mChildPosition == 10 ? "OUR TOP 10" :
										"NEWS"))))));
	}
	
	/**
	 * Picks a banner ad unit path from the paid flag and the category. Paid has units only for 0
	 * to 2, so paid categories 3, 4 and 10 show no banner. Free 11 shares the unit of free 0.
	 */
	private void showAdsBanner(int childPosition, boolean paid){
		if(paid){
			if(childPosition == 0){
				mMainActivity.showAdsBanner("/NETWORK_CODE/TNPapp_Android/Mobile_News/Article_inpage", false);
			} else if(childPosition == 1){
				mMainActivity.showAdsBanner("/NETWORK_CODE/TNPapp_Android/Mobile_Sports/Article_inpage", false);
			} else if(childPosition == 2){
				mMainActivity.showAdsBanner("/NETWORK_CODE/TNPapp_Android/Mobile_Entertainment/Article_inpage", false);
			}
		} else {
			if(childPosition == 0){
				mMainActivity.showAdsBanner("/NETWORK_CODE/TNPapp_Android/FreeStuff_News/Article_inpage", false);
			} else if(childPosition == 1){
				mMainActivity.showAdsBanner("/NETWORK_CODE/TNPapp_Android/FreeStuff_Sports/Article_inpage", false);
			} else if(childPosition == 2){
				mMainActivity.showAdsBanner("/NETWORK_CODE/TNPapp_Android/FreeStuff_Entertainment/Article_inpage", false);
			} else if(childPosition == 3){
				mMainActivity.showAdsBanner("/NETWORK_CODE/TNPapp_Android/FreeStuff_Multimedia/Article_inpage", false);
			} else if(childPosition == 4){
				mMainActivity.showAdsBanner("/NETWORK_CODE/TNPapp_Android/FreeStuff_Others/Article_inpage", false);
			} else if(childPosition == 10){
				mMainActivity.showAdsBanner("/NETWORK_CODE/TNPapp_Android/Top10/Article_inpage", false);
			} else if(childPosition == 11){
				mMainActivity.showAdsBanner("/NETWORK_CODE/TNPapp_Android/FreeStuff_News/Article_inpage", false);
			}
		}
	}
	
	/**
	 * Uses the same category table as showAdsBanner, with interstitial unit paths instead of
	 * banner ones.
	 */
	private void showAdsInterstitial(int childPosition, boolean paid){
		if(paid){
			if(childPosition == 0){
				mMainActivity.showInterstitialAds("/NETWORK_CODE/TNPapp_Android/Mobile_News/Interstitial");
			} else if(childPosition == 1){
				mMainActivity.showInterstitialAds("/NETWORK_CODE/TNPapp_Android/Mobile_Sports/Interstitial");
			} else if(childPosition == 2){
				mMainActivity.showInterstitialAds("/NETWORK_CODE/TNPapp_Android/Mobile_Entertainment/Interstitial");
			}
		} else {
			if(childPosition == 0){
				mMainActivity.showInterstitialAds("/NETWORK_CODE/TNPapp_Android/FreeStuff_News/Interstitial");
			} else if(childPosition == 1){
				mMainActivity.showInterstitialAds("/NETWORK_CODE/TNPapp_Android/FreeStuff_Sports/Interstitial");
			} else if(childPosition == 2){
				mMainActivity.showInterstitialAds("/NETWORK_CODE/TNPapp_Android/FreeStuff_Entertainment/Interstitial");
			} else if(childPosition == 3){
				mMainActivity.showInterstitialAds("/NETWORK_CODE/TNPapp_Android/FreeStuff_Multimedia/Interstitial");
			} else if(childPosition == 4){
				mMainActivity.showInterstitialAds("/NETWORK_CODE/TNPapp_Android/FreeStuff_Others/Interstitial");
			} else if(childPosition == 10){
				mMainActivity.showInterstitialAds("/NETWORK_CODE/TNPapp_Android/Top10/Interstitial");
			} else if(childPosition == 11){
				mMainActivity.showInterstitialAds("/NETWORK_CODE/TNPapp_Android/FreeStuff_News/Interstitial");
			}
		}
	}
		
	public void showChangeFontSizeDialog(Context context, int size, DialogChangeFrontSizeListener listener) {
		// Uses the same tag that the new dialog is shown under.
		removePreviousDialog("change_font_size_dialog");
		ChangeFontSizeDialogFragment changeFontSizeDialogFragment = ChangeFontSizeDialogFragment.newInstance(context, size, listener);
		changeFontSizeDialogFragment.show(mFragmentManager, "change_font_size_dialog");
	}

	/**
	 * Each onProgress value is kept in the field, passed to the adapter, redrawn and saved to
	 * preferences, so the choice also holds for later visits.
	 */
	private ChangeFontSizeListener mChangeFontSizeListener = new ChangeFontSizeListener() {

		@Override
		public void onChangeFontSizeListener(View v) {
			showChangeFontSizeDialog(mActivity, NewsPagerFragment.this.mProgressFontSize, new DialogChangeFrontSizeListener() {

				@Override
				public void onProgress(int size) {
					NewsPagerFragment.this.mProgressFontSize = size;
					mViewPagerAdapter.setmProgressFontSize(NewsPagerFragment.this.mProgressFontSize);
					mViewPagerAdapter.notifyDataSetChanged();
					mPreferenceManager.setFontSize(NewsPagerFragment.this.mProgressFontSize);
				}
			});
		}
	};
	
	/**
	 * Routes a menu tap by view id, which equals the icon's MENU_ITEMS index.
	 */
	private View.OnClickListener onItemMenuClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			menuAction(v.getId());
		}
	};

	private CommentsListener mCommentsListener = new CommentsListener() {

		@Override
		public void onCommentsListener() {
			CommentsFragment fragment = new CommentsFragment();
			Bundle bundle = new Bundle();
			// The pager's current item is passed rather than mPosition, so the comments belong to
			// the article on screen.
			bundle.putInt(TAG_NEWS_POSITION, mViewPager.getCurrentItem());
			bundle.putInt("TAG_CHILD_POSITION", mChildPosition);
			mMainActivity.switchContent(fragment, "FRAGMENT_TYPE_NORMAL", "COMMENTS", bundle);
		}
	};

	private LikeListener mLikeListener = new LikeListener() {

		@Override
		public void onLikeListener() {
			// check login or not
			if(mPreferenceManager.getUserInfo().getAccess_token().equals("")){
				ToastUtil.show(mActivity, mActivity.getString(R.string.news_details_request_login_like));
			}else{
				if(mApplication.mArrNewsModels.get(mViewPager.getCurrentItem()).isLiked()){
					ToastUtil.show(mActivity, mActivity.getString(R.string.news_details_liked));
				}else{
					callLikeArticle(mPreferenceManager.getUserInfo().getAccess_token(), mViewPager.getCurrentItem(), mChildPosition);
				}
			}
		}
	};

	private void menuAction(int pos) {
		switch (pos) {
		case 0:
			CommentsFragment fragment = new CommentsFragment();
			Bundle bundle = new Bundle();
			bundle.putInt(TAG_NEWS_POSITION, mViewPager.getCurrentItem());
			bundle.putInt("TAG_CHILD_POSITION", mChildPosition);
			mMainActivity.switchContent(fragment, "FRAGMENT_TYPE_NORMAL", "COMMENTS", bundle);
			break;
		case 1:
			shareArticle();
			break;
		case 2:
			// Without a token, paid users get a toast while free users get the login dialog.
			if(mPreferenceManager.getUserInfo().getAccess_token().equals("")){
				if(mPaid){
					ToastUtil.show(mActivity, mActivity.getString(R.string.news_details_request_login_like));
				} else {
					mMainActivity.showLoginDialog();
				}
			} else {
				if(mApplication.mArrNewsModels.get(mViewPager.getCurrentItem()).isLiked()){
					ToastUtil.show(mActivity, mActivity.getString(R.string.news_details_liked));
				}else{
					callLikeArticle(mPreferenceManager.getUserInfo().getAccess_token(), mViewPager.getCurrentItem(), mChildPosition);
				}
			}

			break;
		}
	}

	private void shareArticle() {
		// All values come from the article on screen. With no first image, the exception is caught
		// and url stays "", and the image loader's callbacks decide what follows.
		final String link = mApplication.mArrNewsModels.get(mViewPager.getCurrentItem()).getLink();
		final String title = mApplication.mArrNewsModels.get(mViewPager.getCurrentItem()).getTitle();
		String content = mApplication.mArrNewsModels.get(mViewPager.getCurrentItem()).getContent();
		String url = "";
		try {
			url = mApplication.mArrNewsModels.get(mViewPager.getCurrentItem()).getImages().get(0).getUrl();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The asset template is filled with title, content and link, in that order.
		String template = FileManager.getDataFromAssets(mActivity, "html/sendmail.html");
		final String text = String.format(template, title, content, link);

		// The progress dialog opened here is closed in onLoadingComplete, which the failure and
		// cancel callbacks also call.
		DialogUtils.showSimpleProgressDialog(mActivity);
		mImageLoader.loadImage(url, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// The progress dialog is closed on every ending path. A failed or cancelled load
				// shares the article without the image.
				onLoadingComplete(imageUri, view, null);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				DialogUtils.closeProgressDialog();

				Uri uri = null;
				try {
					// A fixed file name is used, so each share overwrites the previous image. The
					// bitmap is written at quality 90. With no bitmap (an article without an
					// image) or a failed write, the article is shared without the image.
					String path = Environment.getExternalStorageDirectory() + File.separator + "image_send_mail.png";
					WriteBitmap.writeBitmap(loadedImage, path, 90);
					File file = new File(path);
					if (file != null) {
						uri = Uri.fromFile(file);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// uri may be null here, in which case only the link, title and formatted text are
				// passed on.
				IntentUtil.shareArticleWithFilter(mActivity, link, title, text, mActivity.getString(R.string.news_details_share_title), uri);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				onLoadingComplete(imageUri, view, null);
			}
		});
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// update for progress font size
		mViewPagerAdapter.setmProgressFontSize(-2000);
		mViewPagerAdapter.notifyDataSetChanged();
		mViewPagerAdapter.setmProgressFontSize(mProgressFontSize);
		mViewPagerAdapter.notifyDataSetChanged();

		// The header counts and like icons follow the newly selected article.
		showLikeComment(mApplication.mArrNewsModels.get(position));
		// The counter rises on every page selection and resets after each interstitial. With the
		// default of 5, selections 5, 10, 15 and so on show one. A limit that arrives below the
		// current count shows one at the next selection; a limit of zero or less, at every one.
		numberOfSwipe++;
		if (numberOfSwipe >= numberOfSwipeShowAds) {
			showAdsInterstitial(mChildPosition, mPaid);
			numberOfSwipe = 0;
		}
		// A banner is requested on every selection, after any interstitial.
		showAdsBanner(mChildPosition, mPaid);
	}

	/**
	 * The counts are model strings shown as they are. The header icon and the menu like icon both
	 * follow the liked flag.
	 */
	private void showLikeComment(NewsModel newsModel){
		mMainActivity.getLayoutHeaderCommentNumber().setText(newsModel.getNum_comment());
		mMainActivity.getmLayoutHeaderLikeNumber().setText(newsModel.getNum_like());
		if (newsModel.isLiked()) {
			mMainActivity.getmLayoutHeaderLikeIcon().setBackgroundResource(R.drawable.article_icon_like_active);
			mMenuBtnLike.setImageResource(R.drawable.article_menu_icon_like_active);
		} else {
			mMainActivity.getmLayoutHeaderLikeIcon().setBackgroundResource(R.drawable.article_icon_like);
			mMenuBtnLike.setImageResource(R.drawable.article_menu_icon_like);
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}
	
	private void callLikeArticle(String access_token, final int position, int categoryId) {
		// position is captured when the like is sent, so the reply updates that article even if
		// the user has swiped on. categoryId is the fragment's category number.
		VolleyClient.callLikeArticle(mApplication.mArrNewsModels.get(position).getNews_id(), access_token, categoryId, new VolleyListener(mActivity) {

			@Override
			public void onSuccess(String response) {
				// Only a response the JSON marks as successful changes the model. Any other
				// response shows the server's message.
				if (JSONConvert.isResponseSuccess(response)) {
					updateStatusAfterLike(position);

					// A marker value is passed in place of the font size, together with the
					// current page, so the adapter can tell this refresh apart from a font change;
					// then the font size is put back for the pages made later.
					mViewPagerAdapter.setmProgressFontSize(NewsDetailsFragment.TAG_LIKE_ARTICLE);
					mViewPagerAdapter.setmPosition(mViewPager.getCurrentItem());
					mViewPagerAdapter.notifyDataSetChanged();
					mViewPagerAdapter.setmProgressFontSize(mProgressFontSize);

				} else {
					ToastUtil.show(mActivity, JSONConvert.getMessage(response));
				}
			}

			@Override
			public void onStart() {
				// The progress dialog is opened in onStart and closed in onFinish, around both
				// success and error.
				DialogUtils.showSimpleProgressDialog(mActivity);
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

	/**
	 * Toggles the liked flag and changes the count by one; for example, an unliked article with
	 * "12" likes becomes liked with "13". A count that is not a number throws
	 * NumberFormatException before anything is updated. The header and menu icons are set for the
	 * liked article first.
	 */
	public void updateStatusAfterLike(int position){
		if (mApplication.mArrNewsModels.get(position).isLiked()) {
			mApplication.mArrNewsModels.get(position).setLiked(false);
			mApplication.mArrNewsModels.get(position).setNum_like((Integer.parseInt(mApplication.mArrNewsModels.get(position).getNum_like()) - 1) + "");
			mMainActivity.getmLayoutHeaderLikeNumber().setText(mApplication.mArrNewsModels.get(position).getNum_like());
			mMainActivity.getmLayoutHeaderLikeIcon().setBackgroundResource(R.drawable.article_icon_like);
			mMenuBtnLike.setImageResource(R.drawable.article_menu_icon_like);
		} else {
			mApplication.mArrNewsModels.get(position).setLiked(true);
			mApplication.mArrNewsModels.get(position).setNum_like((Integer.parseInt(mApplication.mArrNewsModels.get(position).getNum_like()) + 1) + "");
			mMainActivity.getmLayoutHeaderLikeNumber().setText(mApplication.mArrNewsModels.get(position).getNum_like());
			mMainActivity.getmLayoutHeaderLikeIcon().setBackgroundResource(R.drawable.article_icon_like_active);
			mMenuBtnLike.setImageResource(R.drawable.article_menu_icon_like_active);
		}
		// The header shows the page on screen, which may differ if the user swiped meanwhile.
		showLikeComment(mApplication.mArrNewsModels.get(mViewPager.getCurrentItem()));
	}
	
	/**
	 * Only the first ad's number_of_swipe is read; for example, "3" makes every third selection
	 * show an interstitial. A failed request, an empty list or an unparsable value leaves the
	 * limit unchanged.
	 */
	private void callAdsNewsDetails() {
		VolleyClient.getAdsNewsDetails(new VolleyListener(mActivity) {

			@Override
			public void onSuccess(String response) {
				if (JSONConvert.isResponseSuccess(response)) {
					ArrayList<AdsModel> listAds = JSONConvert.parseListAds(response);
					if(listAds != null && listAds.size() > 0){
						try {
							numberOfSwipeShowAds = Integer.parseInt(listAds.get(0).getNumber_of_swipe());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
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
			}
		});
	}
}

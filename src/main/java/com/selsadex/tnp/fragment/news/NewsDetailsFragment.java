/*
 * Displays one news article inside a pager of articles. The arguments give the article, its
 * position, section index, paid flag and starting font step, and the article is shown from them at
 * once unless it was opened from recent activity. The details fetched from the server then replace
 * it. showData fills the title, byline, media pager, like and comment counts and sub-sections;
 * changeFrontSize then applies the font step, and checkLogin decides whether a login overlay
 * covers a 400-character cut of the body. Every body is rendered by loadWebViewContent from an
 * asset HTML template. The parent pager drives the fragment through onUpdate, and the login, like
 * and auto-login requests all return to the same overlay decision.
 */
package com.selsadex.tnp.fragment.news;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.selsadex.tnp.R;
import com.selsadex.tnp.activities.ForgotPasswordActivity;
import com.selsadex.tnp.activities.RegisterNowActivity;
import com.selsadex.tnp.adapters.NewsDetailsPagerAdapter;
import com.selsadex.tnp.apis.http.ATTaggingsHelper;
import com.selsadex.tnp.apis.http.VolleyClient;
import com.selsadex.tnp.apis.http.VolleyListener;
import com.selsadex.tnp.apis.parse.JSONConvert;
import com.selsadex.tnp.fragment.base.BaseFragment;
import com.selsadex.tnp.listeners.UpdateFrontSizeListener;
import com.selsadex.tnp.models.ImageModel;
import com.selsadex.tnp.models.NewsModel;
import com.selsadex.tnp.models.NewsSubContentModel;
import com.selsadex.tnp.models.UserModel;
import com.selsadex.tnp.utils.Log;
import com.selsadex.tnp.utils.ToastUtil;
import com.selsadex.tnp.utils.bitmap.BitmapUtil;
import com.selsadex.tnp.utils.dialog.DialogUtils;
import com.selsadex.tnp.utils.hardware.ConvertUtil;
import com.selsadex.tnp.utils.hardware.DeviceUtil;
import com.selsadex.tnp.utils.intent.LaunchIntent;
import com.selsadex.tnp.utils.sdcard.FileManager;
import com.selsadex.tnp.utils.text.DateUtil;
import com.selsadex.tnp.utils.text.StringUtil;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NewsDetailsFragment extends BaseFragment implements UpdateFrontSizeListener, View.OnClickListener {
	

	/**
	 * Static, so one flag is shared by every instance. It is set when Subscribe is tapped and
	 * consumed by the next successful details load made while a token is stored.
	 */
	public static boolean goToEshop = false;
	/**
	 * Negative codes passed as onUpdate's progress argument to mean "toggle like" or "re-check
	 * login"; onUpdate tests for them before treating progress as a font step.
	 */
	public static final int TAG_LIKE_ARTICLE = -1000;
	public static final int TAG_LOGIN_REFRESH = -2000;
	public static final String TAG_NEWS_MODEL = "TAG_NEWS_MODEL";
	public static final String TAG_DETAILS_ID = "TAG_DETAILS_ID";
	public static final String TAG_ITEM_POSITION = "TAG_ITEM_POSITION";
	public static final String TAG_FONT_SIZE = "TAG_FONT_SIZE";
	
	private ScrollView mLayoutScroll;
	private ViewPager mViewPager;
	private CirclePageIndicator mIndicator;
	private NewsDetailsPagerAdapter mViewPagerAdapter;
	
	private TextView mNewsTitle, mNewsLabelNews, mNewsAuthorTime, mNewsLike,
			mNewsComment, mBtnOk, mBtnCancel, mBtnSubscribe, mBtnForgotPassword, mBtnRegisterNow;
	private LinearLayout mLayoutSubContent;
	private WebView mNewsContent;
	private EditText mUsername, mPassword;
	
	/**
	 * Three parallel lists that buildLayoutSubContent fills at the same index for each
	 * sub-section, so changeFrontSize can re-render title i and body i from text i.
	 */
	private ArrayList<TextView> mSubContentTitle = new ArrayList<TextView>();
	private ArrayList<WebView> mSubContentContent = new ArrayList<WebView>();
	private ArrayList<String> mSubContentText = new ArrayList<String>();
	
	private FrameLayout mLayoutLogin;
	private ImageView mBlurImage;
	private RelativeLayout mNewsFragment, mLayoutLike;
	
	/**
	 * Set by showData so that showOrHideContent knows whether sub-sections may come back once the
	 * overlay is removed.
	 */
	private boolean isShowSubContent = false;
	/**
	 * Comes from the arguments, but is recomputed from the server's is_paid when the article was
	 * opened from recent activity.
	 */
	private boolean mPaid;
	
	private NewsModel mNewsModel;
	private ArrayList<ImageModel> mArrImageModel;
	private String mNewsId;

	private ImageView mIconLike;
	private TextView mNumberLike;

	private int mItemPosition;
	
	/**
	 * Base sizes captured once from the inflated layout. Font steps are always added to these,
	 * never to the current sizes, so repeated steps don't pile up.
	 */
	private float mTextSizeLabelNews, mTextSizeTitle, mTextSizeAuthor, mTextSizeContent;
	
	/**
	 * Body HTML chosen by showData. The full text stays here even while only a cut of it is
	 * displayed, so showOrHideContent(true) can restore it.
	 */
	private String mArticleContent;
	
	/**
	 * Last body size computed by changeFrontSize and reused by showOrHideContent; it stays 0 until
	 * changeFrontSize first runs.
	 */
	private float mArticleFontSizeUpdate;

	private int mFontSize;
	
	/**
	 * Section index. It drives the label from getTitle, the details and like requests, and the
	 * analytics chapter in tagNewDetail.
	 */
	private int mChildPosition;
	
	/**
	 * create NewsDetailsFragment. The pager is not kept: a page reaches it as its parent fragment,
	 * which the system also gives a page it recreates.
	 */
	public static NewsDetailsFragment newInstance(
			NewsPagerFragment newsPagerFragment, NewsModel newsModel,
			int position, int childPosition, boolean paid, int fontSize) {

		NewsDetailsFragment fragment = new NewsDetailsFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(TAG_NEWS_MODEL, newsModel);
		bundle.putInt(TAG_ITEM_POSITION, position);
		bundle.putString(TAG_DETAILS_ID, newsModel.getNews_id());
		// These two keys are string literals rather than constants; initModels reads the same
		// literals back.
		bundle.putInt("TAG_CHILD_POSITION", childPosition);
		bundle.putBoolean("TAG_NEWS_PAID", paid);
		bundle.putInt(TAG_FONT_SIZE, fontSize);
		
		fragment.setArguments(bundle);

		return fragment;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Arguments are read here, before onCreateView, because initViews already needs
		// mNewsModel, mNewsId and mPaid.
		initModels();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mInflater = inflater;
		mNewsFragment = (RelativeLayout) inflater.inflate(
				R.layout.fragment_news_details, container, false);

		initViews(mNewsFragment);

		return mNewsFragment;
	}

	@Override
	protected void initModels() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			mNewsModel = (NewsModel) bundle.getSerializable(TAG_NEWS_MODEL);
			mItemPosition = bundle.getInt(TAG_ITEM_POSITION);
			mNewsId = bundle.getString(TAG_DETAILS_ID);
			mChildPosition = bundle.getInt("TAG_CHILD_POSITION");
			mPaid = bundle.getBoolean("TAG_NEWS_PAID");
			mFontSize = bundle.getInt(TAG_FONT_SIZE);
		}
	}

	@Override
	protected void initViews(View view) {

		mLayoutScroll = (ScrollView) view
				.findViewById(R.id.layout_scroll_news);
		mViewPager = (ViewPager) view.findViewById(R.id.details_view_pager);
		mIndicator = (CirclePageIndicator) view
				.findViewById(R.id.details_view_pager_indicator);
		mNewsTitle = (TextView) view.findViewById(R.id.news_details_title);
		mNewsAuthorTime = (TextView) view
				.findViewById(R.id.news_details_author_time);
		mNewsContent = (WebView) view.findViewById(R.id.news_details_content);
		controlWebview(mNewsContent);
		mLayoutSubContent = (LinearLayout) view
				.findViewById(R.id.layout_sub_content);
		mNewsLabelNews = (TextView) view
				.findViewById(R.id.news_details_label_news);
		mNewsLike = (TextView) view.findViewById(R.id.news_details_like);
		mNewsComment = (TextView) view.findViewById(R.id.news_details_comment);

		// init login dialog
		mNewsLabelNews.setText(getTitle());
		mLayoutLogin = (FrameLayout) view.findViewById(R.id.layout_login);
		mUsername = (EditText) view.findViewById(R.id.login_text_user);
		mPassword = (EditText) view.findViewById(R.id.login_text_pass);
		mBtnOk = (TextView) view.findViewById(R.id.btn_ok);
		mBtnCancel = (TextView) view.findViewById(R.id.btn_cancel);
		mBtnSubscribe = (TextView) view.findViewById(R.id.btn_subscribe);
		mBtnForgotPassword = (TextView) view.findViewById(R.id.forgot_password_text);
		mBtnRegisterNow = (TextView) view.findViewById(R.id.register_now_text);

		// click button like
		mLayoutLike = (RelativeLayout) view.findViewById(R.id.layout_news_like);
		mIconLike = (ImageView) view.findViewById(R.id.layout_news_like_icon);
		mNumberLike = (TextView) view
				.findViewById(R.id.layout_news_like_number);

		mBtnOk.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
		mBtnSubscribe.setOnClickListener(this);
		mLayoutLike.setOnClickListener(this);
		mBtnForgotPassword.setOnClickListener(this);
		mBtnRegisterNow.setOnClickListener(this);

		// view pager
		mViewPager.getLayoutParams().height = mPreferenceManager
				.getDeviceInfoModel().getWidth() * 664 / 1218;

		// getTextSize returns pixels, so dividing by density gives the units that changeFrontSize
		// later passes to setTextSize(float). The pager height set just above keeps a 1218:664
		// ratio to the device width: 1080 px wide gives 588 px after integer division.
		float scale = getResources().getDisplayMetrics().density;

		mTextSizeLabelNews = mNewsLabelNews.getTextSize() / scale;
		mTextSizeTitle = mNewsTitle.getTextSize() / scale;
		mTextSizeAuthor = mNewsAuthorTime.getTextSize() / scale;
		// The body size comes from a dimension resource rather than from a view, because the body
		// is a WebView whose size is set through the HTML template.
		mTextSizeContent = mActivity.getResources().getDimension(
				R.dimen.text_size_large)
				/ scale;

		mBlurImage = (ImageView) view.findViewById(R.id.blur_image);
		// not opened from recent activity: show the data at hand before the request
		if (!mNewsModel.isFromRecentActivity()) {
			showData(mNewsModel);
		}

		// The request runs in both cases. For recent-activity opens, its onStart hides the
		// fragment behind a progress dialog until the fetched data is shown.
		callNewsDetails(mNewsId, mPreferenceManager.getUserInfo()
				.getAccess_token(), mChildPosition, mNewsModel.isFromRecentActivity());

	}

	@Override
	public void onUpdate(int position, int progress) {

		// Every update first returns the scroll to the top.
		mLayoutScroll.scrollTo(0, 0);

		// Anything other than the two negative codes is treated as a font step and handed to
		// changeFrontSize.
		if (progress == TAG_LIKE_ARTICLE) {
			// like article
			if (position == mItemPosition) {

				// Only the page whose position matches applies the toggle. The like count is
				// stored as a string, so it is parsed, moved by one and written back: "12" becomes
				// "13" on like.
				if (mNewsModel.isLiked()) {
					// article unlike
					mNewsModel.setLiked(false);
					mNewsModel
							.setNum_like((Integer.parseInt(mNewsModel
									.getNum_like()) - 1) + "");
					mNumberLike.setText(mNewsModel.getNum_like());
					mNewsLike.setText(mNewsModel.getNum_like() + " Likes");
					mIconLike
							.setBackgroundResource(R.drawable.article_icon_like_blue);
				} else {
					// article like
					mNewsModel.setLiked(true);
					mNewsModel
							.setNum_like((Integer.parseInt(mNewsModel
									.getNum_like()) + 1) + "");
					mNumberLike.setText(mNewsModel.getNum_like());
					mNewsLike.setText(mNewsModel.getNum_like() + " Likes");
					mIconLike
							.setBackgroundResource(R.drawable.article_icon_like_active);
				}
			}
		} else if (progress == TAG_LOGIN_REFRESH) {
			// refresh layout_login
			checkLogin();
		} else {
			// change font size
			changeFrontSize(progress);
		}
	}

	/**
	 * Decides between the overlay and the full content. With no token, only paid articles are
	 * covered. With a token, a paid article is covered only when the stored service is "tnp_free"
	 * and the activity's paid config is not 1. Each outcome sets the overlay's visibility and
	 * calls showOrHideContent with the opposite value.
	 */
	private void checkLogin() {
		// LOGOUT
		if (mPreferenceManager.getUserInfo().getAccess_token().equals("")) {
			if (mPaid) {
				mLayoutLogin.setVisibility(View.VISIBLE);
				showOrHideContent(false);
			} else {
				mLayoutLogin.setVisibility(View.GONE);
				showOrHideContent(true);

			}
		} else {// LOGIN
			if (mPaid) {
				if (mPreferenceManager.getUserInfo().getService()
						.equals("tnp_free")) {
					// A paid config of 1 uncovers paid articles for "tnp_free" users as well.
					if (mMainActivity.getmPaidConfig() == 1) {
						mLayoutLogin.setVisibility(View.GONE);
						showOrHideContent(true);
					} else {
						// paid = 1
						mLayoutLogin.setVisibility(View.VISIBLE);
						showOrHideContent(false);

					}
				} else {
					mLayoutLogin.setVisibility(View.GONE);
					showOrHideContent(true);
				}
			} else {
				// paid = 0
				mLayoutLogin.setVisibility(View.GONE);
				showOrHideContent(true);
			}
		}
	}

	/**
	 * With isShow true, the full stored body is reloaded at the last font size, and sub-sections
	 * return only if showData allowed them. Otherwise only the first 400 characters of the body
	 * HTML are loaded: a 1,000-character body shows characters 0 to 399, and a 250-character body
	 * is shown whole.
	 */
	private void showOrHideContent(boolean isShow) {
		if (isShow) {
			// show all content: content + sub content

			loadWebViewContent(mNewsContent, mArticleContent, mArticleFontSizeUpdate);

			if (isShowSubContent) {
				mLayoutSubContent.setVisibility(View.VISIBLE);
			} else {
				mLayoutSubContent.setVisibility(View.GONE);
			}
		} else {
			// show to 400 character: cut content
			if (StringUtil.isEmpty(mArticleContent)) {
				// A null or empty body becomes "" so that the length check and substring below
				// can't fail.
				mArticleContent = "";
			}
			int maxLength = 400;
			if (mArticleContent.length() <= maxLength) {
				maxLength = mArticleContent.length();
			}

			String content = mArticleContent.substring(0, maxLength);
			loadWebViewContent(mNewsContent, content, mArticleFontSizeUpdate);
			
			// hide layout_sub_content
			mLayoutSubContent.setVisibility(View.GONE);
		}
	}

	/**
	 * Indexes 0 to 2 and 10 map to fixed labels, and 3 and 4 depend on mPaid; any other index
	 * falls back to "News".
	 */
	private String getTitle() {
		return mChildPosition == 0 ? "News" : mChildPosition == 1 ? "Sports"
				: mChildPosition == 2 ? "Entertainment"
						: mChildPosition == 3 ? (mPaid ? "Columns" : "Multimedia")
								: mChildPosition == 4 ? (mPaid ? "Specials" : "Other cool stuff")
										: mChildPosition == 10 ? "Our Top 10" : "News";
	}

	/**
	 * Adds the step's distance from 5 to every base size, so step 5 restores the layout sizes and
	 * step 7 turns a 20 title into 22. The body follows the overlay's current visibility with the
	 * same 400-character rule as showOrHideContent. Each recorded sub-section is then re-rendered
	 * from its stored text.
	 */
	private void changeFrontSize(int progress) {
		float child = mTextSizeLabelNews;
		float title = mTextSizeTitle;
		float auth = mTextSizeAuthor;
		float content = mTextSizeContent;

		child += (progress - 5);
		title += (progress - 5);
		auth += (progress - 5);
		content += (progress - 5);

		mNewsLabelNews.setTextSize(child);
		mNewsTitle.setTextSize(title);
		mNewsAuthorTime.setTextSize(auth);
		// Kept so that a later showOrHideContent call reloads the body at this size instead of the
		// base size.
		mArticleFontSizeUpdate = content; 

		if (mLayoutLogin.getVisibility() == View.GONE) {
			loadWebViewContent(mNewsContent, mArticleContent, content);

		} else {
			if (StringUtil.isEmpty(mArticleContent)) {
				mArticleContent = "";
			}
			int maxLength = 400;
			if (mArticleContent.length() <= maxLength) {
				maxLength = mArticleContent.length();
			}

			String contentShort = mArticleContent.substring(0, maxLength);
			loadWebViewContent(mNewsContent, contentShort, content);

			// hide layout_sub_content
			mLayoutSubContent.setVisibility(View.GONE);
			
		}
		
		// change size sub content
		for (int i = 0; i < mSubContentTitle.size(); i++) {
			// Sub-section titles take the title size, and their bodies take the body size.
			mSubContentTitle.get(i).setTextSize(title);
			loadWebViewContent(mSubContentContent.get(i),
					mSubContentText.get(i), content);

		}
	}
	
	/**
	 * Runs on the UI thread, first from initViews and again when the details response arrives. It
	 * ends by applying the font step and then the overlay decision.
	 */
	private void showData(NewsModel newsModel) {
		try {
			// The web headline and web summary replace the title and body only for an article
			// marked "1" shown in a fragment not treated as paid, and only when they are
			// non-empty.
			if (newsModel.getIs_paid().equals("1") && !mPaid
					&& !StringUtil.isEmpty(newsModel.getWeb_headline())) {
				mNewsTitle.setText(newsModel.getWeb_headline());
			} else {
				mNewsTitle.setText(newsModel.getTitle());
			}
			if (!mPaid && newsModel.getIs_paid().equals("1")
					&& !StringUtil.isEmpty(newsModel.getWeb_summary())) {
				mArticleContent = newsModel.getWeb_summary();
				loadWebViewContent(mNewsContent, mArticleContent, mTextSizeContent);
			} else {
				// Otherwise the longer of content and full_content is used, and when one is empty
				// the other is taken. For example, content of 120 characters and full_content of
				// 3,000 gives full_content.
				String full_content = newsModel.getFull_content();
				String content = newsModel.getContent();
				if (TextUtils.isEmpty(full_content)) {
					mArticleContent = content;
				}
				if (TextUtils.isEmpty(content)) {
					mArticleContent = full_content;
				}
				if (!TextUtils.isEmpty(content)
						&& !TextUtils.isEmpty(full_content)) {
					if (content.length() < full_content.length()) {
						mArticleContent = full_content;
					} else {
						mArticleContent = content;
					}
				}
				loadWebViewContent(mNewsContent, mArticleContent, mTextSizeContent);

			}
		} catch (Exception e) {
			// Any exception while choosing the title or body is printed and skipped, so the
			// byline, media and counts below are still filled.
			e.printStackTrace();
		}

		// Author names are joined with ", " and prefixed with "By ", then the launch time is
		// appended. With no authors, the line holds only the time.
		String auth = "";
		if(newsModel.getAuthors() != null && newsModel.getAuthors().size() > 0){
			for (int i = 0; i < newsModel.getAuthors().size(); i++) {
				if (auth.equals("")) {
					auth += newsModel.getAuthors().get(i).getName();
				} else {
					auth += ", " + newsModel.getAuthors().get(i).getName();
				}
			}
		}
		if (!auth.equals("")) {
			auth = "By " + auth;
		}
		// launchdate is parsed as "yyyy-MM-dd HH:mm:ss". Today and yesterday give the time, the
		// word and the short month-day; other days give the time, weekday and month-day. A parse
		// failure leaves only the authors.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		DateFormat dateTimeFormatter = new SimpleDateFormat(" h:mm a,EEEE MMM d");
		DateFormat timeFormatter = new SimpleDateFormat(" h:mm a, ");
		DateFormat dayFormatter = new SimpleDateFormat(" MMM d");

		try {
			Date date = format.parse(newsModel.getLaunchdate());

			if (DateUtil.isToday(date)) {
				auth += timeFormatter.format(date) + "Today" + dayFormatter.format(date);
			} else if (DateUtil.isYesterday(date)) {
				auth += timeFormatter.format(date) + "Yesterday"
						+ dayFormatter.format(date);
			} else {
				auth += dateTimeFormatter.format(date);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		mNewsAuthorTime.setText(auth);

		// view pager
		mArrImageModel = newsModel.getVideos();
		// Pages are ordered videos first, then images. A missing video list is replaced by an
		// empty one so that images can still be added.
		if (mArrImageModel==null) {
			mArrImageModel = new ArrayList<ImageModel>();
		}
		if (newsModel.getImages() != null) {
			mArrImageModel.addAll(newsModel.getImages());
		}

		// An empty list hides both the pager and the indicator. Otherwise a new adapter is built
		// on the child fragment manager, and every page change re-sends the analytics tags.
		if (mArrImageModel != null && mArrImageModel.size() > 0) {
			try {
				mViewPagerAdapter = new NewsDetailsPagerAdapter(
						getChildFragmentManager(), mArrImageModel);
				mViewPager.setAdapter(mViewPagerAdapter);
				mViewPager.setCurrentItem(0);
				mIndicator.setViewPager(mViewPager);
				mViewPager.setVisibility(View.VISIBLE);
				mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					
					@Override
					public void onPageSelected(int position) {
						tagNewDetail(mChildPosition, mPaid);
					}
					
					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
						
					}
					
					@Override
					public void onPageScrollStateChanged(int state) {
						
					}
				});

				// A single page needs no indicator dots.
				if (mArrImageModel.size() == 1) {
					mIndicator.setVisibility(View.GONE);
				} else {
					mIndicator.setVisibility(View.VISIBLE);
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			mIndicator.setVisibility(View.GONE);
			mViewPager.setVisibility(View.GONE);
		}

		// Counts are read from mNewsModel, which is the same object that every caller here passes
		// to showData.
		mNumberLike.setText(mNewsModel.getNum_like());
		mNewsLike.setText(mNewsModel.getNum_like() + " Likes");
		if (mNewsModel.isLiked()) {
			mIconLike
					.setBackgroundResource(R.drawable.article_icon_like_active);
		} else {
			mIconLike
					.setBackgroundResource(R.drawable.article_icon_like_blue);
		}
		mNewsComment.setText(mNewsModel.getNum_comment() + " Comments");

		// Sub content
		if ( !mPaid &&  newsModel.getIs_paid() != null && newsModel.getIs_paid()
				.equals("1")) {
			// Sub-sections are hidden for an article marked "1" in a fragment not treated as paid.
			// Otherwise they are rebuilt from the model, one buildLayoutSubContent row each.
			isShowSubContent = false;
			mLayoutSubContent.setVisibility(View.GONE);
		} else {
			isShowSubContent = true;
			mLayoutSubContent.setVisibility(View.VISIBLE);
			// Old rows are removed first, because showData runs a second time when the details
			// response arrives.
			mLayoutSubContent.removeAllViews();
			if (newsModel.getSub_content() != null) {
				for (int i = 0; i < newsModel.getSub_content().size(); i++) {
					mLayoutSubContent.addView(buildLayoutSubContent(newsModel
							.getSub_content().get(i)));
				}
			}
		}

		// The font step comes first: changeFrontSize picks the full or cut body from the overlay's
		// current visibility, and checkLogin then sets the overlay and reloads the body to match.
		changeFrontSize(mFontSize);
		
		
		checkLogin();
	}

	/**
	 * Fills the template with, in order, the text size, the image width three times and the body.
	 * It then hands the page to the WebView as base64 UTF-8 so that characters such as '#' and '%'
	 * in the HTML aren't read as URL syntax by loadData. Any exception is printed and leaves the
	 * WebView as it was.
	 */
	private void loadWebViewContent(WebView webView, String articleContent, float textSize) {
		try {
			String html = String.format(getArticleHtmlTemplate(), textSize,
					getWidthImage(), getWidthImage(), getWidthImage(), articleContent);
			
			webView.loadData(Base64.encodeToString(html.getBytes("UTF-8"), Base64.NO_PADDING),
					"text/html; charset=UTF-8", "base64");
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	 
	/**
	 * Read from the assets on every call; its format specifiers receive loadWebViewContent's five
	 * arguments in order.
	 */
	private String getArticleHtmlTemplate() {
		return FileManager.getDataFromAssets(mActivity, "html/article.html");
	}
	
	 /**
	  * Content width in density-independent units: the device width minus both base paddings and
	  * both title paddings, divided by density. For example, 1080 px with paddings of 30 and 15 px
	  * at density 3 gives (1080 - 60 - 30) / 3 = 330.
	  */
	 private int getWidthImage() {
		 
		 return (int) ((mPreferenceManager.getDeviceInfoModel().getWidth() - mActivity.getResources().getDimension(R.dimen.base_padding) * 2 
				 - mActivity.getResources().getDimension(R.dimen.details_title_padding) * 2)
		 					/ DeviceUtil.getDensity(mActivity));
	 }
	
	
	/**
	 * Inflates one row with no parent (attachToRoot has no effect with a null root) and loads its
	 * body at the base size. It records the title, WebView and text in the parallel lists so that
	 * later font steps reach the row.
	 */
	private LinearLayout buildLayoutSubContent(
			NewsSubContentModel newsSubContentModel) {
		LinearLayout layoutSubContent = (LinearLayout) mInflater.inflate(
				R.layout.layout_news_details_sub_content, null, true);

		TextView title = (TextView) layoutSubContent
				.findViewById(R.id.sub_content_title);
		WebView content = (WebView) layoutSubContent
				.findViewById(R.id.sub_content_content);
		controlWebview(content);
		title.setText(newsSubContentModel.getTitle());
		loadWebViewContent(content, newsSubContentModel.getContent(), mTextSizeContent);
		
		// add to array
		mSubContentTitle.add(title);
		mSubContentContent.add(content);
		mSubContentText.add(newsSubContentModel.getContent());

		return layoutSubContent;
	}
	
	/**
	 * Enables JavaScript and routes every link the page tries to open into a NewsWebviewFragment,
	 * passing the URL as "link_web_view" and keeping the current header title. Returning true
	 * stops the WebView from loading the link itself.
	 */
	private void controlWebview(WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Bundle bundle = new Bundle();
				bundle.putString("link_web_view",
						url);
				mMainActivity.switchContent(new NewsWebviewFragment(),
						"FRAGMENT_TYPE_NORMAL",
						mMainActivity.getLayoutHeaderTitle()
								.getText().toString(), bundle);
				return true;
			}
		});
	}

	/**
	 * Fetches the full article for the given id, token and section; the response replaces
	 * mNewsModel and is shown through showData.
	 */
	private void callNewsDetails(String newsId, String access_token, int childPosition, final boolean isFromRecentActivity) {
		VolleyClient.getNewsDetails(newsId, access_token, childPosition,
				new VolleyListener(mActivity) {

					@Override
					public void onSuccess(String response) {
						if (JSONConvert.isResponseSuccess(response)) {

							// A null parse keeps the old model and skips the tagging and
							// redisplay.
							mNewsModel = JSONConvert.parseNewsDetails(response);
							if (mNewsModel != null) {
								if (isFromRecentActivity) {								
									// For recent-activity opens, the paid flag is taken from the
									// article's is_paid ("1" means paid) and overrides the
									// argument.
									mPaid = mNewsModel.getIs_paid().equals("1") ? true :false;
								}
								tagNewDetail(mChildPosition, mPaid);
								
								if (!mPreferenceManager.getUserInfo()
										.getAccess_token().equals("")) {
									if (goToEshop) {
										// The flag is reset before the call, so one Subscribe tap
										// causes at most one auto-login.
										goToEshop = false;
										callAutoLogin(mPreferenceManager.getUserInfo().getAccess_token());
									}
								}
								// showData touches views, so it is posted to the UI thread.
								mActivity.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										showData(mNewsModel);
									}
								});
							}

						} else {
							Log.d(JSONConvert.getMessage(response));
						}
					}

					@Override
					public void onStart() {
						// Only recent-activity opens have nothing on screen yet, so only they get
						// the dialog and a hidden fragment; onFinish makes the fragment visible in
						// every case.
						if (mNewsModel.isFromRecentActivity()) {
							DialogUtils.showSimpleProgressDialog(mActivity);
							mNewsFragment.setVisibility(View.GONE);
						}
					}

					@Override
					public void onFinish() {
						if (DialogUtils.isProgressShowing()) {
							DialogUtils.closeProgressDialog();
						}
						mNewsFragment.setVisibility(View.VISIBLE);

					}

					@Override
					public void onError(VolleyError error) {
						try {
							ToastUtil.show(
									NewsDetailsFragment.this.getActivity(),
									NewsDetailsFragment.this.getActivity()
											.getString(
													R.string.message_server_error));
						} catch (IllegalStateException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Forgot password
		case R.id.forgot_password_text:
			LaunchIntent.start(getActivity(), ForgotPasswordActivity.class);
			break;
		// Subscribe now
		case R.id.btn_subscribe:
			// Sets the static flag so that, after the e-shop visit, the next successful details
			// load with a stored token runs callAutoLogin and re-checks the overlay.
			goToEshop = true;
			mMainActivity.switchContent(new EshopFragment(),
					"FRAGMENT_TYPE_NORMAL", "E-SHOP", new Bundle());
			break;
		// OK button
		case R.id.btn_ok:
			callLogin(mUsername.getText().toString(), mPassword.getText()
					.toString());
			break;
		// Register Now
		case R.id.register_now_text:
			LaunchIntent.start(mMainActivity, RegisterNowActivity.class);
			break;
		case R.id.layout_news_like:
			// Without a token, a paid article only shows a toast, while a free one opens the login
			// dialog.
			if (mPreferenceManager.getUserInfo().getAccess_token().equals("")) {
				if (mPaid) {
					ToastUtil.show(mActivity,
							mActivity.getString(R.string.news_details_request_login_like));
				} else {
					mMainActivity.showLoginDialog();
				}
			} else {

				// An article already liked is not unliked from here; only a not-yet-liked article
				// sends the request.
				if (mNewsModel.isLiked()) {
					ToastUtil
							.show(mActivity,
									mActivity.getString(R.string.news_details_liked));
				} else {
					callLikeArticle(mPreferenceManager.getUserInfo()
							.getAccess_token(), mChildPosition);
				}
			}
			
			break;
		case R.id.btn_cancel:
			mMainActivity.onPressBack();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the credentials together with the device id, device and OS names, app name and version
	 * name; the version stays "" if the package lookup fails. On a success response the user is
	 * stored and the overlay removed, unless the article is paid and the service is "tnp_free", in
	 * which case the overlay stays and a premium message appears. A non-success response changes
	 * nothing here.
	 */
	public void callLogin(String username, String password) {
		//get app version name
		String version = "";
		try {
			version = mActivity.getPackageManager().getPackageInfo(
					mActivity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		VolleyClient.callLogin(username, password, DeviceUtil.getDeviceId(mActivity),
				DeviceUtil.getDeviceName(), DeviceUtil.getOSName(), DeviceUtil.getOSVersion(),
				getString(R.string.app_name), version,
				new VolleyListener(mActivity) {

					@Override
					public void onSuccess(String response) {
						if (JSONConvert.isResponseSuccess(response)) {

							UserModel userModel = JSONConvert
									.parseUserModel(response);
							mPreferenceManager.setUserInfo(userModel);
							ToastUtil
									.show(mActivity,
											getString(R.string.login_message_success));
							if (mPaid) {
								if (mPreferenceManager.getUserInfo()
										.getService().equals("tnp_free")) {
									// message login premium
									ToastUtil.show(mActivity,
										"Please login by premium account");
								} else {
									mLayoutLogin.setVisibility(View.GONE);
									showOrHideContent(true);
								}
							} else {
								mLayoutLogin.setVisibility(View.GONE);
								showOrHideContent(true);
							}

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

	/**
	 * On a success response, flips the like state and count the same way onUpdate does, then tells
	 * the parent pager so that the other pages can follow through onUpdate.
	 */
	private void callLikeArticle(String access_token, int childPosition) {
		VolleyClient.callLikeArticle(mNewsId, access_token, childPosition,
				new VolleyListener(mActivity) {

					@Override
					public void onSuccess(String response) {
						if (JSONConvert.isResponseSuccess(response)) {
							// From onClick this runs only when the article is not yet liked, so
							// the like branch below is the one reached from there.
							if (mNewsModel.isLiked()) {
								// article unlike
								mNewsModel.setLiked(false);
								mNewsModel
										.setNum_like((Integer.parseInt(mNewsModel
												.getNum_like()) - 1) + "");
								mNumberLike.setText(mNewsModel.getNum_like());
								mNewsLike.setText(mNewsModel.getNum_like()
										+ " Likes");
								mIconLike
										.setBackgroundResource(R.drawable.article_icon_like_blue);
							} else {
								// article like
								mNewsModel.setLiked(true);
								mNewsModel
										.setNum_like((Integer.parseInt(mNewsModel
												.getNum_like()) + 1) + "");
								mNumberLike.setText(mNewsModel.getNum_like());
								mNewsLike.setText(mNewsModel.getNum_like()
										+ " Likes");
								mIconLike
										.setBackgroundResource(R.drawable.article_icon_like_active);
							}

							// The parent is cast to NewsPagerFragment, the pager that creates
							// these pages; a page with no parent skips the notice.
							if (getParentFragment() != null) {
								((NewsPagerFragment) getParentFragment())
										.updateStatusAfterLike(mItemPosition);
							}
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
	
	/**
	 * Refreshes the stored service flag for the token; an empty flag keeps the old one. checkLogin
	 * then re-decides the overlay, so a service that is no longer "tnp_free" uncovers a paid
	 * article. The start, finish and error callbacks do nothing.
	 */
	private void callAutoLogin(String access_token) {
		VolleyClient.callAutoLogin(access_token, DeviceUtil.getDeviceId(mActivity),
				new VolleyListener(mActivity) {

					@Override
					public void onSuccess(String response) {
						if (JSONConvert.isResponseSuccess(response)) {
							//get service user
							String service = JSONConvert.getServiceFlag(response);
							if (!service.equals("")) {
								mPreferenceManager.getUserInfo().setService(service);
							}
							checkLogin();
							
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
	 
	/**
	 * Recycles the bitmaps left by BlurImageTask and clears the fields, so a later run starts from
	 * null.
	 */
	@Override
	public void onDestroyView() {
		if (source != null) {
			source.recycle();
			source = null;
		}
		if (cropped !=null) {
			cropped.recycle();
			cropped = null;
		}
		if (blur != null) {
			blur.recycle();
			blur = null;
		}
		super.onDestroyView();
	}

	/**
	 * The screenshot, the crop and the blurred result, shared between BlurImageTask's UI-thread
	 * and background steps.
	 */
	Bitmap source = null, cropped = null, blur = null;

	/**
	 * The screenshot is taken on the UI thread, cropped, blurred and written to a file in the
	 * background, and the result is set on the blur ImageView afterwards.
	 */
	private class BlurImageTask  extends AsyncTask<Void, Void, String>{
		int left, right, bottom = 0;
		
		@Override
		protected void onPreExecute() {
			// The screenshot is taken only when both the body and the overlay have been measured.
			// Otherwise source stays null and doInBackground does nothing.
			if (mNewsContent.getMeasuredWidth() > 0 && mNewsContent.getMeasuredHeight() > 0  && mLayoutLogin.getMeasuredWidth() > 0 && mLayoutLogin.getMeasuredHeight() > 0) {
				bottom = 700; 
				source = BitmapUtil.getScreenshot(mNewsContent, bottom);
			}
			
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(Void... param) {
			try {
				if (source != null) {
					Log.d("source w = " + source.getWidth() +", source h = " + source.getHeight());
					
					// Trims 10 dp from each side: at density 3 on a 1080 px screenshot, left is 30
					// and right is 1050, with the crop running from top 0 to bottom 700.
					left = ConvertUtil.convertDips2Pixels(getActivity(), 10.0F);
					right = source.getWidth() - left;
					
					
					cropped = BitmapUtil.cropBitmap(getActivity(), source, left, 0, right, bottom);
					if (cropped != null) {
						
						blur = BitmapUtil.blur(getActivity(), cropped);
						if (blur != null) {
							
							Log.d("source w = " + blur.getWidth() +", source h = " + blur.getHeight());
							
							// The blurred bitmap is written at quality 100 to a fixed file in the
							// external storage root.
							String path = Environment.getExternalStorageDirectory().getPath() + "/testing.jpg";
							
							try {
								BitmapUtil.writeBitmap(blur, path, 100);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			
			return "";
		}
		@Override
		protected void onPostExecute(String result) {
			try {
				// Any exception, including one from a null blur, is printed and leaves the image
				// view unchanged.
				mBlurImage.setImageBitmap(blur);
				mBlurImage.setLayoutParams(new FrameLayout.LayoutParams(
						blur.getWidth(), blur.getHeight()));
				mBlurImage.setScaleType(ImageView.ScaleType.FIT_XY);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
	};
	
	/**
	 * Sends analytics tags for the article. Paid articles use "Mobile edition" with "11" and tag
	 * chapters for sections 0 to 2; free articles use "Free Stuff" with "9" and tag chapters for
	 * sections 0 to 4. Both pass the author list, whether the service is "tnp_free" and whether
	 * is_paid is "0".
	 */
	private void tagNewDetail(int childPosition, boolean paid) {
		if (paid) {
			ATTaggingsHelper.tagCustomVariable(getActivity(), "Mobile edition", "11", "Mobile edition", mNewsModel.getLink(), "1", null,
					getAuthor(mNewsModel), mPreferenceManager.getUserInfo().getService().equals("tnp_free"), mNewsModel.getIs_paid().equals("0"));
			if (childPosition == 0) {
				ATTaggingsHelper.tagChapter(getActivity(), "News", "Mobile edition", "11");
				
			} else if (childPosition == 1) {
				ATTaggingsHelper.tagChapter(getActivity(), "Sports", "Mobile edition", "11");
				
			} else if (childPosition == 2) {
				ATTaggingsHelper.tagChapter(getActivity(), "Entertainment", "Mobile edition", "11");
			}
			
			
		} else {//free content
			try {
				ATTaggingsHelper.tagCustomVariable(getActivity(), "Free Stuff", "9", "Free Stuff", mNewsModel.getLink(), "1", null,
						getAuthor(mNewsModel), mPreferenceManager.getUserInfo().getService().equals("tnp_free"), mNewsModel.getIs_paid().equals("0"));	
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (childPosition == 0) {
				ATTaggingsHelper.tagChapter(getActivity(), "News", "Free Stuff", "9");
				
			} else if (childPosition == 1) {
				ATTaggingsHelper.tagChapter(getActivity(), "Sports", "Free Stuff", "9");
				
			} else if (childPosition == 2) {
				ATTaggingsHelper.tagChapter(getActivity(), "Entertainment", "Free Stuff", "9");
				
			}else if (childPosition == 3) {
				ATTaggingsHelper.tagChapter(getActivity(), "Multimedia galleries", "Free Stuff", "9");
				
			}else if (childPosition == 4) {
				ATTaggingsHelper.tagChapter(getActivity(), "Other cool stuff", "Free Stuff", "9");
				
			}else if (childPosition == 10) {
				// Section 10 is tagged as its own page with "8" and gets a second custom variable
				// instead of a chapter.
				ATTaggingsHelper.tagPage(getActivity(), "Our Top 10", "8");
				ATTaggingsHelper.tagCustomVariable(getActivity(), "Our Top 10", "8", "Our Top 10", mNewsModel.getLink(), "1", null,
						getAuthor(mNewsModel), mPreferenceManager.getUserInfo().getService().equals("tnp_free"), mNewsModel.getIs_paid().equals("0"));	
				
			}
			
		}
		
		
	}
	
	/**
	 * Joins the author names with ", " like the byline in showData but without the "By " prefix,
	 * and returns "" when there are no authors.
	 */
	private String getAuthor(NewsModel newsModel) {
		String authors = "";
		if (newsModel.getAuthors() != null && newsModel.getAuthors().size() > 0) {
			
			for (int i = 0; i < newsModel.getAuthors().size() ; i++) {
				if (authors.equals("")) {
					authors += newsModel.getAuthors().get(i).getName();
				}else {
					authors += ", " + newsModel.getAuthors().get(i).getName();
				}
			}
			return authors;
		}else {
			return authors;
		}
		
	}
	

}

/*
 * Renders one page of a news pager. The page shows an article's first image and its title, or,
 * when the news id is empty, an ad banner in their place. newInstance packs a NewsModel into
 * arguments. onCreate unpacks them through initModels before onCreateView calls initViews, so
 * every field is set by the time views are bound. Tapping the image records NewsFragment's scroll
 * and pager state in its static fields and switches to the article detail pager. A failed ad
 * clears NewsFragment's static rotator flags and removes that ad slot from its top list.
 */
package com.selsadex.tnp.fragment.news;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selsadex.tnp.R;
import com.selsadex.tnp.configs.AdmobConfig;
import com.selsadex.tnp.fragment.base.BaseFragment;
import com.selsadex.tnp.models.ImageModel;
import com.selsadex.tnp.models.NewsModel;
import com.selsadex.tnp.utils.Log;

import java.util.ArrayList;

public class NewsShowImageFragment extends BaseFragment implements View.OnClickListener {

	private ImageView mImageView;
	private TextView mTextTitle;
	private DisplayImageOptions mOptions;
	private LinearLayout mLayoutAdmob;

	public static final String TAG_URL = "url";
	public static final String TAG_TITLE = "title";
	public static final String TAG_POSITION = "position";
	public static final String TAG_ID = "id";
	public static final String TAG_ADS_ID = "ad_unit_id";

	private int mPosition;
	private int mChildPosition;

	private String mUrl;
	private String mTitle;
	private String mNewsId;
	private String mAdUnitId;

	private boolean mPaid = false;

	/**
	 * A null or empty news id becomes "" and the title is blanked, so initViews can call equals on
	 * the id without a null check. This mutates the caller's model. The URL is the first image's
	 * mobile rotator URL, or "" when there are no images, and a null ad unit id is stored as "".
	 */
	public static NewsShowImageFragment newInstance(NewsModel newsModel,
			int position, int childPosition, boolean paid) {

		if (newsModel.getNews_id() == null || newsModel.getNews_id().equals("")) {
			newsModel.setTitle("");
			newsModel.setNews_id("");
		}

		NewsShowImageFragment fragment = new NewsShowImageFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(TAG_POSITION, position);
		bundle.putString(TAG_TITLE, newsModel.getTitle());
		bundle.putString(TAG_ID, newsModel.getNews_id());
		
		ArrayList<ImageModel> arrImageModels = newsModel.getImages();
		if (arrImageModels != null && arrImageModels.size() > 0) {

			bundle.putString(TAG_URL, arrImageModels.get(0).getMobile_rotator_url());
		} else {
			bundle.putString(TAG_URL, "");
		}

		if (newsModel.getmAdUnitId() == null) {
			bundle.putString(TAG_ADS_ID, "");
		} else {
			bundle.putString(TAG_ADS_ID, newsModel.getmAdUnitId());
		}

		// These two keys are literals rather than TAG_ constants; initModels reads them back and
		// onClick forwards them under the same names.
		bundle.putInt("TAG_CHILD_POSITION", childPosition);
		bundle.putBoolean("TAG_NEWS_PAID", paid);
		fragment.setArguments(bundle);

		return fragment;
	}

	/**
	 * Runs before onCreateView, which is why mTitle, mUrl and mNewsId are already filled when
	 * initViews uses them.
	 */
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		initModels();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_view_pager, container,
				false);
		initViews(view);
		return view;
	}

	@Override
	protected void initModels() {

		// The keys must match those written by newInstance. Without arguments every field keeps
		// its default.
		Bundle extras = getArguments();
		if (extras != null) {
			mPosition = extras.getInt(TAG_POSITION);
			mUrl = extras.getString(TAG_URL);
			mTitle = extras.getString(TAG_TITLE);
			mNewsId = extras.getString(TAG_ID);
			mAdUnitId = extras.getString(TAG_ADS_ID);
			mChildPosition = extras
					.getInt("TAG_CHILD_POSITION");
			mPaid = extras.getBoolean("TAG_NEWS_PAID");
		}
	}

	@Override
	protected void initViews(View view) {

		// The noimage drawable covers the stub, empty-URI, loading and failure cases, so the ""
		// URL stored for image-less items shows the placeholder. Images are cached on disk only,
		// and RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4.
		mOptions = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.showStubImage(R.drawable.noimage)
				.showImageForEmptyUri(R.drawable.noimage)
				.showImageOnLoading(R.drawable.noimage)
				.showImageOnFail(R.drawable.noimage)
				.cacheInMemory(false).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		mLayoutAdmob = (LinearLayout) view.findViewById(R.id.layout_admob);
		
		mImageView = (ImageView) view.findViewById(R.id.image_view);
		mTextTitle = (TextView) view.findViewById(R.id.text_title);

		mImageView.setOnClickListener(this);

		mTextTitle.setText(mTitle);

		// Only successful loads do anything here, logging the bitmap's size; the other callbacks
		// are empty.
		mImageLoader.displayImage(mUrl, mImageView, mOptions,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						if (loadedImage != null) {

							Log.e("width = " + loadedImage.getWidth()
									+ " : height = " + loadedImage.getHeight());
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {}
				});
		
		// An empty news id marks an ad slot instead of an article
		if(mNewsId.equals("")){
			
			// The ad view is appended to layout_admob, and the image and title are hidden so the
			// page shows only the ad.
			showAds(mActivity, mLayoutAdmob, mAdUnitId);
			mImageView.setVisibility(View.GONE);
			mTextTitle.setVisibility(View.GONE);
		} else {
			
			mImageView.setVisibility(View.VISIBLE);
			mTextTitle.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.image_view:

			// Saves the bottom scroll offsets and the current pager page into NewsFragment's
			// statics before the content is replaced. This is skipped when no NewsFragment
			// instance is registered.
			if (NewsFragment.mNewsFragmentStatic != null) {

				NewsFragment.mScrollX = NewsFragment.mNewsFragmentStatic
						.getmLayoutBottomScroll().getScrollX();
				NewsFragment.mScrollY = NewsFragment.mNewsFragmentStatic
						.getmLayoutBottomScroll().getScrollY();
				NewsFragment.mPositionViewPager = NewsFragment.mNewsFragmentStatic
						.getmViewPager().getCurrentItem();
			}

			NewsPagerFragment fragment = new NewsPagerFragment();

			Bundle bundle = new Bundle();
			// The target index is looked up by id in the application-wide news list rather than
			// taken from mPosition.
			bundle.putInt("TAG_NEWS_POSITION",
					getPositionArticle(mNewsId));
			bundle.putInt("TAG_CHILD_POSITION", mChildPosition);
			bundle.putBoolean("TAG_NEWS_PAID", mPaid);
			mMainActivity.switchContent(fragment,
					"FRAGMENT_TYPE_NEWS_DETAILS_1",
					"NEWS", bundle);
			break;

		default:
			break;
		}
	}

	/**
	 * Linear search returning the first index whose news id equals news_id. If there is no match,
	 * or the list is empty, it returns 0, which opens the first article. Example: ids [a, b, c]
	 * with "c" gives 2, while "x" gives 0.
	 */
	private int getPositionArticle(String news_id) {

		for (int i = 0; i < mApplication.mArrNewsModels.size(); i++) {

			if (news_id.equals(mApplication.mArrNewsModels.get(i).getNews_id())) {

				return i;
			}
		}
		return 0;
	}
	
	
	/**
	 * Builds a PublisherAdView with the fixed size from AdmobConfig and the given unit id, starts
	 * the request, and attaches the view to parentView. The listener reacts only to failure.
	 */
	public void showAds(Context context, ViewGroup parentView, final String adUnitId) {
		
		PublisherAdView adView = new PublisherAdView(context);
		adView.setAdSizes(AdmobConfig.ADSIZE_320x282);
		adView.setAdUnitId(adUnitId);
		adView.refreshDrawableState();

		PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
		adView.loadAd(adRequest);
		parentView.addView(adView);
		adView.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// The two checks are independent substring tests, so an id containing both markers
				// clears both flags.
				if (adUnitId.contains("TopRotator1")) {
					NewsFragment.isShowAdsTopPosition1 = false;
				}
				if (adUnitId.contains("TopRotator2")) {
					NewsFragment.isShowAdsTopPosition2 = false;
				}
				// Drop the failed ad slot from the top pager, found by its unit: an earlier removal
				// may have moved it from mPosition
				if (NewsFragment.mNewsFragmentStatic != null) {
					ArrayList<NewsModel> top = NewsFragment.mNewsFragmentStatic.getmArrNewsModelsTop();
					// Compares with adUnitId.equals, so entries with a null unit id never match.
					// The break right after remove stops the loop, so shifted indices are never
					// visited and at most one slot is dropped per failure.
					for (int i = 0; i < top.size(); i++) {
						if (adUnitId.equals(top.get(i).getmAdUnitId())) {
							top.remove(i);
							NewsFragment.mNewsFragmentStatic.getmViewPagerAdapter().notifyDataSetChanged();
							break;
						}
					}
				}
				super.onAdFailedToLoad(errorCode);
			}

		});
	}
}

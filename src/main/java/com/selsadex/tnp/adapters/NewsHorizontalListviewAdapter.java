/*
 * Binds news items into fixed-width cards for a horizontal list. Each card is either a story, with
 * a title and its first image, or an ad slot when the item has no news id. The constructor picks a
 * category placeholder from childPosition and builds the image options once. getView reuses row
 * views through ViewHolder and, for each item, switches between the story and ad layouts, calling
 * showAds for ad items. Row width is recomputed on every bind as half the screen width, so the
 * context must be an Activity.
 */
package com.selsadex.tnp.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.selsadex.tnp.R;
import com.selsadex.tnp.configs.AdmobConfig;
import com.selsadex.tnp.gui.row.NewsHorizontalListviewRowItem;
import com.selsadex.tnp.gui.textview.CustomTextView;
import com.selsadex.tnp.models.ImageModel;
import com.selsadex.tnp.models.NewsModel;
import com.selsadex.tnp.utils.hardware.DeviceUtil;

import java.util.ArrayList;

public class NewsHorizontalListviewAdapter extends BaseAdapter {

	private ArrayList<NewsModel> mArrNewsModels = new ArrayList<>();
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private Context mContext;

	public NewsHorizontalListviewAdapter(Context context, ArrayList<NewsModel> arrNewsModels, int childPosition) {
		mImageLoader = ImageLoader.getInstance();
		mContext = context;
		mArrNewsModels = arrNewsModels;

		// The placeholder depends on the category. For childPosition 3 it is the multimedia image,
		// shown when the URL is empty or the load fails, while the stub and loading states use the
		// generic image.
		int resourceId = getBackgroundDefault(childPosition);
		// Images are cached on disk only and decoded as RGB_565, which halves memory per pixel
		// compared with ARGB_8888.
		mOptions = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY)
				.showStubImage(R.drawable.noimage).showImageForEmptyUri(resourceId).showImageOnLoading(R.drawable.noimage)
				.showImageOnFail(resourceId).cacheInMemory(false).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return mArrNewsModels.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public NewsModel getItem(int position) {
		return mArrNewsModels.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		NewsModel newsModel = getItem(position);

		if (convertView == null) {

			convertView = new NewsHorizontalListviewRowItem(mContext);
			holder = new ViewHolder();
			holder.mLayout = ((NewsHorizontalListviewRowItem) convertView).mLayout;
			holder.mLayoutAdmob = ((NewsHorizontalListviewRowItem) convertView).mLayoutAdmob;
			holder.mImageView = ((NewsHorizontalListviewRowItem) convertView).mImageView;
			holder.mTitle = ((NewsHorizontalListviewRowItem) convertView).mTitle;
			holder.mTitleLayout = ((NewsHorizontalListviewRowItem) convertView).mTitleLayout;
			holder.mDivider = ((NewsHorizontalListviewRowItem) convertView).mDivider;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The cast needs an Activity context; any other Context throws ClassCastException. On a
		// 1080-pixel-wide screen each card gets 540 pixels.
		int width = DeviceUtil.getDeviceInfo((Activity) mContext).getWidth()/2;
		holder.mLayout.getLayoutParams().width = width;
		// A null or empty news id marks the item as an ad slot; every other item is bound as a
		// story.
		if (newsModel.getNews_id() != null && !newsModel.getNews_id().equals("")) {

			holder.mLayoutAdmob.setVisibility(View.GONE);
			holder.mImageView.setVisibility(View.VISIBLE);
			holder.mTitleLayout.setVisibility(View.VISIBLE);

			// The divider separates a card from the one before it, so the first card has none. It
			// is set on every bind because the row may be a recycled one.
			if (position == 0) {
				holder.mDivider.setVisibility(View.GONE);
			} else {
				holder.mDivider.setVisibility(View.VISIBLE);
			}
			holder.mTitle.setText(newsModel.getTitle());

			ArrayList<ImageModel> arrImageModels = newsModel.getImages();
			// With no images the URL stays empty, which makes the loader show the category
			// placeholder given to showImageForEmptyUri.
			String url = "";
			if(arrImageModels != null && arrImageModels.size() > 0) {
				url = arrImageModels.get(0).getMobile_landing_portrait_url();
			}
			mImageLoader.displayImage(url, holder.mImageView, mOptions);


		} else {

			// Both branches set the visibility of all three parts, so a recycled story row does
			// not keep its image and title when reused for an ad, or the reverse.
			holder.mLayoutAdmob.setVisibility(View.VISIBLE);
			holder.mImageView.setVisibility(View.GONE);
			holder.mTitleLayout.setVisibility(View.GONE);
			
			showAds(mContext, holder.mLayoutAdmob, newsModel.getmAdUnitId());
		}

		return convertView;
	}

	/**
	 * Each call builds a new ad view with the fixed 158x282 size and puts it in parentView in place
	 * of the one an earlier bind of the recycled row left there.
	 */
	public void showAds(Context context, ViewGroup parentView, String adUnitId) {

		PublisherAdView publisherAdView = new PublisherAdView(context);
		publisherAdView.setAdSizes(AdmobConfig.ADSIZE_158x282);
		publisherAdView.setAdUnitId(adUnitId);
		publisherAdView.refreshDrawableState();

		PublisherAdRequest publisherAdRequest = new PublisherAdRequest.Builder().build();

		// Start loading the ad.
		publisherAdView.loadAd(publisherAdRequest);

		parentView.removeAllViews();
		parentView.addView(publisherAdView);

		publisherAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
			}
		});
	}

	/**
	 * Maps childPosition 0 to 4 to the news, sports, entertainment, multimedia and cool
	 * placeholders. Any other value, including a negative one, gets the generic image.
	 */
	private int getBackgroundDefault(int childPosition) {
		int backgroundDefaultResourceId = 0;

		if (childPosition == 0) {
			backgroundDefaultResourceId = R.drawable.news_news_noimage;
		} else if (childPosition == 1) {
			backgroundDefaultResourceId = R.drawable.news_sports_noimage;
		} else if (childPosition == 2) {
			backgroundDefaultResourceId = R.drawable.news_entertainment_noimage;
		} else if (childPosition == 3) {
			backgroundDefaultResourceId = R.drawable.news_multimedia_noimage;
		} else if (childPosition == 4) {
			backgroundDefaultResourceId = R.drawable.news_cool_noimage;
		} else {
			backgroundDefaultResourceId = R.drawable.noimage;
		}
		return backgroundDefaultResourceId;
	}

	/**
	 * Holds the row's child views in the row's tag, so rebinding a recycled row skips looking them
	 * up again.
	 */
	static class ViewHolder {
		public RelativeLayout mLayout;
		public LinearLayout mLayoutAdmob;
		public CustomTextView mTitle;
		public ImageView mImageView;
		public LinearLayout mTitleLayout;
		public View mDivider;
	}

}

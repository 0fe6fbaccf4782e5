/*
 * Binds a list of NewsModel search results to reusable MenuLeftSearchRowItem rows, each showing an
 * HTML-rendered title, the plain content and a thumbnail taken from the item's first image. The
 * constructor builds the display options and then configures and initializes the shared
 * ImageLoader singleton, so an adapter must be constructed before getView can load any icon.
 * getView follows the view-holder pattern: a row is built only when the list offers no recycled
 * view, and its child views are cached in the row's tag for reuse.
 */
package com.selsadex.tnp.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.selsadex.tnp.R;
import com.selsadex.tnp.gui.row.MenuLeftSearchRowItem;
import com.selsadex.tnp.gui.textview.CustomTextView;
import com.selsadex.tnp.models.NewsModel;

import java.util.ArrayList;

public class MenuLeftSearchAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The empty list is replaced in the constructor by the caller's list, kept as the same
	 * reference, so later changes the caller makes to that list are what getCount and getItem see.
	 */
	private ArrayList<NewsModel> mArrNewsModels = new ArrayList<NewsModel>();
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	public MenuLeftSearchAdapter(Context context, ArrayList<NewsModel> arrNewsModels) {
		this.mContext = context;
		this.mArrNewsModels  = arrNewsModels;
		
		// A missing, empty or failed image shows the noimage drawable, images are cached on disk
		// but not in memory, and RGB_565 decoding uses two bytes per pixel.
		mOptions = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.EXACTLY)
		.showStubImage(R.drawable.noimage)
		.showImageForEmptyUri(R.drawable.noimage)
		.showImageOnFail(R.drawable.noimage)
		.cacheInMemory(false)
		.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// mOptions becomes the loader's default, decoded sizes are capped at 80x80, and three
		// worker threads take load tasks in FIFO order.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
        .memoryCacheExtraOptions(80, 80)
		.diskCacheExtraOptions(80, 80, null).threadPoolSize(3)
		.defaultDisplayImageOptions(mOptions)
		.memoryCache(
				new UsingFreqLimitedMemoryCache(3145728)) // 3mb
		.discCacheFileNameGenerator(new HashCodeFileNameGenerator()).tasksProcessingOrder(QueueProcessingType.FIFO).writeDebugLogs()
				.build();
		// Initialize ImageLoader with configuration.
		mImageLoader = ImageLoader.getInstance();
		// The configuration is bound to the process-wide singleton that other adapters obtain with
		// getInstance, so it governs their loads as well.
		mImageLoader.init(config);
	}

	@Override
	public int getCount() {
		return mArrNewsModels.size();
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so ids shift whenever items are inserted or removed and are
		// not stable across data changes.
		return position;
	}

	@Override
	public NewsModel getItem(int position) {
		return mArrNewsModels.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		NewsModel news = getItem(position);
		// A null convertView means nothing can be recycled, so a row is built and its children are
		// stored in a ViewHolder tag, which later calls read back instead of looking the views up
		// again.
		if (convertView == null) {
			convertView = new MenuLeftSearchRowItem(mContext);
			holder = new ViewHolder();
			holder.mItemIcon = ((MenuLeftSearchRowItem) convertView).mItemIcon;
			holder.mItemTitle = ((MenuLeftSearchRowItem) convertView).mItemTitle;
			holder.mItemDesc = ((MenuLeftSearchRowItem) convertView).mItemDesc;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The title may carry HTML markup, which fromHtml renders as styled text, while the
		// content is set as-is.
		holder.mItemTitle.setText(Html.fromHtml(news.getTitle()));
		holder.mItemDesc.setText(news.getContent());
		// use the first image as the icon, if any
		String imageUrl = "";
		// A null or empty image list leaves imageUrl empty, so a news item with three images uses
		// only the URL of the first one.
		if (news.getImages() != null && news.getImages().size() > 0) {
			imageUrl = news.getImages().get(0).getUrl();
		}
		// The loader is called for every row, including recycled ones, so the icon is always
		// reassigned rather than left showing a previous item's image.
		mImageLoader.displayImage(imageUrl, holder.mItemIcon, mOptions);

		return convertView;
	}

	static class ViewHolder {
		public ImageView mItemIcon;
		public CustomTextView mItemTitle;
		public CustomTextView mItemDesc;
	}
}

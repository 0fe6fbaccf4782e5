/*
 * Backs the right menu's list of RecentActivityModel entries, taken from ArrayAdapter's own
 * storage, with MenuRightRowItem rows showing a formatted user name, title, content, creation time
 * and avatar. Like the left search adapter, the constructor builds avatar display options, then
 * configures and initializes the shared ImageLoader singleton before any row is drawn. getView
 * reuses rows through a ViewHolder kept in each row's tag and fills every field from the item at
 * the requested position.
 */
package com.selsadex.tnp.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.selsadex.tnp.R;
import com.selsadex.tnp.gui.row.MenuRightRowItem;
import com.selsadex.tnp.gui.textview.CustomTextView;
import com.selsadex.tnp.models.RecentActivityModel;

public class MenuRightAdapter extends ArrayAdapter<RecentActivityModel> {
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	/**
	 * Rows are built directly in getView, so the resource id passed to ArrayAdapter is not used to
	 * inflate them here.
	 */
	public MenuRightAdapter(Context context, int resource) {
		super(context, resource);
		// Every placeholder state (stub, empty URI, loading and failure) shows the no_avatar
		// drawable, so a row never shows a blank avatar area while a load is pending.
		mOptions = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.EXACTLY)
		.showStubImage(R.drawable.no_avatar)
		.showImageForEmptyUri(R.drawable.no_avatar)
		.showImageOnLoading(R.drawable.no_avatar)
		.showImageOnFail(R.drawable.no_avatar)
		.cacheInMemory(false)
		.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// Uses the same limits as the left menu, with 80x80 decode caps, three threads and FIFO
		// order, and sets these avatar options as the loader's defaults.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
        .memoryCacheExtraOptions(80, 80)
		.diskCacheExtraOptions(80, 80, null).threadPoolSize(3)
		.defaultDisplayImageOptions(mOptions)
				.memoryCache(new UsingFreqLimitedMemoryCache(3145728)) // 3mb
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.FIFO).writeDebugLogs()
				.build();
		// Initialize ImageLoader with configuration.
		mImageLoader = ImageLoader.getInstance();
		// After this runs, the singleton's configuration is the one built here, shared with every
		// other user of getInstance.
		mImageLoader.init(config);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		RecentActivityModel item = getItem(position);
		// On a fresh row, the five child views of MenuRightRowItem are cached in the holder; a
		// recycled row gets its holder back from the tag.
		if (convertView == null) {
			convertView = new MenuRightRowItem(getContext());
			holder = new ViewHolder();
			holder.mItemIcon = ((MenuRightRowItem) convertView).mItemIcon;
			holder.mItemTitle = ((MenuRightRowItem) convertView).mItemTitle;
			holder.mItemDesc = ((MenuRightRowItem) convertView).mItemDesc;
			holder.mItemTime = ((MenuRightRowItem) convertView).mItemTime;
			holder.mItemName = ((MenuRightRowItem) convertView).mItemName;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The display name is substituted into the main_menu_right_item_username string resource
		// with String.format, so the resource's format placeholder decides where the name appears.
		String nameCommented = String.format(getContext().getString(R.string.main_menu_right_item_username), item.getDisplay_name());
		holder.mItemName.setText(nameCommented);
		holder.mItemTitle.setText(item.getTitle());
		holder.mItemDesc.setText(item.getContent());
		// The creation time is shown exactly as the model holds it, with no parsing or
		// reformatting.
		holder.mItemTime.setText(item.getCreated_on());
		// Runs for each bind, so a recycled row's avatar is replaced and shows no_avatar until the
		// new image arrives.
		mImageLoader.displayImage(item.getAvatar(), holder.mItemIcon, mOptions);
		return convertView;
	}

	static class ViewHolder {
		public CustomTextView mItemName;
		public ImageView mItemIcon;
		public CustomTextView mItemTitle;
		public CustomTextView mItemDesc;
		public CustomTextView mItemTime;
	}
}

/*
 * Lists CommentsModel entries in CommentsRowItem rows showing the commenter's name, time, text and
 * avatar. The adapter uses the ImageLoader singleton without configuring it, so the loader must
 * already be initialized when rows are bound, as the menu adapters' constructors do. Rows are
 * reused through a ViewHolder kept in each row's tag, and every bind reloads the avatar.
 */
package com.selsadex.tnp.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selsadex.tnp.R;
import com.selsadex.tnp.gui.row.CommentsRowItem;
import com.selsadex.tnp.gui.textview.CustomTextView;
import com.selsadex.tnp.models.CommentsModel;
import com.selsadex.tnp.utils.Log;

public class MyTNPCommentsAdapter extends ArrayAdapter<CommentsModel> {

	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	public MyTNPCommentsAdapter(Context context, int resource) {
		super(context, resource);
		mImageLoader = ImageLoader.getInstance();
		// Unlike the menu adapters, these avatars are cached in memory as well as on disk, and
		// no_avatar covers the stub, loading, empty and failed states.
		mOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.no_avatar)
				.showImageForEmptyUri(R.drawable.no_avatar).showImageOnLoading(R.drawable.no_avatar)
				.showImageOnFail(R.drawable.no_avatar).cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it is not stable if comments are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		CommentsModel model = getItem(position);
		// Logs the full model on every bind, including when a recycled row is reused while
		// scrolling.
		Log.d("comment_model: " + model.toString());
		if (convertView == null) {
			convertView = new CommentsRowItem(getContext());
			holder = new ViewHolder();
			holder.mItemIcon = ((CommentsRowItem) convertView).mItemIcon;
			holder.mItemName = ((CommentsRowItem) convertView).mItemName;
			holder.mItemContent = ((CommentsRowItem) convertView).mItemContent;
			holder.mItemTime = ((CommentsRowItem) convertView).mItemTime;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mItemName.setText(model.getDisplay_name());
		holder.mItemTime.setText(model.getCreated_on());
		holder.mItemContent.setText(model.getComment());
		// Called for every bind so a recycled row never keeps the previous commenter's avatar.
		mImageLoader.displayImage(model.getAvatar(), holder.mItemIcon, mOptions);
		return convertView;
	}

	static class ViewHolder {
		public ImageView mItemIcon;
		public CustomTextView mItemName;
		public CustomTextView mItemContent;
		public CustomTextView mItemTime;
	}
}

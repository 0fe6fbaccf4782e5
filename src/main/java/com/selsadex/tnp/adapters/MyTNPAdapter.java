/*
 * Fills MyTNPRowItem rows with a MyTNPModel's comment, view and like counts and an image that is
 * rescaled to the row's usable width. The caller supplies both the ImageLoader and the full item
 * width. The constructor subtracts 8dp of padding from each side of that width, and getView's
 * loading listener uses the result to scale each loaded bitmap and size its ImageView, so images
 * of any aspect ratio fit the column. Rows are reused through a ViewHolder stored in each row's
 * tag.
 */
package com.selsadex.tnp.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.selsadex.tnp.R;
import com.selsadex.tnp.gui.row.MyTNPRowItem;
import com.selsadex.tnp.gui.textview.CustomTextView;
import com.selsadex.tnp.models.MyTNPModel;
import com.selsadex.tnp.utils.Log;
import com.selsadex.tnp.utils.hardware.ConvertUtil;

public class MyTNPAdapter extends ArrayAdapter<MyTNPModel> {
	private int mItemWidth;
	DisplayImageOptions mOptions;
	ImageLoader mImageLoader;

	public MyTNPAdapter(Context context, int textViewResourceId, int itemWidth, ImageLoader imageLoader) {
		super(context, textViewResourceId);
		mItemWidth = itemWidth;
		// Removes 8dp of padding on each side; on a screen where 8dp is 16px, an itemWidth of 480
		// becomes 480 - 32 = 448.
		mItemWidth = mItemWidth - ConvertUtil.convertDips2Pixels(context, 8.0F) * 2;
		// Images are cached on disk only, EXIF orientation is respected, and noimage stands in
		// while loading, on failure or for an empty URI.
		mOptions = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(R.drawable.noimage).showImageOnLoading(R.drawable.noimage)
				.showImageOnFail(R.drawable.noimage).cacheInMemory(false).cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.build();
		// The loader is injected, so whoever creates it must have initialized it before getView
		// runs.
		mImageLoader = imageLoader;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		MyTNPModel myTNPModel = getItem(position);
		if (convertView == null) {
			convertView = new MyTNPRowItem(getContext());
			holder = new ViewHolder();
			holder.mImageView = ((MyTNPRowItem) convertView).mImageView;
			holder.mNumberCommentText = ((MyTNPRowItem) convertView).mNumberCommentText;
			holder.mNumberViewText = ((MyTNPRowItem) convertView).mNumberViewText;
			holder.mNumberLikeText = ((MyTNPRowItem) convertView).mNumberLikeText;
			holder.mImageLayout = ((MyTNPRowItem) convertView).mImageLayout;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Counts are converted with String.valueOf so setText gets text rather than an int, which
		// would be treated as a resource id.
		holder.mNumberCommentText.setText(String.valueOf(myTNPModel.getNum_comment()));
		holder.mNumberViewText.setText(String.valueOf(myTNPModel.getNum_view()));
		holder.mNumberLikeText.setText(String.valueOf(myTNPModel.getNum_like()));
		// The listener runs once the bitmap has loaded, and the view it receives is the ImageView
		// passed here.
		mImageLoader.displayImage(myTNPModel.getImage(), holder.mImageView, mOptions, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				// scale the image to the item width, keeping its aspect ratio
				int srcW = loadedImage.getWidth();
				int srcH = loadedImage.getHeight();
				Log.d("srcW = " + srcW + ", srcH = " + srcH);
				int dstW = mItemWidth;
				// Keeps the aspect ratio by multiplying before dividing so integer truncation
				// happens only once: a 400x300 image at dstW 448 gives 300 * 448 / 400 = 336.
				int dstH = srcH * dstW / srcW;
				Log.d("dstW = " + dstW + ", dstH = " + dstH);
				try {
					// Scaling without filtering is cheaper, and the new FrameLayout.LayoutParams
					// make the view exactly dstW x dstH inside its FrameLayout parent, so the row
					// height follows the image.
					loadedImage = Bitmap.createScaledBitmap(loadedImage, dstW, dstH, false);
					((ImageView) view).setImageBitmap(loadedImage);
					((ImageView) view).setLayoutParams(new FrameLayout.LayoutParams(dstW, dstH));
				} catch (OutOfMemoryError error) {
					error.printStackTrace();
					// fall back to a plain white placeholder of the same size
					try {
						// The white placeholder keeps the computed size, so the row is laid out
						// the same as if the scaled image had fitted in memory.
						loadedImage = Bitmap.createBitmap(dstW, dstH, Bitmap.Config.ARGB_8888);
						Canvas c = new Canvas(loadedImage);
						c.drawColor(0xFFFFFFFF);
						((ImageView) view).setImageBitmap(loadedImage);
						((ImageView) view).setLayoutParams(new FrameLayout.LayoutParams(dstW, dstH));
					} catch (OutOfMemoryError error2) {
						// A second OutOfMemoryError is only printed, which leaves the view as the
						// loader set it.
						error2.printStackTrace();
					}
				}
			}
			
		});
		return convertView;
	}

	static class ViewHolder {
		public FrameLayout mImageLayout;
		public ImageView mImageView;
		public CustomTextView mNumberCommentText;
		public CustomTextView mNumberLikeText;
		public CustomTextView mNumberViewText;
	}
}

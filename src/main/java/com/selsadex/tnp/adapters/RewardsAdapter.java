/*
 * Shows reward items as rows with a small image, a name and a fully-redeemed badge. Images load
 * through the ImageLoader handed to the constructor, with options that show no placeholder while
 * loading, for an empty URI or on failure. A single click listener, set through
 * setmOnClickListener, is attached to every row's icon. Rows bound before it is set carry a null
 * listener until they are bound again.
 */
package com.selsadex.tnp.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.selsadex.tnp.gui.row.RewardsRowItem;
import com.selsadex.tnp.gui.textview.CustomTextView;
import com.selsadex.tnp.models.RewardsModel;

import java.util.ArrayList;

public class RewardsAdapter extends BaseAdapter {

	private ArrayList<RewardsModel> mArrRewardsModels;
	private Context mContext;
	private DisplayImageOptions mOptions;
	private ImageLoader mImageLoader;
	private View.OnClickListener mOnClickListener;
	
	public RewardsAdapter(Context context, ArrayList<RewardsModel> arrRewardsModels, ImageLoader imageLoader) {

		mContext = context;
		mArrRewardsModels = arrRewardsModels;
		// Null drawables leave the icon without any placeholder while loading, for an empty URI or
		// on failure. Images are cached on disk only.
		mOptions = new DisplayImageOptions.Builder()
			.imageScaleType(ImageScaleType.EXACTLY)
			.showImageForEmptyUri(null)
			.showImageOnFail(null)
			.showImageOnLoading(null)
			.cacheInMemory(false)
			.cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
		mImageLoader = imageLoader;
		
	}

	@Override
	public int getCount() {
		return mArrRewardsModels.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public RewardsModel getItem(int position) {
		return mArrRewardsModels.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		RewardsModel rewardsModel = getItem(position);
		if (convertView == null) {

			convertView = new RewardsRowItem(mContext);
			holder = new ViewHolder();
			holder.mItemIcon = ((RewardsRowItem) convertView).mItemIcon;
			holder.mItemRedeemFully = ((RewardsRowItem) convertView).mItemRedeemFully;
			holder.mItemName = ((RewardsRowItem) convertView).mItemName;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mItemName.setText(rewardsModel.getName());
		mImageLoader.displayImage(rewardsModel.getImageSmall(), holder.mItemIcon, mOptions);
		// the click listener reads the item position from the view id
		holder.mItemIcon.setId(position);

        // The same listener object is attached to every icon; it can tell the icons apart only
        // through the id set just above.
        holder.mItemIcon.setOnClickListener(mOnClickListener);

        // Only the exact string "0" shows the badge, and a null quantity throws here. The badge is
        // set in both branches because rows are recycled.
        if(rewardsModel.getQuantityAvailable().equals("0")) {
        	holder.mItemRedeemFully.setVisibility(View.VISIBLE);
        } else {
        	holder.mItemRedeemFully.setVisibility(View.GONE);
        }
		return convertView;
	}

	public View.OnClickListener getmOnClickListener() {
		return mOnClickListener;
	}

	public void setmOnClickListener(View.OnClickListener onClickListener) {
		this.mOnClickListener = onClickListener;
	}

	static class ViewHolder {
		public ImageView mItemIcon;
		public ImageView mItemRedeemFully;
		public CustomTextView mItemName;
	}

}

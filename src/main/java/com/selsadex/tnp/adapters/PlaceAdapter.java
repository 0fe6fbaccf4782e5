/*
 * Lists places with an icon, name and vicinity in reusable row views. A tap on the name is
 * reported to a PlaceListener with the item's position and model. The constructor copies the given
 * models into its own list, and getItem reads from that copy. Row creation and rebinding follow
 * the holder pattern through the view tag.
 */
package com.selsadex.tnp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selsadex.tnp.gui.row.MenuLeftSearchRowItem;
import com.selsadex.tnp.gui.textview.CustomTextView;
import com.selsadex.tnp.listeners.PlaceListener;
import com.selsadex.tnp.models.PlaceModel;

import java.util.ArrayList;
import java.util.List;

public class PlaceAdapter extends ArrayAdapter<PlaceModel> {

	private List<PlaceModel> mPlaceModels = new ArrayList<>();
	private Context mContext;
	private ImageLoader mImageLoader;
	private PlaceListener mListener;

	public PlaceAdapter(Context context, int resource, List<PlaceModel> models, PlaceListener listener) {
		super(context, resource, models);
		mImageLoader = ImageLoader.getInstance();
		mContext = context;
		mListener = listener;
		
		// getItem reads this copy, so later changes to the caller's list are not seen by getItem.
		for(PlaceModel placeModel: models){
			mPlaceModels.add(placeModel);
		}
	}

	@Override
	public PlaceModel getItem(int position) {
		return mPlaceModels.get(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final PlaceModel placeModel = getItem(position);
		if (convertView == null) {
			
			convertView = new MenuLeftSearchRowItem(mContext);
			holder = new ViewHolder();
			holder.mImageView = ((MenuLeftSearchRowItem) convertView).mItemIcon;
			holder.mNameText = ((MenuLeftSearchRowItem) convertView).mItemTitle;
			holder.mDetailText = ((MenuLeftSearchRowItem) convertView).mItemDesc;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Uses the loader's default display options, since none are passed here.
		mImageLoader.displayImage(placeModel.getIcon(), holder.mImageView);
		holder.mNameText.setText("");
		holder.mNameText.setText(placeModel.getName());
		holder.mDetailText.setText("");
		holder.mDetailText.setText(placeModel.getVicinity());
		// A new listener is set on every bind so that a recycled row reports its current position
		// and model, not those it was first created for. Taps elsewhere on the row are not handled
		// here.
		holder.mNameText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mListener.onItemSelected(position, placeModel);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		public ImageView mImageView;
		public CustomTextView mNameText;
		public CustomTextView mDetailText;
	}

}

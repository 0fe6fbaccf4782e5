/*
 * Turns a list of local file paths into square image views 80 dp on a side, loading each picture
 * from disk through the shared image loader.
 */
package com.selsadex.tnp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selsadex.tnp.utils.hardware.ConvertUtil;

import java.util.List;

/**
 * The pictures picked for a tip-off, one square thumbnail per file path.
 */
public class TipoffFormAdapter extends ArrayAdapter<String> {

	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private int mSize;

	public TipoffFormAdapter(Context context, int resource, List<String> objects) {
		super(context, resource, objects);
		mSize = ConvertUtil.convertDips2Pixels(context, 80);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as it is, and only a new one gets its size, crop and padding.
		// Both get the image for the current position, and the padding is in pixels, not dp.
		ImageView iv = (ImageView) convertView;
		if (iv == null) {
			iv = new ImageView(getContext());
			iv.setLayoutParams(new ViewGroup.LayoutParams(mSize, mSize));
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setPadding(4, 4, 4, 4);
		}
		mImageLoader.displayImage("file://" + getItem(position), iv);
		return iv;
	}
}

/*
 * One location row holding a single address text view, found after item_location is loaded through
 * the inherited initLayout.
 */
package com.selsadex.tnp.gui.row;

import android.content.Context;

import com.selsadex.tnp.R;
import com.selsadex.tnp.gui.layout.BaseLinearLayout;
import com.selsadex.tnp.gui.textview.CustomTextView;

public class LocationRowItem extends BaseLinearLayout {

	public CustomTextView mAddressText;

	public LocationRowItem(Context context) {
		super(context);
		initLayout(getContext(), R.layout.item_location);
		mAddressText = (CustomTextView) findViewById(R.id.address_text);
	}
}

/*
 * One device row: loads item_devices through the inherited initLayout and keeps its name text view
 * in a public field for callers to set directly.
 */
package com.selsadex.tnp.gui.row;

import android.content.Context;

import com.selsadex.tnp.R;
import com.selsadex.tnp.gui.layout.BaseLinearLayout;
import com.selsadex.tnp.gui.textview.CustomTextView;

public class DeviceRowItem extends BaseLinearLayout {

    public CustomTextView mItemName;

    public DeviceRowItem(Context context) {
        super(context);
        initLayout(context, R.layout.item_devices);

        mItemName = (CustomTextView) findViewById(R.id.devices_item_name);
    }

}

/*
 * One right menu row: loads item_menu_right through the inherited initLayout and caches an icon
 * and four text views for title, description, time and name as public fields for callers to fill.
 */
package com.selsadex.tnp.gui.row;

import android.content.Context;
import android.widget.ImageView;

import com.selsadex.tnp.R;
import com.selsadex.tnp.gui.layout.BaseLinearLayout;
import com.selsadex.tnp.gui.textview.CustomTextView;

public class MenuRightRowItem extends BaseLinearLayout {

    public ImageView mItemIcon;
    public CustomTextView mItemTitle;
    public CustomTextView mItemDesc;
    public CustomTextView mItemTime;
    public CustomTextView mItemName;

    public MenuRightRowItem(Context context) {
        super(context);
        initLayout(context, R.layout.item_menu_right);

        mItemIcon = (ImageView) findViewById(R.id.menu_right_item_icon);
        mItemTitle = (CustomTextView) findViewById(R.id.menu_right_item_title);
        // mItemDesc reads from menu_right_item_content; the other fields match their ids by name.
        mItemDesc = (CustomTextView) findViewById(R.id.menu_right_item_content);
        mItemTime = (CustomTextView) findViewById(R.id.menu_right_item_time);
        mItemName = (CustomTextView) findViewById(R.id.menu_right_item_name);
    }

}

/*
 * Search result row in the left menu: loads item_menu_left_search through the inherited initLayout
 * and caches an icon plus title and description text views.
 */
package com.selsadex.tnp.gui.row;

import android.content.Context;
import android.widget.ImageView;

import com.selsadex.tnp.R;
import com.selsadex.tnp.gui.layout.BaseLinearLayout;
import com.selsadex.tnp.gui.textview.CustomTextView;

public class MenuLeftSearchRowItem extends BaseLinearLayout {

    public ImageView mItemIcon;
    public CustomTextView mItemTitle;
    public CustomTextView mItemDesc;

    public MenuLeftSearchRowItem(Context context) {
        super(context);
        initLayout(context, R.layout.item_menu_left_search);

        mItemIcon = (ImageView) findViewById(R.id.menu_left_search_item_icon);
        mItemTitle = (CustomTextView) findViewById(R.id.menu_left_search_item_title);
        // The description field is bound to the view whose id ends in item_content, so the field
        // name and the id differ.
        mItemDesc = (CustomTextView) findViewById(R.id.menu_left_search_item_content);
    }

}

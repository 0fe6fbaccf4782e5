/*
 * Top-level left menu row: loads item_menu_left through the inherited initLayout and caches the
 * category icon, name and arrow views in public fields.
 */
package com.selsadex.tnp.gui.row;

import android.content.Context;
import android.widget.ImageView;

import com.selsadex.tnp.R;
import com.selsadex.tnp.gui.layout.BaseLinearLayout;
import com.selsadex.tnp.gui.textview.CustomTextView;

public class MenuLeftRowItem extends BaseLinearLayout {
    public ImageView mCategoryIcon;
    public CustomTextView mCategoryName;
    public ImageView mCategoryArrow;

    public MenuLeftRowItem(Context context) {
        super(context);
        initLayout(context, R.layout.item_menu_left);

        // MenuLeftRowItem2 uses the same three ids with item_menu_left2, so each layout must
        // define all of them.
        mCategoryIcon = (ImageView) findViewById(R.id.category_icon);
        mCategoryName = (CustomTextView) findViewById(R.id.category_name);
        mCategoryArrow = (ImageView) findViewById(R.id.category_arrow);
    }

}

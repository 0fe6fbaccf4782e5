/*
 * Second variant of the top-level left menu row: loads item_menu_left2 through the inherited
 * initLayout and caches the category icon, name and arrow views.
 */
package com.selsadex.tnp.gui.row;

import android.content.Context;
import android.widget.ImageView;

import com.selsadex.tnp.R;
import com.selsadex.tnp.gui.layout.BaseLinearLayout;
import com.selsadex.tnp.gui.textview.CustomTextView;

public class MenuLeftRowItem2 extends BaseLinearLayout {
    public ImageView mCategoryIcon;
    public CustomTextView mCategoryName;
    public ImageView mCategoryArrow;

    public MenuLeftRowItem2(Context context) {
        super(context);
        initLayout(context, R.layout.item_menu_left2);

        // The ids match MenuLeftRowItem's, so only the layout resource tells the two row types
        // apart.
        mCategoryIcon = (ImageView) findViewById(R.id.category_icon);
        mCategoryName = (CustomTextView) findViewById(R.id.category_name);
        mCategoryArrow = (ImageView) findViewById(R.id.category_arrow);
    }

}

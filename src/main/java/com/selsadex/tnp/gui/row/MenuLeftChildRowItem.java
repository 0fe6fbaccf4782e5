/*
 * Child row of the left menu: loads item_menu_left_child through the inherited initLayout and
 * exposes its category name text view.
 */
package com.selsadex.tnp.gui.row;

import android.content.Context;

import com.selsadex.tnp.R;
import com.selsadex.tnp.gui.layout.BaseLinearLayout;
import com.selsadex.tnp.gui.textview.CustomTextView;

public class MenuLeftChildRowItem extends BaseLinearLayout {
    public CustomTextView mCategoryName;

    public MenuLeftChildRowItem(Context context) {
        super(context);
        initLayout(context, R.layout.item_menu_left_child);

        // MenuLeftChildRowItem2 looks up the same category_name id in a different layout, so that
        // id must exist in both.
        mCategoryName = (CustomTextView) findViewById(R.id.category_name);
    }

}

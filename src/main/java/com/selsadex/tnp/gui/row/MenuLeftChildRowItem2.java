/*
 * Second variant of the left menu child row: loads item_menu_left_child2 through the inherited
 * initLayout and exposes its category name text view.
 */
package com.selsadex.tnp.gui.row;

import android.content.Context;

import com.selsadex.tnp.R;
import com.selsadex.tnp.gui.layout.BaseLinearLayout;
import com.selsadex.tnp.gui.textview.CustomTextView;

public class MenuLeftChildRowItem2 extends BaseLinearLayout {
    public CustomTextView mCategoryName;

    public MenuLeftChildRowItem2(Context context) {
        super(context);
        initLayout(context, R.layout.item_menu_left_child2);

        // MenuLeftChildRowItem uses the same category_name id in its own layout, so renaming the
        // id means changing both layouts.
        mCategoryName = (CustomTextView) findViewById(R.id.category_name);
    }

}

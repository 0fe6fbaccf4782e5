/*
 * One game row: loads item_game through the inherited initLayout, then looks up the icon and name
 * views once and exposes them as public fields.
 */
package com.selsadex.tnp.gui.row;

import android.content.Context;
import android.widget.ImageView;

import com.selsadex.tnp.R;
import com.selsadex.tnp.gui.layout.BaseLinearLayout;
import com.selsadex.tnp.gui.textview.CustomTextView;

public class GameRowItem extends BaseLinearLayout {

    public ImageView mItemIcon;
    public CustomTextView mItemName;

    public GameRowItem(Context context) {
        super(context);
        initLayout(context, R.layout.item_game);

        mItemIcon = (ImageView) findViewById(R.id.games_item_icon);
        mItemName = (CustomTextView) findViewById(R.id.games_item_name);
    }

}

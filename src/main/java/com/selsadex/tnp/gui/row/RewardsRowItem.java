/*
 * One reward row: loads item_rewards through the inherited initLayout and caches the reward icon,
 * name and a second image view, mItemRedeemFully, in public fields.
 */
package com.selsadex.tnp.gui.row;

import android.content.Context;
import android.widget.ImageView;

import com.selsadex.tnp.R;
import com.selsadex.tnp.gui.layout.BaseLinearLayout;
import com.selsadex.tnp.gui.textview.CustomTextView;

public class RewardsRowItem extends BaseLinearLayout {

    public ImageView mItemIcon;
    public ImageView mItemRedeemFully;
    public CustomTextView mItemName;

    public RewardsRowItem(Context context) {
        super(context);
        initLayout(context, R.layout.item_rewards);

        mItemIcon = (ImageView) findViewById(R.id.rewards_item_icon);
        // A separate image view from the icon, so callers can show or hide it independently of the
        // icon.
        mItemRedeemFully = (ImageView) findViewById(R.id.rewards_item_redeem_fully);
        mItemName = (CustomTextView) findViewById(R.id.rewards_item_name);
    }

}

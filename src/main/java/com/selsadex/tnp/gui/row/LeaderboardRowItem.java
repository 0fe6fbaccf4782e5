/*
 * One leaderboard row: loads item_leaderboard through the inherited initLayout and caches the
 * icon, number, points and name views plus a medals container as public fields.
 */
package com.selsadex.tnp.gui.row;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selsadex.tnp.R;
import com.selsadex.tnp.gui.layout.BaseLinearLayout;
import com.selsadex.tnp.gui.textview.CustomTextView;

public class LeaderboardRowItem extends BaseLinearLayout {

    public ImageView mItemIcon;
    public CustomTextView mItemNumber;
    public CustomTextView mItemPoints;
    public CustomTextView mItemName;
    /**
     * A plain LinearLayout rather than a text view, so callers can place any number of child views
     * inside it.
     */
    public LinearLayout mItemMedals;

    public LeaderboardRowItem(Context context) {
        super(context);
        initLayout(context, R.layout.item_leaderboard);

        mItemIcon = (ImageView) findViewById(R.id.leaderboard_item_icon);
        mItemNumber = (CustomTextView) findViewById(R.id.leaderboard_item_number);
        mItemPoints = (CustomTextView) findViewById(R.id.leaderboard_item_points);
        mItemName = (CustomTextView) findViewById(R.id.leaderboard_item_name);
        mItemMedals = (LinearLayout) findViewById(R.id.leaderboard_item_medals);
    }

}

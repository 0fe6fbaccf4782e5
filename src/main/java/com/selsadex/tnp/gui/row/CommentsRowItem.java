/*
 * Builds one comment row by loading item_comments through the inherited initLayout and caching its
 * icon and three text views in public fields, so callers set them without repeated lookups.
 */
package com.selsadex.tnp.gui.row;

import android.content.Context;
import android.widget.ImageView;

import com.selsadex.tnp.R;
import com.selsadex.tnp.gui.layout.BaseLinearLayout;
import com.selsadex.tnp.gui.textview.CustomTextView;

public class CommentsRowItem extends BaseLinearLayout {

    public ImageView mItemIcon;

    public CustomTextView mItemName;
    public CustomTextView mItemContent;
    public CustomTextView mItemTime;

    public CommentsRowItem(Context context) {
        super(context);
        initLayout(context, R.layout.item_comments);

        // These lookups search the views added by initLayout, so they must run after it; a missing
        // id gives null, and a view of another type throws ClassCastException.
        mItemIcon = (ImageView) findViewById(R.id.comments_item_icon);

        mItemName = (CustomTextView) findViewById(R.id.comments_item_name);
        mItemContent = (CustomTextView) findViewById(R.id.comments_item_content);
        mItemTime = (CustomTextView) findViewById(R.id.comments_item_time);
    }

}

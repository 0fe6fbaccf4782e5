/*
 * One item of a horizontal news list: loads item_news_horizontal_listview through the inherited
 * initLayout and caches its container, image, title, title wrapper, divider and the container in
 * mLayoutAdmob as public fields.
 */
package com.selsadex.tnp.gui.row;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selsadex.tnp.R;
import com.selsadex.tnp.gui.layout.BaseLinearLayout;
import com.selsadex.tnp.gui.textview.CustomTextView;

public class NewsHorizontalListviewRowItem extends BaseLinearLayout {
    public RelativeLayout mLayout;
    public ImageView mImageView;
    public CustomTextView mTitle;
    public View mDivider;
    public LinearLayout mLayoutAdmob;
    public LinearLayout mTitleLayout;

    public NewsHorizontalListviewRowItem(Context context) {
        super(context);
        initLayout(context, R.layout.item_news_horizontal_listview);

        mLayout = (RelativeLayout) findViewById(R.id.layout_horizontal_list);
        mImageView = (ImageView) findViewById(R.id.image_view);
        mTitle = (CustomTextView) findViewById(R.id.text_title);
        // The divider is kept as a plain View, so no cast is needed and any view type under
        // item_divider works.
        mDivider = findViewById(R.id.item_divider);
        mLayoutAdmob = (LinearLayout) findViewById(R.id.layoutAdmob);
        mTitleLayout = (LinearLayout) findViewById(R.id.title_layout);
    }
}

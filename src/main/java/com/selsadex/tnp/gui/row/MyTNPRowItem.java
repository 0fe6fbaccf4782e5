/*
 * One tile for item_my_tnp: loads it through the inherited initLayout, then caches the image, the
 * frame around it and three counter text views for comments, views and likes in public fields.
 */
package com.selsadex.tnp.gui.row;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selsadex.tnp.R;
import com.selsadex.tnp.gui.layout.BaseLinearLayout;
import com.selsadex.tnp.gui.textview.CustomTextView;

public class MyTNPRowItem extends BaseLinearLayout {

    public ImageView mImageView;
    public CustomTextView mNumberCommentText;
    public CustomTextView mNumberViewText;
    public CustomTextView mNumberLikeText;
    public FrameLayout mImageLayout;

    public MyTNPRowItem(Context context) {
        super(context);
        initLayout(getContext(), R.layout.item_my_tnp);
        mImageView = (ImageView) findViewById(R.id.image_view);

        mNumberCommentText = (CustomTextView) findViewById(R.id.num_comment_text);
        mNumberViewText = (CustomTextView) findViewById(R.id.num_view_text);
        mNumberLikeText = (CustomTextView) findViewById(R.id.num_like_text);
        // The enclosing frame is held apart from the image view, so the whole image area can be
        // changed without touching the image itself.
        mImageLayout = (FrameLayout) findViewById(R.id.image_layout);
    }
}

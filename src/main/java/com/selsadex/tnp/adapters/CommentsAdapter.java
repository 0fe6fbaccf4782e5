/*
 * Binds the CommentsModel items held by the ArrayAdapter's own list to CommentsRowItem rows,
 * filling name, time and comment text and loading the avatar through the shared image loader.
 * getView creates a row and its ViewHolder only when no recycled view is passed in; otherwise it
 * reads the holder back from the view tag. So every recycled view it receives must be one that
 * this method built and tagged.
 */
package com.selsadex.tnp.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selsadex.tnp.R;
import com.selsadex.tnp.gui.row.CommentsRowItem;
import com.selsadex.tnp.gui.textview.CustomTextView;
import com.selsadex.tnp.models.CommentsModel;

public class CommentsAdapter extends ArrayAdapter<CommentsModel> {

    private ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * Options used for every avatar: no_avatar shows while loading, for an empty URI and on
     * failure, so a row never sits blank. Images are cached in memory and on disk and decoded as
     * RGB_565, two bytes per pixel instead of four.
     */
    private DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.no_avatar)          // Display Stub Image
            .showImageForEmptyUri(R.drawable.no_avatar)  // If Empty image found
            .showImageOnLoading(R.drawable.no_avatar)    // Image on Loading
            .showImageOnFail(R.drawable.no_avatar)       // Image on Fail
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public CommentsAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an item's id changes when items before it are
        // inserted or removed.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        CommentsModel commentsModel = this.getItem(position);

        ViewHolder holder = null;

        if (convertView == null) {
            convertView = new CommentsRowItem(getContext());
            // well set up the ViewHolder
            holder = new ViewHolder();
            // These references are copied once per new row so later binds skip the casts and field
            // lookups.
            holder.mItemIcon = ((CommentsRowItem) convertView).mItemIcon;
            holder.mItemName = ((CommentsRowItem) convertView).mItemName;
            holder.mItemContent = ((CommentsRowItem) convertView).mItemContent;
            holder.mItemTime = ((CommentsRowItem) convertView).mItemTime;
            // store the holder with the view.
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // object item based on the position
        holder.mItemName.setText(commentsModel.getDisplay_name());
        holder.mItemTime.setText(commentsModel.getCreated_on());
        holder.mItemContent.setText(commentsModel.getComment());

        // This runs on every bind, recycled rows included, so a reused row shows this item's
        // avatar rather than the one it showed before.
        mImageLoader.displayImage(commentsModel.getAvatar(), holder.mItemIcon, mOptions);

        // we also need to return the view
        return convertView;
    }

    static class ViewHolder {
        public ImageView mItemIcon;
        public CustomTextView mItemName;
        public CustomTextView mItemContent;
        public CustomTextView mItemTime;
    }
}

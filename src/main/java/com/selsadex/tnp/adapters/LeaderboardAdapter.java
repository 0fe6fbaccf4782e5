/*
 * Renders a ranked list of LeaderboardModel entries as LeaderboardRowItem rows showing rank, name,
 * points and avatar. The rank is computed from the row position, not read from the model. The list
 * passed in must therefore already be in rank order. getView creates rows and ViewHolders only for
 * views that are not recycled and hides the medal container on each bind. getMedal builds single
 * square medal images for a LinearLayout.
 */
package com.selsadex.tnp.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selsadex.tnp.R;
import com.selsadex.tnp.gui.row.LeaderboardRowItem;
import com.selsadex.tnp.gui.textview.CustomTextView;
import com.selsadex.tnp.models.LeaderboardModel;

import java.util.ArrayList;

public class LeaderboardAdapter extends BaseAdapter {

    /**
     * This empty list is replaced by the constructor's argument, so the adapter works on the
     * caller's list itself.
     */
    private ArrayList<LeaderboardModel> mLeaderboardModels = new ArrayList<LeaderboardModel>();
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private Context mContext;
    /**
     * no_avatar covers loading, empty URI and failure. Images are cached in memory and on disk and
     * decoded as RGB_565 to halve the bitmap memory.
     */
    private DisplayImageOptions mAvatarOptions = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.no_avatar)          // Display Stub Image
            .showImageForEmptyUri(R.drawable.no_avatar)  // If Empty image found
            .showImageOnLoading(R.drawable.no_avatar)    // Image on Loading
            .showImageOnFail(R.drawable.no_avatar)       // Image on Fail
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public LeaderboardAdapter(Context context, ArrayList<LeaderboardModel> leaderboardModels) {
        mContext = context;
        mLeaderboardModels = leaderboardModels;
    }

    @Override
    public int getCount() {
        return mLeaderboardModels.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public LeaderboardModel getItem(int position) {
        return mLeaderboardModels.get(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LeaderboardModel leaderboardModel = this.getItem(position);

        ViewHolder holder = null;

        if (convertView == null) {
            convertView = new LeaderboardRowItem(mContext);
            // well set up the ViewHolder
            holder = new ViewHolder();
            holder.mItemIcon = ((LeaderboardRowItem) convertView).mItemIcon;
            holder.mItemNumber = ((LeaderboardRowItem) convertView).mItemNumber;
            holder.mItemPoints = ((LeaderboardRowItem) convertView).mItemPoints;
            holder.mItemName = ((LeaderboardRowItem) convertView).mItemName;
            holder.mItemMedals = ((LeaderboardRowItem) convertView).mItemMedals;
            // store the holder with the view.
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // object item based on the position
        holder.mItemNumber.setText(position + 1 + "");
        holder.mItemName.setText(leaderboardModel.getDisplay_name());
        holder.mItemPoints.setText(leaderboardModel.getPoint());
        mImageLoader.displayImage(leaderboardModel.getAvatar(), holder.mItemIcon, mAvatarOptions);

        // The medal container is hidden on every bind, recycled rows included, so no row shows
        // medals.
        holder.mItemMedals.setVisibility(View.GONE);

        // we also need to return the view
        return convertView;
    }

    /**
     * Builds one medal ImageView whose width and height are both the leaderboard_item_icon_size
     * dimension in pixels, and starts loading url into it with the loader's default options. It
     * uses LinearLayout params, so the view belongs in a LinearLayout such as the row's medal
     * container.
     */
    private View getMedal(String url, Context context) {
        ImageView medal = new ImageView(context);
        int size = context.getResources().getDimensionPixelSize(R.dimen.leaderboard_item_icon_size);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        medal.setLayoutParams(params);
        mImageLoader.displayImage(url, medal);
        return medal;
    }

    /**
     * Caches the row's child views so a recycled row is rebound without looking them up again.
     */
    static class ViewHolder {
        public ImageView mItemIcon;
        public CustomTextView mItemNumber;
        public CustomTextView mItemPoints;
        public CustomTextView mItemName;
        public LinearLayout mItemMedals;
    }
}

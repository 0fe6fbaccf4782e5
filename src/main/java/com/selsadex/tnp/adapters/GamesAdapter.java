/*
 * Shows GameModel entries from a caller-owned list as GameRowItem rows with a name and an icon
 * loaded through the shared image loader. On each bind, getView sets the icon's view id to the row
 * position and attaches the listener given to setmOnClickListener. One listener can then tell
 * which game was tapped. Rows bound before the listener is set keep whatever listener they had
 * until they are bound again.
 */
package com.selsadex.tnp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selsadex.tnp.gui.row.GameRowItem;
import com.selsadex.tnp.gui.textview.CustomTextView;
import com.selsadex.tnp.models.GameModel;

import java.util.ArrayList;

public class GamesAdapter extends BaseAdapter  {

    private Context mContext;
    private ArrayList<GameModel> mArrGameModels;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private View.OnClickListener mOnClickListener;

    public GamesAdapter(Context context, ArrayList<GameModel> arrGameModels) {
        mContext = context;
        mArrGameModels = arrGameModels;
    }

    @Override
    public int getCount() {
        return mArrGameModels.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public GameModel getItem(int position) {
        return mArrGameModels.get(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        GameModel gameModel = this.getItem(position);

        ViewHolder holder = null;

        if (convertView == null) {
            convertView = new GameRowItem(mContext);
            // well set up the ViewHolder
            holder = new ViewHolder();
            holder.mItemIcon = ((GameRowItem) convertView).mItemIcon;
            holder.mItemName = ((GameRowItem) convertView).mItemName;
            // store the holder with the view.
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // object item based on the position
        holder.mItemName.setText(gameModel.getGame_name());
        // No display options are passed, so the loader's defaults apply here, unlike the avatar
        // adapters.
        mImageLoader.displayImage(gameModel.getGame_image(), holder.mItemIcon);

        // The position overwrites the icon's view id. For example, the fourth game's icon gets id
        // 3, which a click handler can pass back to getItem.
        holder.mItemIcon.setId(position);
        // This is set on every bind, so a null listener here leaves the icon with no click
        // handler.
        holder.mItemIcon.setOnClickListener(mOnClickListener);

        // we also need to return the view
        return convertView;
    }

    public View.OnClickListener getmOnClickListener() {
        return mOnClickListener;
    }

    public void setmOnClickListener(View.OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }

    static class ViewHolder {
        public ImageView mItemIcon;
        public CustomTextView mItemName;
    }
}

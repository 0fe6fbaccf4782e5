/*
 * Lists ManageDevicesModel entries from a list owned by the caller as DeviceRowItem rows that show
 * the device name. isEnabled compares each entry's id with DeviceUtil.getDeviceId for this
 * context. getView calls the same check to choose the text colour, so the row for the current
 * device is both not enabled and drawn in the disabled colour. The list is kept by reference, so
 * the caller's later changes show once the adapter is notified.
 */
package com.selsadex.tnp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selsadex.tnp.R;
import com.selsadex.tnp.gui.row.DeviceRowItem;
import com.selsadex.tnp.gui.textview.CustomTextView;
import com.selsadex.tnp.models.ManageDevicesModel;
import com.selsadex.tnp.utils.hardware.DeviceUtil;

import java.util.ArrayList;

public class DevicesAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ManageDevicesModel> mArrManageDevicesModels;

    public DevicesAdapter(Context context, ArrayList<ManageDevicesModel> arrManageDevicesModels) {
        mContext = context;
        mArrManageDevicesModels = arrManageDevicesModels;
    }

    @Override
    public int getCount() {
        return mArrManageDevicesModels.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public ManageDevicesModel getItem(int position) {
        return mArrManageDevicesModels.get(position);
    }

    @Override
    public boolean isEnabled(int position) {
        ManageDevicesModel manageDevicesModel = mArrManageDevicesModels.get(position);
        // Returns false only when the ids are equal. For example, an entry with id "x" on a device
        // whose id is "x" gives false, and every other entry stays enabled.
        return !manageDevicesModel.getDeviceId().equals(DeviceUtil.getDeviceId(mContext));
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ManageDevicesModel manageDevicesModel = this.getItem(position);

        ViewHolder holder = null;

        if (convertView == null) {
            convertView = new DeviceRowItem(mContext);
            // well set up the ViewHolder
            holder = new ViewHolder();
            holder.mItemName = ((DeviceRowItem) convertView).mItemName;
            // store the holder with the view.
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // object item based on the position
        holder.mItemName.setText(manageDevicesModel.getDeviceName());

        // Both branches set a colour, so a recycled row never keeps the colour of the device it
        // showed before.
        if (isEnabled(position)) {
            holder.mItemName.setTextColor(mContext.getResources().getColor(R.color.base_text_color));
        }
        else {
            holder.mItemName.setTextColor(mContext.getResources().getColor(R.color.base_text_color_disable));
        }

        // we also need to return the view
        return convertView;
    }

    static class ViewHolder {
        public CustomTextView mItemName;
    }
}

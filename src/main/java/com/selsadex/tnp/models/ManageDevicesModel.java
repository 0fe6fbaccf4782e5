package com.selsadex.tnp.models;

import com.google.gson.annotations.SerializedName;

/**
 * A device signed in to the account; the id is the uuid sent at login.
 */
public class ManageDevicesModel {

    @SerializedName("uuid")
    private String deviceId;
    @SerializedName("device_name")
    private String deviceName;

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }
}

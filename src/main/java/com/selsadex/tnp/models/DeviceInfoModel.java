/*
 * Holds screen measurements that callers fill in through the setters; nothing here is computed or
 * checked.
 */
package com.selsadex.tnp.models;

/**
 * Screen size, orientation and tablet flag of this device, in pixels.
 */
public class DeviceInfoModel {

    private int width;
    private int height;
    /**
     * Holds whatever int the caller sets; nothing here checks it against the platform's
     * orientation constants.
     */
    private int orientation;
    /**
     * Stays false until it is set.
     */
    private boolean tablet;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public boolean isTablet() {
        return tablet;
    }

    public void setTablet(boolean tablet) {
        this.tablet = tablet;
    }
}

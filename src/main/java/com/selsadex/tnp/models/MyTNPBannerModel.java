/*
 * Serializable bag of eleven string fields describing one layer: id, image, order, title, banner,
 * image and banner widths and heights, is_hot and active. Every value, numeric-looking ones
 * included, is kept as text, so callers must parse order and dimensions themselves and cope with
 * null or non-numeric values. Getters and setters only store and return; nothing is validated or
 * defaulted.
 */
package com.selsadex.tnp.models;

import java.io.Serializable;

public class MyTNPBannerModel implements Serializable {

    /**
     * Fixed stream version id; changing it makes stored serialized copies unreadable.
     */
    private static final long serialVersionUID = 5425885093333950280L;

    /**
     * No SerializedName annotations, so a Gson mapping must use these field names exactly as JSON
     * keys.
     */
    private String   layer_id;
    private String   layer_image;
    private String   layer_order;
    private String   layer_title;
    private String   layer_banner;
    private String   layer_image_width;
    private String   layer_image_height;
    private String   layer_banner_width;
    private String   layer_banner_height;
    private String   is_hot;
    private String   active;

    public String getLayer_id() {
        return layer_id;
    }

    public void setLayer_id(String layer_id) {
        this.layer_id = layer_id;
    }

    public String getLayer_image() {
        return layer_image;
    }

    public void setLayer_image(String layer_image) {
        this.layer_image = layer_image;
    }

    /**
     * Order comes back as text; sorting on it directly compares strings, so "10" precedes "9"
     * unless the caller parses it first.
     */
    public String getLayer_order() {
        return layer_order;
    }

    public void setLayer_order(String layer_order) {
        this.layer_order = layer_order;
    }

    public String getLayer_title() {
        return layer_title;
    }

    public void setLayer_title(String layer_title) {
        this.layer_title = layer_title;
    }

    public String getLayer_banner() {
        return layer_banner;
    }

    public void setLayer_banner(String layer_banner) {
        this.layer_banner = layer_banner;
    }

    /**
     * Widths and heights are strings; Integer.parseInt throws on null, empty or non-numeric text,
     * so parse them defensively.
     */
    public String getLayer_image_width() {
        return layer_image_width;
    }

    public void setLayer_image_width(String layer_image_width) {
        this.layer_image_width = layer_image_width;
    }

    public String getLayer_image_height() {
        return layer_image_height;
    }

    public void setLayer_image_height(String layer_image_height) {
        this.layer_image_height = layer_image_height;
    }

    public String getLayer_banner_width() {
        return layer_banner_width;
    }

    public void setLayer_banner_width(String layer_banner_width) {
        this.layer_banner_width = layer_banner_width;
    }

    public String getLayer_banner_height() {
        return layer_banner_height;
    }

    public void setLayer_banner_height(String layer_banner_height) {
        this.layer_banner_height = layer_banner_height;
    }

    public String getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(String is_hot) {
        this.is_hot = is_hot;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }
     
     
}

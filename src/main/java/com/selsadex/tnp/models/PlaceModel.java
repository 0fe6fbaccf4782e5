package com.selsadex.tnp.models;

/**
 * A nearby place of a place list: its icon url, name and vicinity (the address around it).
 */
public class PlaceModel {

    private String icon;
    private String name;
    private String vicinity;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getVicinity() {
        return vicinity;
    }
}

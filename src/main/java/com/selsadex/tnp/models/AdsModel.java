package com.selsadex.tnp.models;

/**
 * Ad slot setting: position ("Top" or "Bottom") and the number of swipes between ads.
 */
public class AdsModel {

    private String position;
    private String number_of_swipe;

    public String getPosition() {
        return position;
    }

    public String getNumber_of_swipe() {
        return number_of_swipe;
    }
}

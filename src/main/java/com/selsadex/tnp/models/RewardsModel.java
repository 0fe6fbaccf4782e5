/*
 * Implements Serializable, so instances can be written whole with Java serialization; all seven
 * fields are strings without setters.
 */
package com.selsadex.tnp.models;

import java.io.Serializable;

/**
 * A reward of the rewards store; all values are strings.
 */
public class RewardsModel implements Serializable {

    /**
     * Changing this id makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = -2857619334870512204L;

    private String id;
    private String name;
    /**
     * The price is a string, so any arithmetic or comparison needs parsing and a null check.
     */
    private String price;
    private String description;
    private String imageLarge;
    private String imageSmall;
    /**
     * The available quantity is also a string; comparing it as text would put "10" before "9".
     */
    private String quantityAvailable;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }

    public String getImageLarge() {
        return imageLarge;
    }

    public String getImageSmall() {
        return imageSmall;
    }

    public String getQuantityAvailable() {
        return quantityAvailable;
    }
}

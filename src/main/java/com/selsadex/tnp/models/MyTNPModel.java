/*
 * Serializable post record; only the like count and the liked flag have setters, so only those two
 * can change after the object is built.
 */
package com.selsadex.tnp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A My TNP post with its counts and the user's like.
 */
public class MyTNPModel implements Serializable {

    /**
     * Changing this id makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 7432896175106640265L;

    private String my_tnp_id;
    private String ldap_id;
    /**
     * The counts are ints, so a missing value reads as 0, while the string fields stay null.
     */
    private int num_comment;
    private int num_view;
    private int num_like;
    private String image;
    private String headline;
    private String sub_headline;
    /**
     * The annotation names the key explicitly; it equals the field name, which Gson would use
     * anyway.
     */
    @SerializedName("isLiked")
    private boolean isLiked;

    public String getMy_tnp_id() {
        return my_tnp_id;
    }

    public String getLdap_id() {
        return ldap_id;
    }

    public int getNum_comment() {
        return num_comment;
    }

    public int getNum_view() {
        return num_view;
    }

    public int getNum_like() {
        return num_like;
    }

    /**
     * Setting the count leaves isLiked as it was, so a caller toggling a like must update both.
     */
    public void setNum_like(int num_like) {
        this.num_like = num_like;
    }

    public String getImage() {
        return image;
    }

    public String getHeadline() {
        return headline;
    }

    public String getSub_headline() {
        return sub_headline;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setLiked(boolean isLiked) {
        this.isLiked = isLiked;
    }
}

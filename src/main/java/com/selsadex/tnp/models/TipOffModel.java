/*
 * Serializable tip-off record. Its identity and text are read-only, while the view, comment and
 * like counts and the liked flag have setters, so they can change after parsing.
 */
package com.selsadex.tnp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A tip-off with its attached files, counts and the user's like.
 */
public class TipOffModel implements Serializable {

    /**
     * The id is an int here, so a missing value reads as 0.
     */
    private int tip_off_id;
    private String name;
    private String headline;
    private String comment;
    private int num_view;
    private int num_comment;
    private int num_like;
    /**
     * The key is given explicitly and equals the field name.
     */
    @SerializedName("isLiked")
    private boolean isLiked;
    /**
     * May be null when no list was supplied; each entry gives one file's type and url.
     */
    private ArrayList<FilePathModel> files;

    public int getTip_off_id() {
        return tip_off_id;
    }

    public String getName() {
        return name;
    }

    public String getHeadline() {
        return headline;
    }

    public String getComment() {
        return comment;
    }

    public int getNum_view() {
        return num_view;
    }

    public void setNum_view(int num_view) {
        this.num_view = num_view;
    }

    public int getNum_comment() {
        return num_comment;
    }

    public void setNum_comment(int num_comment) {
        this.num_comment = num_comment;
    }

    public int getNum_like() {
        return num_like;
    }

    /**
     * Changing the count leaves isLiked as it was, so a like toggle must set both.
     */
    public void setNum_like(int num_like) {
        this.num_like = num_like;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setLiked(boolean isLiked) {
        this.isLiked = isLiked;
    }

    /**
     * Returns the list itself, so changes the caller makes also change this tip-off.
     */
    public ArrayList<FilePathModel> getFiles() {
        return files;
    }
}

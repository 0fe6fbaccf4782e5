package com.selsadex.tnp.models;

/**
 * One comment of an article, a tip-off or a My TNP post.
 */
public class CommentsModel {

    private String display_name;
    private String created_on;
    private String comment;
    private String avatar;

    public String getDisplay_name() {
        return display_name;
    }

    public String getCreated_on() {
        return created_on;
    }

    public String getComment() {
        return comment;
    }

    public String getAvatar() {
        return avatar;
    }
}

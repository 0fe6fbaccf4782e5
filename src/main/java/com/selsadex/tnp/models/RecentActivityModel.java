/*
 * Read-only record of one activity entry, with six string fields and no setters.
 */
package com.selsadex.tnp.models;

/**
 * One entry of the recent activity list in the right menu.
 */
public class RecentActivityModel {

    private String display_name;
    private String title;
    private String content;
    private String created_on;
    private String avatar;
    /**
     * news_id is kept as a string and stays null when absent.
     */
    private String news_id;

    public String getDisplay_name() {
        return display_name;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_on() {
        return created_on;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNews_id() {
        return news_id;
    }
}

/*
 * Read-only leaderboard entry; its four fields are strings with no setters, so a missing value
 * stays null.
 */
package com.selsadex.tnp.models;

/**
 * One leaderboard row.
 */
public class LeaderboardModel {

    private String ldap_id;
    private String display_name;
    /**
     * Points arrive as a string, so ranking by them needs parsing first.
     */
    private String point;
    private String avatar;

    public String getLdap_id() {
        return ldap_id;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public String getPoint() {
        return point;
    }

    public String getAvatar() {
        return avatar;
    }
}

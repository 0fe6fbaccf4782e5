/*
 * Mutable holder of the signed-in user's fields; each is a string with a plain getter and setter
 * and no checks.
 */
package com.selsadex.tnp.models;

/**
 * Signed-in user as the server sends it under "user"; PreferenceUtil stores every field.
 */
public class UserModel {

    /**
     * Every field is a String and null until set, including values that look numeric.
     */
    private String ldap_id;
    private String username;
    private String avatar;
    private String display_name;
    private String access_token;
    private String service;
    /**
     * userId and sessionKey are camelCase while the other fields are snake_case; a parser that
     * matches on field names needs the keys spelled exactly this way.
     */
    private String userId;
    private String sessionKey;
    /**
     * Points and rank are strings, so any numeric use needs parsing.
     */
    private String points;
    private String rank;
    private String start_up;

    public String getLdap_id() {
        return ldap_id;
    }

    /**
     * No setter validates or trims; each stores exactly what it is given, null included.
     */
    public void setLdap_id(String ldap_id) {
        this.ldap_id = ldap_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getStart_up() {
        return start_up;
    }

    public void setStart_up(String start_up) {
        this.start_up = start_up;
    }
}

/*
 * Read-only row data; with no setters, each field stays null unless it is filled by reflection.
 */
package com.selsadex.tnp.models;

/**
 * A game of the Fun & Games list.
 */
public class GameModel {

    private String game_name;
    private String game_image;
    /**
     * Kept as a plain string, not parsed as a URL.
     */
    private String game_url;

    public String getGame_name() {
        return game_name;
    }

    public String getGame_image() {
        return game_image;
    }

    public String getGame_url() {
        return game_url;
    }
}

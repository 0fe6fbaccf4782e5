/*
 * Serializable tree node of the left menu: each entry has a key, a name and a url, and its
 * sub-entries nest as the same type.
 */
package com.selsadex.tnp.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One left-menu entry; childs holds its sub-entries and may be absent.
 */
public class MenuLeftModel implements Serializable {

    private static final long serialVersionUID = 2215786519542437931L;

    private String key;
    private String name;
    private String url;
    private ArrayList<MenuLeftModel> childs;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns null when no sub-entries were set, since the field has no initial value; check
     * before iterating.
     */
    public ArrayList<MenuLeftModel> getChilds() {
        return childs;
    }
}

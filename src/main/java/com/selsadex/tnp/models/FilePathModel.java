package com.selsadex.tnp.models;

import java.io.Serializable;

/**
 * A file attached to a tip-off: its type ("image" or other) and url.
 */
public class FilePathModel implements Serializable {

    private String type;
    private String url;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}

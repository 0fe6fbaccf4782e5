/*
 * Serializable pair of an article section's title and its content text, both read only through
 * getters.
 */
package com.selsadex.tnp.models;

import java.io.Serializable;

/**
 * A titled section of an article.
 */
public class NewsSubContentModel implements Serializable {

    /**
     * A fixed id keeps serialized copies readable after compatible changes to the class.
     */
    private static final long serialVersionUID = -6310441245532962437L;

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}

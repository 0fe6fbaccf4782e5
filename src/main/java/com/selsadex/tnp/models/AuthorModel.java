/*
 * Serializable holder of an author's name, read through getName; no code here sets it.
 */
package com.selsadex.tnp.models;

import java.io.Serializable;

/**
 * An article's author.
 */
public class AuthorModel implements Serializable {

    private static final long serialVersionUID = 3904127750395640218L;

    private String name;

    public String getName() {
        return name;
    }
}

package com.selsadex.tnp.listeners;

/**
 * Item pojo interface
 */
public interface Item {
    /**
     * True marks a section entry, so lists can treat it differently.
     */
    public boolean isSection();
}

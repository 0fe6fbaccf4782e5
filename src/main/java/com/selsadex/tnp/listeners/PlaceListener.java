package com.selsadex.tnp.listeners;

import com.selsadex.tnp.models.PlaceModel;

/**
 * Passes both index and place, so receivers need no list lookup.
 */
public interface PlaceListener {
    
    /**
     * <p>Listen items selection.</p>
     * 
     * @param index Index of {@link PlaceModel} item.
     * @param place Item {@link PlaceModel} selected.
     */
    public void onItemSelected(int index, PlaceModel place);
}

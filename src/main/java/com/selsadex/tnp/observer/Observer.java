package com.selsadex.tnp.observer;

/**
 * Receives the data a Subject pushes to it on each change.
 */
public interface Observer {

    /**
     * If changes happen in Subject it should call update to push the change
     * @param data Data from model to push to all observers objects
     */
    void update(Object data);
}

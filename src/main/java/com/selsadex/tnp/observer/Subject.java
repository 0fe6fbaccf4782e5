package com.selsadex.tnp.observer;

/**
 * Keeps a list of observers and pushes its current data to each one whenever notifyObservers is
 * called.
 */
public interface Subject {

    /**
     * Every time need data to share between objects it should be call for
     * registering
     *
     * @param observer A object that watched the data
     */
    void registerObserver(Observer observer);

    /**
     * Every time need delete an observers register to the object
     *
     * @param observer A object that watched the data
     */
    void removeObserver(Observer observer);

    /**
     * Notify to push changes to all observers that watched the data
     */
    void notifyObservers();
}

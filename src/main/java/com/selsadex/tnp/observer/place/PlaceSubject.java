/*
 * Holds a list of PlaceModel items and pushes the whole list to every registered observer after
 * add, addAll or set. Observers receive the live list object itself, the same one
 * getListPlaceModels returns, not a copy.
 */
package com.selsadex.tnp.observer.place;

import com.selsadex.tnp.models.PlaceModel;
import com.selsadex.tnp.observer.Observer;
import com.selsadex.tnp.observer.Subject;

import java.util.ArrayList;
import java.util.List;

public class PlaceSubject implements Subject {

    private List<PlaceModel> mListPlaceModels;
    private List<Observer> mListObservers;

    public PlaceSubject() {
        mListPlaceModels = new ArrayList<>();
        mListObservers = new ArrayList<>();
    }

    public void add(PlaceModel placeModel) {
        mListPlaceModels.add(placeModel);

        notifyObservers();
    }

    public void addAll(List<PlaceModel> placeModelList) {
        for (PlaceModel model : placeModelList) {
            mListPlaceModels.add(model);
        }

        notifyObservers();
    }

    /**
     * Does not call notifyObservers, so observers learn of the emptied list only on the next add,
     * addAll or set.
     */
    public void clear() {
        mListPlaceModels.clear();
    }

    public PlaceModel get(int position) {
        return mListPlaceModels.get(position);
    }

    public void set(int position, PlaceModel placeModel) {
        mListPlaceModels.set(position, placeModel);

        notifyObservers();
    }

    /**
     * Changes made through the returned list reach no observer until a notifying call runs.
     */
    public List<PlaceModel> getListPlaceModels() {
        return mListPlaceModels;
    }

    @Override
    public void registerObserver(Observer observer) {
        mListObservers.add(observer);
    }

    @Override
    public void removeObserver(Observer observer) {
        // Removes only the first entry equal to observer; an observer that was never registered is
        // ignored.
        int i = mListObservers.indexOf(observer);
        if (i > -1) {
            mListObservers.remove(i);
        }
    }

    @Override
    public void notifyObservers() {
        for (Observer observer : mListObservers) {
            observer.update(mListPlaceModels);
        }
    }
}

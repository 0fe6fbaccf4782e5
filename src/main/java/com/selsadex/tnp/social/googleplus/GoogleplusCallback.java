/*
 * Lets a caller learn whether a share succeeded and which people were loaded.
 */
package com.selsadex.tnp.social.googleplus;

import com.google.android.gms.plus.model.people.Person;

import java.util.List;

public interface GoogleplusCallback {

    public void onShareResult(boolean success);

    public void onLoadPersonInCircle(List<Person> personList);

}

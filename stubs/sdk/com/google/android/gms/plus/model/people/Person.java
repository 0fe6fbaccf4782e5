/*
 * Stand-in for com.google.android.gms.plus.model.people.Person of the old Google+ API: a person
 * in the user's circles. The app only passes it on, after freeze() has copied it out of the
 * buffer it was loaded into.
 */
package com.google.android.gms.plus.model.people;

public interface Person {

    Person freeze();
}

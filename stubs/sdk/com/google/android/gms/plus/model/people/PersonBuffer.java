/*
 * Stand-in for com.google.android.gms.plus.model.people.PersonBuffer of the old Google+ API: the
 * people a load returned, iterated and then closed.
 */
package com.google.android.gms.plus.model.people;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PersonBuffer implements Iterable<Person> {

    private final List<Person> persons = new ArrayList<Person>();

    @Override
    public Iterator<Person> iterator() {
        return persons.iterator();
    }

    public void close() {
        persons.clear();
    }
}

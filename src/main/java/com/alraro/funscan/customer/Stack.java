/*
 * Generic stack kept in an ArrayList, newest first.
 */
package com.alraro.funscan.customer;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack whose top, the entry pushed last, is get(0).
 */
public class Stack<T> {
    private List<T> items = new ArrayList<>();

    public void push(T item) {
        // Inserting at index 0 shifts every earlier item up by one, so push costs time in
        // proportion to the size.
        items.add(0, item);
    }

    public T get(int position) {
        return items.get(position);
    }

    public T remove(int position) {
        // remove(0) pops the newest entry.
        return items.remove(position);
    }

    public int size() {
        return items.size();
    }

    public void clear() {
        items.clear();
    }
}

/*
 * Stand-in for the wheel of Android-PickerView 3.x (com.bigkoo.pickerview), which no registry here
 * serves: only the members this app calls, written from its callers.
 */
package com.bigkoo.pickerview.adapter;

/**
 * The items a WheelView shows.
 */
public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}

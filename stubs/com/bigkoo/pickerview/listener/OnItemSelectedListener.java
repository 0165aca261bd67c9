/*
 * Stand-in for the wheel of Android-PickerView 3.x (com.bigkoo.pickerview), which no registry here
 * serves: only the members this app calls, written from its callers.
 */
package com.bigkoo.pickerview.listener;

/**
 * Told the index a WheelView stops at after a swipe.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}

/*
 * The item arrives as Object, so receivers cast it to that nested list's row type.
 */
package com.zalberia.doorknowquestionbank.NewAdapter.callBack;

/**
 * Reports a tap on a row of a nested list: the row's position within that list and its item.
 */
public interface itemCallback {
    void onClick(int position, Object any);
}

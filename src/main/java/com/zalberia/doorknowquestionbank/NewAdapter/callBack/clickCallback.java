/*
 * The argument is an untyped Object, so each receiver casts it to what its sender passes.
 */
package com.zalberia.doorknowquestionbank.NewAdapter.callBack;

/**
 * Hands a result (a response body, a bean, a bitmap, a flag) back to the caller.
 */
public interface clickCallback {
    void onClick(Object any);
}

/*
 * Callback that hands one string result back to the caller.
 */
package com.evlara.customize.callback;

public interface StringCallback {
    void onResult(String msg);
}

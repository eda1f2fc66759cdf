/*
 * Receives a text result through onResult, or onEmpty on nothing or failure.
 */
package com.dorrovik.cumtbrowser.callback;

public interface StringCallback {
    public void onResult(String message);
    public void onEmpty();
}

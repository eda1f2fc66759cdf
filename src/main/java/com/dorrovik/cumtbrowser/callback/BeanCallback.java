/*
 * Receives one fetched record through onResult, or onEmpty on nothing or failure.
 */
package com.dorrovik.cumtbrowser.callback;

import com.dorrovik.cumtbrowser.bean.Bean;

public interface BeanCallback {
    public void onResult(Bean bean);
    public void onEmpty();
}

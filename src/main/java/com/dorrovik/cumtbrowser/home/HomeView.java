/*
 * Callback through which the home presenter hands over each loaded item with its code.
 */
package com.dorrovik.cumtbrowser.home;

import com.dorrovik.cumtbrowser.bean.Bean;

/**
 * 主页，code的含义见HomePresenter
 */
public interface HomeView {
    public void onBeanLoaded(int code, Bean bean);
}

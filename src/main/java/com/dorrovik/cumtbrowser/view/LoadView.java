/*
 * Callback with the background to show and how long to wait before home.
 */
package com.dorrovik.cumtbrowser.view;

import com.dorrovik.cumtbrowser.bean.Background;

/**
 * 启动界面，background为null时没有背景，delay毫秒后进入主页
 */
public interface LoadView {
    public void onBackgroundLoaded(Background background, int delay);
}

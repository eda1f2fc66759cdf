package com.dorrovik.cumtbrowser.view;

/**
 * Application一侧的接口，AppPresenter目前不回调它
 */
public interface AppView {
}

/*
 * Builds one AppPresenter at process start, passing itself as both context and view, and hands
 * that shared presenter to every screen through getPresenter.
 */
package com.dorrovik.cumtbrowser;

import android.app.Application;

import com.dorrovik.cumtbrowser.presenter.AppPresenter;
import com.dorrovik.cumtbrowser.view.AppView;

/**
 * 应用程序，持有唯一的AppPresenter供各个界面使用
 */
public class App extends Application implements AppView {
    private AppPresenter presenter = null;

    @Override
    public void onCreate() {
        super.onCreate();
        presenter = new AppPresenter(this, this);
    }

    public AppPresenter getPresenter() {
        return presenter;
    }
}

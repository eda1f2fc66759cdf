/*
 * Loads the announcement text for an AboutView: it asks the shared repository through the
 * DataSource interface, then shows either the text or a no-news message.
 */
package com.dorrovik.cumtbrowser.presenter;

import android.content.Context;

import com.dorrovik.cumtbrowser.callback.StringCallback;
import com.dorrovik.cumtbrowser.data.DataRepository;
import com.dorrovik.cumtbrowser.data.DataSource;
import com.dorrovik.cumtbrowser.view.AboutView;

public class AnnouncementPresenter {
    /**
     * 和具体的View交流的接口
     */
    private AboutView view = null;
    /**
     * 从数据仓库获取数据的代理
     */
    private DataSource dataSource = null;

    /**
     * 公开的构造方法
     */
    public AnnouncementPresenter(AboutView view, Context context) {
        this.view = view;
        dataSource = DataRepository.getInstance(context);
    }

    /**
     * 从数据仓库获取公告并更新View
     */
    public void loadAnnouncement(){
        dataSource.getAnnouncement(new StringCallback() {
            @Override
            public void onResult(String message) {
                // Concatenating with an empty string turns a null message into the text "null"
                // rather than passing null to the view.
                view.showAnnouncement("" + message);
            }

            @Override
            public void onEmpty() {
                view.showMessage("当前无最新通知");
            }
        });
    }
}

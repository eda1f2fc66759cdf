/*
 * Submits the user's advice and contact details through the DataSource interface and passes the
 * repository's success message to the AdviseView.
 */
package com.dorrovik.cumtbrowser.presenter;

import android.content.Context;

import com.dorrovik.cumtbrowser.callback.StringCallback;
import com.dorrovik.cumtbrowser.data.DataRepository;
import com.dorrovik.cumtbrowser.data.DataSource;
import com.dorrovik.cumtbrowser.view.AdviseView;

public class FeedbackPresenter {
    /**
     * 和具体View交流的接口
     */
    private AdviseView view = null;
    /**
     * 从数据仓库获取数据的代理
     */
    private DataSource dataSource = null;

    /**
     * 公开的构造方法
     */
    public FeedbackPresenter(AdviseView view, Context context){
        this.view = view;
        dataSource = DataRepository.getInstance(context);
    }

    /**
     * 提交用户的建议，保存成功后更新具体View
     */
    public void submitFeedback(String content, String connection){
        // The call returns immediately; the view hears back later from the save listener, and only
        // on success.
        dataSource.submitAdvise(content, connection, new StringCallback() {
            @Override
            public void onResult(String message) {
                // message is the fixed success text set in DataRepository.submitAdvise, not a
                // server id.
                view.onAdviseSaved(message);
            }

            @Override
            public void onEmpty() {
                // 保存失败时不做处理
            }
        });
    }
}

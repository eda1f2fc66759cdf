/*
 * Fetches the current background for a LoadView and reports it through onBackgroundLoaded with a
 * second int argument: 0 together with the Background on success, and null with 500 when the query
 * returns nothing or the result is not a Background.
 */
package com.dorrovik.cumtbrowser.presenter;

import android.content.Context;

import com.dorrovik.cumtbrowser.bean.Background;
import com.dorrovik.cumtbrowser.bean.Bean;
import com.dorrovik.cumtbrowser.callback.BeanCallback;
import com.dorrovik.cumtbrowser.data.DataRepository;
import com.dorrovik.cumtbrowser.view.LoadView;

public class BackgroundPresenter {
    /**
     * 接口，用于与具体Activity交流
     */
    private LoadView view = null;
    /**
     * 从数据仓库获取数据的代理
     */
    private DataRepository dataSource = null;

    /**
     * 公开的构造函数
     */
    public BackgroundPresenter(LoadView view, Context context){
        this.view = view;
        dataSource = DataRepository.getInstance(context);
    }

    /**
     * 从数据仓库获取背景并在回调中更新界面
     */
    public void loadBackground(){
        dataSource.getBackground(new BeanCallback() {
            @Override
            public void onResult(Bean bean) {
                // The instanceof check guards the cast, because BeanCallback hands over the
                // general Bean type.
                if (bean instanceof Background) {
                    view.onBackgroundLoaded((Background)bean, 0);
                }else{
                    view.onBackgroundLoaded(null, 500);
                }
            }

            @Override
            public void onEmpty() {
                view.onBackgroundLoaded(null, 500);
            }
        });
    }
}

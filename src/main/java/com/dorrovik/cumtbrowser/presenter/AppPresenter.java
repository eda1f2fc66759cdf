/*
 * Presenter for application-wide work that forwards image loading and update checks to the shared
 * DataRepository singleton.
 */
package com.dorrovik.cumtbrowser.presenter;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.dorrovik.cumtbrowser.data.DataRepository;
import com.dorrovik.cumtbrowser.view.AppView;

/**
 * Application的逻辑处理类
 */
public class AppPresenter {
    /**
     * 从数据仓库获取数据的代理
     */
    private DataRepository dataSource = null;

    /**
     * 和具体View交流的接口
     */
    private AppView view = null;

    /**
     * 初始化主要的变量
     */
    public AppPresenter(AppView view, Context context){
        dataSource = DataRepository.getInstance(context);
        this.view = view;
    }

    /**
     * 使用ImageLoader显示图片
     * 内部使用异步加载
     * @param url 图片的地址
     * @param imageView 想显示到的ImageView
     * @param reqWidth 想显示的目标宽度
     * @param reqHeight 想显示的目标高度
     */
    public void loadImage(String url, ImageView imageView, int reqWidth, int reqHeight){
        // reqWidth and reqHeight set the target that ImageLoader uses to choose its power-of-two
        // downsampling factor.
        dataSource.loadImage(url,imageView,reqWidth,reqHeight);
    }

    /**
     * 从服务器检查APP的更新
     */
    public void checkUpdate(Activity activity){
        // The activity is passed on because the update dialog is built on it.
        dataSource.checkUpdate(activity);
    }
}

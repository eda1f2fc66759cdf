/*
 * Fills a HomeView by starting four independent repository queries, for background, lecture, news
 * and words. Each result goes to onBeanLoaded with a slot index: 0 for the background, 1 for the
 * lecture, 2 for the news and 3 for the words, while 4 with null means no background came back.
 * The queries are not chained, so their results can arrive in any order. Image display is
 * forwarded to the repository's ImageLoader.
 */
package com.dorrovik.cumtbrowser.presenter;

import android.content.Context;
import android.widget.ImageView;

import com.dorrovik.cumtbrowser.bean.Background;
import com.dorrovik.cumtbrowser.bean.Bean;
import com.dorrovik.cumtbrowser.callback.BeanCallback;
import com.dorrovik.cumtbrowser.data.DataRepository;
import com.dorrovik.cumtbrowser.home.HomeView;

public class HomePresenter {
    /**
     * 接口，用于与具体Activity交流
     */
    private HomeView view = null;
    /**
     * 从数据仓库获取数据的代理
     */
    private DataRepository dataSource = null;

    /**
     * 公开的构造函数
     */
    public HomePresenter(HomeView view, Context context){
        this.view = view;
        dataSource = DataRepository.getInstance(context);
    }

    /**
     * 从数据仓库获取背景、讲座、新闻和金句并在回调中更新界面
     */
    public void loadHome(){
        dataSource.getBackground(new BeanCallback() {
            @Override
            public void onResult(Bean bean) {
                // getBackground's query is typed to Background, so the cast matches what it
                // delivers.
                view.onBeanLoaded(0,(Background)bean);
            }

            @Override
            public void onEmpty() {
                view.onBeanLoaded(4,null);
            }
        });
        dataSource.getLecture(new BeanCallback() {
            @Override
            public void onResult(Bean bean) {
                view.onBeanLoaded(1, bean);
            }

            // Only the background reports emptiness; a missing lecture, news item or word leaves
            // the view untouched.
            @Override
            public void onEmpty() {

            }
        });
        dataSource.getNews(new BeanCallback() {
            @Override
            public void onResult(Bean bean) {
                view.onBeanLoaded(2, bean);
            }

            @Override
            public void onEmpty() {

            }
        });
        dataSource.getWords(new BeanCallback() {
            @Override
            public void onResult(Bean bean) {
                view.onBeanLoaded(3, bean);
            }

            @Override
            public void onEmpty() {

            }
        });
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
        dataSource.loadImage(url,imageView,reqWidth,reqHeight);
    }
}

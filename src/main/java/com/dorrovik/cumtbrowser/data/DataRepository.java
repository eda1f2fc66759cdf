/*
 * Singleton data layer that fetches Background, News, Words, Lecture and Announcement records
 * through unconstrained BmobQuery lookups, saves Advise records, checks for updates through
 * PgyUpdateManager and forwards image display to the ImageLoader singleton. Each fetch reports
 * asynchronously through a BeanCallback or StringCallback: onResult gets the last element of the
 * returned list, and onEmpty is called when the query fails or returns nothing. Only
 * getAnnouncement and submitAdvise come through the DataSource interface, so presenters that need
 * the other calls hold the concrete type. All presenters share the one instance from getInstance.
 */
package com.dorrovik.cumtbrowser.data;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

import com.dorrovik.cumtbrowser.bean.Advise;
import com.dorrovik.cumtbrowser.bean.Announcement;
import com.dorrovik.cumtbrowser.bean.Background;
import com.dorrovik.cumtbrowser.bean.Lecture;
import com.dorrovik.cumtbrowser.bean.News;
import com.dorrovik.cumtbrowser.bean.Words;
import com.dorrovik.cumtbrowser.callback.BeanCallback;
import com.dorrovik.cumtbrowser.callback.StringCallback;
import com.dorrovik.cumtbrowser.util.ImageLoader;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

import java.util.List;

public class DataRepository implements DataSource {
    /**
     * Filled on the first getInstance call and never reset in this class.
     */
    private static DataRepository instance = null;
    private ImageLoader imageLoader = null;

    /**
     * 一个私有的构造方法
     * 内部的代码使用到上下文
     */
    private DataRepository(Context context) {
        // ImageLoader.getInstance also keeps only the first instance it builds, so a later context
        // passed here has no effect on the loader.
        imageLoader = ImageLoader.getInstance(context);
    }

    /**
     * 一个处理DataRepository单例的静态方法
     * 第一次调用会初始化，之后只会返回同一对象的引用
     * 内部使用到了上下文
     */
    public static DataRepository getInstance(Context context){
        // Only the first call's context is used; later calls return the existing instance and
        // ignore their argument.
        if (instance == null){
            instance = new DataRepository(context);
        }
        return instance;
    }

    /**
     * 从服务器获取App当前的背景
     * @param callback 获取完成的回调
     */
    public void getBackground(final BeanCallback callback){
        BmobQuery<Background> bmobQuery = new BmobQuery<>();
        // findObjects is asynchronous: getBackground returns before done runs, so the result
        // reaches the caller only through the callback.
        bmobQuery.findObjects(new FindListener<Background>() {
            @Override
            public void done(List<Background> list, BmobException e) {
                // e is checked first so the list is read only after a successful query, and an
                // empty list also maps to onEmpty; with three records, list.get(2), the last one,
                // is passed on.
                if (e == null && list.size() > 0){
                    callback.onResult(list.get(list.size()-1));
                }else{
                    callback.onEmpty();
                }
            }
        });
    }

    /**
     * 从服务器获取App的新闻
     * @param callback 获取完成的回调
     */
    public void getNews(final BeanCallback callback){
        BmobQuery<News> bmobQuery = new BmobQuery<>();
        bmobQuery.findObjects(new FindListener<News>() {
            @Override
            public void done(List<News> list, BmobException e) {
                // Same last-element rule as getBackground, applied to News.
                if (e == null && list.size() > 0){
                    callback.onResult(list.get(list.size()-1));
                }else{
                    callback.onEmpty();
                }
            }
        });
    }

    /**
     * 从服务器获取App的每日金句
     * @param callback 获取完成的回调
     */
    public void getWords(final BeanCallback callback){
        BmobQuery<Words> bmobQuery = new BmobQuery<>();
        bmobQuery.findObjects(new FindListener<Words>() {
            @Override
            public void done(List<Words> list, BmobException e) {
                // Same last-element rule, applied to Words.
                if (e == null && list.size() > 0){
                    callback.onResult(list.get(list.size()-1));
                }else{
                    callback.onEmpty();
                }
            }
        });
    }

    /**
     * 从服务器获取App的讲座
     * @param callback 获取完成的回调
     */
    public void getLecture(final BeanCallback callback){
        BmobQuery<Lecture> bmobQuery = new BmobQuery<>();
        bmobQuery.findObjects(new FindListener<Lecture>() {
            @Override
            public void done(List<Lecture> list, BmobException e) {
                // Same last-element rule, applied to Lecture.
                if (e == null && list.size() > 0){
                    callback.onResult(list.get(list.size()-1));
                }else{
                    callback.onEmpty();
                }
            }
        });
    }

    /**
     * 从服务器获取App的公告
     * @param callback 提取公告后的回调
     */
    @Override
    public void getAnnouncement(final StringCallback callback){
        BmobQuery<Announcement> bmobQuery = new BmobQuery<>();
        bmobQuery.findObjects(new FindListener<Announcement>() {
            @Override
            public void done(List<Announcement> list, BmobException e) {
                if (e == null && list.size() > 0){
                    // Only the content text of the last announcement is passed on, not the bean
                    // itself.
                    callback.onResult(list.get(list.size()-1).getContent());
                }else{
                    callback.onEmpty();
                }
            }
        });
    }

    /**
     * 将用户的建议保存到服务器
     * @param advise 用户的建议内容
     * @param connection 用户的联系方式
     * @param callback 将发送结果返回的回调
     */
    @Override
    public void submitAdvise(String advise, String connection, final StringCallback callback){
        // The bean carries the contact details and advice text; save is asynchronous and reports
        // through onSaved.
        final Advise adviseBean = new Advise();
        adviseBean.setConnection(connection);
        adviseBean.setContent(advise);
        adviseBean.save(new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
                // done only delegates to onSaved, a helper declared on this anonymous listener.
                onSaved(objectId, e);
            }

            public void onSaved(String objectId, BmobException e){
                // Success sends a fixed message instead of the objectId; failure calls onEmpty
                // without the exception, so callers cannot see why the save failed.
                if(e==null){
                    callback.onResult("保存成功");
                }else{
                    callback.onEmpty();
                }
            }
        });
    }

    /**
     * 从蒲公英服务器检查App的更新
     */
    public void checkUpdate(final Activity activity){
        // Registers the activity with PgyUpdateManager; the outcome arrives in the listener below.
        PgyUpdateManager.register( activity,
                null,
                new UpdateManagerListener() {

                    @Override
                    public void onUpdateAvailable(final String result) {
                        // result is parsed into an AppBean whose version name, release note and
                        // download URL feed the dialog and the download.
                        final AppBean appBean = getAppBeanFromString(result);
                        new AlertDialog.Builder(activity).setTitle("检测到最新版本 V" + appBean.getVersionName())
                                .setMessage(appBean.getReleaseNote())
                                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The negative button, labelled 确定, starts the download
                                        // with the bean's URL; the positive one, labelled 取消, only
                                        // dismisses the dialog.
                                        startDownloadTask(activity, appBean.getDownloadURL());
                                    }
                                }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).show();
                    }

                    @Override
                    public void onNoUpdateAvailable() {
                    }
                });
    }

    /**
     * 使用ImageLoader来显示图片
     * 内部使用异步加载形式
     * @param url 图片的地址
     * @param imageView 想显示到的ImageView
     * @param reqWidth 想显示的目标宽度
     * @param reqHeight 想显示的目标高度
     */
    public void loadImage(String url, ImageView imageView, int reqWidth, int reqHeight){
        // ImageLoader sets the image at once on a memory-cache hit and otherwise loads it on its
        // own thread pool.
        imageLoader.display(url,imageView,reqWidth,reqHeight);
    }
}

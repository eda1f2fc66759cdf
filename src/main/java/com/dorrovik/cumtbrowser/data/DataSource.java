package com.dorrovik.cumtbrowser.data;

import com.dorrovik.cumtbrowser.callback.StringCallback;

/**
 * Only these two calls are exposed here; the other fetches need DataRepository itself.
 */
public interface DataSource {
    /**
     * 从服务器获取App的公告
     *
     * @param callback 提取公告后的回调
     */
    public void getAnnouncement(final StringCallback callback);

    /**
     * 将用户的建议保存到服务器
     *
     * @param advise     用户的建议内容
     * @param connection 用户的联系方式
     * @param callback   将发送结果返回的回调
     */
    public void submitAdvise(String advise, String connection, final StringCallback callback);
}

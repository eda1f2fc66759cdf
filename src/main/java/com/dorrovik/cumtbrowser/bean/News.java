/*
 * Row of the news table; the home screen shows its content as text.
 */
package com.dorrovik.cumtbrowser.bean;

import cn.bmob.v3.BmobObject;

/**
 * 新闻
 */
public class News extends BmobObject implements Bean {
    private String content;

    public String getContent() {
        return content;
    }
}

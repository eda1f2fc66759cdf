/*
 * Row of the announcement table; only content is read, through its getter.
 */
package com.dorrovik.cumtbrowser.bean;

import cn.bmob.v3.BmobObject;

/**
 * 公告
 */
public class Announcement extends BmobObject implements Bean {
    private String content;

    public String getContent() {
        return content;
    }
}

/*
 * Row of the Words table; the home screen shows its content as text.
 */
package com.dorrovik.cumtbrowser.bean;

import cn.bmob.v3.BmobObject;

/**
 * 每日金句
 */
public class Words extends BmobObject implements Bean {
    private String content;

    public String getContent() {
        return content;
    }
}

/*
 * Row of the lecture table; the home screen shows its content as text.
 */
package com.dorrovik.cumtbrowser.bean;

import cn.bmob.v3.BmobObject;

/**
 * 讲座
 */
public class Lecture extends BmobObject implements Bean {
    private String content;

    public String getContent() {
        return content;
    }
}

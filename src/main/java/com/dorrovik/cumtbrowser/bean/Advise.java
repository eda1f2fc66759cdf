/*
 * Row that the feedback screen fills and saves; content and connection become the stored columns,
 * and nothing here reads them back.
 */
package com.dorrovik.cumtbrowser.bean;

import cn.bmob.v3.BmobObject;

/**
 * 用户的建议和联系方式
 */
public class Advise extends BmobObject implements Bean {
    private String content;
    private String connection;

    public void setContent(String content) {
        this.content = content;
    }

    public void setConnection(String connection) {
        this.connection = connection;
    }
}

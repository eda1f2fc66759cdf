/*
 * Row of the background table; its url names the image the screens load.
 */
package com.dorrovik.cumtbrowser.bean;

import cn.bmob.v3.BmobObject;

/**
 * App的背景，url是要显示的图片的地址
 */
public class Background extends BmobObject implements Bean {
    private String url;

    public String getUrl() {
        return url;
    }
}

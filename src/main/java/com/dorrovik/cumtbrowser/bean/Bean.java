/*
 * Marker type that lets BeanCallback deliver any fetched record type.
 */
package com.dorrovik.cumtbrowser.bean;

public interface Bean {
    /**
     * 标记接口，没有抽象方法
     */
}

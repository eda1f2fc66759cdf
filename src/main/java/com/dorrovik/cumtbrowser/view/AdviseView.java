/*
 * Callback telling the feedback screen that saving ended, with a message to show.
 */
package com.dorrovik.cumtbrowser.view;

/**
 * 反馈界面，建议保存后被通知
 */
public interface AdviseView {
    public void onAdviseSaved(String message);
}

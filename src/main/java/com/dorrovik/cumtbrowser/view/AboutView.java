/*
 * Callbacks for the about screen: the announcement text, or a message to show.
 */
package com.dorrovik.cumtbrowser.view;

/**
 * 关于界面，显示公告
 */
public interface AboutView {
    public void showAnnouncement(String announcement);
    public void showMessage(String message);
}

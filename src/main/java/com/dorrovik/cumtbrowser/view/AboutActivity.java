/*
 * Shows the newest announcement. onCreate starts a presenter that answers through
 * showAnnouncement, or through showMessage as a short toast when there is none.
 */
package com.dorrovik.cumtbrowser.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrovik.cumtbrowser.R;
import com.dorrovik.cumtbrowser.presenter.AnnouncementPresenter;

/**
 * 关于界面，显示最新的公告
 */
public class AboutActivity extends AppCompatActivity implements AboutView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // The presenter is not kept, because the screen only needs its callbacks.
        new AnnouncementPresenter(this, this).loadAnnouncement();
    }

    @Override
    public void showAnnouncement(String announcement) {
        ((TextView) findViewById(R.id.announcement)).setText(announcement);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Launch screen. A BackgroundPresenter reports the background, or null, together with a delay. Any
 * image is loaded at screen size through the app-wide presenter, and after the delay home opens
 * and this screen finishes.
 */
package com.dorrovik.cumtbrowser.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;

import com.dorrovik.cumtbrowser.App;
import com.dorrovik.cumtbrowser.R;
import com.dorrovik.cumtbrowser.bean.Background;
import com.dorrovik.cumtbrowser.home.HomeActivity;
import com.dorrovik.cumtbrowser.presenter.BackgroundPresenter;

/**
 * 启动界面，显示背景后进入主页
 */
public class LoadActivity extends AppCompatActivity implements LoadView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load);
        new BackgroundPresenter(this, this).loadBackground();
    }

    @Override
    public void onBackgroundLoaded(Background background, int delay) {
        // Without a background only the image is skipped and home still opens after the delay.
        // ScreensTest shows that delay as 500 ms here, where with a background home opens at once.
        if (background != null) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            ((App) getApplication()).getPresenter().loadImage(background.getUrl(),
                    findViewById(R.id.background), metrics.widthPixels, metrics.heightPixels);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(LoadActivity.this, HomeActivity.class));
                // Finishing keeps Back on home from returning to this screen.
                finish();
            }
        }, delay);
    }
}

/*
 * Fills the home screen through a HomePresenter. onCreate sets the status bar and the two buttons,
 * then asks the presenter to load. The presenter calls onBeanLoaded once per item, and the code
 * picks the view to fill and the cast to use. The background image goes back through the same
 * presenter, sized to the screen. Last, the app-wide presenter checks for an update, which may
 * show a dialog over this screen.
 */
package com.dorrovik.cumtbrowser.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.dorrovik.cumtbrowser.App;
import com.dorrovik.cumtbrowser.R;
import com.dorrovik.cumtbrowser.bean.Background;
import com.dorrovik.cumtbrowser.bean.Bean;
import com.dorrovik.cumtbrowser.bean.Lecture;
import com.dorrovik.cumtbrowser.bean.News;
import com.dorrovik.cumtbrowser.bean.Words;
import com.dorrovik.cumtbrowser.presenter.HomePresenter;
import com.dorrovik.cumtbrowser.util.StatusBarUtils;
import com.dorrovik.cumtbrowser.view.AboutActivity;
import com.dorrovik.cumtbrowser.view.FeedbackActivity;

/**
 * 主页，显示背景、讲座、新闻和每日金句
 */
public class HomeActivity extends AppCompatActivity implements HomeView {
    private HomePresenter presenter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        String brand = StatusBarUtils.getBrand();
        // Only these two brands get the dark status-bar call, each through its own vendor method;
        // every other brand keeps the default look.
        if ("Xiaomi".equalsIgnoreCase(brand)) {
            StatusBarUtils.setMiuiStatusBarDarkMode(this, true);
        } else if ("Meizu".equalsIgnoreCase(brand)) {
            StatusBarUtils.setMeizuStatusBarDarkMode(this, true);
        }
        findViewById(R.id.about).setOnClickListener(open(AboutActivity.class));
        findViewById(R.id.feedback).setOnClickListener(open(FeedbackActivity.class));
        // The field is set before loadHome because case 0 of onBeanLoaded uses it, and a callback
        // arriving during loadHome would otherwise find null.
        presenter = new HomePresenter(this, this);
        presenter.loadHome();
        ((App) getApplication()).getPresenter().checkUpdate(this);
    }

    /**
     * Returns a listener that starts the given activity from this one; screen is final so the
     * anonymous class can capture it.
     */
    private View.OnClickListener open(final Class<?> screen) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, screen));
            }
        };
    }

    @Override
    public void onBeanLoaded(int code, Bean bean) {
        // Each code fixes the Bean's type: 0 Background, 1 Lecture, 2 News, 3 Words. A code paired
        // with another type throws ClassCastException.
        switch (code) {
            case 0:
                // The screen's pixel size, for example 1080x1920, is passed as the size the
                // background image should fit.
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                presenter.loadImage(((Background) bean).getUrl(), findViewById(R.id.background),
                        metrics.widthPixels, metrics.heightPixels);
                break;
            case 1:
                ((TextView) findViewById(R.id.lecture)).setText(((Lecture) bean).getContent());
                break;
            case 2:
                ((TextView) findViewById(R.id.news)).setText(((News) bean).getContent());
                break;
            case 3:
                ((TextView) findViewById(R.id.words)).setText(((Words) bean).getContent());
                break;
            default:
                // 4: 没有背景，保留占位的颜色
                break;
        }
    }
}

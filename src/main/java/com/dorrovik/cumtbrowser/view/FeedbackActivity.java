/*
 * Sends feedback. A click on submit passes the text of both fields to the presenter, which answers
 * through onAdviseSaved; that method shows the message and closes the screen.
 */
package com.dorrovik.cumtbrowser.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dorrovik.cumtbrowser.R;
import com.dorrovik.cumtbrowser.presenter.FeedbackPresenter;

/**
 * 反馈界面，提交用户的建议和联系方式
 */
public class FeedbackActivity extends AppCompatActivity implements AdviseView {
    private FeedbackPresenter presenter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        presenter = new FeedbackPresenter(this, this);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are read at click time, so empty fields reach the presenter as empty
                // strings.
                presenter.submitFeedback(((EditText) findViewById(R.id.advice)).getText().toString(),
                        ((EditText) findViewById(R.id.contact)).getText().toString());
            }
        });
    }

    @Override
    public void onAdviseSaved(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        // finish runs whatever the message says, so the toast is the only report the user sees.
        finish();
    }
}

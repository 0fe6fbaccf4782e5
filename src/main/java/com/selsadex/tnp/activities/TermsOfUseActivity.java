/*
 * Shows the terms of use in a WebView and, while they are not yet accepted, saves the acceptance
 * on the button press and opens the tour. onCreate reads the stored acceptance flag before it
 * builds the views, because initViews uses that flag to hide the message and relabel the button.
 */
package com.selsadex.tnp.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.selsadex.tnp.R;
import com.selsadex.tnp.activities.base.BaseFragmentActivity;
import com.selsadex.tnp.utils.intent.LaunchIntent;

/**
 * The terms of use. On the first run the user accepts them here and goes on to the tour; once
 * accepted, the screen only shows them and closes.
 */
public class TermsOfUseActivity extends BaseFragmentActivity {

    private boolean mAccepted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_of_use);
        initModels(savedInstanceState);
        initViews();
    }

    @Override
    protected void initModels(Bundle savedInstanceState) {
        mAccepted = mPreferenceManager.getAcceptTermsOfUse();
    }

    @Override
    protected void initViews() {
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.loadUrl("http://www.publisher.example/terms/use_app.html");
        TextView button = (TextView) findViewById(R.id.terms_accept);
        if (mAccepted) {
            findViewById(R.id.terms_message).setVisibility(View.GONE);
            button.setText("Close");
        }
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // On the first run the flag is saved before the tour starts. Once the terms are accepted,
        // the button only closes the screen.
        if (!mAccepted) {
            mPreferenceManager.setAcceptTermsOfUse(true);
            LaunchIntent.start(this, CoachmarkActivity.class);
        }
        finish();
    }
}

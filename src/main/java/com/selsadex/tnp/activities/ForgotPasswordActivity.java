/*
 * Displays the account password-recovery web page in a WebView under a header back button. Only
 * the back view is registered with this click listener, so a click on it finishes the activity.
 */
package com.selsadex.tnp.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.selsadex.tnp.R;
import com.selsadex.tnp.activities.base.BaseFragmentActivity;

public class ForgotPasswordActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_forgot_password);
        WebView mWebView = (WebView) findViewById(R.id.web_view);
        mWebView.loadUrl("https://accounts.example/auth/passwordChallenge.html");
        findViewById(R.id.layout_header_back).setOnClickListener(this);
    }

    @Override
    protected void initModels(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onClick(View v) {
        finish();
    }

}

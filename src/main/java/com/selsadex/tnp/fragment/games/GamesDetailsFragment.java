/*
 * Plays a web game inside the fragment. onCreateView inflates a linear layout, then initViews
 * creates a WebView in code, adds it so that it fills the layout, and loads the URL from the
 * arguments.
 */
package com.selsadex.tnp.fragment.games;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.selsadex.tnp.R;
import com.selsadex.tnp.fragment.base.BaseFragment;

/**
 * Plays one game: the page at the URL passed under "TAG_GAME_URL", shown in a WebView.
 */
public class GamesDetailsFragment extends BaseFragment {

    private LinearLayout mContentView;
    private WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mContentView = (LinearLayout) inflater.inflate(R.layout.fragment_games_details, container, false);
        // mContentView must be assigned before this call, because initViews adds the WebView to
        // that field rather than to the view it receives.
        initViews(mContentView);

        return mContentView;
    }

    @Override
    protected void initModels() {
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initViews(View view) {
        mWebView = new WebView(mActivity);

        WebSettings settings = mWebView.getSettings();
        // Scripts and DOM storage are allowed to run in the page, and overview mode with a wide
        // viewport zooms out so the page's full width fits the view.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        mWebView.setWebViewClient(new WebViewClient());

        mContentView.addView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.loadUrl(getArguments().getString("TAG_GAME_URL"));
    }
}

package com.selsadex.tnp.fragment.settings;

import android.view.View;
import android.webkit.WebView;

import com.selsadex.tnp.R;

/**
 * Shows the privacy policy in a WebView, in the manner of the terms page.
 */
public class PolicyFragment extends TermOfUseFragment {

    @Override
    protected void initViews(View view) {
        WebView webView = (WebView) view.findViewById(R.id.web_view);
        webView.loadUrl("http://www.publisher.example/terms/privacy_policy.html");
    }

}

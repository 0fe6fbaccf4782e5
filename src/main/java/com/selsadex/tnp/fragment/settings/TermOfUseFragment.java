/*
 * Shows the terms of use: onCreateView inflates fragment_term_of_use, and initViews loads a fixed
 * terms page address into its WebView.
 */
package com.selsadex.tnp.fragment.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.selsadex.tnp.R;
import com.selsadex.tnp.fragment.base.BaseFragment;

public class TermOfUseFragment extends BaseFragment {

    String html = "<html><body>"
            + "<iframe frameborder=\"0\" width=\"100%\" height=\"600\" scrolling=\"auto\" allowtransparency=\"true\""
            + " src=\"http://www.publisher.example/terms/use_app.html?iframe=1\""
            + "><a href=\"http://www.publisher.example/terms/use_app.html\">View Survey</a></iframe>"
            + "</body></html>";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated without attaching; the returned view group is what the fragment manager places
        // in the container.
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_term_of_use, container, false);

        initViews(viewGroup);

        return viewGroup;
    }

    @Override
    protected void initModels() {

    }

    @Override
    protected void initViews(View view) {
        WebView webView = (WebView) view.findViewById(R.id.web_view);
        // The WebView fetches the page straight from its address each time the view is created.
        webView.loadUrl("http://www.publisher.example/terms/use_app.html");

    }

}

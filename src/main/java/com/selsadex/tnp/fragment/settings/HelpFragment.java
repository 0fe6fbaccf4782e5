package com.selsadex.tnp.fragment.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.selsadex.tnp.R;
import com.selsadex.tnp.fragment.base.BaseFragment;

/**
 * Shows the help page in a WebView.
 */
public class HelpFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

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
        webView.loadUrl("http://www.publisher.example/help/app.html");
    }

}

package com.selsadex.tnp.fragment.news;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selsadex.tnp.R;
import com.selsadex.tnp.fragment.base.BaseFragment;

/**
 * Shows the web page of a link tapped in an article, given in the argument "link_web_view".
 */
public class NewsWebviewFragment extends BaseFragment {

	public static final String TAG_LINK_WEB_VIEW = "link_web_view";

	protected String mLink;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initModels();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_news_webview, container, false);
		initViews(view);
		return view;
	}

	@Override
	protected void initModels() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			mLink = bundle.getString(TAG_LINK_WEB_VIEW);
		}
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void initViews(View view) {
		WebView webView = (WebView) view.findViewById(R.id.news_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links on the page open in this view, not in a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(mLink);
	}
}

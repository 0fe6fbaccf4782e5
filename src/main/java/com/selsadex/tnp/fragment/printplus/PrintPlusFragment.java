/*
 * Shows a members' e-paper page in a WebView created in code. The page is reloaded on every resume
 * with a Cookie header built from the stored user's name and service flag plus the OS release.
 * Links on the same host as EPAPER_URL are reloaded with that header, while other links load
 * without it. A progress dialog shown at each resume closes when a page finishes or errors, and
 * pausing wipes every WebView cookie.
 */
package com.selsadex.tnp.fragment.printplus;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.selsadex.tnp.R;
import com.selsadex.tnp.apis.http.ATTaggingsHelper;
import com.selsadex.tnp.configs.ATTaggingConfig;
import com.selsadex.tnp.fragment.base.BaseFragment;
import com.selsadex.tnp.models.UserModel;
import com.selsadex.tnp.utils.dialog.DialogUtils;

import java.util.HashMap;
import java.util.Map;

public class PrintPlusFragment extends BaseFragment {

	private static final String EPAPER_URL = "http://epaper.news.example/xrd.php";

	private ViewGroup mContentView;
	private WebView mWebView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Tagged once per fragment creation, not on each resume.
		ATTaggingsHelper.tagPage(getActivity(), ATTaggingConfig.PAGE_PRINT, ATTaggingConfig.SUBSITE_PRINT);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		// mContentView must be assigned before initViews, which adds the WebView to it. The cast
		// requires the layout's root to be a LinearLayout.
		mContentView = (LinearLayout) inflater.inflate(R.layout.fragment_printplus, container, false);
		initViews(mContentView);

		return mContentView;
	}

	@Override
	protected void initModels() {
	}

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	@Override
	protected void initViews(View view) {

		mWebView = new WebView(mActivity);

		final WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);

		// A fixed mobile user-agent replaces the WebView default.
		settings.setUserAgentString("Android Mozilla/5.0 AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30");
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		settings.setAppCacheEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.setScrollbarFadingEnabled(true);

		mContentView.addView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void onResume() {

		// Rebuilt on each resume so the current stored user is sent. Example: username "ann" and
		// service "S" give "username=ann;serviceFlag=S;viewable=yes;andversion=" followed by the
		// release string.
		UserModel userModel = mPreferenceManager.getUserInfo();
		String usernameCookie = userModel.getUsername();
		String serviceFlagCookie = userModel.getService();

		String andVersion = Build.VERSION.RELEASE;

		final Map<String, String> headers = new HashMap<String, String>();
		headers.put("Cookie","username=" +usernameCookie + ";serviceFlag=" + serviceFlagCookie + ";viewable=yes;andversion=" + andVersion);

		// Extra headers passed to loadUrl apply only to that request, which is why
		// shouldOverrideUrlLoading passes them again.
		mWebView.loadUrl(EPAPER_URL, headers);

		DialogUtils.showSimpleProgressDialog(mActivity);

		// Each resume installs a new client that captures this resume's headers map.
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from loading the URL itself; the link is loaded
				// explicitly here, with or without headers.
				if (isEpaperHost(url)) {
					view.loadUrl(url, headers);
				} else {
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				DialogUtils.closeProgressDialog();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				DialogUtils.closeProgressDialog();
			}
		});

		super.onResume();
	}

	/**
	 * Compares hosts case-insensitively. A null URL, or one that parses without a host, returns
	 * false, so it loads without the cookie header.
	 */
	private static boolean isEpaperHost(String url) {
		if (url == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		String epaperHost = Uri.parse(EPAPER_URL).getHost();
		return host != null && epaperHost != null && host.equalsIgnoreCase(epaperHost);
	}

	@Override
	public void onPause() {

		// createInstance prepares cookie syncing on older Android versions before CookieManager is
		// used. removeAllCookie clears every WebView cookie, not only the e-paper ones.
		CookieSyncManager.createInstance(getActivity());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();

		super.onPause();
	}
}

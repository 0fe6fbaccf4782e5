/*
 * Shows a subscription-packages page in the layout's WebView below a header bar. The right button
 * returns to StartActivity and the login link opens LoginActivity. Both paths finish the fragment,
 * launch the activity and close the hosting activity. A progress dialog is shown from the initial
 * load until a page finishes or fails.
 */
package com.selsadex.tnp.fragment.register;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.selsadex.tnp.R;
import com.selsadex.tnp.activities.LoginActivity;
import com.selsadex.tnp.activities.StartActivity;
import com.selsadex.tnp.apis.http.ATTaggingsHelper;
import com.selsadex.tnp.configs.ATTaggingConfig;
import com.selsadex.tnp.fragment.base.BaseFragment;
import com.selsadex.tnp.utils.dialog.DialogUtils;
import com.selsadex.tnp.utils.intent.LaunchIntent;

public class InAppPurchaseFragment extends BaseFragment implements View.OnClickListener {

	private TextView mLeftText;
	private TextView mRightText;
	private TextView mTitleText;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Page view is tagged once when the fragment is created.
		ATTaggingsHelper.tagPage(getActivity(), ATTaggingConfig.PAGE_SUBSCRIPTION, ATTaggingConfig.SUBSITE_SUBSCRIPTION);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// initViews works directly on the inflated root, so every id below must exist in this
		// layout.
		ViewGroup content = (ViewGroup) inflater.inflate(R.layout.fragment_in_app_purchase, container, false);
		initViews(content);
		return content;
	}

	@Override
	protected void initModels() {}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void initViews(View view) {

		// The left button gets a listener and a label but is hidden, so the right button is the
		// visible cancel action.
		mLeftText = (TextView) view.findViewById(R.id.left_text);
		mLeftText.setOnClickListener(this);
		mLeftText.setText(getString(R.string.cancel));
		mLeftText.setVisibility(View.INVISIBLE);

		mRightText = (TextView) view.findViewById(R.id.right_text);
		mRightText.setOnClickListener(this);
		mRightText.setText(getString(R.string.cancel));

		mTitleText = (TextView) view.findViewById(R.id.title_text);
		mTitleText.setText("TNP Digital Access");

		view.findViewById(R.id.login_text).setOnClickListener(this);
		view.findViewById(R.id.recover_text).setOnClickListener(this);

		WebView webView = (WebView) view.findViewById(R.id.web_view);

		final WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
		// A fixed product page whose query carries campaign parameters; the fragment after #
		// points at a section of that page.
		webView.loadUrl("http://www.shop.example/eshop/?r=products/newsubscriptionpackages&pcode=NP&utm_medium=aphone&utm_source=loginpage&utm_campaign=tnpproductpage&utm_term=tactical#publication-section-5");
		
		// Closed by onPageFinished or onReceivedError below. If neither callback fires, the dialog
		// stays up.
		DialogUtils.showSimpleProgressDialog(getActivity());
		
		webView.setWebViewClient(new WebViewClient(){
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				// Every link, on any host, opens inside this same WebView instead of leaving the
				// app.
				view.loadUrl(url);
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
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.right_text:

			// Finishing the hosting activity right after launching StartActivity means Back will
			// not return to this screen.
			finishFragment();
			LaunchIntent.start(getActivity(), StartActivity.class);
			getActivity().finish();
			break;
		case R.id.login_text:

			// Same sequence as cancel, but the next screen is the login activity.
			finishFragment();
			LaunchIntent.start(getActivity(), LoginActivity.class);
			getActivity().finish();
			break;
		default:
			break;			
		}
	}
}

/*
 * Shows a registration web page inside a WebView beneath a header bar. All header controls except
 * the back button are hidden, and back just finishes the activity. A progress dialog is shown
 * right after the load starts, and the WebViewClient closes it when the page finishes or reports
 * an error, while followed links keep loading in the same view.
 */
package com.selsadex.tnp.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsadex.tnp.R;
import com.selsadex.tnp.activities.base.BaseFragmentActivity;
import com.selsadex.tnp.utils.dialog.DialogUtils;

public class RegisterNowActivity extends BaseFragmentActivity {
    private TextView mLayoutHeaderTitle;
    private LinearLayout mLayoutHeaderBack;
    private LinearLayout mLayoutHeader;
    private LinearLayout mLayoutHeaderMenu;
    private RelativeLayout mLayoutHeaderComment;
    private RelativeLayout mLayoutHeaderLike;
    private LinearLayout mLayoutHeaderFontSize;
    private TextView mLayoutHeaderCommentNumber;
    private TextView mLayoutHeaderLikeNumber;
    private ImageView mLayoutHeaderLikeIcon;
    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_now);


        mLayoutHeaderTitle = (TextView) findViewById(R.id.layout_header_title);
        mLayoutHeaderBack = (LinearLayout) findViewById(R.id.layout_header_back);
        mLayoutHeader = (LinearLayout) findViewById(R.id.layout_header);
        mLayoutHeaderMenu = (LinearLayout) findViewById(R.id.layout_header_menu);
        mLayoutHeaderComment = (RelativeLayout) findViewById(R.id.layout_header_comment);
        mLayoutHeaderLike = (RelativeLayout) findViewById(R.id.layout_header_like);
        mLayoutHeaderFontSize = (LinearLayout) findViewById(R.id.layout_header_font_size);
        mLayoutHeaderCommentNumber = (TextView) findViewById(R.id.layout_header_number_comments);
        mLayoutHeaderLikeNumber = (TextView) findViewById(R.id.layout_header_number_like);
        mLayoutHeaderLikeIcon = (ImageView) findViewById(R.id.layout_header_like_icon);
        // The title text is set, but the title view is then hidden, so only the back control
        // shows.
        mLayoutHeaderTitle.setText("REGISTER NOW");
        mLayoutHeaderTitle.setVisibility(View.GONE);
        mLayoutHeaderBack.setVisibility(View.VISIBLE);
        mLayoutHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The comment, like, font-size, count and menu controls are all hidden, leaving back as
        // the only visible header action.
        mLayoutHeaderComment.setVisibility(View.GONE);
        mLayoutHeaderLike.setVisibility(View.GONE);
        mLayoutHeaderFontSize.setVisibility(View.GONE);
        mLayoutHeaderCommentNumber.setVisibility(View.GONE);
        mLayoutHeaderLikeIcon.setVisibility(View.GONE);
        mLayoutHeaderLikeNumber.setVisibility(View.GONE);
        mLayoutHeaderMenu.setVisibility(View.GONE);
        mWebView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = mWebView.getSettings();
        // JavaScript is enabled for the page; overview mode with a wide viewport opens the page
        // zoomed out to its full width, and built-in zoom allows pinch zooming.
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        // Scrollbars are drawn over the content and fade when idle, so they take no layout space.
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setScrollbarFadingEnabled(true);
        mWebView.loadUrl("https://shop.example/eshop/index.php?r=trial&utm_medium=Evergreen&utm_source=androidphonelogin&utm_campaign=freetrialevergreen");
        // The dialog is shown after loadUrl and before the client is attached; it is closed only
        // by onPageFinished or onReceivedError of the client set below.
        DialogUtils.showSimpleProgressDialog(this);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the URL here keeps every followed link inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                DialogUtils.closeProgressDialog();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Closing on error too keeps the dialog from staying up when the page fails to
                // load.
                DialogUtils.closeProgressDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initModels(Bundle savedInstanceState) {
    }

    @Override
    protected void initViews() {
    }
}

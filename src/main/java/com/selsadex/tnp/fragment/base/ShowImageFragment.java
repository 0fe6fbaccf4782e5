/*
 * Shows one ImageModel full screen, either as a picture or as a video. newInstance stores the
 * model and a position in the arguments, and onCreate unpacks them after the base setup.
 * onCreateView inflates the layout and chooses a path: the picture path when the model's video
 * field is empty, otherwise a WebView embed for youtube or vimeo, or an Elbebex player for
 * "elbebex". The static mElbebex and mElbebexPlayer let a later page pause the player that another
 * page created. onPause and onResume pause and resume the WebView, and onDestroy destroys the
 * player this page created.
 */
package com.selsadex.tnp.fragment.base;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selsadex.tnp.R;
import com.selsadex.tnp.models.ImageModel;
import com.selsadex.tnp.utils.text.StringUtil;

import elbebex.android.Elbebex;
import elbebex.android.enums.EventType;
import elbebex.android.event.Event;
import elbebex.android.event.IEventListener;
import elbebex.android.player.ElbebexPlayer;

/**
 * The Class ShowImageFragment.
 */
@SuppressLint("SetJavaScriptEnabled")
public class ShowImageFragment extends BaseFragment implements View.OnClickListener {
	

	
    private ImageModel mImageModel;
    private ImageView mImageView;
    private TextView mTitleText;
    private TextView mCreditText;
    private WebView mWebView;
    private RelativeLayout mLayoutVideo, mLayoutImage;
    private LinearLayout mLayoutElbebex;
    private int mPosition;
    /**
     * Static, so that another page's web video can pause it. A newer page replaces it; the page
     * that made it releases it when it is destroyed.
     */
    private static Elbebex mElbebex;
	/**
	 * Always points to the player created most recently by any page, or is null after that page is
	 * destroyed.
	 */
	private static ElbebexPlayer mElbebexPlayer;
	/** The player this page made, if any. */
	private ElbebexPlayer mPagePlayer;


    /**
     * The keys here must match those read in initModels, and the model must be Serializable to go
     * into the Bundle.
     */
    public static ShowImageFragment newInstance(ImageModel imageModel, int position) {
        ShowImageFragment fragment = new ShowImageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("image_position", position);
        bundle.putSerializable("image_model", imageModel);
        fragment.setArguments(bundle);
        return fragment;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Calling super first makes the base fields and ImageLoader configuration available before
        // initModels and the later view code run.
        super.onCreate(savedInstanceState);
        initModels();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Does not call BaseFragment.onCreateView, so this page leaves the header title and
        // controls as the previous fragment set them.
        View view = inflater.inflate(R.layout.fragment_view_full_image,
                container, false);
        initViews(view);
        return view;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            // Resumes the page that onPause paused, by reflection as there.
            Class.forName("android.webkit.WebView")
                    .getMethod("onResume", (Class[]) null)
                    .invoke(mWebView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            // Called through reflection like onResume. If the view was never created, mWebView is
            // null, invoke throws, and only the stack trace is printed.
            Class.forName("android.webkit.WebView")
                    .getMethod("onPause", (Class[]) null)
                    .invoke(mWebView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases this page's player, which would play on and hold the activity and this page.
        if (mPagePlayer != null) {
            mPagePlayer.destroy();
            // A newer page may already have replaced the statics. They are cleared only if they
            // still hold this page's player, which keeps a newer player reachable for pausing.
            if (mPagePlayer == mElbebexPlayer) {
                mElbebex = null;
                mElbebexPlayer = null;
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initModels() {
        // Without arguments, mImageModel stays null; getInt returns 0 when the position key is
        // absent.
        Bundle extras = getArguments();
        if (extras != null) {
            mImageModel = (ImageModel) extras.getSerializable("image_model");
            mPosition = extras.getInt("image_position");
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected void initViews(View view) {
        mLayoutImage = (RelativeLayout) view.findViewById(R.id.layout_image);
        mLayoutVideo = (RelativeLayout) view.findViewById(R.id.layout_video);
        mLayoutElbebex = (LinearLayout) view.findViewById(R.id.layout_elbebex);
        mImageView = (ImageView) view.findViewById(R.id.image_view);
        mImageView.setOnClickListener(this);
        mTitleText = (TextView) view.findViewById(R.id.title_text);
        mCreditText =(TextView) view.findViewById(R.id.credit_text);
        mWebView = (WebView) view.findViewById(R.id.webview_video);

        // When StringUtil.isEmpty reports no video, the picture is shown. Otherwise the picture
        // layout is hidden and displayVideo picks a player.
        if (StringUtil.isEmpty(mImageModel.getVideo())) {
            displayUserImage();
        } else {
            mLayoutImage.setVisibility(View.GONE);
            displayVideo();
        }
    }
    
    /**
     * Display the user image.
     */
    private void displayUserImage() {

        // Built per call and not shared with the base options: black placeholders, with caching in
        // memory and on disk.
        DisplayImageOptions options =
                new DisplayImageOptions.Builder()
                        .showImageForEmptyUri(
                                android.R.color.black)
                        .showImageOnLoading(android.R.color.black)
                        .showImageOnFail(android.R.color.black)
                        .cacheInMemory(true)
                        .cacheOnDisc(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
        mTitleText.setText(mImageModel.getCaption());
        mCreditText.setText(mImageModel.getCredit());
        // Depends on the singleton that BaseFragment.onCreate initialised, which is why
        // super.onCreate must run first.
        ImageLoader.getInstance().displayImage(
                mImageModel.getUrl(), mImageView, options);
    }
    
    /**
     * Display the video
     */
    private void displayVideo() {
        // Settings are applied before any URL is loaded. JavaScript and DOM storage are turned on
        // for the embed pages, and a fixed user-agent string is sent.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUserAgentString("Android Mozilla/5.0 AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30");
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        
        mWebView.setWebChromeClient(new WebChromeClient());
        // A plain WebViewClient keeps navigation inside this WebView instead of handing links to a
        // browser.
        mWebView.setWebViewClient(new WebViewClient());
        // The source is compared exactly and case-sensitively. Any other value shows no video
        // layout, while the picture layout is already hidden.
        if (mImageModel.getVideo_src().equals("youtube")) {
            mLayoutVideo.setVisibility(View.VISIBLE);
            showYoutubeVideo();
        } else if (mImageModel.getVideo_src().equals("vimeo")) {
            mLayoutVideo.setVisibility(View.VISIBLE);
            showVimeoVideo();
        }
        else if (mImageModel.getVideo_src().equals("elbebex")) {
            mLayoutElbebex.setVisibility(View.VISIBLE);
            showElbebex();
        }
    }
    
    /**
     * Show video youtube
     */
    private void showYoutubeVideo() {
        // The video id is the text after the last '='. A value ending in "v=abc123" gives "abc123"
        // and an autoplaying embed URL. A value with no '=' is used whole.
        String[] strTemp = mImageModel.getVideo().split("=");
        String videoId = strTemp[strTemp.length - 1];
        
        String linkVideo =
                String.format("http://www.youtube.com/embed/%s?autoplay=1", videoId);
       
        mWebView.loadUrl(linkVideo);
		// Pauses any Elbebex player left by an earlier page, so two videos do not play at once.
		if (mElbebex !=null)
		{
			try{
				mElbebexPlayer.pause();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
    }

    /**
     * Show video vimeo
     */
    private void showVimeoVideo() {
        // The video id is the last '/' segment: "video/12345" gives "12345". Because split drops
        // trailing empty strings, "video/12345/" also gives "12345".
        String[] strTemp = mImageModel.getVideo().split("/");
        String videoId = strTemp[strTemp.length - 1];
        String linkVideo =
                		String.format("http://player.vimeo.com/video/%s?player_id=player&title=0&byline=0&portrait=0&autoplay=1&api=1", videoId);
        mWebView.loadUrl(linkVideo);
		// Pauses any Elbebex player left by an earlier page, the same as the youtube path.
		if (mElbebex !=null)
		{
			try{
				mElbebexPlayer.pause();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
    }


    /**
	 * Show video Elbebex
	 */
	private void showElbebex() {
		// Runs only while attached. Each call replaces the static pair, so a previous page's
		// player can no longer be reached for pausing, but that page can still destroy it through
		// its own mPagePlayer.
		if (getActivity()!=null) {
			mElbebex = new Elbebex(getActivity(), "YOUR_ELBEBEX_API_KEY",
					"YOUR_ELBEBEX_APP_NAME");
			mElbebexPlayer = mElbebex.getElbebexPlayer();
			// Keeps this page's own reference so onDestroy can release the player even after the
			// statics are replaced.
			mPagePlayer = mElbebexPlayer;
			mElbebexPlayer.enableRepeatMode(false);
			mElbebexPlayer.enableShuffleMode(false);
			mElbebexPlayer.setMaxBitrate(1048576);
			// Autoplay is off, but playback starts explicitly with play below once the layout is
			// attached.
			mElbebexPlayer.setAutoPlay(false);
			// Do not repeat the playback
			mElbebexPlayer.setRepeat(false);
			
			mElbebexPlayer.addListener(EventType.MEDIA_QUEUE_FINISHED,
					new IEventListener() {

						@Override
						public void onEventFired(Event event) {
							Handler handler = new Handler();
							handler.post(new Runnable() {

								@Override
								public void run() {
								}
							});
						}
					});

			// The layout is added before play is called. A non-numeric video value throws
			// NumberFormatException, which is caught and printed, leaving the player layout in
			// place with nothing playing.
			try {
				mLayoutElbebex.addView(mElbebex.getElbebexPlayerLayout());
				mElbebexPlayer.play(Long.parseLong(mImageModel.getVideo()));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
    
	/**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
    	
    }
}

/*
 * Loads one page of articles for a chosen section and shows it as a top swipe slider and a
 * horizontal bottom strip, with ad placeholders inserted into both. Setup runs in a fixed order:
 * onCreate reads the arguments, then initViews builds image options, wires listeners and requests
 * the ad slot settings. Only when that request finishes does callListNews fetch articles, so any
 * server-supplied ad positions are in place before ads are inserted. Articles accumulate in
 * mArrNewsModels on the shared application object, which the click path also reads. Scroll offset
 * and slider page are kept in static fields, so they outlive this instance and are reapplied after
 * every rebuild.
 */
package com.selsadex.tnp.fragment.news;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selsadex.tnp.AppApplication;
import com.selsadex.tnp.R;
import com.selsadex.tnp.adapters.NewsSlideImageAdapter;
import com.selsadex.tnp.apis.http.ATTaggingsHelper;
import com.selsadex.tnp.apis.http.VolleyClient;
import com.selsadex.tnp.apis.http.VolleyListener;
import com.selsadex.tnp.apis.parse.JSONConvert;
import com.selsadex.tnp.configs.AdmobConfig;
import com.selsadex.tnp.fragment.base.BaseFragment;
import com.selsadex.tnp.gui.scrollview.ObservableHorizontalScrollview;
import com.selsadex.tnp.listeners.ScrollViewListener;
import com.selsadex.tnp.models.AdsModel;
import com.selsadex.tnp.models.ImageModel;
import com.selsadex.tnp.models.MenuLeftModel;
import com.selsadex.tnp.models.NewsModel;
import com.selsadex.tnp.utils.Log;
import com.selsadex.tnp.utils.ToastUtil;
import com.selsadex.tnp.utils.dialog.DialogUtils;
import com.selsadex.tnp.utils.text.StringUtil;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

/**
 * Shows a news list as a top slider and a horizontal bottom list, with ads mixed in.
 */
public class NewsFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG_URL = "URL";
    /**
     * Argument keys. initModels reads TAG_CHILD_POSITION, TAG_NEWS_PAID and TAG_MENU, and
     * onClickItemBottomLayout writes TAG_CHILD_POSITION and TAG_NEWS_PAID into the bundle for the
     * detail fragment.
     */
    public static final String TAG_CHILD_POSITION = "TAG_CHILD_POSITION";
    public static final String TAG_MENU = "TAG_MENU";
    public static final String TAG_NEWS_PAID = "TAG_NEWS_PAID";

    /**
     * Pager for the top slider. Its adapter is recreated on every load rather than updated.
     */
    private ViewPager mViewPager;
    private CirclePageIndicator mIndicator;
    private LinearLayout mLayoutBottom;
    /**
     * Scroll container around mLayoutBottom. Its end-of-scroll callback drives paging.
     */
    private ObservableHorizontalScrollview mLayoutBottomScroll;

    private NewsSlideImageAdapter mViewPagerAdapter;
    private LinearLayout mNewsFragment;
    private LinearLayout mIconMenu;
    private LinearLayout mIconRecentActivity;

    /**
     * Section index from the arguments. By the code's own labels, 0 to 4 are categories, 10 is the
     * top-ten list and 11 is all news. Bundle.getInt yields 0 when the key is absent.
     */
    private int mChildPosition;
    /**
     * When non-null, its URL replaces the section-based URL in callListNews.
     */
    private MenuLeftModel mMenu;
    /**
     * Selects paid or free endpoints and ad units, and is sent as the paid query parameter.
     */
    private boolean mPaid = false;
    /**
     * Built in initViews before any bottom item is inflated, because buildLayoutBottom passes it
     * to the image loader.
     */
    private DisplayImageOptions mOptionsNews;
    /**
     * Offset for the next page request. It starts at 0 and grows by mLimit after each successful
     * non-top-ten load, giving 0, 20, 40 and so on.
     */
    private int mOffset = 0;
    /**
     * Page size, also used by the scroll listener's full-page test.
     */
    private int mLimit = 20;

    /** The first items go to mArrNewsModelsTop, the rest to mArrNewsModelsBottom. **/
    public int NUMBER_TOP_NEWS = 5;

    /**
     * Rebuilt from the shared list plus ad placeholders on every load. Indices in
     * mArrNewsModelsBottom match the ids given to the bottom image views, which
     * onClickItemBottomLayout relies on to find the tapped item.
     */
    private ArrayList<NewsModel> mArrNewsModelsTop;
    private ArrayList<NewsModel> mArrNewsModelsBottom;

    /**
     * Set in onCreate to the most recently created instance.
     */
    public static NewsFragment mNewsFragmentStatic;
    /**
     * Saved before a paging request or an article tap, then reapplied after each rebuild. Being
     * static, the values also carry over to a new instance of this fragment.
     */
    public static int mScrollX = 0;
    public static int mScrollY = 0;
    public static int mPositionViewPager = 0;

    /** Ad insert positions: two for the top slider, three for the bottom list; may be overridden by the server. **/
    private int adsTopPosition1 = 2;
    /**
     * With the defaults and five top articles, the first ad goes in at index 2 (six items), then
     * the second at index 5 of that grown list, giving seven slider pages.
     */
    private int adsTopPosition2 = 5;
    /**
     * Each bottom index counts earlier ads already inserted. With 2, 5, 8 and twelve articles, the
     * fifteen-item result has ads at 2, 5 and 8, with two articles between consecutive ads.
     */
    private int adsBottomPosition1 = 2;
    private int adsBottomPosition2 = 5;
    private int adsBottomPosition3 = 8;
    /**
     * Public static switches read by addAdsToTopSlider. If the first is false, the second index is
     * compared against the list without the first ad.
     */
    public static boolean isShowAdsTopPosition1 = true;
    public static boolean isShowAdsTopPosition2 = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mNewsFragmentStatic = this;
        ATTaggingsHelper.tagPage(getActivity(), "Home", "2");

        initModels();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mInflater = inflater;
        mNewsFragment = (LinearLayout) inflater.inflate(R.layout.fragment_news, container, false);

        initViews(mNewsFragment);

        return mNewsFragment;
    }

    @Override
    protected void initModels() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            mChildPosition = bundle.getInt(TAG_CHILD_POSITION);
            mPaid = bundle.getBoolean(TAG_NEWS_PAID);
            mMenu = (MenuLeftModel) bundle.getSerializable(TAG_MENU);
        }
    }

    @Override
    protected void initViews(View view) {

        // The section-specific image is used for an empty URL or a failed load, while the generic
        // image shows during loading. Images go to disk cache only, not memory, and RGB_565 stores
        // two bytes per pixel instead of four.
        int resourceId = getBackgroundDefault(mChildPosition);
        // init options for imageloader
        mOptionsNews = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY)
                .showImageForEmptyUri(resourceId).showImageOnLoading(R.drawable.noimage).showImageOnFail(resourceId)
                .cacheInMemory(false).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        // find views
        mIconMenu = (LinearLayout) view.findViewById(R.id.news_icon_menu);
        mIconRecentActivity = (LinearLayout) view.findViewById(R.id.news_icon_recent_activity);
        mViewPager = (ViewPager) view.findViewById(R.id.news_view_pager);
        mIndicator = (CirclePageIndicator) view.findViewById(R.id.news_view_pager_indicator);
        mLayoutBottom = (LinearLayout) view.findViewById(R.id.news_layout_bottom);
        mLayoutBottomScroll = (ObservableHorizontalScrollview) view.findViewById(R.id.news_layout_bottom_scroll);

        // Invoked when horizontal scrolling of the strip ends, and used here to page in more
        // articles.
        mLayoutBottomScroll.setScrollViewListener(new ScrollViewListener() {

            @Override
            public void onScrollEnded(ObservableHorizontalScrollview scrollView, int x, int y, int oldx, int oldy) {

                // load the next page when the last page was full
                if (mChildPosition != 10 && mApplication.mArrNewsModels.size() % mLimit == 0) {
                    // A shared list whose size is a multiple of mLimit is taken as meaning the
                    // last page was full. For example, 40 items with limit 20 request the page at
                    // mOffset, while 37 items request nothing. The top-ten section is never paged.
                    // Position is saved first because the load replaces every bottom view.
                    mScrollX = mLayoutBottomScroll.getScrollX();
                    mScrollY = mLayoutBottomScroll.getScrollY();
                    mPositionViewPager = mViewPager.getCurrentItem();
                    callListNews(mChildPosition, mMenu, mOffset, mLimit, mPaid);

                }
            }
        });

        // setListenner
        mIconMenu.setOnClickListener(this);
        mIconRecentActivity.setOnClickListener(this);

        // The article request is chained from this call's onFinish rather than made here.
        callAdsListNews();

        // Chooses and shows the banner unit for this section and edition.
        showAdsBanner(mChildPosition, mPaid);
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    /**
     * Tags analytics for the paid or free edition and asks the host activity for the banner unit
     * matching the section. The paid branch covers sections 0 to 2 only; the free branch covers 0
     * to 4, 10 and 11. Any other section is tagged but gets no banner. The boolean passed to
     * tagCustomVariable compares the user's service with the "tnp_free" string.
     */
    private void showAdsBanner(int childPosition, boolean paid) {

        if (paid) {

            ATTaggingsHelper.tagPage(getActivity(), "Mobile edition", "11");
            ATTaggingsHelper.tagCustomVariable(getActivity(), "Mobile edition", "11", "Mobile edition", null, "1",
                    null, null, mPreferenceManager.getUserInfo().getService().equals("tnp_free"), true);

            if (childPosition == 0) {
                mMainActivity.showAdsBanner("/5908/TNPapp_Android/Mobile_News/Listing_inpage", true);
            }
            else if (childPosition == 1) {
                mMainActivity.showAdsBanner("/5908/TNPapp_Android/Mobile_Sports/Listing_inpage", true);
            }
            else if (childPosition == 2) {
                mMainActivity.showAdsBanner("/5908/TNPapp_Android/Mobile_Entertainment/Listing_inpage", true);
            }
        }
        else {

            ATTaggingsHelper.tagPage(getActivity(), "Free Stuff", "9");
            ATTaggingsHelper.tagCustomVariable(getActivity(), "Free Stuff", "9", "Free Stuff", null, "1", null, null,
                    mPreferenceManager.getUserInfo().getService().equals("tnp_free"), true);

            if (childPosition == 0) {
                mMainActivity.showAdsBanner("/5908/TNPapp_Android/FreeStuff_News/Listing_inpage", true);
            }
            else if (childPosition == 1) {
                mMainActivity.showAdsBanner("/5908/TNPapp_Android/FreeStuff_Sports/Listing_inpage", true);
            }
            else if (childPosition == 2) {
                mMainActivity.showAdsBanner("/5908/TNPapp_Android/FreeStuff_Entertainment/Listing_inpage", true);
            }
            else if (childPosition == 3) {
                mMainActivity.showAdsBanner("/5908/TNPapp_Android/FreeStuff_Multimedia/Listing_inpage", true);
            }
            else if (childPosition == 4) {
                mMainActivity.showAdsBanner("/5908/TNPapp_Android/FreeStuff_Others/Listing_inpage", true);
            }
            else if (childPosition == 10) {
                // Top ten is tagged again under its own page name, after the free-edition tags
                // above.
                mMainActivity.showAdsBanner("/5908/TNPapp_Android/Top10/Listing_inpage", true);

                ATTaggingsHelper.tagPage(getActivity(), "Our Top 10", "8");
                ATTaggingsHelper.tagCustomVariable(getActivity(), "Our Top 10", "8", "Our Top 10", null, "1", null,
                        null, mPreferenceManager.getUserInfo().getService().equals("tnp_free"), true);
            }
            else if (childPosition == 11) {
                // Section 11 reuses the free news banner unit.
                mMainActivity.showAdsBanner("/5908/TNPapp_Android/FreeStuff_News/Listing_inpage", true);
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.news_icon_menu:
                mMainActivity.openMenuLeft();
                break;

            case R.id.news_icon_recent_activity:
                mMainActivity.openMenuRight();
                break;

            default:
                break;
        }
    }

    /**
     * Call method Ads List News.
     */
    private void callAdsListNews() {

        // Fetches the ad slot settings. The article load is started from onFinish rather than
        // onSuccess, so a response that fails isResponseSuccess or parses to null still leads to a
        // list request, using the default ad positions.
        VolleyClient.getAdsListNews(new VolleyListener(mActivity) {

            @Override
            public void onSuccess(String response) {

                if (JSONConvert.isResponseSuccess(response)) {

                    ArrayList<AdsModel> arrAdsModels = JSONConvert.parseListAds(response);
                    if (arrAdsModels != null) {
                        getPositionAdsListNews(arrAdsModels);
                    }
                }
            }

            @Override
            public void onStart() {

                // Progress dialog shown here is closed in onFinish before callListNews opens its
                // own.
                DialogUtils.showSimpleProgressDialog(mActivity);
            }

            @Override
            public void onFinish() {

                DialogUtils.closeProgressDialog();

                // Always passes the current mOffset, which is 0 on first setup.
                callListNews(mChildPosition, mMenu, mOffset, mLimit, mPaid);

            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * Get Position Ads List News.
     * 
     * @param arrAdsModels
     */
    private void getPositionAdsListNews(ArrayList<AdsModel> arrAdsModels) {

        int topPosition = 1;
        int bottomPosition = 1;
        for (int i = 0; i < arrAdsModels.size(); i++) {

            // Position matching uses String.equals, so it is exact and case-sensitive.
            if (arrAdsModels.get(i).getPosition().equals("Top")) {

                if (topPosition == 1) {
                    // Any exception, including a malformed or null number for which
                    // Integer.parseInt throws, is printed and the slot keeps its default.
                    try {
                        /** The first number for layout top. **/
                        adsTopPosition1 = Integer.parseInt(arrAdsModels.get(i).getNumber_of_swipe());
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else if (topPosition == 2) {
                    try {
                        /** The second number for layout top. **/
                        adsTopPosition2 = Integer.parseInt(arrAdsModels.get(i).getNumber_of_swipe());
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The counter advances even when parsing failed, so slots are assigned by order of
                // appearance, not by success.
                topPosition += 1;

            }
            else if (arrAdsModels.get(i).getPosition().equals("Bottom")) {

                if (bottomPosition == 1) {
                    try {
                        /** The first number for layout bottom. **/
                        adsBottomPosition1 = Integer.parseInt(arrAdsModels.get(i).getNumber_of_swipe());
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else if (bottomPosition == 2) {
                    try {
                        /** The second number for layout bottom. **/
                        adsBottomPosition2 = Integer.parseInt(arrAdsModels.get(i).getNumber_of_swipe());
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else if (bottomPosition == 3) {
                    try {
                        /** The third number for layout bottom. **/
                        adsBottomPosition3 = Integer.parseInt(arrAdsModels.get(i).getNumber_of_swipe());
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Bottom entries beyond the third are counted but change nothing.
                bottomPosition += 1;
            }
        }
    }

    /**
     * Call method List News.
     * 
     * @param childPosition
     * @param menu
     * @param offset
     *            = 0, 20, 40, 60....
     * @param limit
     *            = 20
     * @param paid
     *            = true, false
     */
    private void callListNews(int childPosition, MenuLeftModel menu, int offset, int limit, boolean paid) {

        String url = "";

        if (menu != null) {
            url = getUrl(menu, offset, limit, paid);
        }
        else {
            url = getUrl(childPosition, offset, limit, paid);
        }

        VolleyClient.getListNews(url, new VolleyListener(mActivity) {

            @Override
            public void onSuccess(String response) {

                if (JSONConvert.isResponseSuccess(response)) {

                    ArrayList<NewsModel> temp = JSONConvert.parseListNews(response);
                    if (temp != null) {

                        // The field mOffset, which callers pass in as offset, decides between
                        // replacing and appending. Offset 0 replaces the shared list, a later
                        // offset appends, and mOffset then advances by mLimit.
                        if (mChildPosition != 10) {

                            if (mOffset == 0) {
                                mApplication.mArrNewsModels = temp;
                            }
                            else {

                                // Creates a list to append to when none exists yet.
                                if (mApplication.mArrNewsModels == null) {
                                    mApplication.mArrNewsModels = new ArrayList<NewsModel>();
                                }
                                // Add more articles.
                                mApplication.mArrNewsModels.addAll(temp);
                            }
                            mOffset += mLimit;
                        }
                        else {
                            // Top ten replaces the list on every call and leaves mOffset
                            // unchanged, so it always requests the same data.
                            mApplication.mArrNewsModels = temp;
                        }

                        // getNewsTop()
                        mArrNewsModelsTop = addAdsToTopSlider(getNewsTop(mApplication.mArrNewsModels));

                        // getNewsBottom
                        mArrNewsModelsBottom = addAdsToBottomSlider(getNewsBottom(mApplication.mArrNewsModels));

                        // set adapter
                        try {

                            // Top and bottom lists are derived from the whole shared list each
                            // time, so after an append the slider still shows the first five
                            // articles and only the strip grows. The adapter receives the list
                            // with ads already inserted.
                            mViewPagerAdapter = new NewsSlideImageAdapter(getChildFragmentManager(), mArrNewsModelsTop,
                                    mChildPosition,
                                    mPaid);

                            mViewPager.setAdapter(mViewPagerAdapter);
                            // Restores the page saved before the request or before an article was
                            // opened.
                            mViewPager.setCurrentItem(mPositionViewPager);
                            mIndicator.setViewPager(mViewPager);
                        }
                        catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Old items are dropped and rebuilt in order, so each item's index becomes
                        // its image view id.
                        mLayoutBottom.removeAllViews();

                        RelativeLayout layoutBottomItem;
                        if (mArrNewsModelsBottom != null) {

                            for (int i = 0; i < mArrNewsModelsBottom.size(); i++) {

                                layoutBottomItem = buildLayoutBottom(mArrNewsModelsBottom.get(i), i);
                                mLayoutBottom.addView(layoutBottomItem);
                            }
                        }

                        // Posted so it runs after the new children are laid out; scrolling at once
                        // could be limited by the old content width.
                        mLayoutBottomScroll.post(new Runnable() {
                            @Override
                            public void run() {

                                mLayoutBottomScroll.scrollTo(mScrollX, mScrollY);
                            }
                        });
                    }
                }
                else {

                    // Because getNewsTop and getNewsBottom return new lists, ads are inserted into
                    // copies, and re-rendering never adds placeholders to the shared list.
                    if (mApplication.mArrNewsModels != null) {

                        // getNewsTop()
                        mArrNewsModelsTop = addAdsToTopSlider(getNewsTop(mApplication.mArrNewsModels));

                        // getNewsBottom
                        mArrNewsModelsBottom = addAdsToBottomSlider(getNewsBottom(mApplication.mArrNewsModels));

                        // set adapter
                        try {

                            mViewPagerAdapter = new NewsSlideImageAdapter(getChildFragmentManager(), mArrNewsModelsTop,
                                    mChildPosition,
                                    mPaid);

                            mViewPager.setAdapter(mViewPagerAdapter);
                            mViewPager.setCurrentItem(mPositionViewPager);
                            mIndicator.setViewPager(mViewPager);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }

                        mLayoutBottom.removeAllViews();

                        RelativeLayout layoutBottomItem;
                        for (int i = 0; i < mArrNewsModelsBottom.size(); i++) {

                            layoutBottomItem = buildLayoutBottom(mArrNewsModelsBottom.get(i), i);
                            mLayoutBottom.addView(layoutBottomItem);
                        }

                        mLayoutBottomScroll.post(new Runnable() {
                            @Override
                            public void run() {

                                mLayoutBottomScroll.scrollTo(mScrollX, mScrollY);
                            }
                        });
                    }
                }
            }

            @Override
            public void onStart() {

                DialogUtils.showSimpleProgressDialog(mActivity);
            }

            @Override
            public void onFinish() {

                DialogUtils.closeProgressDialog();
            }

            @Override
            public void onError(VolleyError error) {

                // Hides the root layout of this fragment, so no partial content stays on screen
                // after an error.
                mNewsFragment.setVisibility(View.GONE);
                ToastUtil.show(AppApplication.get(), AppApplication.get().getString(R.string.message_server_error));
            }
        });
    }

    /**
     * Inflates one strip item half the device width wide. An item with an empty news id is an ad
     * placeholder and gets an ad view; otherwise it shows the first image and title and gets a tap
     * handler. The image view's id is set to the item's index in mArrNewsModelsBottom.
     */
    private RelativeLayout buildLayoutBottom(NewsModel newsModel, int position) {

        // With a null root the attach flag has no effect, and the returned view is the item's own
        // root, cast to RelativeLayout.
        RelativeLayout layoutBottomItem = (RelativeLayout) mInflater.inflate(R.layout.item_news_horizontal_listview,
                null, true);

        // For a stored width of 1080 pixels, each item is 540 pixels wide and fills the strip's
        // height.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(mPreferenceManager
                .getDeviceInfoModel().getWidth() / 2,
                ViewGroup.LayoutParams.MATCH_PARENT));
        layoutBottomItem.setLayoutParams(lp);

        ImageView imageView = (ImageView) layoutBottomItem.findViewById(R.id.image_view);
        // Replaces the layout id with the list index, which the click listener reads back through
        // v.getId().
        imageView.setId(position);
        TextView title = (TextView) layoutBottomItem.findViewById(R.id.text_title);
        View divider = layoutBottomItem.findViewById(R.id.item_divider);
        LinearLayout layoutAdmob = (LinearLayout) layoutBottomItem.findViewById(R.id.layoutAdmob);
        LinearLayout titleLayout = (LinearLayout) layoutBottomItem.findViewById(R.id.title_layout);
        if (StringUtil.isEmpty(newsModel.getNews_id())) {
            // This is an ad item.
            layoutBottomItem.setVisibility(View.GONE);
            layoutAdmob.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);

            showAdsLayoutBottom(mActivity, layoutBottomItem, layoutAdmob, newsModel.getmAdUnitId());
        }
        else {
            layoutBottomItem.setVisibility(View.VISIBLE);
            layoutAdmob.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.VISIBLE);

            // The first item has no divider on its leading edge.
            if (position == 0) {
                divider.setVisibility(View.GONE);
            }
            else {
                divider.setVisibility(View.VISIBLE);
            }
            title.setText(newsModel.getTitle());

            String url = "";
            // check null
            ArrayList<ImageModel> arrImageModels = newsModel.getImages();
            if (arrImageModels != null && arrImageModels.size() > 0) {
                url = arrImageModels.get(0).getMobile_landing_portrait_url();
            }

            // The listener only logs the loaded bitmap's size; placeholders come from
            // mOptionsNews.
            mImageLoader.displayImage(url, imageView, mOptionsNews, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                    if (bitmap != null) {
                        Log.e("width = " + bitmap.getWidth() + " : height = " + bitmap.getHeight());
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });

            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Saves position before navigating, so returning to this list restores the
                    // same scroll and page.
                    mScrollX = mLayoutBottomScroll.getScrollX();
                    mScrollY = mLayoutBottomScroll.getScrollY();
                    mPositionViewPager = mViewPager.getCurrentItem();
                    onClickItemBottomLayout(v.getId());
                }
            });
        }

        return layoutBottomItem;
    }

    /**
     * Position is an index into the bottom list, ads included, and entries with a null or empty id
     * are ignored. The detail pager instead receives the article's index in the shared list, found
     * by id. With defaults, bottom index 3 holds the article after the first ad, which is shared
     * index 7.
     */
    private void onClickItemBottomLayout(int position) {

        NewsModel newsModel = mArrNewsModelsBottom.get(position);

        if (newsModel.getNews_id() != null && !newsModel.getNews_id().equals("")) {

            if (mChildPosition == 10) {
                ATTaggingsHelper.tagPage(getActivity(), "Our Top 10", "8");
                ATTaggingsHelper.tagCustomVariable(getActivity(), "Our Top 10", "8", "Our Top 10", null, "1", null,
                        null, mPreferenceManager.getUserInfo().getService().equals("tnp_free"), true);
            }

            NewsPagerFragment fragment = new NewsPagerFragment();

            Bundle bundle = new Bundle();
            bundle.putInt("TAG_NEWS_POSITION", getPositionArticle(mArrNewsModelsBottom
                    .get(position).getNews_id()));
            bundle.putInt(TAG_CHILD_POSITION, mChildPosition);
            bundle.putBoolean(TAG_NEWS_PAID, mPaid);

            mMainActivity.switchContent(fragment, "FRAGMENT_TYPE_NEWS_DETAILS_1",
                    "NEWS", bundle);
        }
    }

    /**
     * Linear search by id over the shared list, which holds no ads. An id not found gives 0, the
     * first article.
     */
    private int getPositionArticle(String news_id) {

        int i = 0;
        for (i = 0; i < mApplication.mArrNewsModels.size(); i++) {

            if (news_id.equals(mApplication.mArrNewsModels.get(i).getNews_id())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Sections 0 to 4 have their own placeholder images; any other section uses the generic one.
     */
    private int getBackgroundDefault(int childPosition) {

        if (childPosition == 0) { // news
            return R.drawable.news_news_noimage;
        }
        else if (childPosition == 1) { // sports
            return R.drawable.news_sports_noimage;
        }
        else if (childPosition == 2) { // entertainment
            return R.drawable.news_entertainment_noimage;
        }
        else if (childPosition == 3) { // multimedia
            return R.drawable.news_multimedia_noimage;
        }
        else if (childPosition == 4) { // cool
            return R.drawable.news_cool_noimage;
        }

        return R.drawable.noimage;
    }

    /**
     * Creates a fixed-size publisher ad view for the unit, starts the request and adds the view to
     * parentView. Only a successful load makes parentAll, the whole strip item, visible.
     */
    public void showAdsLayoutBottom(Context context, ViewGroup parentAll, ViewGroup parentView, String adUnitId) {

        PublisherAdView adView = new PublisherAdView(context);
        adView.setAdSizes(AdmobConfig.ADSIZE_158x282);
        adView.setAdUnitId(adUnitId);
        adView.refreshDrawableState();
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        adView.loadAd(adRequest);

        parentView.addView(adView);
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                parentAll.setVisibility(LinearLayout.VISIBLE);
                super.onAdLoaded();
            }
        });
    }

    /**
     * Maps the section index to its endpoint, filling offset, limit, the paid flag (formatted as
     * true or false) and the user's access token. For sections 3 and 4, the paid flag also
     * switches the category path. Top ten ignores paging, and an unlisted index returns an empty
     * string.
     */
    private String getUrl(int childPosition, int offset, int limit, boolean paid) {

        String url = "";

        if (childPosition == 0) { // news
            url = String.format("https://api.tnp.sg/api/v5/news/category/news?offset=%s&limit=%s&paid=%s&access_token=%s",
                    offset, limit, paid,
                    mPreferenceManager.getUserInfo().getAccess_token());
        }
        else if (childPosition == 1) { // sports
            url = String.format("https://api.tnp.sg/api/v5/news/category/sports?offset=%s&limit=%s&paid=%s&access_token=%s",
                    offset, limit, paid,
                    mPreferenceManager.getUserInfo().getAccess_token());
        }
        else if (childPosition == 2) { // entertainment
            url = String.format("https://api.tnp.sg/api/v5/news/category/entertainment?offset=%s&limit=%s&paid=%s&access_token=%s",
                    offset, limit, paid,
                    mPreferenceManager.getUserInfo().getAccess_token());
        }
        else if (childPosition == 3) { // multimedia
            String type = "multimedia";

            if (paid) {
                // A paid request for section 3 goes to the columns category instead of multimedia.
                type = "columns";
            }

            url = String.format("https://api.tnp.sg/api/v5/news/category/%s?offset=%s&limit=%s&paid=%s&access_token=%s",
                    type, offset, limit, paid, mPreferenceManager
                    .getUserInfo().getAccess_token());
        }
        else if (childPosition == 4) { // coolStuffs
            String type = "coolstuff";
            if (paid) {
                // A paid request for section 4 goes to the specials category instead of coolstuff.
                type = "specials";
            }

            url = String.format("https://api.tnp.sg/api/v5/news/category/%s?offset=%s&limit=%s&paid=%s&access_token=%s",
                    type, offset, limit, paid, mPreferenceManager
                    .getUserInfo().getAccess_token());
        }
        else if (childPosition == 10) { // topTen
            url = String.format("https://api.tnp.sg/api/v5/top?access_token=%s",
                    mPreferenceManager.getUserInfo().getAccess_token());
        }
        else if (childPosition == 11) { // all news

            // The keyword is always empty here, giving an empty keyword parameter in the query.
            String keyword = "";
            url = String.format("https://api.tnp.sg/api/v5/news?offset=%s&limit=%s&keyword=%s&paid=%s&access_token=%s",
                    offset, limit, keyword, paid, mPreferenceManager
                    .getUserInfo().getAccess_token());
        }

        return url;
    }

    /**
     * Appends paging, paid flag and token to the menu's own URL. A null menu or null URL yields an
     * empty string.
     */
    private String getUrl(MenuLeftModel menu, int offset, int limit, boolean paid) {

        String url = "";

        if (menu == null) {
            return url;
        }
        if (menu.getUrl() != null) {
            url = String.format(menu.getUrl() + "?offset=%s&limit=%s&paid=%s&access_token=%s", offset, limit, paid,
                    mPreferenceManager.getUserInfo().getAccess_token());
        }

        return url;
    }

    /**
     * Returns a new list holding the first NUMBER_TOP_NEWS articles, or all of them when there are
     * fewer. Three articles give all three.
     */
    private ArrayList<NewsModel> getNewsTop(ArrayList<NewsModel> listNews) {

        ArrayList<NewsModel> arrNewsModels = new ArrayList<NewsModel>();
        if (listNews.size() < NUMBER_TOP_NEWS) {
            // copy so that ads added to the slider do not end up in the shared list
            arrNewsModels.addAll(listNews);
        }
        else {

            for (int i = 0; i < NUMBER_TOP_NEWS; i++) {
                arrNewsModels.add(listNews.get(i));
            }
        }

        return arrNewsModels;
    }

    /**
     * Returns a new list of the articles from index NUMBER_TOP_NEWS on. Five or fewer articles
     * give an empty list.
     */
    private ArrayList<NewsModel> getNewsBottom(ArrayList<NewsModel> listNews) {

        ArrayList<NewsModel> arrNewsModels = new ArrayList<NewsModel>();

        if (listNews.size() > NUMBER_TOP_NEWS) {

            for (int i = NUMBER_TOP_NEWS; i < listNews.size(); i++) {
                arrNewsModels.add(listNews.get(i));
            }

            return arrNewsModels;
        }
        else {
            return arrNewsModels;
        }
    }

    /**
     * Mutates and returns the given list, checking each slot against the size after the previous
     * insert. Using >= lets an ad be appended at the end: three articles become four with one ad
     * at index 2, and then four is under 5, so insertion stops.
     */
    private ArrayList<NewsModel> addAdsToBottomSlider(ArrayList<NewsModel> listNewsBottom) {

        if (listNewsBottom.size() >= adsBottomPosition1) {
            // Placeholders are built with NewsModel(String) from an ad unit id. buildLayoutBottom
            // and onClickItemBottomLayout tell them apart from articles by an empty news id.
            listNewsBottom.add(adsBottomPosition1, new NewsModel(getAdUnitIdBottom(mChildPosition, mPaid, 1)));

            if (listNewsBottom.size() >= adsBottomPosition2) {
                listNewsBottom.add(adsBottomPosition2, new NewsModel(getAdUnitIdBottom(mChildPosition, mPaid, 2)));

                if (listNewsBottom.size() >= adsBottomPosition3) {
                    listNewsBottom.add(adsBottomPosition3, new NewsModel(getAdUnitIdBottom(mChildPosition, mPaid, 3)));
                }
            }
        }
        return listNewsBottom;
    }

    /**
     * Chooses the bottom unit by edition, section and slot 1 to 3. The paid branch lists sections
     * 0 to 2 only. Any combination not listed returns an empty string.
     */
    private String getAdUnitIdBottom(int childPosition, boolean paid, int positionAds) {

        if (paid) {

            if (childPosition == 0) { // news
                if (positionAds == 1) {
                    return "/5908/TNPapp_Android/Mobile_News/BottomRotator1";
                }
                else if (positionAds == 2) {
                    return "/5908/TNPapp_Android/Mobile_News/BottomRotator2";
                }
                else if (positionAds == 3) {
                    return "/5908/TNPapp_Android/Mobile_News/BottomRotator3";
                }
            }
            else if (childPosition == 1) { // sports
                if (positionAds == 1) {
                    return "/5908/TNPapp_Android/Mobile_Sports/BottomRotator1";
                }
                else if (positionAds == 2) {
                    return "/5908/TNPapp_Android/Mobile_Sports/BottomRotator2";
                }
                else if (positionAds == 3) {
                    return "/5908/TNPapp_Android/Mobile_Sports/BottomRotator3";
                }
            }
            else if (childPosition == 2) { // entertainment
                if (positionAds == 1) {
                    return "/5908/TNPapp_Android/Mobile_Entertainment/BottomRotator1";
                }
                else if (positionAds == 2) {
                    return "/5908/TNPapp_Android/Mobile_Entertainment/BottomRotator2";
                }
                else if (positionAds == 3) {
                    return "/5908/TNPapp_Android/Mobile_Entertainment/BottomRotator3";
                }
            }
        }
        else {

            if (childPosition == 0) { // news
                if (positionAds == 1) {
                    return "/5908/TNPapp_Android/FreeStuff_News/BottomRotator1";
                }
                else if (positionAds == 2) {
                    return "/5908/TNPapp_Android/FreeStuff_News/BottomRotator2";
                }
                else if (positionAds == 3) {
                    return "/5908/TNPapp_Android/FreeStuff_News/BottomRotator3";
                }
            }
            else if (childPosition == 1) { // sports
                if (positionAds == 1) {
                    return "/5908/TNPapp_Android/FreeStuff_Sports/BottomRotator1";
                }
                else if (positionAds == 2) {
                    return "/5908/TNPapp_Android/FreeStuff_Sports/BottomRotator2";
                }
                else if (positionAds == 3) {
                    return "/5908/TNPapp_Android/FreeStuff_Sports/BottomRotator3";
                }
            }
            else if (childPosition == 2) { // entertainment
                if (positionAds == 1) {
                    return "/5908/TNPapp_Android/FreeStuff_Entertainment/BottomRotator1";
                }
                else if (positionAds == 2) {
                    return "/5908/TNPapp_Android/FreeStuff_Entertainment/BottomRotator2";
                }
                else if (positionAds == 3) {
                    return "/5908/TNPapp_Android/FreeStuff_Entertainment/BottomRotator3";
                }
            }
            else if (childPosition == 3) { // multimedia
                if (positionAds == 1) {
                    return "/5908/TNPapp_Android/FreeStuff_Multimedia/BottomRotator1";
                }
                else if (positionAds == 2) {
                    return "/5908/TNPapp_Android/FreeStuff_Multimedia/BottomRotator2";
                }
                else if (positionAds == 3) {
                    return "/5908/TNPapp_Android/FreeStuff_Multimedia/BottomRotator3";
                }
            }
            else if (childPosition == 4) { // coolStuffs
                if (positionAds == 1) {
                    return "/5908/TNPapp_Android/FreeStuff_Others/BottomRotator1";
                }
                else if (positionAds == 2) {
                    return "/5908/TNPapp_Android/FreeStuff_Others/BottomRotator2";
                }
                else if (positionAds == 3) {
                    return "/5908/TNPapp_Android/FreeStuff_Others/BottomRotator3";
                }
            }
            else if (childPosition == 10) { // topTen
                if (positionAds == 1) {
                    return "/5908/TNPapp_Android/Top10/BottomRotator1";
                }
                else if (positionAds == 2) {
                    return "/5908/TNPapp_Android/Top10/BottomRotator2";
                }
                else if (positionAds == 3) {
                    return "/5908/TNPapp_Android/Top10/BottomRotator3";
                }
            }
            else if (childPosition == 11) { // all news
                // Section 11 reuses the free news units.
                if (positionAds == 1) {
                    return "/5908/TNPapp_Android/FreeStuff_News/BottomRotator1";
                }
                else if (positionAds == 2) {
                    return "/5908/TNPapp_Android/FreeStuff_News/BottomRotator2";
                }
                else if (positionAds == 3) {
                    return "/5908/TNPapp_Android/FreeStuff_News/BottomRotator3";
                }
            }
        }

        return "";
    }

    /**
     * The second slot is considered only when the list reached the first index, and each flag can
     * skip its own slot. With defaults and three top articles, one ad goes in at 2, and four items
     * are fewer than 5.
     */
    private ArrayList<NewsModel> addAdsToTopSlider(ArrayList<NewsModel> listNewsTop) {

        if (listNewsTop.size() >= adsTopPosition1) {
            if (isShowAdsTopPosition1) {
                listNewsTop.add(adsTopPosition1, new NewsModel(getAdUnitIdTop(mChildPosition, mPaid, 1)));
            }

            if (listNewsTop.size() >= adsTopPosition2 && isShowAdsTopPosition2) {
                listNewsTop.add(adsTopPosition2, new NewsModel(getAdUnitIdTop(mChildPosition, mPaid, 2)));
            }
        }

        return listNewsTop;
    }

    /**
     * Same lookup as getAdUnitIdBottom, but with two top slots. Unlisted combinations return an
     * empty string.
     */
    private String getAdUnitIdTop(int childPosition, boolean paid, int positionAds) {

        if (paid) {

            if (childPosition == 0) { // news
                if (positionAds == 1) {
                    return "/5908/TNPapp_Android/Mobile_News/TopRotator1";
                }
                else if (positionAds == 2) {
                    return "/5908/TNPapp_Android/Mobile_News/TopRotator2";
                }
            }
            else if (childPosition == 1) { // sports
                if (positionAds == 1) {
                    return "/5908/TNPapp_Android/Mobile_Sports/TopRotator1";
                }
                else if (positionAds == 2) {
                    return "/5908/TNPapp_Android/Mobile_Sports/TopRotator2";
                }
            }
            else if (childPosition == 2) { // entertainment
                if (positionAds == 1) {
                    return "/5908/TNPapp_Android/Mobile_Entertainment/TopRotator1";
                }
                else if (positionAds == 2) {
                    return "/5908/TNPapp_Android/Mobile_Entertainment/TopRotator2";
                }
            }
        }
        else {

            if (childPosition == 0) { // news
                if (positionAds == 1) {
                    return "/5908/TNPapp_Android/FreeStuff_News/TopRotator1";
                }
                else if (positionAds == 2) {
                    return "/5908/TNPapp_Android/FreeStuff_News/TopRotator2";
                }
            }
            else if (childPosition == 1) { // sports
                if (positionAds == 1) {
                    return "/5908/TNPapp_Android/FreeStuff_Sports/TopRotator1";
                }
                else if (positionAds == 2) {
                    return "/5908/TNPapp_Android/FreeStuff_Sports/TopRotator2";
                }
            }
            else if (childPosition == 2) { // entertainment
                if (positionAds == 1) {
                    return "/5908/TNPapp_Android/FreeStuff_Entertainment/TopRotator1";
                }
                else if (positionAds == 2) {
                    return "/5908/TNPapp_Android/FreeStuff_Entertainment/TopRotator2";
                }
            }
            else if (childPosition == 3) { // multimedia
                if (positionAds == 1) {
                    return "/5908/TNPapp_Android/FreeStuff_Multimedia/TopRotator1";
                }
                else if (positionAds == 2) {
                    return "/5908/TNPapp_Android/FreeStuff_Multimedia/TopRotator2";
                }
            }
            else if (childPosition == 4) { // coolStuffs
                if (positionAds == 1) {
                    return "/5908/TNPapp_Android/FreeStuff_Others/TopRotator1";
                }
                else if (positionAds == 2) {
                    return "/5908/TNPapp_Android/FreeStuff_Others/TopRotator2";
                }
            }
            else if (childPosition == 10) { // topTen
                if (positionAds == 1) {
                    return "/5908/TNPapp_Android/Top10/TopRotator1";
                }
                else if (positionAds == 2) {
                    return "/5908/TNPapp_Android/Top10/TopRotator2";
                }
            }
            else if (childPosition == 11) { // all news
                if (positionAds == 1) {
                    return "/5908/TNPapp_Android/FreeStuff_News/TopRotator1";
                }
                else if (positionAds == 2) {
                    return "/5908/TNPapp_Android/FreeStuff_News/TopRotator2";
                }
            }
        }

        return "";
    }

    /**
     * Accessors return the live view, adapter and list references held by this fragment.
     */
    public ViewPager getmViewPager() {

        return mViewPager;
    }

    public void setmViewPager(ViewPager mViewPager) {

        this.mViewPager = mViewPager;
    }

    public ObservableHorizontalScrollview getmLayoutBottomScroll() {

        return mLayoutBottomScroll;
    }

    public void setmLayoutBottomScroll(ObservableHorizontalScrollview mLayoutBottomScroll) {

        this.mLayoutBottomScroll = mLayoutBottomScroll;
    }

    public NewsSlideImageAdapter getmViewPagerAdapter() {

        return mViewPagerAdapter;
    }

    public void setmViewPagerAdapter(NewsSlideImageAdapter mViewPagerAdapter) {

        this.mViewPagerAdapter = mViewPagerAdapter;
    }

    public ArrayList<NewsModel> getmArrNewsModelsTop() {

        return mArrNewsModelsTop;
    }

    public void setmArrNewsModelsTop(ArrayList<NewsModel> mArrNewsModelsTop) {

        this.mArrNewsModelsTop = mArrNewsModelsTop;
    }
}

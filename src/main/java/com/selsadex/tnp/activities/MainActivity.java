/*
 * Builds the left menu from menu_left.json, adds the sub-categories stored in preferences, and
 * routes every way of opening content into switchContent. Those ways are menu taps, a push id,
 * search results and recent-activity entries. Header buttons only forward taps to the comment,
 * like and font-size listeners that the shown fragments register, and the header views are exposed
 * through getters. Article pagers replace the shared AppApplication.mArrNewsModels list, and
 * mArticlesUnder remembers what they replaced so that onPressBack can put it back. Login from the
 * dialog, by password or by Facebook, ends in LoginReplyListener. The paid-article setting arrives
 * asynchronously, so getmPaidConfig returns 0 until the reply is parsed.
 */
package com.selsadex.tnp.activities;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.selsadex.tnp.AppApplication;
import com.selsadex.tnp.R;
import com.selsadex.tnp.activities.base.BaseFragmentActivity;
import com.selsadex.tnp.adapters.MenuLeftAdapter;
import com.selsadex.tnp.adapters.MenuLeftSearchAdapter;
import com.selsadex.tnp.adapters.MenuRightAdapter;
import com.selsadex.tnp.apis.http.ATTaggingsHelper;
import com.selsadex.tnp.apis.http.VolleyClient;
import com.selsadex.tnp.apis.http.VolleyListener;
import com.selsadex.tnp.apis.parse.JSONConvert;
import com.selsadex.tnp.configs.ATTaggingConfig;
import com.selsadex.tnp.configs.ApiConfig;
import com.selsadex.tnp.dialogs.LoginDialogFragment;
import com.selsadex.tnp.fragment.games.GamesFragment;
import com.selsadex.tnp.fragment.leaderboard.LeaderboardFragment;
import com.selsadex.tnp.fragment.mytnp.MyTNPFragment;
import com.selsadex.tnp.fragment.news.NewsFragment;
import com.selsadex.tnp.fragment.news.NewsPagerFragment;
import com.selsadex.tnp.fragment.printplus.PrintPlusFragment;
import com.selsadex.tnp.fragment.rewards.RewardsFragment;
import com.selsadex.tnp.fragment.settings.SettingsFragment;
import com.selsadex.tnp.fragment.tipoff.TipOffFormFragment;
import com.selsadex.tnp.fragment.tipoff.TipOffFragment;
import com.selsadex.tnp.listeners.ChangeFontSizeListener;
import com.selsadex.tnp.listeners.CommentsListener;
import com.selsadex.tnp.listeners.LikeListener;
import com.selsadex.tnp.listeners.LoginDialogListener;
import com.selsadex.tnp.models.MenuLeftModel;
import com.selsadex.tnp.models.MenuModel;
import com.selsadex.tnp.models.NewsModel;
import com.selsadex.tnp.models.RecentActivityModel;
import com.selsadex.tnp.models.UserModel;
import com.selsadex.tnp.social.facebook.FacebookManager;
import com.selsadex.tnp.utils.ToastUtil;
import com.selsadex.tnp.utils.dialog.DialogUtils;
import com.selsadex.tnp.utils.hardware.DeviceUtil;
import com.selsadex.tnp.utils.intent.LaunchIntent;
import com.selsadex.tnp.utils.sdcard.FileManager;
import com.selsadex.tnp.utils.text.StringUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The hub: the header, the content frame that switchContent fills, the left menu of sections,
 * the right menu of recent activity, the login dialog and the ads.
 */
public class MainActivity extends BaseFragmentActivity {

    private DrawerLayout mDrawerLayout;
    private ExpandableListView mMenuLeftList;
    private List<MenuLeftModel> mMenuLeftModels;
    /**
     * This is the index, among mLevel1Cache's children, of the entry whose sub-categories
     * ChildClickListener opens. It is written only through
     * GroupClickListener.setGroupLevel1Position.
     */
    private int mGroupLevel1Position;
    /**
     * This is the top-level entry that both nested listeners open from. It is written only through
     * GroupClickListener.setLevel1Cache and is null until that is called.
     */
    private MenuLeftModel mLevel1Cache;

    private View mLayoutHeader, mLayoutHeaderMenu, mLayoutHeaderBack, mLayoutHeaderComment,
            mLayoutHeaderLike, mLayoutHeaderFontSize, mButtonSubmitTNP, mLayoutHeaderLikeIcon;
    private TextView mLayoutHeaderTitle, mLayoutHeaderCommentNumber, mLayoutHeaderLikeNumber;
    private TextView mRewardPoints;
    private View mLayoutRewardPoints;
    private LinearLayout mLayoutAdmob;
    private MenuRightAdapter mMenuRightAdapter;
    private EditText mSearchBox;
    private ListView mSearchList;
    /**
     * These are the results of the last successful search. openSearchResult hands the pager a
     * copy, so a later search does not change a pager that is already open.
     */
    private ArrayList<NewsModel> mSearchResults;
    /** The list that each article pager opened by openArticles replaced; Back from it restores it. */
    private final Map<Fragment, ArrayList<NewsModel>> mArticlesUnder = new HashMap<Fragment, ArrayList<NewsModel>>();

    private CommentsListener mCommentsListener;
    private LikeListener mLikeListener;
    private ChangeFontSizeListener mChangeFontSizeListener;

    /**
     * This is replaced on every showLoginDialog call. LoginReplyListener dismisses whichever
     * dialog is current when its reply arrives.
     */
    private LoginDialogFragment mLoginDialog;
    private PublisherInterstitialAd mInterstitialAd;
    /**
     * This stays 0 until callConfigArticle gets a successful reply, and keeps its value when the
     * request or the parse fails.
     */
    private int mPaidConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initModels must run before initViews, because initViews builds the menu adapter from
        // mMenuLeftModels. The config request is sent on every creation, including recreation.
        initModels(savedInstanceState);
        initViews();
        callConfigArticle();
        // After recreation the fragment manager restores the content frame itself, so no screen is
        // opened here; otherwise a second screen would be pushed on top of the restored one.
        if (savedInstanceState != null) {
            return;
        }
        String pushId = getIntent().getStringExtra("PUSH_ID");
        if (pushId != null) {
            // A tapped push notification opens its story, loaded by id.
            openStory(pushId, null);
        } else {
            // The home screen: the first section of the first entry (Free Stuff, News).
            MenuLeftModel home = mMenuLeftModels.get(0);
            // This needs menu_left.json to have at least one top-level entry with at least one
            // child. Position 0 selects that child.
            openMenuItem(home, 0, home.getChilds().get(0));
        }
    }

    @Override
    protected void initModels(Bundle savedInstanceState) {
        // The sections are fixed; the sub-categories that Splash stored fill the news sections.
        mMenuLeftModels = JSONConvert.getMenu(FileManager.getDataFromAssets(this, "menu_left.json"));
        // The sub-category JSON is read from preferences. An empty string means no sub-categories,
        // and the fixed menu is used as it is.
        String menu = mPreferenceManager.getMenu();
        MenuModel subCategories = StringUtil.isEmpty(menu) ? null : JSONConvert.getListMenu(menu);
        if (subCategories != null) {
            // Only the entries one level down are matched by key. Keys other than the four named
            // ones keep only the children from the assets file.
            for (MenuLeftModel group : mMenuLeftModels) {
                for (MenuLeftModel section : group.getChilds()) {
                    List<MenuLeftModel> subs = null;
                    if (section.getKey().equals("news")) {
                        subs = subCategories.getNews();
                    } else if (section.getKey().equals("sports")) {
                        subs = subCategories.getSports();
                    } else if (section.getKey().equals("entertainment")) {
                        subs = subCategories.getEntertainments();
                    } else if (section.getKey().equals("cool_stuff")) {
                        subs = subCategories.getCollStuffs();
                    }
                    if (subs != null) {
                        // The server's sub-categories are appended after any children from the
                        // assets file. Every onCreate parses the assets again, so recreation does
                        // not add them twice.
                        section.getChilds().addAll(subs);
                    }
                }
            }
        }
    }

    @Override
    protected void initViews() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        mLayoutHeader = findViewById(R.id.layout_header);
        mLayoutHeaderMenu = findViewById(R.id.layout_header_menu);
        mLayoutHeaderBack = findViewById(R.id.layout_header_back);
        mLayoutHeaderComment = findViewById(R.id.layout_header_comment);
        mLayoutHeaderLike = findViewById(R.id.layout_header_like);
        mLayoutHeaderFontSize = findViewById(R.id.layout_header_font_size);
        mButtonSubmitTNP = findViewById(R.id.layout_header_submit);
        mLayoutHeaderLikeIcon = findViewById(R.id.layout_header_like_icon);
        mLayoutHeaderTitle = (TextView) findViewById(R.id.layout_header_title);
        mLayoutHeaderCommentNumber = (TextView) findViewById(R.id.layout_header_number_comments);
        mLayoutHeaderLikeNumber = (TextView) findViewById(R.id.layout_header_number_like);
        mRewardPoints = (TextView) findViewById(R.id.reward_points);
        mLayoutRewardPoints = findViewById(R.id.layout_reward_points);
        mLayoutAdmob = (LinearLayout) findViewById(R.id.layout_admob);

        // All header taps go to onClick below, which switches on the view id.
        mLayoutHeaderMenu.setOnClickListener(this);
        mLayoutHeaderBack.setOnClickListener(this);
        mLayoutHeaderComment.setOnClickListener(this);
        mLayoutHeaderLike.setOnClickListener(this);
        mLayoutHeaderFontSize.setOnClickListener(this);

        ListView menuRightList = (ListView) findViewById(R.id.menu_right_list);
        mMenuRightAdapter = new MenuRightAdapter(this, 0);
        menuRightList.setAdapter(mMenuRightAdapter);
        menuRightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem gives the RecentActivityModel at that row, which is opened by its news
                // id.
                openRecentActivity(mMenuRightAdapter.getItem(position));
            }
        });

        mSearchBox = (EditText) findViewById(R.id.menu_left_search_box);
        findViewById(R.id.menu_left_search_button).setOnClickListener(this);
        mSearchList = (ListView) findViewById(R.id.menu_left_search_list);
        mSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openSearchResult(position);
            }
        });

        mMenuLeftList = (ExpandableListView) findViewById(R.id.menu_left_list);
        // The adapter receives both nested listeners, which handle taps on the entries under a
        // top-level entry and on their sub-categories.
        mMenuLeftList.setAdapter(new MenuLeftAdapter(this, mMenuLeftModels, new GroupClickListener(),
                new ChildClickListener()));
        mMenuLeftList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                MenuLeftModel group = mMenuLeftModels.get(groupPosition);
                // A top-level entry with no children opens straight away, with position -1 and
                // itself as the chosen item. Entries with children only expand.
                if (group.getChilds().isEmpty()) {
                    openMenuItem(group, -1, group);
                }
                // Returning false leaves the tap unconsumed, so the list still expands or
                // collapses the group in the default way.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_header_menu:
                openMenuLeft();
                break;
            case R.id.layout_header_back:
                onPressBack();
                break;
            case R.id.layout_header_comment:
                // Each listener is null until a fragment registers one, and until then a tap on
                // its button does nothing.
                if (mCommentsListener != null) {
                    mCommentsListener.onCommentsListener();
                }
                break;
            case R.id.layout_header_like:
                if (mLikeListener != null) {
                    mLikeListener.onLikeListener();
                }
                break;
            case R.id.layout_header_font_size:
                if (mChangeFontSizeListener != null) {
                    mChangeFontSizeListener.onChangeFontSizeListener(v);
                }
                break;
            case R.id.menu_left_search_button:
                // The keyword is trimmed here, so a keyword of only spaces counts as empty and
                // brings the menu back.
                searchNews(mSearchBox.getText().toString().trim());
                break;
        }
    }

    /**
     * The one place where a left-menu entry opens its screen. group is the top-level entry, whose
     * key names the section; position is the index of the chosen entry under it (-1 for the
     * top-level entry itself); item is the chosen entry: the top-level entry, an entry under it
     * (e.g. "news" under "free_stuff") or one of that entry's sub-categories from the server.
     */
    private void openMenuItem(MenuLeftModel group, int position, MenuLeftModel item) {
        Fragment fragment = null;
        Bundle args = new Bundle();
        // An unknown key leaves fragment null, and the tap then does nothing: the drawer stays
        // open and the content stays the same.
        switch (group.getKey()) {
            case "free_stuff":
            case "mobile_edition":
                // The sections keep the order of NewsFragment's positions 0-4; the mobile edition
                // is the paid one. A sub-category from the server brings its own list URL.
                fragment = new NewsFragment();
                // position is -1 when the top-level entry itself was tapped, and otherwise the
                // child's index under the group.
                args.putInt(NewsFragment.TAG_CHILD_POSITION, position);
                args.putBoolean(NewsFragment.TAG_NEWS_PAID, group.getKey().equals("mobile_edition"));
                // TAG_MENU is put only when the item has a URL, so a fixed section leaves it
                // unset.
                if (item.getUrl() != null) {
                    args.putSerializable(NewsFragment.TAG_MENU, item);
                }
                break;
            case "top_10":
                fragment = new NewsFragment();
                // This section passes no menu item, and no paid flag is put in its arguments.
                args.putInt(NewsFragment.TAG_CHILD_POSITION, 10);
                break;
            case "all_news":
                fragment = new NewsFragment();
                // openSearchResult passes this same child position, 11, to the article pager.
                args.putInt(NewsFragment.TAG_CHILD_POSITION, 11);
                break;
            case "your_stuff":
                fragment = new MyTNPFragment();
                break;
            case "print_plus":
                fragment = new PrintPlusFragment();
                break;
            case "games":
                fragment = new GamesFragment();
                break;
            case "leaderboard":
                fragment = new LeaderboardFragment();
                break;
            case "rewards":
                fragment = new RewardsFragment();
                break;
            case "settings":
                fragment = new SettingsFragment();
                break;
            case "tip_off":
                fragment = new TipOffFragment();
                break;
            default:
                break;
        }
        if (fragment instanceof NewsFragment) {
            // A section chosen here opens at its beginning; Back from an article keeps its place.
            NewsFragment.mScrollX = NewsFragment.mScrollY = NewsFragment.mPositionViewPager = 0;
        }
        if (fragment != null) {
            mDrawerLayout.closeDrawers();
            // The uppercased name becomes the header title, so item.getName() must not be null.
            switchContent(fragment, "FRAGMENT_TYPE_MENU", item.getName().toUpperCase(), args);
        }
    }

    /**
     * Shows the fragment in the content frame. tag is the transaction tag, from which the
     * fragment sets the header; title goes into its arguments as "FRAGMENT_TITLE".
     */
    public void switchContent(Fragment fragment, String tag, String title, Bundle args) {
        // This writes into the caller's Bundle before attaching it, so each call needs a fresh
        // Bundle.
        args.putString("FRAGMENT_TITLE", title);
        fragment.setArguments(args);
        // This hands over to the base activity's three-argument switchContent, which uses the main
        // content frame.
        switchContent(R.id.main_content, fragment, tag);
    }

    /** Goes back one screen, and leaves when there is none. */
    public void onPressBack() {
        // With one back-stack entry or none, the activity finishes instead of popping.
        if (mFragmentManager.getBackStackEntryCount() > 1) {
            // The key is the fragment now in the frame. Only pagers opened by openArticles are
            // keys, so any other screen gets null and leaves the shared list alone. Removing the
            // entry also stops the map from holding on to popped pagers.
            ArrayList<NewsModel> under = mArticlesUnder.remove(mFragmentManager.findFragmentById(R.id.main_content));
            if (under != null) {
                AppApplication.get().mArrNewsModels = under;
            }
            // popBackStack is asynchronous, so the list is restored before the pager is actually
            // removed.
            mFragmentManager.popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes whichever drawer is open before it changes the screen.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START) || mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            mDrawerLayout.closeDrawers();
        } else if (mFragmentManager.findFragmentById(R.id.main_content) instanceof TipOffFormFragment) {
            // The tip-off form asks before it is left.
            ((TipOffFormFragment) mFragmentManager.findFragmentById(R.id.main_content)).onBackPress();
        } else {
            onPressBack();
        }
    }

    public void openMenuLeft() {
        mDrawerLayout.openDrawer(GravityCompat.START);
    }

    /** Opens the right menu and loads the recent activity into it. */
    public void openMenuRight() {
        mDrawerLayout.openDrawer(GravityCompat.END);
        // The recent-activity request uses the stored access token and asks for page 0.
        VolleyClient.getListRecentActivity(mPreferenceManager.getUserInfo().getAccess_token(), 0,
                new VolleyListener(this) {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onError(VolleyError error) {
                        ToastUtil.show(mSelf, getString(R.string.message_server_error));
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (JSONConvert.isResponseSuccess(response)) {
                            // On success the list is cleared before new entries are added, so it
                            // holds only this reply. A failed reply leaves the old entries in
                            // place.
                            mMenuRightAdapter.clear();
                            mMenuRightAdapter.addAll(JSONConvert.parseListRecentActivity(response));
                        }
                    }
                });
    }

    /**
     * Opens the article of a recent-activity entry: its page loads it by id, as NewsDetailsFragment
     * does for recent activity.
     */
    private void openRecentActivity(RecentActivityModel item) {
        openStory(item.getNews_id(), item.getTitle());
    }

    /** Opens one article by id in the article pager; its page loads it, as for recent activity. */
    private void openStory(String newsId, String title) {
        // This NewsModel carries only an id, a title (null for a push) and the recent-activity
        // flag. The page fills in the rest from the server.
        NewsModel news = new NewsModel();
        news.setNews_id(newsId);
        news.setTitle(title);
        news.setFromRecentActivity(true);
        ArrayList<NewsModel> articles = new ArrayList<NewsModel>();
        articles.add(news);
        // A single article at index 0, with child position 0.
        openArticles(articles, 0, 0);
    }

    /** Lists the articles that match the keyword in the left menu; no keyword shows the menu again. */
    private void searchNews(final String keyword) {
        if (keyword.isEmpty()) {
            mSearchList.setVisibility(View.GONE);
            mMenuLeftList.setVisibility(View.VISIBLE);
            return;
        }
        // The arguments follow the order of the API_GET_NEWS_ALL format: 0, 20, the keyword,
        // false, and the token. Uri.encode escapes the keyword, so "top story" is sent as
        // "top%20story".
        String url = String.format(ApiConfig.API_GET_NEWS_ALL, 0, 20, Uri.encode(keyword), false,
                mPreferenceManager.getUserInfo().getAccess_token());
        VolleyClient.getListNews(url, new VolleyListener(this) {
            @Override
            public void onStart() {
                DialogUtils.showSimpleProgressDialog(MainActivity.this);
            }

            @Override
            public void onFinish() {
                DialogUtils.closeProgressDialog();
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtil.show(mSelf, getString(R.string.message_server_error));
            }

            @Override
            public void onSuccess(String response) {
                if (JSONConvert.isResponseSuccess(response)) {
                    // These results replace the previous ones only on success. The analytics tag
                    // below reports their count as text.
                    mSearchResults = JSONConvert.parseListNews(response);
                    ATTaggingsHelper.tagSearch(mSelf, ATTaggingConfig.PAGE_INTERNAL_SEARCH, null, keyword, String.valueOf(mSearchResults.size()));
                    mSearchList.setAdapter(new MenuLeftSearchAdapter(mSelf, mSearchResults));
                    // The results list takes the menu's place in the drawer until a search with an
                    // empty keyword shows the menu again.
                    mMenuLeftList.setVisibility(View.GONE);
                    mSearchList.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /** Opens a search result in the article pager, which then pages through the results. */
    private void openSearchResult(int position) {
        // position indexes the copy, which holds the same order as the adapter's rows.
        openArticles(new ArrayList<NewsModel>(mSearchResults), position, 11);
    }

    /** Shows these articles in the article pager, at the given one. */
    private void openArticles(ArrayList<NewsModel> articles, int position, int childPosition) {
        NewsPagerFragment pager = new NewsPagerFragment();
        // The list the pager replaces is saved under the pager's key before the global list
        // changes. For example, with section list L showing, opening a search result stores
        // {pager: L} and sets the global list to the result copy. Back from that pager then sets
        // the global list back to L.
        mArticlesUnder.put(pager, AppApplication.get().mArrNewsModels);
        AppApplication.get().mArrNewsModels = articles;
        Bundle args = new Bundle();
        args.putInt(NewsPagerFragment.TAG_NEWS_POSITION, position);
        args.putInt(NewsFragment.TAG_CHILD_POSITION, childPosition);
        args.putBoolean(NewsFragment.TAG_NEWS_PAID, false);
        mDrawerLayout.closeDrawers();
        // The tag and the fixed title "NEWS" are used for every pager opened this way.
        switchContent(pager, "FRAGMENT_TYPE_NEWS_DETAILS_1", "NEWS", args);
    }

    public void showLoginDialog() {
        showLoginDialog(null);
    }

    /** The login dialog; a null title keeps the dialog's own. */
    public void showLoginDialog(String title) {
        // Every call builds a new dialog and overwrites mLoginDialog.
        mLoginDialog = LoginDialogFragment.newInstance(this, title, true, new LoginDialogListener() {
            @Override
            public void onClickFacebook() {
                mLoginDialog.dismiss();
                loginWithFacebook();
            }

            @Override
            public void onClickRegisterNow() {
                mLoginDialog.dismiss();
                LaunchIntent.start(MainActivity.this, RegisterNowActivity.class);
            }

            @Override
            public void onClickSubscribe() {
                // Not shown: the dialog is opened with the Facebook button.
            }

            @Override
            public void onClick(String userName, String password) {
                // The dialog stays open during a password login. LoginReplyListener closes it only
                // on success.
                callLogin(userName, password);
            }
        });
        mLoginDialog.show(mFragmentManager, "login_dialog");
    }

    private String getAppVersion() {
        try {
            // If the package cannot be found, an empty version string is sent to the server.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private void callLogin(String username, String password) {
        // Besides the credentials, the device id, name, OS name and version, app name and app
        // version are sent with the login.
        VolleyClient.callLogin(username, password, DeviceUtil.getDeviceId(this), DeviceUtil.getDeviceName(),
                DeviceUtil.getOSName(), DeviceUtil.getOSVersion(), getString(R.string.app_name), getAppVersion(),
                new LoginReplyListener());
    }

    private void loginWithFacebook() {
        // The callback is registered before the login starts. Each call registers a new one.
        mFacebookManager.registerCallBack(new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                mFacebookManager.getProfileUserFacebook(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject jsonObject, GraphResponse graphResponse) {
                        // A Graph error shows a toast. A null object without an error does
                        // nothing, and the progress dialog is never shown for it.
                        if (graphResponse.getError() != null) {
                            ToastUtil.show(mSelf, "Login with Facebook fail.");
                        } else if (jsonObject != null) {
                            // Only the Facebook user id is sent to the server, together with the
                            // same device and app fields as a password login.
                            String id = JSONConvert.getFacebookUser(jsonObject.toString()).getId();
                            VolleyClient.callLoginFacebook(id, DeviceUtil.getDeviceId(mSelf), DeviceUtil.getDeviceName(),
                                    DeviceUtil.getOSName(), DeviceUtil.getOSVersion(), getString(R.string.app_name),
                                    getAppVersion(), new LoginReplyListener());
                        }
                    }
                });
            }

            @Override
            public void onCancel() {
                ToastUtil.show(mSelf, "Login Facebook fail, try again!");
            }

            @Override
            public void onError(FacebookException e) {
                ToastUtil.show(mSelf, "Error: " + e.toString());
            }
        });
        // Starts the Facebook login. The callback registered above receives its result.
        mFacebookManager.logInWithReadPermissions(this);
    }

    /** The reply of a login from the dialog: the user is kept and the dialog closes. */
    private class LoginReplyListener extends VolleyListener {

        LoginReplyListener() {
            super(MainActivity.this);
        }

        @Override
        public void onStart() {
            DialogUtils.showSimpleProgressDialog(MainActivity.this);
        }

        @Override
        public void onFinish() {
            DialogUtils.closeProgressDialog();
        }

        @Override
        public void onError(VolleyError error) {
            ToastUtil.show(mSelf, getString(R.string.message_server_error));
        }

        @Override
        public void onSuccess(String response) {
            // On success the user is stored, a toast is shown and the dialog closes. On failure
            // the server's own message is shown and the dialog stays open.
            if (JSONConvert.isResponseSuccess(response)) {
                UserModel user = JSONConvert.parseUserModel(response);
                mPreferenceManager.setUserInfo(user);
                ToastUtil.show(mSelf, getString(R.string.login_message_success));
                // After a Facebook login the dialog was already dismissed before the request, so
                // getDialog() can be null here. The check skips a second dismiss.
                if (mLoginDialog != null && mLoginDialog.getDialog() != null) {
                    mLoginDialog.dismiss();
                }
            } else {
                ToastUtil.show(mSelf, JSONConvert.getMessage(response));
            }
        }
    }

    /** Whether free users may read paid articles (1) or not, as GET system/news_free says. */
    private void callConfigArticle() {
        VolleyClient.getConfigArticle(new VolleyListener(this) {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(VolleyError error) {
            }

            @Override
            public void onSuccess(String response) {
                if (JSONConvert.isResponseSuccess(response)) {
                    try {
                        // This reads the integer field "news_free" from the reply. If parsing
                        // fails, the exception is printed and the old value is kept.
                        mPaidConfig = new JSONObject(response).getInt("news_free");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /** A banner of the given ad unit below the content; it shows once an ad is loaded. */
    public void showAdsBanner(String adUnitId, boolean isList) {
        // Any previous banner is removed and the frame stays hidden until the new ad loads, so an
        // unfilled slot takes no space.
        mLayoutAdmob.removeAllViews();
        mLayoutAdmob.setVisibility(View.GONE);
        PublisherAdView adView = new PublisherAdView(this);
        // The ad view is given one fixed size of 320 by 50.
        adView.setAdSizes(new AdSize(320, 50));
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mLayoutAdmob.setVisibility(View.VISIBLE);
            }
        });
        mLayoutAdmob.addView(adView);
        adView.loadAd(new PublisherAdRequest.Builder().build());
    }

    public void showInterstitialAds(String adUnitId) {
        // Each call builds a new interstitial and overwrites the reference. The ad is shown as
        // soon as it reports that it is loaded.
        mInterstitialAd = new PublisherInterstitialAd(this);
        mInterstitialAd.setAdUnitId(adUnitId);
        mInterstitialAd.loadAd(new PublisherAdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });
    }

    /** Drops this device's push registration. */
    public void unregisterGCM() {
        // This only clears the stored registration id.
        mPreferenceManager.setRegisterId("");
    }

    public int getmPaidConfig() {
        return mPaidConfig;
    }

    public FacebookManager getFacebookManager() {
        return mFacebookManager;
    }

    public void setCommentsListener(CommentsListener commentsListener) {
        mCommentsListener = commentsListener;
    }

    public void setmLikeListener(LikeListener likeListener) {
        mLikeListener = likeListener;
    }

    public void setChangeFontSizeListener(ChangeFontSizeListener changeFontSizeListener) {
        mChangeFontSizeListener = changeFontSizeListener;
    }

    public View getLayoutHeader() {
        return mLayoutHeader;
    }

    public View getmLayoutHeaderMenu() {
        return mLayoutHeaderMenu;
    }

    public View getmLayoutHeaderBack() {
        return mLayoutHeaderBack;
    }

    public View getLayoutHeaderComment() {
        return mLayoutHeaderComment;
    }

    public View getmLayoutHeaderLike() {
        return mLayoutHeaderLike;
    }

    public View getLayoutHeaderFontSize() {
        return mLayoutHeaderFontSize;
    }

    public View getmButtonSubmitTNP() {
        return mButtonSubmitTNP;
    }

    public View getmLayoutHeaderLikeIcon() {
        return mLayoutHeaderLikeIcon;
    }

    public TextView getLayoutHeaderTitle() {
        return mLayoutHeaderTitle;
    }

    public TextView getLayoutHeaderCommentNumber() {
        return mLayoutHeaderCommentNumber;
    }

    public TextView getmLayoutHeaderLikeNumber() {
        return mLayoutHeaderLikeNumber;
    }

    public TextView getmRewardPoints() {
        return mRewardPoints;
    }

    public View getmLayoutRewardPoints() {
        return mLayoutRewardPoints;
    }

    /** A tap on an entry under a top-level entry. */
    public class GroupClickListener implements ExpandableListView.OnGroupClickListener {

        /**
         * These setters are the only writers of the state that both nested listeners read.
         */
        public void setGroupLevel1Position(int position) {
            mGroupLevel1Position = position;
        }

        public void setLevel1Cache(MenuLeftModel group) {
            mLevel1Cache = group;
        }

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            // The section opens; one with sub-categories also expands to show them.
            openMenuItem(mLevel1Cache, groupPosition, mLevel1Cache.getChilds().get(groupPosition));
            // Returning false leaves the tap unconsumed, so an entry with sub-categories also
            // expands.
            return false;
        }
    }

    /** A tap on a sub-category of the entry tapped last. */
    public class ChildClickListener implements ExpandableListView.OnChildClickListener {

        /** The nested list's group, always 0: the entry is the one at mGroupLevel1Position. */
        public void setGroupLevel2Position(int position) {
        }

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            // groupPosition is not used here. mGroupLevel1Position selects the entry under
            // mLevel1Cache, and childPosition selects that entry's sub-category. For example, with
            // entry 0 ("news") and childPosition 2, the third server sub-category of news opens
            // with position 0.
            MenuLeftModel section = mLevel1Cache.getChilds().get(mGroupLevel1Position);
            openMenuItem(mLevel1Cache, mGroupLevel1Position, section.getChilds().get(childPosition));
            // The tap is left unconsumed, so the list's default child-click handling still runs.
            return false;
        }
    }
}

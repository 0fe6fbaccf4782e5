/*
 * Shows a paged grid of tip-offs fetched from a server, with a bottom bar for sorting, creating a
 * tip-off and filtering to the user's own. onCreateView records the screen width, configures the
 * shared image loader and calls initViews. initViews wires the grid's pull-to-refresh and
 * end-of-list listeners, then either loads a first page or redisplays the list the fragment kept.
 * getList appends each returned page to mList and advances mOffset by the page size, while an
 * offset of 0 replaces the list. A click remembers the item's position and opens the article
 * screen, and when the view is rebuilt getDetail refreshes that item's view count.
 */
package com.selsadex.tnp.fragment.tipoff;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.selsadex.tnp.AppApplication;
import com.selsadex.tnp.R;
import com.selsadex.tnp.adapters.TipOffAdapter;
import com.selsadex.tnp.apis.http.ATTaggingsHelper;
import com.selsadex.tnp.apis.http.VolleyClient;
import com.selsadex.tnp.apis.http.VolleyListener;
import com.selsadex.tnp.apis.parse.JSONConvert;
import com.selsadex.tnp.dialogs.SortDialog;
import com.selsadex.tnp.fragment.base.BaseFragment;
import com.selsadex.tnp.listeners.SortListener;
import com.selsadex.tnp.models.TipOffModel;
import com.selsadex.tnp.utils.ToastUtil;
import com.selsadex.tnp.utils.dialog.DialogUtils;
import com.selsadex.tnp.utils.text.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TipOffFragment extends BaseFragment {
    /**
     * mOffset counts the items loaded so far under the current sort and is sent as the offset of
     * the next page; mLimit is the page size.
     */
    private int mOffset = 0, mLimit = 20;
    /**
     * The position of the last clicked item in mList, used by getDetail after returning to this
     * screen; -1 once a first page has replaced the list.
     */
    private int idxTipoff = 0;
    /**
     * True once mAdapter is attached to the current mGridView; initViews clears it for each new
     * grid.
     */
    private boolean isAdapterSet = false;

    /**
     * Sort code sent with every list request and used to pick the title: 0 Latest, 1 Most Viewed,
     * 2 Most Liked, 3 Most Commented, 4 the user's own tip-offs. It keeps its value across view
     * rebuilds.
     */
    private int sort = 0;

    private List<TipOffModel> mList = new ArrayList<TipOffModel>();

    private PullToRefreshGridView mGridView;
    private TipOffAdapter mAdapter;

    private LinearLayout mTipOffFragment;

    private TextView tvTitle;

    private LinearLayout lloBottomBar;
    private ImageButton ibtSort;
    private ImageButton ibtCreate;
    private ImageButton ibtMytip;
    /**
     * Static so the static getResizedBitmap can read it; holds the display width in pixels once
     * onCreateView has run, and -1 before that.
     */
    private static int widthDevice = -1;
    /**
     * Set true in onDestroyView and false in onCreateView; getDetail ignores responses that arrive
     * while it is true.
     */
    private static boolean viewDestroyed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ATTaggingsHelper.tagPage(getActivity(), "Tip Off Gallery", "7");
        // The boolean argument is true when the user's service equals "tnp_free".
        ATTaggingsHelper.tagCustomVariable(getActivity(), "Tip Off Gallery", "7", "Tip Off Gallery", null, "2", null,
                null, mPreferenceManager.getUserInfo().getService().equals("tnp_free"), true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mTipOffFragment = (LinearLayout) inflater.inflate(R.layout.fragment_tipoff, container, false);
        viewDestroyed = false;
        Display display = mMainActivity.getWindowManager().getDefaultDisplay();
        widthDevice = display.getWidth();
        // Runs before initViews because notifyGridView, which initViews may call, builds the
        // adapter with mImageLoader.
        initImageLoader();
        initViews(mTipOffFragment);
        return mTipOffFragment;
    }

    @Override
    protected void initModels() {
    }

    @Override
    protected void initViews(View v) {

        // init buttombar share
        initBottomBarShare(v);

        isAdapterSet = false;

        tvTitle = (TextView) v.findViewById(R.id.tv_title_tipoff);

        mGridView = (PullToRefreshGridView) v.findViewById(R.id.gv_tipoff);
        mGridView.setOnItemClickListener(onItemClick);
        mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // A pull always restarts from offset 0, so the response replaces the list rather
                // than appending to it.
                mOffset = 0;
                getList(mOffset, mLimit);
            }
        });

        mGridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Another page is requested only when mOffset is a multiple of mLimit, meaning
                // every page so far came back full. With mLimit 20, pages of 20 and 13 leave
                // mOffset at 33, and 33 % 20 = 13, so paging stops. Pages of 20 and 20 leave it at
                // 40, and a third page is requested.
                if ((mOffset % mLimit) == 0) {
                    getList(mOffset, mLimit);
                }
            }
        });

        switch (sort) {
            case 0:
                tvTitle.setText("Latest");
                break;
            case 1:
                tvTitle.setText("Most Viewed");
                break;
            case 2:
                tvTitle.setText("Most Liked");
                break;
            case 3:
                tvTitle.setText("Most Commented");
                break;
            case 4:
                tvTitle.setText("My Tipoff");
                break;
            default:
                break;
        }

        // The list is empty on first entry and after onDestroy has cleared it; otherwise the kept
        // items are shown without a new request.
        if (mList == null || mList.size() <= 0) {
            mOffset = 0;
            getList(mOffset, mLimit);
        } else {
            notifyGridView();
            // idxTipoff starts at 0 and is set from click positions, and to -1 when a first page
            // replaces the list. Item 0 is refreshed if nothing was clicked.
            if (idxTipoff >= 0) {
                getDetail(mList.get(idxTipoff).getTip_off_id());
            }
        }

        // banner
        mMainActivity.showAdsBanner("/5908/TNPapp_Android/TipOff/Listing_inpage", false);
    }

    private void notifyGridView() {
        // Without a grid (the view is gone) the list is shown when the view is created again.
        if (mList == null || mList.size() == 0 || mGridView == null)
            return;

        // initViews clears isAdapterSet because the grid is new after the view is recreated. The
        // adapter can outlive the view, so it must be attached to the new grid before
        // notifyDataSetChanged has any effect.
        if (isAdapterSet == false) {
            if (mAdapter == null) {
                // The adapter wraps mList itself, so a clear or addAll on mList shows up after
                // notifyDataSetChanged.
                mAdapter = new TipOffAdapter(mActivity, mImageLoader, 0, mList);
            }
            mGridView.setAdapter(mAdapter);
            isAdapterSet = true;
        } else {
            if (mAdapter == null) {
                mAdapter = new TipOffAdapter(mActivity, mImageLoader, 0, mList);
                mGridView.setAdapter(mAdapter);
            } else {
                // The adapter is already attached to this grid, so a redraw is enough.
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initBottomBarShare(View v) {
        lloBottomBar = (LinearLayout) v.findViewById(R.id.llo_buttombars);
        ibtSort = (ImageButton) v.findViewById(R.id.ibt_buttombar_sort);
        ibtCreate = (ImageButton) v.findViewById(R.id.ibt_buttombar_create);
        ibtMytip = (ImageButton) v.findViewById(R.id.ibt_buttombar_my);

        ibtSort.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each choice returns at once if that sort is already active. Otherwise it resets
                // mOffset to 0, so the next response replaces the list.
                SortDialog.newInstance(new SortListener() {

                    @Override
                    public void sortByView() {
                        if (sort == 1)
                            return;
                        sort = 1;
                        mOffset = 0;
                        sort();
                    }

                    @Override
                    public void sortByLike() {
                        if (sort == 2)
                            return;
                        sort = 2;
                        mOffset = 0;
                        sort();
                    }

                    @Override
                    public void sortByComment() {
                        if (sort == 3)
                            return;
                        sort = 3;
                        mOffset = 0;
                        sort();
                    }

                    @Override
                    public void sortByLatest() {
                        if (sort == 0)
                            return;
                        sort = 0;
                        mOffset = 0;
                        sort();
                    }

                }).show(mFragmentManager, null);
            }
        });

        ibtCreate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty access token means nobody is logged in, so the login dialog is shown
                // instead of the form.
                if (mPreferenceManager.getUserInfo().getAccess_token().equals("")) {
                    mMainActivity.showLoginDialog(mMainActivity.getString(R.string.tipoff_dialog_login_title));

                } else {
                    TipOffFormFragment fragment = new TipOffFormFragment();
                    Bundle bundle = new Bundle();
                    mMainActivity.switchContent(fragment, "FRAGMENT_TYPE_NO_HEADER", "TIP-OFF", bundle);
                }
            }
        });

        ibtMytip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPreferenceManager.getUserInfo().getAccess_token().equals("")) {
                    mMainActivity.showLoginDialog(mMainActivity.getString(R.string.tipoff_dialog_login_title));
                } else {
                    // The user's own tip-offs need a login and use sort code 4; choosing it again
                    // while active does nothing.
                    if (sort == 4)
                        return;
                    sort = 4;
                    mOffset = 0;
                    sort();
                }

            }
        });

    }

    private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Kept so that getDetail can update this item's view count when the user comes back
            // from the article.
            idxTipoff = position;

            Bundle bundle = new Bundle();
            bundle.putInt("TipOffArticle", mList.get(position).getTip_off_id());

            mMainActivity.switchContent(new TipOffArticleFragment(), "FRAGMENT_TYPE_NEWS_DETAILS", "TIP-OFF", bundle);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The list is cleared and the adapter dropped, so a later view for this instance starts
        // again from offset 0.
        mList.clear();
        mAdapter = null;
    }


    private void getList(int offset, int limit) {
        VolleyClient.tipoffGetList(offset, limit, sort, mPreferenceManager.getUserInfo().getAccess_token(),
                new VolleyListener(mActivity) {

                    @Override
                    public void onSuccess(String response) {
                        if (JSONConvert.isResponseSuccess(response)) {
                            List<TipOffModel> page = JSONConvert.parseListTipoff(response);

                            // A null page changes nothing. An empty page at a later offset adds no
                            // items and leaves mOffset where it was.
                            if (page != null && (page.size() > 0 || mOffset == 0)) {
                                // An offset of 0 marks a first page after refresh, sort or first
                                // load. The old items are dropped only once the new page has
                                // arrived; an empty first page empties the grid, which
                                // notifyGridView leaves alone.
                                if (mOffset == 0) {
                                    mList.clear();
                                    idxTipoff = -1;
                                    // The adapter is told about the cleared list at once, before
                                    // the new items are added.
                                    if (mAdapter != null) mAdapter.notifyDataSetChanged();
                                }
                                mList.addAll(page);
                                notifyGridView();
                                // After a refresh, a page of 20 sets mOffset to 20, and the next
                                // full page takes it to 40.
                                mOffset += page.size();
                            }
                        } else {
                            // The toast appears only when the server sent a non-empty message.
                            String error = JSONConvert.getMessage(response);
                            if (!StringUtil.isEmpty(error))
                                ToastUtil.show(mActivity, JSONConvert.getMessage(response));
                        }
                        // Stops the pull-to-refresh indicator on every success path, including an
                        // empty page, while the view is there.
                        if (mGridView != null) mGridView.onRefreshComplete();
                    }

                    @Override
                    public void onStart() {
                        // The blocking progress dialog appears for every list request, including
                        // pulls and end-of-list paging.
                        DialogUtils.showSimpleProgressDialog(mActivity);
                    }

                    @Override
                    public void onFinish() {
                        // Also stops the pull indicator when the request failed, since onSuccess
                        // then never runs.
                        if (mGridView != null) mGridView.onRefreshComplete();
                        DialogUtils.closeProgressDialog();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // The application context is used, so the toast does not depend on the
                        // activity.
                        ToastUtil.show(AppApplication.getContext(), getString(R.string.message_server_error));
                    }
                });
    }

    private void getDetail(int id) {
        VolleyClient.tipoffGetDetail(id, mPreferenceManager.getUserInfo().getAccess_token(), new VolleyListener(
                mActivity) {

            @Override
            public void onSuccess(String response) {

                // The grid and its adapter may be gone, so a late response is dropped.
                if (viewDestroyed == true)
                    return;
                if (JSONConvert.isResponseSuccess(response)) {
                    TipOffModel tipoff = JSONConvert.parseDetailTipoff(response);
                    if (tipoff == null) {
                        return;
                    }
                    // When idxTipoff is -1, a new first page has replaced the list and the stored
                    // position may point to a different item, so nothing is updated. Only the view
                    // count is copied from the detail, and the grid is redrawn only if that count
                    // changed.
                    if (idxTipoff >= 0) {
                        int numView = mList.get(idxTipoff).getNum_view();
                        mList.get(idxTipoff).setNum_view(tipoff.getNum_view());
                        if (numView != tipoff.getNum_view()) {
                            notifyGridView();
                        }
                    }

                } else {
                    // Unlike getList, this shows the message even when it is empty.
                    ToastUtil.show(mActivity, JSONConvert.getMessage(response));
                }

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtil.show(mActivity, getString(R.string.message_server_error));
            }
        });
    }

    /**
     * Every sort button sets sort and resets mOffset to 0 before calling this, so the request
     * fetches a first page under the new order.
     */
    private void sort() {
        switch (sort) {
            case 0:
                tvTitle.setText("Latest");
                break;
            case 1:
                tvTitle.setText("Most Viewed");
                break;
            case 2:
                tvTitle.setText("Most Liked");
                break;
            case 3:
                tvTitle.setText("Most Commented");
                break;
            case 4:
                tvTitle.setText("My Tipoff");
                break;
            default:
                break;
        }

        getList(mOffset, mLimit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initImageLoader() {
        try {
            // The cache folder is a hidden ".temp_tmp" directory under the external storage root.
            // It is created with mkdirs before StorageUtils resolves it.
            String cacheDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.temp_tmp";
            new File(cacheDirPath).mkdirs();
            File cacheDir = StorageUtils.getOwnCacheDirectory(mMainActivity.getBaseContext(), cacheDirPath);

            // Images are scaled exactly and cached on disk but not in memory. The noimage drawable
            // stands in while loading, for an empty URI and on failure. RGB_565 stores each pixel
            // in 2 bytes, with no alpha.
            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.EXACTLY).showImageOnLoading(R.drawable.noimage) // resource or drawable
                    .showImageForEmptyUri(R.drawable.noimage) // resource or drawable
                    .showImageOnFail(R.drawable.noimage) // resource or drawable
                    .cacheInMemory(false).cacheOnDisc(true).considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();

            ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
                    mMainActivity.getBaseContext()).memoryCacheExtraOptions(480, 800)
                    .diskCacheExtraOptions(480, 800, null)
                    .defaultDisplayImageOptions(defaultOptions)
                    .discCache(new UnlimitedDiscCache(cacheDir))
                    .memoryCache(new WeakMemoryCache());

            ImageLoaderConfiguration config = builder.build();
            // ImageLoader.getInstance returns one process-wide loader that other screens share.
            // Any exception during setup is swallowed, which leaves mImageLoader as it was.
            mImageLoader = ImageLoader.getInstance();
            mImageLoader.init(config);
        } catch (Exception ex) {

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewDestroyed = true;
        // With the grid set to null, list callbacks that arrive after this point skip their grid
        // updates. The list and adapter stay in memory for the next view.
        mGridView = null;
    }

    /**
     * Scales bm uniformly so its shorter side becomes half the screen width, using the widthDevice
     * recorded by onCreateView. On a 1080-pixel-wide screen, an 800x600 bitmap takes the height
     * branch: scale = 1080 / 1200 = 0.9, giving 720x540. A 600x800 bitmap gives the same scale and
     * becomes 540x720.
     */
    public static Bitmap getResizedBitmap(Bitmap bm) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scale;
        if (width > height) {
            scale = widthDevice / (height * 2.0F);
        } else {
            scale = widthDevice / (width * 2.0F);
        }

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        // The last argument turns bitmap filtering off for the scaled copy.
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
    }
}

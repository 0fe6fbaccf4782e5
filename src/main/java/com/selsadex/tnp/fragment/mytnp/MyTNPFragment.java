/*
 * Shows a staggered grid of posts under a paging banner, with the grid filtered by the layer of
 * the selected banner and sorted by the chosen order. Each resume requests the banner list,
 * installs it in the pager and loads the first page for the first banner's layer. Sort-dialog
 * callbacks and banner page changes reset mOffset and fetch again for the current banner's layer.
 * mOffset is shared by every fetch: zero means a fresh load that replaces the grid, and each
 * non-empty page advances it. The chosen order survives recreation through the saved-state key
 * "order_by".
 */
package com.selsadex.tnp.fragment.mytnp;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.etsy.android.grid.StaggeredGridView;
import com.selsadex.tnp.R;
import com.selsadex.tnp.adapters.MyTNPAdapter;
import com.selsadex.tnp.adapters.MyTNPBannerAdapter;
import com.selsadex.tnp.apis.http.ATTaggingsHelper;
import com.selsadex.tnp.apis.http.VolleyClient;
import com.selsadex.tnp.apis.http.VolleyListener;
import com.selsadex.tnp.apis.parse.JSONConvert;
import com.selsadex.tnp.dialogs.SortDialog;
import com.selsadex.tnp.fragment.base.BaseFragment;
import com.selsadex.tnp.gui.textview.CustomTextView;
import com.selsadex.tnp.listeners.SortListener;
import com.selsadex.tnp.models.DeviceInfoModel;
import com.selsadex.tnp.models.MyTNPBannerModel;
import com.selsadex.tnp.models.MyTNPModel;
import com.selsadex.tnp.utils.Log;
import com.selsadex.tnp.utils.ToastUtil;
import com.selsadex.tnp.utils.dialog.DialogUtils;
import com.selsadex.tnp.utils.hardware.ConvertUtil;
import com.selsadex.tnp.utils.hardware.DeviceUtil;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class MyTNPFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, SortListener, ViewPager.OnPageChangeListener {

    /**
     * Bundle key under which the loaded banner list is handed to the create screen.
     */
    public static final String TAG_BANNER_MODELS = "TAG_BANNER_MODELS";

    /**
     * Values sent as the order query parameter; ORDER_BY_LATEST is sent by leaving the parameter
     * out.
     */
    final String ORDER_BY_VIEW = "view";
    final String ORDER_BY_COMMENT = "comment";
    final String ORDER_BY_LIKE = "like";
    final String ORDER_BY_LATEST = "latest";

    String mOrderBy;
    int mItemWidth;
    MyTNPAdapter mAdapter;
    TextView statusLabel;
    StaggeredGridView mGridView;
    View mFooter;

    /**
     * Set true when a fetch starts and false once a successful response has been handled.
     */
    boolean mLoadMore = false;
    /**
     * Step by which mOffset advances after each non-empty page; it matches the limit value written
     * into the request URL.
     */
    final int LIMIT = 50;
    int mOffset = 0;

    private ArrayList<MyTNPBannerModel> mArrBannerModels;

    private MyTNPBannerAdapter mMyTNPBannerAdapter;
    private ViewPager mBanner;
    private CirclePageIndicator mBannerIndicator;
    private String mLayerId="";
    CustomTextView mOrderByText;

    /**
     * Holds every item loaded since the last fresh load, including items that showMyTNP hides from
     * the adapter.
     */
    ArrayList<MyTNPModel> mList = new ArrayList<MyTNPModel>();

    public MyTNPFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ATTaggingsHelper.tagPage(getActivity(), "Your Stuff", "12");
        ATTaggingsHelper.tagCustomVariable(getActivity(), "Your Stuff", "12", "Your Stuff", null, "1",
                null, null, mPreferenceManager.getUserInfo().getService().equals("tnp_free"), true);
        // Runs before onCreateView, so mItemWidth is already computed when initViews builds the
        // adapter.
        initModels();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mInflater = inflater;

        // onCreate has already set the order to latest, so a saved order restored here takes its
        // place.
        if (savedInstanceState != null) {
            String orderBy = savedInstanceState.getString("order_by");
            if (!TextUtils.isEmpty(orderBy)) {
                mOrderBy=orderBy;
                Log.d("save_order_by: "+mOrderBy);
            }
        }
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_mytnp, container, false);

        initViews(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching banners on each resume also reloads the grid, and that reload is a fresh one
        // because onPause zeroed mOffset.
        callListBanner();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Makes the fetch that follows the next resume a fresh load, so it clears the list instead
        // of appending to it.
        mOffset = 0;
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("order_by", mOrderBy);
    }

    @Override
    protected void initModels() {

        mOrderBy = ORDER_BY_LATEST;

        DeviceInfoModel deviceInfo = DeviceUtil.getDeviceInfo(getActivity());
        int screenWidth = deviceInfo.getWidth();

        // Three 8 dp gaps are taken from the screen width; the cast truncates before the integer
        // halving. Example: 1080 px width at density 3 gives 24 px × 3 = 72, then (1080 − 72) / 2
        // = 504 px per item.
        final float itemMargins = ConvertUtil.convertDpToPixel(getActivity(), 8.0f) * 3;
        mItemWidth = (int) (screenWidth - itemMargins) / 2;
    }

    @SuppressLint("NewApi")
    @Override
    protected void initViews(View view) {

        // find views
        view.findViewById(R.id.my_tnp_album_image).setOnClickListener(this);
        view.findViewById(R.id.my_tnp_create_image).setOnClickListener(this);
        view.findViewById(R.id.my_tnp_share_image).setOnClickListener(this);

        // grid view
        mGridView = (StaggeredGridView) view.findViewById(R.id.grid_view);
        mGridView.setEmptyView(view.findViewById(android.R.id.empty));
        // The banner becomes grid position 0, which is why onItemClick subtracts one to reach
        // adapter items.
        mGridView.addHeaderView(buildBannerLayout());

        // The footer is shown while a fetch runs and hidden once its response is handled.
        mFooter = getLayoutInflater(null).inflate(R.layout.layout_footer, null, false);
        mGridView.addFooterView(mFooter);

        mAdapter = new MyTNPAdapter(getActivity(), 0, mItemWidth, mImageLoader);

        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
            }
        });

        mMainActivity.showAdsBanner("YOUR_AD_UNIT_ID", false);
        mOrderByText = (CustomTextView) view.findViewById(R.id.order_text);
        statusLabel = (TextView) view.findViewById(R.id.statusLabel);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.my_tnp_album_image:
                // The album image opens the sort dialog; its choices come back through the sortBy
                // callbacks below.
                showSortByDialog();
                break;

            case R.id.my_tnp_create_image:
                // An empty access token counts as logged out, so the user is asked to log in
                // instead of opening the create screen.
                if (mPreferenceManager.getUserInfo().getAccess_token().equals("")) {
                    mMainActivity
                            .showLoginDialog(mActivity
                                    .getString(R.string.mytnp_dialog_login_title));
                } else {
                    // A draft model is created only when none exists, so an unfinished draft kept
                    // on the application survives.
                    if (mApplication.getCreateMyTnpModel() == null) {
                        mApplication
                                .setCreateMyTnpModel(new MyTNPModel());
                    }

                    Bundle args = new Bundle();
                    // The banner list is null here if no banner request has succeeded yet.
                    args.putSerializable(TAG_BANNER_MODELS, mArrBannerModels);
                    
                    mMainActivity.switchContent(new MyTNPCreateNewFragment(),
                            "FRAGMENT_TYPE_SUBMIT_TNP", "YOUR STUFF", args);
                }
                break;

            case R.id.my_tnp_share_image:
                if (mPreferenceManager.getUserInfo().getAccess_token().equals("")) {
                    mMainActivity.showLoginDialog();
                } else {
                    // Narrows the grid to the current user's own items.
                    showMyTNP();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Inflates the banner header and sizes the pager to half the device width (1080 px gives 540
     * px). The page listener is set on the indicator, which passes pager changes on to
     * onPageSelected once setViewPager links the two.
     */
    private View buildBannerLayout() {
        RelativeLayout relativeLayout = (RelativeLayout) mInflater.inflate(
                R.layout.layout_mytnp_banner, null, true);

        mBanner = (ViewPager) relativeLayout.findViewById(R.id.mytnp_banner);
        mBannerIndicator = (CirclePageIndicator) relativeLayout
                .findViewById(R.id.mytnp_banner_indicator);

        final int width = mPreferenceManager.getDeviceInfoModel().getWidth();
        mBanner.getLayoutParams().height = width / 2;

        mBannerIndicator.setOnPageChangeListener(this);

        return relativeLayout;
    }

    private void callListBanner() {
        VolleyClient.getMyTNPBanner(new VolleyListener(mActivity) {
            @Override
            public void onSuccess(String response) {
                ArrayList<MyTNPBannerModel> temp = JSONConvert.parseListTNPBanner(response);
                if (temp != null && temp.size() > 0) {

                    // A null or empty parse result keeps the previous banners and items untouched.
                    mArrBannerModels = temp;

                    mMyTNPBannerAdapter = new MyTNPBannerAdapter(mMainActivity
                            .getSupportFragmentManager(), mArrBannerModels);
                    mBanner.setAdapter(mMyTNPBannerAdapter);
                    
                    mBannerIndicator.setViewPager(mBanner);
                    // The first page is loaded for the first banner's layer, using the current
                    // order, which may have been restored from saved state.
                    fetchData(mArrBannerModels.get(0).getLayer_id(),mOrderBy);
                }
            }

            @Override
            public void onStart() {
                
                // A progress dialog stays up until onFinish closes it.
                DialogUtils.showSimpleProgressDialog(mActivity);
            }

            @Override
            public void onFinish() {
                DialogUtils.closeProgressDialog();
            }

            @Override
            public void onError(VolleyError error) {
                // A failed banner request leaves the banner and grid as they were and only shows a
                // toast.
                ToastUtil.show(mActivity, getString(R.string.message_server_error));
            }
        });
    }
    

    private void fetchData(String layerId, String orderBy) {
        // Updates the order label; an order outside the four constants leaves the label unchanged.
        if(orderBy.equals(ORDER_BY_COMMENT)){
            mOrderByText.setText("Comment");
        }else if(orderBy.equals(ORDER_BY_LATEST)){
            mOrderByText.setText("Latest");
        }else if(orderBy.equals(ORDER_BY_LIKE)){
            mOrderByText.setText("Like");
        }else if(orderBy.equals(ORDER_BY_VIEW)){
            mOrderByText.setText("View");
        }
        mFooter.setVisibility(View.VISIBLE);
        mLoadMore = true;
        
        // The order is stored before the URL is built, so later refetches from page changes reuse
        // it.
        mOrderBy=orderBy;
        // A non-zero offset is moved one past its value before the request, e.g. 50 becomes 51; a
        // fresh load stays at 0.
        if (mOffset > 0) {
            mOffset++;
        }
        
        String accessToken = mUserModel.getAccess_token();
        String url;
        
        Log.d("offset = " + mOffset  + ", orderBy = " + mOrderBy);
        
        // Every order except latest is sent as the order parameter; latest sends no order, so the
        // server's default ordering applies.
        if (!mOrderBy.equals(ORDER_BY_LATEST)) {
            url = String.format("https://api.publisher.example/api/v5/mytnp?layer_id=%s&access_token=%s&limit=50&offset=%s&order=%s",
                    layerId, accessToken, Integer.valueOf(mOffset), mOrderBy);
        } else {
            url = String.format("https://api.publisher.example/api/v5/mytnp?layer_id=%s&access_token=%s&limit=50&offset=%s",
                    layerId, accessToken, Integer.valueOf(mOffset));
        }
        
        VolleyClient.getMyTNP(url,new VolleyListener(getActivity()) {
            @Override
            public void onSuccess(String response) {
                Log.d("response: " + response);
                if (response != null && response.length() > 0) {
                    ArrayList<MyTNPModel> data = JSONConvert.parseGetMyTNP(response);
                    // An offset of zero marks a fresh load. Both the full list and the adapter
                    // are emptied, so new data replaces the old instead of appending, and an
                    // empty first page leaves the grid empty.
                    if(mOffset==0){
                        mList.clear();
                        mAdapter.clear();
                    }
                    if(data!=null && data.size()>0){
                        // The offset advances by LIMIT only when the page had items, e.g. 0
                        // becomes 50 after a full first page.
                        mOffset += LIMIT;
                        for (MyTNPModel model : data) {
                            mList.add(model);
                            mAdapter.add(model);
                        }
                        mAdapter.notifyDataSetChanged();
                        statusLabel.setText("");
                    }else{
                        Log.d("do nothing");
                        mFooter.setVisibility(View.GONE);
                        statusLabel.setText("Empty Data");
                    }
                } else {
                    statusLabel.setText("Empty Data");
                    mFooter.setVisibility(View.GONE);
                }
                // Every success path ends here, so the footer is hidden and the loading flag
                // cleared whether or not data arrived.
                mFooter.setVisibility(View.GONE);
                mLoadMore = false;
            }

            @Override
            public void onStart() {
                statusLabel.setText("Loading");
                DialogUtils.showSimpleProgressDialog(getActivity());
            }

            @Override
            public void onFinish() {
                DialogUtils.closeProgressDialog();
            }

            @Override
            public void onError(VolleyError error) {
                // On error the grid keeps whatever it showed before; only the status text changes.
                statusLabel.setText("Loading data error. Please try again.");
            }
        });
        
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // the grid has a banner header, so adapter positions are shifted by one; the header and
        // the footer hold no post
        if (position < 1 || position > mAdapter.getCount()) {
            return;
        }
        // Grid position 1 maps to adapter item 0.
        MyTNPModel model = mAdapter.getItem(position - 1);
        String myTnpId = model.getMy_tnp_id();
        Bundle args = new Bundle();
        args.putString("my_tnp_id", myTnpId);

        // switch content
        mMainActivity.switchContent(new MyTNPDetailFragment(),
                "FRAGMENT_TYPE_NEWS_DETAILS",
                "YOUR STUFF", args);
    }

    private void showMyTNP() {
        // Shows only items whose ldap id matches the logged-in user (read now: the user may have
        // logged in from this screen). The full list in mList is kept, so a later fresh load
        // restores everything.
        String userId = mPreferenceManager.getUserInfo().getLdap_id();

        List<MyTNPModel> listMyTNP = new ArrayList<MyTNPModel>();

        for (MyTNPModel item : mList) {
            if (item.getLdap_id().equals(userId)) {
                listMyTNP.add(item);
            }
        }

        // The adapter is refilled with the filtered items only; if none match, the grid becomes
        // empty.
        mAdapter.clear();

        for (MyTNPModel item : listMyTNP) {
            mAdapter.add(item);
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Each sort callback works only once banners have loaded. It resets the offset for a fresh
     * load and fetches the currently shown banner's layer in the new order.
     */
    @Override
    public void sortByView() {
        if(mArrBannerModels!=null){
            mOffset=0;
            fetchData(mArrBannerModels.get(mBanner.getCurrentItem()).getLayer_id(),ORDER_BY_VIEW); 
        }        
    }

    @Override
    public void sortByLike() {
        if(mArrBannerModels!=null){
            mOffset=0;
            fetchData(mArrBannerModels.get(mBanner.getCurrentItem()).getLayer_id(),ORDER_BY_LIKE);
        }  
    }

    @Override
    public void sortByComment() {
        if(mArrBannerModels!=null){
            mOffset=0;
            fetchData(mArrBannerModels.get(mBanner.getCurrentItem()).getLayer_id(),ORDER_BY_COMMENT);
        }  
    }

    @Override
    public void sortByLatest() {
        if(mArrBannerModels!=null){
            mOffset=0;
            fetchData(mArrBannerModels.get(mBanner.getCurrentItem()).getLayer_id(),ORDER_BY_LATEST);
        }  
    }

    /**
     * Sorts the given list in place by view count, highest first, and returns the same list. For
     * each slot it swaps in any later item with a larger count. Example with views [3,7,5]: slot 0
     * swaps 3 and 7 to give [7,3,5]; slot 1 swaps 3 and 5 to give [7,5,3]. Items with equal counts
     * may change their relative order.
     */
    public ArrayList<MyTNPModel> sortByView(ArrayList<MyTNPModel> arrayList) {

        for (int u = 0; u < arrayList.size() - 1; u++) {
            for (int j = u + 1; j < arrayList.size(); j++) {

                if (arrayList.get(u).getNum_view() < arrayList.get(j).getNum_view()) {

                    MyTNPModel modTemp = arrayList.get(u);
                    arrayList.set(u, arrayList.get(j));
                    arrayList.set(j, modTemp);
                }
            }
        }

        return arrayList;
    }

    /**
     * Same in-place, descending exchange sort as the view version, keyed on like count.
     */
    public ArrayList<MyTNPModel> sortByLike(ArrayList<MyTNPModel> arrayList) {

        for (int u = 0; u < arrayList.size() - 1; u++) {
            for (int j = u + 1; j < arrayList.size(); j++) {

                if (arrayList.get(u).getNum_like() < arrayList.get(j).getNum_like()) {

                    MyTNPModel modTemp = arrayList.get(u);
                    arrayList.set(u, arrayList.get(j));
                    arrayList.set(j, modTemp);
                }
            }
        }

        return arrayList;
    }

    /**
     * Same in-place, descending exchange sort, keyed on comment count.
     */
    public ArrayList<MyTNPModel> sortByComment(ArrayList<MyTNPModel> arrayList) {

        for (int u = 0; u < arrayList.size() - 1; u++) {
            for (int j = u + 1; j < arrayList.size(); j++) {

                if (arrayList.get(u).getNum_comment() < arrayList.get(j).getNum_comment()) {

                    MyTNPModel modTemp = arrayList.get(u);
                    arrayList.set(u, arrayList.get(j));
                    arrayList.set(j, modTemp);
                }
            }
        }

        return arrayList;
    }

    public void showSortByDialog() {
        // This fragment is passed as the SortListener, so the dialog's choices reach the sortBy
        // callbacks.
        SortDialog dialog = SortDialog.newInstance(this);
        dialog.show(mFragmentManager, null);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * A banner swipe reloads the grid from offset zero for the selected banner's layer, keeping
     * the current order.
     */
    @Override
    public void onPageSelected(int position) {
        if(mArrBannerModels!=null){
            mOffset=0;
            fetchData(mArrBannerModels.get(position).getLayer_id(),mOrderBy);
        }
    }

}

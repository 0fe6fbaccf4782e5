/*
 * Shows one MyTNP item, fetched by the id passed in the fragment arguments, with its image, like
 * and view counts and headline, plus a radial menu for comment, share and like. onCreate reads the
 * id, then onCreateView wires the views and menu, registers comment, like and font-size listeners
 * on the host activity, and starts the fetch. A successful fetch stores the model in mMyTNPModel,
 * which the comment, like and share actions all read; until then comment and like return without
 * doing anything. A like posts to the server, then adjusts the model's count and flag and
 * refreshes both the on-screen and header like widgets. Font changes are applied as an offset from
 * the text sizes captured when the views were created.
 */
package com.selsadex.tnp.fragment.mytnp;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.capricorn.RayMenu;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selsadex.tnp.R;
import com.selsadex.tnp.apis.http.ATTaggingsHelper;
import com.selsadex.tnp.apis.http.VolleyClient;
import com.selsadex.tnp.apis.http.VolleyListener;
import com.selsadex.tnp.apis.parse.JSONConvert;
import com.selsadex.tnp.dialogs.ChangeFontSizeDialogFragment;
import com.selsadex.tnp.fragment.base.BaseFragment;
import com.selsadex.tnp.gui.textview.CustomTextView;
import com.selsadex.tnp.listeners.ChangeFontSizeListener;
import com.selsadex.tnp.listeners.CommentsListener;
import com.selsadex.tnp.listeners.DialogChangeFrontSizeListener;
import com.selsadex.tnp.listeners.LikeListener;
import com.selsadex.tnp.models.MyTNPModel;
import com.selsadex.tnp.utils.Log;
import com.selsadex.tnp.utils.ToastUtil;
import com.selsadex.tnp.utils.bitmap.WriteBitmap;
import com.selsadex.tnp.utils.dialog.DialogUtils;
import com.selsadex.tnp.utils.intent.IntentUtil;

import java.io.File;

public class MyTNPDetailFragment extends BaseFragment {

    ImageView     mImageView;
    CustomTextView      mNumberLikeText;
    CustomTextView      mNumberViewText;
    CustomTextView      mHeadLineText;
    private RayMenu mNewsMenu;
    /**
     * Last position reported by the font-size dialog; 5 is the neutral value, because
     * changeFrontSize subtracts 5, so the starting sizes are left unchanged. It is also passed to
     * the dialog as its starting position.
     */
    private int      mProgressFontSize   = 5;
    /**
     * Taken from the "my_tnp_id" argument; stays null if there are no arguments, and is passed as
     * is to the fetch.
     */
    String           mId;
    /**
     * Assigned only after a successful parse, so it stays null until then; the comment, like and
     * share paths depend on this.
     */
    MyTNPModel       mMyTNPModel;
    /**
     * Kept so updateStatusAfterLike can swap the like item's icon between its plain and active
     * states.
     */
    private ImageView  mMenuBtnLike;

    /**
     * Starting text sizes, captured once in initViews; each font change is measured from these, so
     * changes never add up.
     */
    float   mTextSizeNumberLike;
    float   mTextSizeNumberView;
    float   mTextSizeHeadLine;

    /**
     * Each index also becomes the item's view id and the key in menuAction's switch: 0 comment, 1
     * share, 2 like. Reordering this array changes which action each icon runs.
     */
    public static final int[]   MENU_ITEMS          = { R.drawable.article_menu_icon_comment, R.drawable.article_menu_icon_share,
        R.drawable.article_menu_icon_like };

    // //////////////////////////////////////////////////
    // Fragment Method
    // //////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate so mId is already set when onCreateView starts the fetch.
        initModels();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_my_tnp_detail, container, false);
        initViews(rootView);
        // Must come after initViews, because the response handler writes into these views and into
        // mMenuBtnLike.
        fetchMyTnpDetail();
        return rootView;
    }

    @Override
    protected void initModels() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            // If the key is missing, mId stays null.
            mId = bundle.getString("my_tnp_id");
        }
    }

    @Override
    protected void initViews(View rootView) {
        mImageView = (ImageView) rootView.findViewById(R.id.image_view);
        mNumberLikeText = (CustomTextView) rootView.findViewById(R.id.num_like_text);
        mNumberViewText = (CustomTextView) rootView.findViewById(R.id.num_view_text);
        mHeadLineText = (CustomTextView) rootView.findViewById(R.id.head_line_text);

        mNewsMenu = (RayMenu) rootView.findViewById(R.id.news_menu);
        final int itemCount = MENU_ITEMS.length;
        for (int i = 0; i < itemCount; i++) {
            // Only the like item is kept in a field, since only its icon changes later.
            if (i==2) {
                mMenuBtnLike = new ImageView(mActivity);
                mMenuBtnLike.setImageResource(MENU_ITEMS[i]);
                // The click listener reads this id back to choose the action.
                mMenuBtnLike.setId(i);
                mNewsMenu.addItem(mMenuBtnLike, onItemMenuClickListener);
            } else {
                ImageView item = new ImageView(mActivity);
                item.setImageResource(MENU_ITEMS[i]);
                item.setId(i);
                mNewsMenu.addItem(item, onItemMenuClickListener);
            }

        }

        // These registrations let the activity's header buttons act on this fragment's item.
        mMainActivity.setCommentsListener(mCommentsListener);
        mMainActivity.setmLikeListener(mLikeListener);
        mMainActivity.setChangeFontSizeListener(mChangeFontSizeListener);

        // base text sizes in sp, used as the reference for font size changes
        float density = getResources().getDisplayMetrics().density;
        // getTextSize returns pixels, so dividing by density gives the unit that
        // setTextSize(float) expects. For example, 42px at density 3.0 gives 14.
        mTextSizeNumberLike = mNumberLikeText.getTextSize()/density;
        mTextSizeNumberView = mNumberViewText.getTextSize()/density;
        mTextSizeHeadLine = mHeadLineText.getTextSize()/density;

    }

    /**
     * fetch my tnp detail
     */
    private void fetchMyTnpDetail() {
        // Uses the token held at fetch time. A like instead rereads the token from preferences.
        String senderToken = mUserModel.getAccess_token();
        VolleyClient.getMyTNPDetail(mId, senderToken, new VolleyListener(getActivity()) {
            @Override
            public void onStart() {
                DialogUtils.showSimpleProgressDialog(getActivity());
            }

            // Nothing is shown on error here: the views stay empty and mMyTNPModel stays null, so
            // comment and like stay inactive.
            @Override
            public void onError(VolleyError error) {
            }

            @Override
            public void onFinish() {
                DialogUtils.closeProgressDialog();
            }

            @Override
            public void onSuccess(String response) {
                Log.d("response: " + response);
                // A null result counts as a server error and only shows a toast.
                MyTNPModel myTNPModel = JSONConvert.parseMyTNPDetail(response);
                if (myTNPModel != null) {
                    mMyTNPModel=myTNPModel;
                    displayMyTnpDetail(myTNPModel);
                    ATTaggingsHelper.tagChapter(getActivity(), mMyTNPModel.getHeadline(), "Your Stuff", "12");
                    // The user counts as free only when the service string equals "tnp_free"; the
                    // result goes only to the tagging call below.
                    boolean isFree=mPreferenceManager.getUserInfo().getService().equals("tnp_free");
                    ATTaggingsHelper.tagCustomVariable(getActivity(), "Your Stuff", "12", "Your Stuff", null, "2", null, null, isFree, true);

                } else {
                    ToastUtil.show(MyTNPDetailFragment.this.getActivity(), getString(R.string.message_server_error));
                }
            }
        });
    }

    /**
     * display my tnp detail
     */
    private void displayMyTnpDetail(MyTNPModel myTNPModel) {
        // The image loader fills the view on its own; the text fields are set right away.
        mImageLoader.displayImage(myTNPModel.getImage(), mImageView);
        mNumberLikeText.setText(String.valueOf(myTNPModel.getNum_like()));
        mNumberViewText.setText(String.valueOf(myTNPModel.getNum_view()));
        mHeadLineText.setText(myTNPModel.getHeadline());

        //update comment and like status
        mMainActivity.getLayoutHeaderCommentNumber().setText(String.valueOf(myTNPModel.getNum_comment()));

        mMainActivity.getmLayoutHeaderLikeNumber().setText(String.valueOf(myTNPModel.getNum_like()));
        // Brings the header and menu like icons in line with the fetched liked flag.
        updateStatusAfterLike(myTNPModel);
    }

    private void changeFrontSize(int progress) {
        float headLineSize = mTextSizeHeadLine;
        float numberLikeSize = mTextSizeNumberLike;
        float numberViewSize = mTextSizeNumberView;
        // Worked example: progress 8 gives +3, so a 20 headline becomes 23; progress 5 restores
        // the base sizes; anything below 5 shrinks them.
        int newProgress = progress - 5;
        headLineSize += newProgress;
        numberLikeSize += newProgress;
        numberViewSize += newProgress;
        mHeadLineText.setTextSize(headLineSize);
        mNumberLikeText.setTextSize(numberLikeSize);
        mNumberViewText.setTextSize(numberViewSize);
    }

    public void showChangeFontSizeDialog(Context context, int defaultSize, DialogChangeFrontSizeListener listener) {
        // Drops any dialog already shown under the same tag, so only one font dialog is open.
        removePreviousDialog("change_font_size_dialog");

        ChangeFontSizeDialogFragment dialog = ChangeFontSizeDialogFragment.newInstance(context, defaultSize, listener);
        dialog.show(mFragmentManager, "change_font_size_dialog");
    }

    // //////////////////////////////////////////////////
    // Listener
    // //////////////////////////////////////////////////

    private View.OnClickListener onItemMenuClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The id is the MENU_ITEMS index set in initViews.
            menuAction(v.getId());
        }
    };


    private ChangeFontSizeListener mChangeFontSizeListener = new ChangeFontSizeListener() {

        @Override
        public void onChangeFontSizeListener(View v) {
            // Opens the dialog at the last chosen position; every progress report is saved and
            // applied at once.
            showChangeFontSizeDialog(mActivity, mProgressFontSize, new DialogChangeFrontSizeListener() {

                @Override
                public void onProgress(int progress) {
                    mProgressFontSize = progress;
                    changeFrontSize(mProgressFontSize);
                }
            });
        }

    };



    private CommentsListener mCommentsListener = new CommentsListener() {

        @Override
        public void onCommentsListener() {
            // Nothing to comment on until the fetch has succeeded.
            if (mMyTNPModel == null) {
                return;
            }

            // Builds the same arguments as menu item 0, so the header and the menu open the same
            // comments screen.
            Bundle args = new Bundle();
            args.putSerializable("my_tnp", mMyTNPModel);
            mMainActivity.switchContent(new MyTNPCommentsFragment(), "FRAGMENT_TYPE_NORMAL",
                    "COMMENTS", args);
        }
    };

    private LikeListener mLikeListener = new LikeListener() {

        @Override
        public void onLikeListener() {
            // Nothing to like until the fetch has succeeded.
            if (mMyTNPModel == null) {
                return;
            }

            // An item already liked only shows a message, so this path never sends an unlike.
            if (mMyTNPModel.isLiked()) {
                ToastUtil.show(mActivity, mActivity.getString(R.string.news_details_liked));

            } else {
                performLikeMyTNP();
            }
        }
    };

    private void performLikeMyTNP() {
        // Read now: the user may have logged in from this screen.
        String senderToken = mPreferenceManager.getUserInfo().getAccess_token();
        // Callers check mMyTNPModel for null before calling this method, which relies on it being
        // set.
        String mytnpId =mMyTNPModel.getMy_tnp_id();
        VolleyClient.likeMyTNP(senderToken, mytnpId, new VolleyListener(getActivity()) {
            @Override
            public void onStart() {
                DialogUtils.showSimpleProgressDialog(getActivity());
            }

            @Override
            public void onError(VolleyError error) {
            }

            @Override
            public void onFinish() {
                DialogUtils.closeProgressDialog();
            }

            @Override
            public void onSuccess(String response) {
                Log.d("response: " + response);
                // Null means a parse or server failure; "like" means liked; any other non-null
                // value is treated as an unlike.
                String responseVal = JSONConvert.parseLikeMyTNP(response);
                if (responseVal == null) {
                    ToastUtil.show(MyTNPDetailFragment.this.getActivity(), getString(R.string.message_server_error));

                } else if (responseVal.equals("like")) {
                    mMyTNPModel.setLiked(true);
                    // The count is changed locally rather than fetched again; for example 4
                    // becomes 5, and both the header and the screen show 5.
                    mMyTNPModel.setNum_like(mMyTNPModel.getNum_like() + 1);
                    mMainActivity.getmLayoutHeaderLikeNumber().setText(String.valueOf(mMyTNPModel.getNum_like()));
                    mNumberLikeText.setText(String.valueOf(mMyTNPModel.getNum_like()));
                    ToastUtil.show(MyTNPDetailFragment.this.getActivity(), "Like.");
                    mMainActivity.getmLayoutHeaderLikeIcon().setBackgroundResource(R.drawable.article_icon_like_active);

                    // This sets the header icon again from the liked flag, so the active icon
                    // stays.
                    updateStatusAfterLike(mMyTNPModel);
                } else {
                    mMyTNPModel.setLiked(false);
                    mMyTNPModel.setNum_like(mMyTNPModel.getNum_like() - 1);
                    mMainActivity.getmLayoutHeaderLikeNumber().setText(String.valueOf(mMyTNPModel.getNum_like()));
                    mNumberLikeText.setText(String.valueOf(mMyTNPModel.getNum_like()));
                    ToastUtil.show(MyTNPDetailFragment.this.getActivity(), "UnLike.");
                    // The next step replaces this blue icon with the plain like icon, because the
                    // flag is now false.
                    mMainActivity.getmLayoutHeaderLikeIcon().setBackgroundResource(R.drawable.article_icon_like_blue);

                    updateStatusAfterLike(mMyTNPModel);
                }
            }
        });
    }

    public void updateStatusAfterLike(MyTNPModel myTNPModel) {

        // Both icons come only from the liked flag, whether the model comes from the fetch or from
        // a like response.
        if (!myTNPModel.isLiked()) {
            mMainActivity.getmLayoutHeaderLikeIcon().setBackgroundResource(R.drawable.article_icon_like);
            mMenuBtnLike.setImageResource(R.drawable.article_menu_icon_like);
        } else {
            mMainActivity.getmLayoutHeaderLikeIcon().setBackgroundResource(R.drawable.article_icon_like_active);
            mMenuBtnLike.setImageResource(R.drawable.article_menu_icon_like_active);
        }
    }


    /**
     * The id is the MENU_ITEMS index: 0 comment, 1 share, 2 like; any other id does nothing.
     */
    private  void menuAction(int id) {
        switch (id) {
        case 0:
            // Before a fetch succeeds, the comments screen is not opened.
            if (mMyTNPModel == null) {
                break;
            }

            Bundle args = new Bundle();
            args.putSerializable("my_tnp", mMyTNPModel);
            mMainActivity.switchContent(new MyTNPCommentsFragment(), "FRAGMENT_TYPE_NORMAL",
                    "COMMENTS", args);
            break;
        case 1:
            // Handle for share
            DialogUtils.showSimpleProgressDialog(mActivity);

            // Starts empty so the load still runs if reading the image throws, for example when
            // the model is still null.
            String articleImg="";
            try {
                articleImg=mMyTNPModel.getImage();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mImageLoader.loadImage(articleImg, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    DialogUtils.closeProgressDialog();
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    DialogUtils.closeProgressDialog();
                    try {
                        // Each share writes to the same PNG at the root of external storage, at
                        // quality 90, replacing the previous one.
                        String file = Environment.getExternalStorageDirectory() + File.separator + "image_send_mail.png";
                        WriteBitmap.writeBitmap(loadedImage, file, 90);

                        File tempFile = new File(file);
                        Uri uri = null;
                        if (tempFile != null) {
                            uri = Uri.fromFile(tempFile);
                        }
                        // The share is sent with an empty author string and the item's headline as
                        // its text.
                        String by = "";

                        IntentUtil.shareTipOffMyTNPWithFilter(mActivity, uri, "Share MyTNP", by,
                                mMyTNPModel.getHeadline());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    DialogUtils.closeProgressDialog();
                }
            });

            break;
        case 2:
            // Handler for like
            if (mMyTNPModel == null) {
                break;
            }
            // An empty access token means no login, which opens the login dialog. The header like
            // listener skips this check and calls performLikeMyTNP directly.
            if (!mPreferenceManager.getUserInfo().getAccess_token().equals("")) {

                // As in the header listener, an item already liked only shows a message.
                if (mMyTNPModel.isLiked()) {
                    ToastUtil.show(mActivity, mActivity.getString(R.string.news_details_liked));

                } else {
                    performLikeMyTNP();
                }
            }else{
                mMainActivity.showLoginDialog(mActivity.getString(R.string.mytnp_dialog_login_title));
            }
            break;

        default:
            break;
        }
    }


}

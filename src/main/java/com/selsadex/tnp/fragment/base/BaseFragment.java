/*
 * Serves as the base for the app's fragments. onCreate copies the host activity, the stored user
 * info, the fragment manager and a main-thread handler into protected fields, builds two image
 * display option sets, configures the shared ImageLoader and gets the FacebookManager.
 * onCreateView uses the "FRAGMENT_TITLE" argument and the fragment's tag to set the MainActivity
 * header title and choose which header controls are visible. Every showAlertDialog overload first
 * removes any fragment tagged "alert_dialog" and then shows a new AlertDialogFragment under that
 * tag. The dialog and header methods read fields set in onCreate, so they depend on onCreate
 * having run first.
 */
package com.selsadex.tnp.fragment.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.selsadex.tnp.AppApplication;
import com.selsadex.tnp.R;
import com.selsadex.tnp.activities.MainActivity;
import com.selsadex.tnp.dialogs.AlertDialogFragment;
import com.selsadex.tnp.listeners.AlertListener;
import com.selsadex.tnp.models.UserModel;
import com.selsadex.tnp.social.facebook.FacebookManager;
import com.selsadex.tnp.utils.Log;
import com.selsadex.tnp.utils.preference.PreferenceUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * The Base Fragment.
 */
public abstract class BaseFragment extends Fragment {
	//user navigation
	public static String pageAT = "";
	/**
	 * Static like pageAT, so every instance of every subclass reads and writes the same value.
	 */
	public static String levelAT = "";
	/**
	 * Static and created once at class load, so all fragments share and mutate this same list.
	 */
	public static ArrayList<NameValuePair> paramsAT = new ArrayList<NameValuePair>();
    protected AppApplication mApplication;
    protected Handler mHandler;
    protected FragmentActivity mActivity;
    protected FragmentManager mFragmentManager;
    protected LayoutInflater mInflater;
    /**
     * Holds the process-wide singleton from construction; onCreate later configures this same
     * instance.
     */
    protected ImageLoader mImageLoader = ImageLoader.getInstance();

    /**
     * mOptions becomes the loader's default through the configuration built in onCreate;
     * mAvatarOptions uses the no_avatar drawable for the loading, empty and failed states.
     */
    protected DisplayImageOptions mOptions, mAvatarOptions;

    protected PreferenceUtil mPreferenceManager;
    protected UserModel mUserModel;

    protected FacebookManager mFacebookManager;
    protected MainActivity mMainActivity;
    protected AlertDialogFragment mAlertDialog;
    public String pagePre = "";

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		
        // If the host is not a MainActivity, the cast throws before mActivity is assigned, so both
        // fields stay null and the exception is swallowed.
        try{
        	mMainActivity = (MainActivity) getActivity();
        	mActivity = getActivity();
        }catch(Exception e){
        	
        }
        // The preference helper is keyed on mMainActivity, so it receives whatever the cast above
        // produced.
        mPreferenceManager = PreferenceUtil.getInstance(mMainActivity);
        mUserModel = mPreferenceManager.getUserInfo();
        mApplication = (AppApplication) getActivity().getApplication();
        mFragmentManager = getFragmentManager();
        // Created during onCreate on the main thread, so runnables posted to it run on the UI
        // thread.
        mHandler = new Handler();

        // Avatars are cached in memory and on disk, and RGB_565 stores 2 bytes per pixel instead
        // of 4.
        mAvatarOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_avatar)
                .showImageOnFail(R.drawable.no_avatar)
                .showImageOnLoading(R.drawable.no_avatar).cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // General images are scaled EXACTLY and cached only on disk, which keeps decoded bitmaps
        // out of the memory cache.
        mOptions = new DisplayImageOptions.Builder()
        .imageScaleType(ImageScaleType.EXACTLY)
        .showImageForEmptyUri(R.drawable.noimage)
        .showImageOnLoading(R.drawable.noimage)
        .showImageOnFail(R.drawable.noimage)
        .cacheInMemory(false)
        .cacheOnDisk(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();

        // Decoded bitmaps are capped at 480x800 for both caches, and only one size per URI is kept
        // in memory. Cache files are named by MD5, and LIFO queueing loads the most recently
        // requested image first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getActivity()).threadPriority(5)
                .memoryCacheExtraOptions(480, 800)
                .diskCacheExtraOptions(480, 800, null)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(mOptions).build();

        // Runs on every fragment creation, but Universal Image Loader ignores a second init once
        // it is configured. Only the first fragment's configuration takes effect.
        mImageLoader.init(config);
        // Uses mActivity, so it receives null when the cast in the try block failed.
        mFacebookManager = FacebookManager.getInstance(mActivity);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // When arguments exist but hold no title, getString returns null and the header text is
        // set to empty.
        Bundle args = getArguments();
        if (args != null) {
            String title = args.getString("FRAGMENT_TITLE");
            mMainActivity.getLayoutHeaderTitle().setText(title);

        }

        // Each recognised tag sets all seven header controls, so nothing left visible by the
        // previous fragment carries over. MENU shows the header and menu. NORMAL shows the header
        // and back. NO_HEADER hides everything. NEWS_DETAILS adds comment, font size and like to
        // back. NEWS_DETAILS_1 adds only font size to back. SUBMIT_TNP adds the submit button to
        // back. A null or unknown tag leaves the header as it was.
        if (getTag() != null) {
        	 if (getTag().equals("FRAGMENT_TYPE_MENU")) {
                 mMainActivity.getLayoutHeader().setVisibility(View.VISIBLE);
                 mMainActivity.getmLayoutHeaderMenu().setVisibility(View.VISIBLE);
                 mMainActivity.getmLayoutHeaderBack().setVisibility(View.GONE);
                 mMainActivity.getLayoutHeaderComment().setVisibility(View.GONE);
                 mMainActivity.getmLayoutHeaderLike().setVisibility(View.GONE);
                 mMainActivity.getLayoutHeaderFontSize().setVisibility(View.GONE);
                 mMainActivity.getmButtonSubmitTNP().setVisibility(View.GONE);

             } else if (getTag().equals("FRAGMENT_TYPE_NORMAL")) {
                 mMainActivity.getLayoutHeader().setVisibility(View.VISIBLE);
                 mMainActivity.getmLayoutHeaderMenu().setVisibility(View.GONE);
                 mMainActivity.getmLayoutHeaderBack().setVisibility(View.VISIBLE);
                 mMainActivity.getLayoutHeaderComment().setVisibility(View.GONE);
                 mMainActivity.getmLayoutHeaderLike().setVisibility(View.GONE);
                 mMainActivity.getLayoutHeaderFontSize().setVisibility(View.GONE);
                 mMainActivity.getmButtonSubmitTNP().setVisibility(View.GONE);

             } else if (getTag().equals("FRAGMENT_TYPE_NO_HEADER")) {
                 mMainActivity.getLayoutHeader().setVisibility(View.GONE);
                 mMainActivity.getmLayoutHeaderMenu().setVisibility(View.GONE);
                 mMainActivity.getmLayoutHeaderBack().setVisibility(View.GONE);
                 mMainActivity.getLayoutHeaderComment().setVisibility(View.GONE);
                 mMainActivity.getmLayoutHeaderLike().setVisibility(View.GONE);
                 mMainActivity.getLayoutHeaderFontSize().setVisibility(View.GONE);
                 mMainActivity.getmButtonSubmitTNP().setVisibility(View.GONE);

             } else if (getTag().equals("FRAGMENT_TYPE_NEWS_DETAILS")) {
                 mMainActivity.getLayoutHeader().setVisibility(View.VISIBLE);
                 mMainActivity.getmLayoutHeaderMenu().setVisibility(View.GONE);
                 mMainActivity.getmLayoutHeaderBack().setVisibility(View.VISIBLE);
                 mMainActivity.getLayoutHeaderComment().setVisibility(View.VISIBLE);
                 mMainActivity.getLayoutHeaderFontSize().setVisibility(View.VISIBLE);
                 mMainActivity.getmLayoutHeaderLike().setVisibility(View.VISIBLE);
                 mMainActivity.getmButtonSubmitTNP().setVisibility(View.GONE);

             }
             else if (getTag().equals("FRAGMENT_TYPE_NEWS_DETAILS_1")) {
                 mMainActivity.getLayoutHeader().setVisibility(View.VISIBLE);
                 mMainActivity.getmLayoutHeaderMenu().setVisibility(View.GONE);
                 mMainActivity.getmLayoutHeaderBack().setVisibility(View.VISIBLE);
                 mMainActivity.getLayoutHeaderFontSize().setVisibility(View.VISIBLE);
                 mMainActivity.getmLayoutHeaderLike().setVisibility(View.GONE);
                 mMainActivity.getLayoutHeaderComment().setVisibility(View.GONE);
                 mMainActivity.getmButtonSubmitTNP().setVisibility(View.GONE);
             }else if (getTag().equals("FRAGMENT_TYPE_SUBMIT_TNP")) {
                 mMainActivity.getLayoutHeader().setVisibility(View.VISIBLE);
                 mMainActivity.getmLayoutHeaderMenu().setVisibility(View.GONE);
                 mMainActivity.getmLayoutHeaderBack().setVisibility(View.VISIBLE);
                 mMainActivity.getLayoutHeaderFontSize().setVisibility(View.GONE);
                 mMainActivity.getmLayoutHeaderLike().setVisibility(View.GONE);
                 mMainActivity.getLayoutHeaderComment().setVisibility(View.GONE);
                 mMainActivity.getmButtonSubmitTNP().setVisibility(View.VISIBLE);

             }

        }
        

        // The support Fragment default returns null, so subclasses that display anything must
        // inflate their own view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Nulls the support Fragment's private mChildFragmentManager after detach so the field is
        // not kept for a later attach. If the field cannot be found or set, the stack trace is
        // printed and detach still completes.
        try {
            Field childFragmentManager =
            Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to mFacebookManager whatever the request code, after the
        // framework's own handling.
        mFacebookManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Switch fragment.
     *
     * @param newFragment
     *            the new fragment
     */
    protected void switchFragment(Fragment newFragment) {
        if (getActivity() == null)
        {
        	return;
        }
    }
    protected void switchFragment(Fragment newFragment,String type) {
        if (getActivity() == null)
        {
        	return;
        }
    }
    /**
     * Sets the title.
     *
     * @param title
     *            the new title
     */
    protected void setTitle(String title) {
    }

    /**
     * Removes the previous dialog.
     *
     * @param className
     *            the tag of the dialog
     */
    protected void removePreviousDialog(String className) {
        // Removal and the later show both go through commit(), which runs asynchronously. Because
        // the transactions are queued in order, the old dialog is removed before the new one is
        // added. When no fragment has the tag, an empty transaction is still committed.
        FragmentTransaction ft = mFragmentManager.beginTransaction();

        Fragment prev = mFragmentManager.findFragmentByTag(className);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.commit();
    }

    /**
     * Init.
     */
    protected abstract void initModels();

    /**
     * Inits the views.
     *
     * @param view
     *            the view
     */
    protected abstract void initViews(View view);

    /**
     * Show dialog.
     *
     * @param context
     *            the context
     * @param message
     *            the message
     */
    public void showAlertDialog(Context context, String message) {
    	
        // The tag passed here must match the one given to show below, or earlier dialogs would
        // pile up.
        removePreviousDialog("alert_dialog");
        mAlertDialog = null;

        // Both button texts are OK, but showOnlyOneButton(true) is applied below.
        mAlertDialog =
                AlertDialogFragment.newInstance(context,
                        getString(R.string.app_name), message,
                        getString(android.R.string.ok),
                        getString(android.R.string.ok), new AlertListener() {

                            @Override
                            public void onRightClick(Dialog dialog) {
                                // Reads the field when clicked, and each show reassigns it, so
                                // this dismisses the most recently shown dialog. Allowing state
                                // loss avoids an exception if the activity has already saved its
                                // state.
                                mAlertDialog.dismissAllowingStateLoss();

                            }

                            @Override
                            public void onLeftClick(Dialog dialog) {

                            }
                        });
        mAlertDialog.showOnlyOneButton(true);
        mAlertDialog.show(mFragmentManager, "alert_dialog");
    }

    /**
     * Show alert dialog.
     *
     * @param context
     *            the context
     * @param message
     *            the message
     * @param alertListener
     *            the alert listener
     */
    @SuppressWarnings("deprecation")
    public void showAlertDialog(Context context, String message,
            AlertListener alertListener) {
        // Same flow as the overload above, except that clicks go to the caller's listener and
        // nothing here dismisses the dialog.
        removePreviousDialog("alert_dialog");
        mAlertDialog = null;
        mAlertDialog =
                AlertDialogFragment.newInstance(context,
                        getString(R.string.app_name), message,
                        getString(android.R.string.ok),
                        getString(android.R.string.ok), alertListener);
        mAlertDialog.showOnlyOneButton(true);
        mAlertDialog.show(mFragmentManager, "alert_dialog");
    }

    /**
     * Show alert dialog.
     *
     * @param context
     *            the context
     * @param title
     *            the tittle
     * @param message
     *            the message
     * @param alertListener
     *            the AlertListener
     */
    @SuppressWarnings("deprecation")
    public void showAlertDialog(Context context, String title, String message,
            AlertListener alertListener) {
        // Uses the caller's title instead of app_name; otherwise it matches the overload above.
        removePreviousDialog("alert_dialog");
        mAlertDialog = null;
        mAlertDialog =
                AlertDialogFragment.newInstance(context, title, message,
                        getString(android.R.string.ok),
                        getString(android.R.string.ok), alertListener);
        mAlertDialog.showOnlyOneButton(true);
        mAlertDialog.show(mFragmentManager, "alert_dialog");
    }

    /**
     * Show alert dialog.
     *
     * @param context
     *            the context
     * @param title
     *            the title
     * @param message
     *            the message
     * @param leftText
     *            the left text
     * @param rightText
     *            the right text
     * @param alertListener
     *            the AlertListener
     */
    @SuppressWarnings("deprecation")
	public void showAlertDialog(Context context, String title, String message,
            String leftText, String rightText, AlertListener alertListener) {
        // showOnlyOneButton is not called, so the buttons use the caller's texts with
        // AlertDialogFragment's default button layout.
        removePreviousDialog("alert_dialog");
        mAlertDialog = null;
        mAlertDialog =
                AlertDialogFragment.newInstance(context, title, message,
                        leftText, rightText, alertListener);
        mAlertDialog.show(mFragmentManager, "alert_dialog");
    }

    public void finishFragment() {
       
        try {
            // Pops the top back-stack entry asynchronously. Any exception, such as one from a null
            // manager or an already-saved state, is logged instead of thrown.
            mFragmentManager.popBackStack();
        	
        } catch (Exception e) {
            Log.e(e.getMessage());
        }
    }
}

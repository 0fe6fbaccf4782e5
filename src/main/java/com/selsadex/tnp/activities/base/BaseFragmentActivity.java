package com.selsadex.tnp.activities.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selsadex.tnp.social.facebook.FacebookManager;
import com.selsadex.tnp.utils.preference.PreferenceUtil;

/**
 * The base of every activity. Subclasses set their own content view and call initModels and
 * initViews themselves.
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {

    protected Activity mSelf;
    protected PreferenceUtil mPreferenceManager;
    protected FacebookManager mFacebookManager;
    protected ImageLoader mImageLoader;
    protected FragmentManager mFragmentManager;

    // The container that switchContent filled last.
    private int mContainerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSelf = this;
        mPreferenceManager = PreferenceUtil.getInstance(this);
        mFacebookManager = FacebookManager.getInstance(this);
        // Initialised by AppApplication.
        mImageLoader = ImageLoader.getInstance();
        mFragmentManager = getSupportFragmentManager();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mFacebookManager.onActivityResult(requestCode, resultCode, data);
    }

    protected abstract void initModels(Bundle savedInstanceState);

    protected abstract void initViews();

    public void switchContent(int containerId, Fragment fragment) {
        switchContent(containerId, fragment, null);
    }

    /**
     * Shows the fragment in the container, under the given tag, and adds the change to the back
     * stack.
     */
    public void switchContent(int containerId, Fragment fragment, String tag) {
        mContainerId = containerId;
        mFragmentManager.beginTransaction()
                .replace(containerId, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    /** Removes the fragment that the last switchContent container shows. */
    public void removeCurrentFragment() {
        Fragment current = mFragmentManager.findFragmentById(mContainerId);
        if (current != null) {
            mFragmentManager.beginTransaction().remove(current).commit();
        }
    }

    /** Empties the back stack. */
    public void clearBackStackFragment() {
        mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}

/*
 * Shows a swipeable pager of images passed in by the launching intent, opening at the index it
 * asks for. onCreate removes the title bar, then initModels reads the image list and start index
 * from the extras, and initViews builds the pager adapter from them. That order is required,
 * because the adapter and the start page are taken from fields that initModels fills.
 */
package com.selsadex.tnp.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import com.selsadex.tnp.R;
import com.selsadex.tnp.activities.base.BaseFragmentActivity;
import com.selsadex.tnp.adapters.ShowImageAdapter;
import com.selsadex.tnp.models.ImageModel;

import java.util.ArrayList;

public class ShowImageActivity extends BaseFragmentActivity {

    private ViewPager mShowImagePager;
    private ShowImageAdapter mAdapter;
    private ArrayList<ImageModel> mImageModel;
    private int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws once the
        // content view exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_show_image);
        initModels(savedInstanceState);
        initViews();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initModels(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The list arrives as a Serializable extra, so the cast is unchecked; with no extras
            // both fields keep their defaults (null list, index 0).
            mImageModel = (ArrayList<ImageModel>) extras.getSerializable("image_model");
            mPosition = extras.getInt("image_position");
        }
    }

    @Override
    protected void initViews() {
        mShowImagePager = (ViewPager) findViewById(R.id.showImagePager);
        setImageViewPager(mShowImagePager);
    }

    private void setImageViewPager(ViewPager viewPager) {
        mAdapter = new ShowImageAdapter(getSupportFragmentManager(), mImageModel);
        viewPager.setAdapter(mAdapter);
        // Opens on the image the caller chose rather than the first one.
        viewPager.setCurrentItem(mPosition);
    }

    @Override
    public void onClick(View v) {

    }

}

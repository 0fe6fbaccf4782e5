/*
 * Shows one banner image picked from a list of banner models. newInstance packs the list and an
 * index into the fragment arguments, onCreate reads them back through initModels, and onCreateView
 * inflates the layout and passes the chosen model's banner value to the shared image loader.
 * initModels must run before initViews, because initViews indexes the stored list with the stored
 * position.
 */
package com.selsadex.tnp.fragment.mytnp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selsadex.tnp.R;
import com.selsadex.tnp.fragment.base.BaseFragment;
import com.selsadex.tnp.models.MyTNPBannerModel;

import java.util.ArrayList;

/**
 * The fragment for displaying MyTNP banner image
 */
public class MyTNPBannerFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG_MODEL = "model";
    public static final String TAG_POSITION = "position";
    // the views
    private ImageView mImageView;
    // the models
    private ArrayList<MyTNPBannerModel> mArrBannerModels;
    private int mPosition;

    /**
     * The whole list travels in the arguments together with an index. The position must lie in
     * 0..size-1, for example 0 to 2 for three banners, or the list lookup in initViews throws
     * IndexOutOfBoundsException.
     */
    public static MyTNPBannerFragment newInstance(ArrayList<MyTNPBannerModel> arrModel, int position) {
        MyTNPBannerFragment fragment = new MyTNPBannerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TAG_MODEL, arrModel);
        bundle.putInt(TAG_POSITION, position);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initModels();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mytnp_banner_image, container, false);
        initViews(view);

        return view;
    }

    @Override
    protected void initModels() {
        Bundle bundle = getArguments();
        if(bundle != null) {
            mArrBannerModels = (ArrayList<MyTNPBannerModel>) bundle.getSerializable(TAG_MODEL);
            mPosition = bundle.getInt(TAG_POSITION);
        }
    }

    @Override
    protected void initViews(View view) {
        mImageView = (ImageView) view.findViewById(R.id.image_view);

        // displaying image
        mImageLoader.displayImage(mArrBannerModels.get(mPosition).getLayer_banner(), mImageView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}

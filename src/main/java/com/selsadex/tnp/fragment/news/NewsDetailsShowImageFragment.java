/*
 * Shows one page of an image pager. newInstance packs the full list, the chosen model and its
 * position into the fragment arguments, and onCreate reads them back through initModels. initViews
 * then shows either the article image or, when the model has a video, its thumbnail with a play
 * icon. Tapping the image opens ShowImageActivity with the whole list and this page's position.
 */
package com.selsadex.tnp.fragment.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsadex.tnp.R;
import com.selsadex.tnp.activities.ShowImageActivity;
import com.selsadex.tnp.fragment.base.BaseFragment;
import com.selsadex.tnp.models.ImageModel;
import com.selsadex.tnp.utils.intent.LaunchIntent;
import com.selsadex.tnp.utils.text.StringUtil;

import java.util.ArrayList;

public class NewsDetailsShowImageFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG_MODEL    = "model";
    public static final String TAG_POSITION = "position";

    private ImageModel      mImageModel;
    private ImageView       mImageView;
    private TextView        mTextTitle;
    private int             mPosition;
    private ImageView       mIconVideo;

    private ArrayList<ImageModel>   mArrImageModels;


    // Specify params for fragment.
    public static NewsDetailsShowImageFragment newInstance(ArrayList<ImageModel> models, int position) {
        NewsDetailsShowImageFragment fragment = new NewsDetailsShowImageFragment();
        Bundle args = new Bundle();
        args.putSerializable("list_image_model", models);
        // models.get(position) needs a position inside the list, or it throws
        // IndexOutOfBoundsException. putSerializable requires the list and the model to be
        // Serializable.
        args.putSerializable(TAG_MODEL, models.get(position));
        args.putInt(TAG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initModels();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_pager, container, false);
        initViews(view);
        return view;
    }

    @Override
    protected void initModels() {
        // Read params from the fragment arguments.
        Bundle bundle = getArguments();
        // Without arguments the fields keep their defaults; newInstance always sets all three.
        if(bundle != null){

            // The cast is unchecked; it relies on newInstance having stored an
            // ArrayList<ImageModel> under this key.
            mArrImageModels = (ArrayList<ImageModel>)bundle.getSerializable("list_image_model");
            mImageModel = (ImageModel) bundle.getSerializable(TAG_MODEL);
            mPosition   = bundle.getInt(TAG_POSITION);
        }
    }

    @Override
    protected void initViews(View view) {

        mImageView  = (ImageView) view.findViewById(R.id.image_view);
        mImageView.setOnClickListener(this);
        mTextTitle  = (TextView) view.findViewById(R.id.text_title);
        mIconVideo  = (ImageView) view.findViewById(R.id.iconVideo);
        mImageView.setOnClickListener(this);
        // Title is not shown here.
        mTextTitle.setVisibility(View.GONE);

        // Show image.
        if(StringUtil.isEmpty(mImageModel.getVideo())){
            mImageLoader.displayImage(mImageModel.getMobile_article_url(), mImageView);
            mIconVideo.setVisibility(View.GONE);
        }else{
            mImageLoader.displayImage(mImageModel.getVideo_thumbnail(), mImageView);
            mIconVideo.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_view:
                // The whole list and this page's position are passed, so the viewer can open at
                // the tapped item. The flags request a new task and reuse the activity if it is
                // already on top.
                Bundle bundle = new Bundle();
                bundle.putSerializable("image_model", mArrImageModels);
                bundle.putInt("image_position", mPosition);
                LaunchIntent.start(mActivity, ShowImageActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP, bundle);
                break;
            default:
                break;
        }
    }
}

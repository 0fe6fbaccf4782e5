package com.selsadex.tnp.fragment.mytnp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selsadex.tnp.AppApplication;
import com.selsadex.tnp.R;
import com.selsadex.tnp.adapters.MyTNPSlideAdapter;
import com.selsadex.tnp.fragment.base.BaseFragment;
import com.selsadex.tnp.models.MyTNPBannerModel;
import com.selsadex.tnp.utils.bitmap.BitmapUtil;
import com.selsadex.tnp.utils.bitmap.WriteBitmap;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The first step of a new post: the user takes or chooses its photo and sees it over the layer
 * styles. The header's submit button leads to the texts (MyTNPSubmitTextFragment), which uploads
 * the post.
 */
public class MyTNPCreateNewFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set when the post's photo was chosen from the gallery or taken with the camera, and kept
     * in the temporary image; MyTNPSubmitTextFragment clears them when it drops the post.
     */
    public static boolean isChooseImage = false;
    public static boolean isTakeImage = false;

    private static final String TEMP_PHOTO_DISPLAY_FILE = "temporary_display_holder.jpg";
    private static final int REQUEST_CHOOSE_IMAGE = 1;
    private static final int REQUEST_TAKE_IMAGE = 2;

    private ArrayList<MyTNPBannerModel> mArrBannerModels;
    private ImageView mPhotoImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initModels();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_my_tnp_create_new, container, false);
        initViews(view);
        return view;
    }

    @Override
    protected void initModels() {
        // Null when the layers had not loaded on the list screen; the photo then shows alone.
        mArrBannerModels = (ArrayList<MyTNPBannerModel>) getArguments()
                .getSerializable(MyTNPFragment.TAG_BANNER_MODELS);
    }

    @Override
    protected void initViews(View view) {
        mPhotoImage = (ImageView) view.findViewById(R.id.photo_image);
        if (mArrBannerModels != null) {
            ViewPager layers = (ViewPager) view.findViewById(R.id.layer_pager);
            layers.setAdapter(new MyTNPSlideAdapter(getChildFragmentManager(), mArrBannerModels,
                    AppApplication.mHeadLine, ""));
        }
        view.findViewById(R.id.take_image).setOnClickListener(this);
        view.findViewById(R.id.choose_image).setOnClickListener(this);
        mMainActivity.getmButtonSubmitTNP().setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isChooseImage || isTakeImage) {
            mPhotoImage.setImageBitmap(BitmapUtil.scaleBitmap(mApplication.getTemporaryUrl(), 640, 640));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.take_image:
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_IMAGE);
                break;
            case R.id.choose_image:
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"),
                        REQUEST_CHOOSE_IMAGE);
                break;
            case R.id.layout_header_submit:
                mMainActivity.switchContent(new MyTNPSubmitTextFragment(), "FRAGMENT_TYPE_NO_HEADER",
                        "YOUR STUFF", new Bundle());
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        try {
            // The camera hands back its picture in the "data" extra; the gallery a content uri.
            Bitmap photo = requestCode == REQUEST_TAKE_IMAGE ? (Bitmap) data.getExtras().get("data")
                    : BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(data.getData()));
            WriteBitmap.writeBitmap(photo, new File(getActivity().getFilesDir(), TEMP_PHOTO_DISPLAY_FILE)
                    .getAbsolutePath(), 90);
            isTakeImage = requestCode == REQUEST_TAKE_IMAGE;
            isChooseImage = !isTakeImage;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

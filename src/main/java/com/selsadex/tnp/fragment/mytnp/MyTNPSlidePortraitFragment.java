/*
 * Shows one banner slide. The background image comes from the banner list at the given position
 * and is scaled so its height equals the device width. Over it sit the headline and location in
 * upper case and today's date. newInstance packs the inputs into the arguments; onCreate unpacks
 * them through initModels before onCreateView builds the views with initViews.
 */
package com.selsadex.tnp.fragment.mytnp;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selsadex.tnp.R;
import com.selsadex.tnp.fragment.base.BaseFragment;
import com.selsadex.tnp.models.MyTNPBannerModel;
import com.selsadex.tnp.utils.ToastUtil;
import com.selsadex.tnp.utils.text.StringUtil;

import java.util.ArrayList;

public class MyTNPSlidePortraitFragment extends BaseFragment {

    ImageView ivBackground;

    ImageView ivTitleSlide01;

    TextView tvHeadLine01;

    TextView tvLocation01;

    TextView tvDate01;

    ArrayList<MyTNPBannerModel> mArrBannerModels;
    int mPosition;
    String mHeadLine;
    String mLocation;

    /**
     * The banner list travels as a Serializable inside the arguments, together with the position
     * of the banner to show.
     */
    public static MyTNPSlidePortraitFragment newInstance(ArrayList<MyTNPBannerModel> arrBannerModels,
            int position,String headLine,String location) {
        MyTNPSlidePortraitFragment frag = new MyTNPSlidePortraitFragment();

        Bundle args = new Bundle();
        args.putSerializable("models", arrBannerModels);
        args.putInt("position", position);
        args.putString("headLine", headLine);
        args.putString("location", location);

        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initModels();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.fragment_my_tnp_slide_portrait, container, false);

        initViews(view);

        return view;

    }

    @Override
    protected void initModels() {
        Bundle args = getArguments();
        if (args != null) {

            // Unchecked cast; the stored value is the list passed to newInstance.
            mArrBannerModels = (ArrayList<MyTNPBannerModel>) args.getSerializable("models");
            mPosition = args.getInt("position");
            mHeadLine=args.getString("headLine");
            mLocation=args.getString("location");
        }
    }

    @Override
    protected void initViews(View view) {

        tvLocation01 = (TextView) view.findViewById(R.id.tvLocationSlide01);

        tvHeadLine01 = (TextView) view.findViewById(R.id.tvHeadLineSlide01);

        ivTitleSlide01 = (ImageView) view.findViewById(R.id.ivTitleSlide01);

        tvDate01 = (TextView) view.findViewById(R.id.tvTimeSlide01);

        // The date shown is the current date when the view is built, not a value taken from the
        // banner.
        String date = StringUtil.convertNowToString("EEE dd MMM, yyyy");
        tvDate01.setText(date);

        tvLocation01.setText(mLocation.toUpperCase());
        tvHeadLine01.setText(mHeadLine.toUpperCase());

        ivBackground = (ImageView) view.findViewById(R.id.background_image);

        // The image of the banner at mPosition is loaded; only a completed load changes the view
        // beyond what the loader itself sets.
        mImageLoader.displayImage(mArrBannerModels.get(mPosition).getLayer_image(),
                ivBackground, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        if (loadedImage != null) {

                            int bmpwidthOld = loadedImage.getWidth();
                            int bmpHeightOld = loadedImage.getHeight();

                            // scale the image so its height matches the screen width, keeping the aspect ratio
                            int dstHeight = mPreferenceManager.getDeviceInfoModel().getWidth();
                            // Keeps the aspect ratio with the height fixed to the device width.
                            // Example: an 800×600 image on a 1080 px wide device gives dstHeight
                            // 1080 and dstWidth 800 × 1080 / 600 = 1440.
                            int dstWidth = (int) (bmpwidthOld * dstHeight * 1.0f / (bmpHeightOld));

                            try {
                                // Passing false scales without filtering.
                                Bitmap dst = Bitmap.createScaledBitmap(loadedImage, dstWidth,
                                        dstHeight, false);
                                if (dst != null) {
                                    ivBackground.setImageBitmap(dst);
                                    // The view is resized to the scaled bitmap, so the full scaled
                                    // height is shown.
                                    ivBackground.setLayoutParams(new RelativeLayout.LayoutParams(
                                            dstWidth, dstHeight));
                                }

                            } catch (OutOfMemoryError e) {
                                ToastUtil.show(getActivity(), "Bitmap is error");
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
    }

    /**
     * initModels overwrites this from the arguments in onCreate, and initViews reads it to choose
     * the background image.
     */
    public int getmPosition() {
        return mPosition;
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

}

package com.selsadex.tnp.fragment.mytnp;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsadex.tnp.R;
import com.selsadex.tnp.models.MyTNPBannerModel;
import com.selsadex.tnp.utils.text.StringUtil;

import java.util.ArrayList;

/**
 * A layer style page for a layer that is not hot: the same page as MyTNPSlidePortraitFragment,
 * with the layer image shown as the layout crops it to the page, not scaled to the screen.
 */
public class MyTNPSlideFragment extends MyTNPSlidePortraitFragment {

    public static MyTNPSlideFragment newInstance(ArrayList<MyTNPBannerModel> arrBannerModels,
            int position, String headLine, String location) {
        MyTNPSlideFragment frag = new MyTNPSlideFragment();

        Bundle args = new Bundle();
        args.putSerializable("models", arrBannerModels);
        args.putInt("position", position);
        args.putString("headLine", headLine);
        args.putString("location", location);

        frag.setArguments(args);

        return frag;
    }

    @Override
    protected void initViews(View view) {
        ((TextView) view.findViewById(R.id.tvTimeSlide01))
                .setText(StringUtil.convertNowToString("EEE dd MMM, yyyy"));
        ((TextView) view.findViewById(R.id.tvLocationSlide01)).setText(mLocation.toUpperCase());
        ((TextView) view.findViewById(R.id.tvHeadLineSlide01)).setText(mHeadLine.toUpperCase());

        ivBackground = (ImageView) view.findViewById(R.id.background_image);
        mImageLoader.displayImage(mArrBannerModels.get(mPosition).getLayer_image(), ivBackground);
    }
}

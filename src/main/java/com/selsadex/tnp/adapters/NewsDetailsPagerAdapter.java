/*
 * Pages through a news item's images, creating one NewsDetailsShowImageFragment per index. The
 * base class keeps created fragments in the manager, so getItem runs only for a position that has
 * no fragment yet.
 */
package com.selsadex.tnp.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selsadex.tnp.fragment.news.NewsDetailsShowImageFragment;
import com.selsadex.tnp.models.ImageModel;

import java.util.ArrayList;

public class NewsDetailsPagerAdapter extends FragmentPagerAdapter {

	ArrayList<ImageModel> mArrImageModels;

	public NewsDetailsPagerAdapter(FragmentManager fm, ArrayList<ImageModel> arrImageModels) {
		super(fm);
		this.mArrImageModels = arrImageModels;
	}

	@Override
	public Fragment getItem(int position) {
		return NewsDetailsShowImageFragment.newInstance(mArrImageModels, position);
	}

	@Override
	public int getCount() {
		return mArrImageModels.size();
	}
}

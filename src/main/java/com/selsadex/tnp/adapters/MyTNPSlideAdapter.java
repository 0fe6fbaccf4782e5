/*
 * Pages through banner models in a ViewPager, choosing a portrait fragment for hot items and a
 * regular slide fragment for the rest. Each fragment receives the whole list, its index, the
 * headline and the location. Reporting POSITION_NONE makes the pager rebuild every page when the
 * data changes.
 */
package com.selsadex.tnp.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.selsadex.tnp.fragment.mytnp.MyTNPSlideFragment;
import com.selsadex.tnp.fragment.mytnp.MyTNPSlidePortraitFragment;
import com.selsadex.tnp.models.MyTNPBannerModel;

import java.util.ArrayList;

public class MyTNPSlideAdapter extends FragmentStatePagerAdapter {

	ArrayList<MyTNPBannerModel> mArrBannerModels;
	String mHeadLine;
	String mLocation;

	FragmentManager fragmentManager;

	public MyTNPSlideAdapter(FragmentManager fm,
			ArrayList<MyTNPBannerModel> arrBannerModels, String headLine,
			String location) {
		super(fm);
		this.mArrBannerModels = arrBannerModels;
		this.fragmentManager = fm;
		this.mHeadLine = headLine;
		this.mLocation = location;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment;
		// getIs_hot must not return null, since equals is called on it; only the exact string "1"
		// selects the portrait layout.
		if (mArrBannerModels.get(position).getIs_hot().equals("1")) {
			fragment = MyTNPSlidePortraitFragment.newInstance(mArrBannerModels,
					position, mHeadLine, mLocation);
		} else {
			fragment = MyTNPSlideFragment.newInstance(mArrBannerModels,
					position, mHeadLine, mLocation);
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return mArrBannerModels.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// Every existing page counts as changed, so notifyDataSetChanged recreates all fragments,
		// and a page whose hot flag has changed switches layout.
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		super.destroyItem(container, position, object);
	}
}

/*
 * Feeds a ViewPager with one MyTNPBannerFragment per banner. Every page gets the whole list and
 * its own index, and the page count follows the list size. The state-saving base class lets pages
 * that are out of view be destroyed and rebuilt.
 */
package com.selsadex.tnp.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.selsadex.tnp.fragment.mytnp.MyTNPBannerFragment;
import com.selsadex.tnp.models.MyTNPBannerModel;

import java.util.ArrayList;

public class MyTNPBannerAdapter extends FragmentStatePagerAdapter {
	ArrayList<MyTNPBannerModel> mArrBannerModels;

	FragmentManager fragmentManager;

	public MyTNPBannerAdapter(FragmentManager fm, ArrayList<MyTNPBannerModel> arrBannerModels) {
		super(fm);
		this.fragmentManager = fm;
		this.mArrBannerModels = arrBannerModels;
	}

	@Override
	public Fragment getItem(int position) {
		// A new fragment is created on each call, so nothing here keeps track of earlier pages.
		return MyTNPBannerFragment.newInstance(mArrBannerModels, position);
	}

	@Override
	public int getCount() {
		return mArrBannerModels.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		super.destroyItem(container, position, object);
	}
}

/*
 * Shows one image fragment per news item in a pager, each built with its position, the category
 * position and the paid flag.
 */
package com.selsadex.tnp.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selsadex.tnp.fragment.news.NewsShowImageFragment;
import com.selsadex.tnp.models.NewsModel;

import java.util.ArrayList;

public class NewsSlideImageAdapter extends FragmentStatePagerAdapter {
	
	private ArrayList<NewsModel> mArrNewsModels;
	private int mChildPosition;
	private boolean mPaid;
	
	public NewsSlideImageAdapter(FragmentManager fm, ArrayList<NewsModel> arrNewsModels, int childPosition, boolean paid) {
		super(fm);
		mArrNewsModels = arrNewsModels;
		mChildPosition = childPosition;
		mPaid = paid;
	}

	@Override
	public Fragment getItem(int position) {
		
		return NewsShowImageFragment.newInstance(mArrNewsModels.get(position), position, mChildPosition, mPaid);
	}

	@Override
	public int getCount() {
		return mArrNewsModels.size();
	}
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager destroy and rebuild every page on each data-set change, so
		// pages are recreated from the current list.
		return POSITION_NONE;
	}

}

/*
 * Pages through news items with one detail fragment per item and passes a shared position and font
 * size into each. Callers set those values through the setters and then trigger a data-set change.
 * The pager then calls getItemPosition for each live fragment, which pushes the values in through
 * onUpdate and keeps the fragment in place. Pages created later read the current font size in
 * getItem.
 */
package com.selsadex.tnp.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selsadex.tnp.fragment.news.NewsDetailsFragment;
import com.selsadex.tnp.fragment.news.NewsPagerFragment;
import com.selsadex.tnp.models.NewsModel;

import java.util.ArrayList;

public class NewsPagerAdapter extends FragmentStatePagerAdapter {
	
	private ArrayList<NewsModel> mArrNewsModels;
	private int mChildPosition;
	private boolean mPaid;
	private int mProgressFontSize;
	/**
	 * Stays -1 until setmPosition is called.
	 */
	private int mPosition = -1;

	private NewsPagerFragment mNewsPagerFragment;
	
	public NewsPagerAdapter(NewsPagerFragment newsPagerFragment, FragmentManager fm, ArrayList<NewsModel> arrNewsModels, int childPosition, boolean paid) {
		super(fm);
		mNewsPagerFragment = newsPagerFragment;
		mArrNewsModels = arrNewsModels;
		mChildPosition = childPosition;
		mPaid = paid;
	}

	@Override
	public Fragment getItem(int position) {
		
		return NewsDetailsFragment.newInstance(mNewsPagerFragment, mArrNewsModels.get(position), position, mChildPosition, mPaid, mProgressFontSize);
	}

	@Override
	public int getCount() {
		return mArrNewsModels.size();
	}
	
	@Override
	public int getItemPosition(Object object) {
		// Returning the default result keeps each existing fragment instead of recreating it,
		// which is why the new values reach it only through onUpdate.
		if(object instanceof NewsDetailsFragment){
			((NewsDetailsFragment) object).onUpdate(mPosition, mProgressFontSize);
		}
		return super.getItemPosition(object);
	}

	public int getmProgressFontSize() {
		return mProgressFontSize;
	}

	public void setmProgressFontSize(int mProgressFontSize) {
		this.mProgressFontSize = mProgressFontSize;
	}

	public int getmPosition() {
		return mPosition;
	}

	public void setmPosition(int mPosition) {
		this.mPosition = mPosition;
	}

}

/*
 * Pages through a list of images, creating one ShowImageFragment per image together with its
 * position in the list.
 */
package com.selsadex.tnp.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selsadex.tnp.fragment.base.ShowImageFragment;
import com.selsadex.tnp.models.ImageModel;

import java.util.ArrayList;

public class ShowImageAdapter extends FragmentStatePagerAdapter {

	private ArrayList<ImageModel> mImageModels;

	public ShowImageAdapter(FragmentManager fm, ArrayList<ImageModel> imageModels) {
		super(fm);
		mImageModels = imageModels;
	}

	@Override
	public Fragment getItem(int position) {
		return ShowImageFragment.newInstance(mImageModels.get(position), position);
	}

	@Override
	public int getCount() {
		return mImageModels.size();
	}

}

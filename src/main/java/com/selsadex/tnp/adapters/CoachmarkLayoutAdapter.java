/*
 * Supplies a view pager with five coachmark pages, each a new CoachmarkFragment built from its
 * position and the one get-start listener shared by all pages.
 */
package com.selsadex.tnp.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selsadex.tnp.fragment.coachmark.CoachmarkFragment;

public class CoachmarkLayoutAdapter extends FragmentStatePagerAdapter {
    GetStartListener mGetStartListener;
    public CoachmarkLayoutAdapter(FragmentManager fm, GetStartListener getStartListener) {
        super(fm);
        mGetStartListener = getStartListener;
    }

    @Override
    public Fragment getItem(int position) {
        return new CoachmarkFragment(position, mGetStartListener);
    }

    @Override
    public int getCount() {
        return 5;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed, so notifyDataSetChanged
        // rebuilds all pages instead of keeping the old ones.
        return POSITION_NONE;
    }

    public interface GetStartListener{
        public void onGetStartListener();
    }
}

/*
 * Shows a swipeable series of intro pages with a dot indicator, then moves on to StartActivity.
 * The pager's adapter reports the get-start action through a listener, which launches
 * StartActivity and finishes this screen so back does not return to the intro.
 */
package com.selsadex.tnp.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.selsadex.tnp.R;
import com.selsadex.tnp.activities.base.BaseFragmentActivity;
import com.selsadex.tnp.adapters.CoachmarkLayoutAdapter;
import com.selsadex.tnp.utils.intent.LaunchIntent;
import com.viewpagerindicator.CirclePageIndicator;

public class CoachmarkActivity extends BaseFragmentActivity {

    private ViewPager mViewPager;
    private CoachmarkLayoutAdapter mViewPagerAdapter;
    private CirclePageIndicator mIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coachmark);

        initViews();
    }

    @Override
    protected void initModels(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {
        mViewPager = (ViewPager) findViewById(R.id.coachmark_view_pager);
        mIndicator = (CirclePageIndicator) findViewById(R.id.coachmark_view_pager_indicator);
        mViewPager.setAdapter(new CoachmarkLayoutAdapter(mFragmentManager, new CoachmarkLayoutAdapter.GetStartListener() {
            @Override
            public void onGetStartListener() {
                LaunchIntent.start(CoachmarkActivity.this, StartActivity.class);
                finish();
            }
        }));
        // The indicator is bound only after the adapter is set, since CirclePageIndicator requires
        // the pager to already have an adapter.
        mIndicator.setViewPager(mViewPager);
    }

    @Override
    public void onClick(View v) {

    }
}

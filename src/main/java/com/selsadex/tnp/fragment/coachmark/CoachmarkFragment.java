/*
 * Renders one tour page. Its text comes from a string array resource by position, with a counter
 * such as "2 / 5" for position 1 of five pages, and its button calls back the listener passed to
 * the constructor.
 */
package com.selsadex.tnp.fragment.coachmark;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsadex.tnp.R;
import com.selsadex.tnp.adapters.CoachmarkLayoutAdapter;

/**
 * One page of the first-run tour. "Get started" ends the tour.
 */
public class CoachmarkFragment extends Fragment {

    private int mPosition;
    private CoachmarkLayoutAdapter.GetStartListener mGetStartListener;

    public CoachmarkFragment(int position, CoachmarkLayoutAdapter.GetStartListener getStartListener) {
        mPosition = position;
        mGetStartListener = getStartListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coachmark, container, false);
        String[] pages = getResources().getStringArray(R.array.coachmark_pages);
        ((TextView) view.findViewById(R.id.coachmark_page)).setText((mPosition + 1) + " / " + pages.length);
        ((TextView) view.findViewById(R.id.coachmark_text)).setText(pages[mPosition]);
        view.findViewById(R.id.coachmark_get_started).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener decides what ending the tour does; this page only reports the tap.
                mGetStartListener.onGetStartListener();
            }
        });
        return view;
    }
}

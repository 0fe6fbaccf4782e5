package com.selsadex.tnp.gui.listview;

import android.content.Context;
import android.widget.ExpandableListView;

/**
 * An expandable list that takes the height of all its rows, so that it can sit inside a row of
 * another list.
 */
public class CustomExpandableListView extends ExpandableListView {

    public CustomExpandableListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}

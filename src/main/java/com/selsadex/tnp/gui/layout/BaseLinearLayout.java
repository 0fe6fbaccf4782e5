package com.selsadex.tnp.gui.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * Base of the row views: a subclass inflates its layout into itself with initLayout, then looks up
 * its children.
 */
public class BaseLinearLayout extends LinearLayout {

    public BaseLinearLayout(Context context) {
        super(context);
    }

    protected void initLayout(Context context, int layout) {
        LayoutInflater.from(context).inflate(layout, this, true);
    }
}

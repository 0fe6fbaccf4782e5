/*
 * Stand-in for com.capricorn.RayMenu (a menu widget library that no registry serves): a plain
 * row that shows the item views added with addItem, each running its click listener when
 * clicked.
 */
package com.capricorn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class RayMenu extends LinearLayout {

    public RayMenu(Context context) {
        super(context);
    }

    public RayMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addItem(View item, OnClickListener listener) {
        item.setOnClickListener(listener);
        addView(item);
    }
}

/*
 * Lays out one child view per adapter row from left to right and scrolls them sideways by finger
 * drags. setAdapter and every data change go through fillRows, which replaces all children and
 * resets the scroll. onMeasure then sizes each row to its own width, and onLayout places the rows
 * edge to edge. The overridden scrollTo clamps every scroll, including the one re-applied after
 * layout. Touches go only to the gesture detector, which turns drags into scrolls and maps a tap
 * back to the row under it.
 */
package com.selsadex.tnp.gui.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list that shows its adapter's rows side by side and scrolls sideways. It holds a view for
 * every row, so it suits short lists; a tap on a row goes to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    private final GestureDetector mGestureDetector;

    /**
     * Any adapter change rebuilds every child, because no row view is reused or updated in place.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRows();
        }

        @Override
        public void onInvalidated() {
            fillRows();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what lets the detector report the later scroll and
                // tap of the same gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current x, so dragging the finger left by
                // 30 px gives +30 and moves the content left; scrollTo clamps the sum.
                scrollTo(getScrollX() + (int) distanceX, 0);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The tap is in view coordinates while children sit in content coordinates, so the
                // scroll offset is added: a tap at 50 with a scroll of 200 hits the child covering
                // 250. Child index equals adapter position because fillRows adds rows in order,
                // and with no adapter there are no children to loop over.
                int x = (int) e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        performItemClick(child, i, mAdapter.getItemId(i));
                        break;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering first stops the old adapter from rebuilding this view after it has been
        // replaced.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        // A null adapter leaves the list empty.
        fillRows();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    /**
     * Rebuilds one child per row and goes back to the start.
     */
    private void fillRows() {
        removeAllViewsInLayout();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                // convertView is always null, so the adapter inflates a fresh view for each row.
                View child = mAdapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    // Rows without params take their natural width and the list's height.
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                // Adding with preventRequestLayout true avoids one layout request per row; the
                // single requestLayout below covers them all.
                addViewInLayout(child, -1, params, true);
            }
        }
        scrollTo(0, 0);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // A fixed width is applied exactly; WRAP_CONTENT and MATCH_PARENT, both negative,
            // measure unbounded, so such rows take their natural width.
            int childWidthSpec = params.width >= 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(),
                    params.height));
            // The wanted width is the sum of row widths and the wanted height is the tallest row,
            // each plus padding; resolveSize then fits them to the parent's specs.
            width += child.getMeasuredWidth();
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each row starts where the previous one ended and is top-aligned under the top
            // padding.
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // Re-applying the current scroll clamps it to the new content width, for example after
        // rows have shrunk.
        scrollTo(getScrollX(), 0);
    }

    /**
     * Keeps the scroll between the first row and the end of the last one.
     */
    @Override
    public void scrollTo(int x, int y) {
        // Example: rows ending at 900 with right padding 10 in a 400 px wide view give end 910 and
        // a largest scroll of 510. When the content is narrower than the view, end minus width is
        // negative and the scroll stays at 0.
        int end = getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getRight() + getPaddingRight();
        super.scrollTo(Math.max(0, Math.min(x, end - getWidth())), y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning the detector's result, which is true on down, keeps the gesture's later events
        // coming to this view.
        return mGestureDetector.onTouchEvent(event);
    }
}

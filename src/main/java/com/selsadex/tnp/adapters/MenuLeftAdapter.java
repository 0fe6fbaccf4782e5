/*
 * Drives a two-level side menu. Each top-level MenuLeftModel is a group of the outer expandable
 * list. Each of its children is drawn as a nested CustomExpandableListView, whose SectionAdapter
 * shows that child as a single group with the child's own children below it. Outer group rows get
 * an arrow that points down when they have children and are expanded, plus an icon chosen by the
 * model key. Clicks in a nested list first store positions or the outer group model on
 * MainActivity's group or child listener, then forward the event to it.
 */
package com.selsadex.tnp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.selsadex.tnp.R;
import com.selsadex.tnp.activities.MainActivity;
import com.selsadex.tnp.gui.listview.CustomExpandableListView;
import com.selsadex.tnp.gui.row.MenuLeftChildRowItem2;
import com.selsadex.tnp.gui.row.MenuLeftRowItem;
import com.selsadex.tnp.gui.row.MenuLeftRowItem2;
import com.selsadex.tnp.gui.textview.CustomTextView;
import com.selsadex.tnp.models.MenuLeftModel;

import java.util.ArrayList;
import java.util.List;

public class MenuLeftAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * This empty list is replaced by the constructor's argument.
     */
    private List<MenuLeftModel> mMenuLeftModels = new ArrayList<MenuLeftModel>();
    private MainActivity.GroupClickListener mGroupClickListener;
    private MainActivity.ChildClickListener mChildClickListener;

    private int currentGroupPosition = -1;

    public MenuLeftAdapter(Context context, List<MenuLeftModel> menuLeftModels,
            MainActivity.GroupClickListener groupClickListener, MainActivity.ChildClickListener childClickListener) {
        mContext = context;
        mMenuLeftModels = menuLeftModels;
        mGroupClickListener = groupClickListener;
        mChildClickListener = childClickListener;
    }

    @Override
    public int getGroupCount() {
        return mMenuLeftModels.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose child list is empty has no nested rows.
        return mMenuLeftModels.get(groupPosition).getChilds().size();
    }

    @Override
    public MenuLeftModel getGroup(int groupPosition) {
        return mMenuLeftModels.get(groupPosition);
    }

    @Override
    public MenuLeftModel getChild(int groupPosition, int childPosition) {
        return this.getGroup(groupPosition).getChilds().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions within their own level. Child ids therefore restart at 0 in every
        // group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        MenuLeftModel category = this.getGroup(groupPosition);

        ViewHolder holder = null;

        if (convertView == null) {
            convertView = new MenuLeftRowItem(mContext);
            // well set up the ViewHolder
            holder = new ViewHolder();
            holder.mNameCategory = ((MenuLeftRowItem) convertView).mCategoryName;
            holder.mCategoryArrow = ((MenuLeftRowItem) convertView).mCategoryArrow;
            holder.mCategoryIcon = ((MenuLeftRowItem) convertView).mCategoryIcon;
            // store the holder with the view.
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The arrow points down only when the group has children and is expanded. A childless
        // group shows the right arrow even if it is marked expanded.
        if (category.getChilds().size() > 0) {
            if (isExpanded) {
                holder.mCategoryArrow.setBackgroundResource(R.drawable.icon_arrow_down);
            }
            else {
                holder.mCategoryArrow.setBackgroundResource(R.drawable.icon_arrow_right);
            }
        }
        else {
            holder.mCategoryArrow.setBackgroundResource(R.drawable.icon_arrow_right);
        }

        // Keys are compared exactly and case-sensitively. "settings" gets the settings icon,
        // "print_plus" and "mobile_edition" get the lock icon, and any other key hides the icon
        // with GONE so it takes no space. Each branch sets visibility, so a recycled row never
        // keeps another key's icon.
        if (category.getKey().equals("settings")) {
            holder.mCategoryIcon.setVisibility(View.VISIBLE);
            holder.mCategoryIcon.setBackgroundResource(R.drawable.icon_settings);
        }
        else if (category.getKey().equals("print_plus")) {
            holder.mCategoryIcon.setVisibility(View.VISIBLE);
            holder.mCategoryIcon.setBackgroundResource(R.drawable.icon_lock);
        }
        else if (category.getKey().equals("mobile_edition")) {
            holder.mCategoryIcon.setVisibility(View.VISIBLE);
            holder.mCategoryIcon.setBackgroundResource(R.drawable.icon_lock);
        }
        else {
            holder.mCategoryIcon.setVisibility(View.GONE);
        }

        holder.mNameCategory.setText(category.getName());

        // we also need to return the view
        return convertView;
    }

    /**
     * Each child row becomes a nested expandable list. A new SectionAdapter is set on every
     * bind, including when convertView is reused.
     */
    public View getChildView(final int groupPosition, final int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        final MenuLeftModel section = this.getChild(groupPosition, childPosition);
        CustomExpandableListView view;
        // Reuse relies on every convertView given here being a CustomExpandableListView that this
        // method created earlier.
        if (convertView == null) {
            view = new CustomExpandableListView(mContext);
        }
        else {
            view = (CustomExpandableListView) convertView;
        }
        SectionAdapter sectionAdapter = new SectionAdapter(section);
        view.setAdapter(sectionAdapter);
        // Null removes the list's default group indicator, so the arrow drawn by MenuLeftRowItem2
        // is the only one shown.
        view.setGroupIndicator(null);

        // Inside the nested list the group position is always 0, since SectionAdapter has one
        // group. The outer child position is captured instead as the level-1 position, and the
        // outer group as the level-1 cache.
        final int groupPositionLevel1 = childPosition;
        final MenuLeftModel level1Cache = getGroup(groupPosition);
        view.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // The level-1 position and cache are set before onGroupClick runs, so the listener
                // is called with this row's values rather than those of a row clicked earlier.
                try {
                    mGroupClickListener.setGroupLevel1Position(groupPositionLevel1);
                    mGroupClickListener.setLevel1Cache(level1Cache);
                    mGroupClickListener.onGroupClick(parent, v, groupPositionLevel1, id);
                } catch (Exception e) {
                    // listener failures are ignored
                }
                // False reports the click as not handled, so the nested list still expands or
                // collapses its group itself.
                return false;
            }
        });

        view.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                    int groupPosition, int childPosition, long id) {
                // The inner group position is stored on the child listener before the click is
                // forwarded with the inner child position.
                mChildClickListener.setGroupLevel2Position(groupPosition);
                mChildClickListener.onChildClick(parent, v, groupPosition, childPosition, id);
                // False reports the child click as not consumed.
                return false;
            }
        });

        // A final copy lets the anonymous expand listener reach this nested list.
        final CustomExpandableListView exlist = view;
        // Accordion rule: when group 0, 1 or 2 is expanded, the others among 0 to 3 are collapsed,
        // checked in that order. An expanded group 3 triggers nothing. SectionAdapter reports a
        // single group, so only index 0 exists in this list.
        view.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                if (exlist.isGroupExpanded(0)) {
                    exlist.collapseGroup(1);
                    exlist.collapseGroup(2);
                    exlist.collapseGroup(3);
                }
                if (exlist.isGroupExpanded(1)) {
                    exlist.collapseGroup(0);
                    exlist.collapseGroup(2);
                    exlist.collapseGroup(3);
                }
                if (exlist.isGroupExpanded(2)) {
                    exlist.collapseGroup(0);
                    exlist.collapseGroup(1);
                    exlist.collapseGroup(3);
                }
            }
        });

        return view;
    }

    /**
     * Adapter for one nested list: it exposes the given section as its only group and the
     * section's children as that group's rows. As an inner class it builds its rows from the outer
     * adapter's mContext.
     */
    class SectionAdapter extends BaseExpandableListAdapter {
        private MenuLeftModel section;

        public SectionAdapter(MenuLeftModel section) {
            this.section = section;
        }

        /**
         * The group position is ignored because there is only one group, and childPosition indexes
         * the section's children directly.
         */
        public MenuLeftModel getChild(int groupPosition, int childPosition) {
            return this.section.getChilds().get(childPosition);
        }

        public int getChildTypeCount() {
            return super.getChildTypeCount();
        }

        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        public View getChildView(int groupPosition, int childPosition,
                boolean isLastChild, View convertView, ViewGroup parent) {
            // Passing 0 works because getChild ignores the group position.
            MenuLeftModel category = this.getChild(0, childPosition);

            ViewHolder holder = null;

            if (convertView == null) {
                // Child rows fill only mNameCategory in the shared ViewHolder. Their arrow and
                // icon fields stay null.
                convertView = new MenuLeftChildRowItem2(mContext);
                // well set up the ViewHolder
                holder = new ViewHolder();
                holder.mNameCategory = ((MenuLeftChildRowItem2) convertView).mCategoryName;
                // store the holder with the view.
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.mNameCategory.setText(category.getName());

            // we also need to return the view
            return convertView;
        }

        public int getChildrenCount(int groupPosition) {
            // The same count is returned for any group position, and the single group uses it.
            return this.section.getChilds().size();
        }

        public MenuLeftModel getGroup(int groupPosition) {
            // Every group position maps to the same section.
            return section;
        }

        public int getGroupCount() {
            return 1;
        }

        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        public View getGroupView(int groupPosition, boolean isExpanded,
                View convertView, ViewGroup parent) {
            MenuLeftModel category = this.getGroup(groupPosition);

            ViewHolder holder = null;

            if (convertView == null) {
                convertView = new MenuLeftRowItem2(mContext);
                // well set up the ViewHolder
                holder = new ViewHolder();
                holder.mNameCategory = ((MenuLeftRowItem2) convertView).mCategoryName;
                holder.mCategoryArrow = ((MenuLeftRowItem2) convertView).mCategoryArrow;
                holder.mCategoryIcon = ((MenuLeftRowItem2) convertView).mCategoryIcon;
                // store the holder with the view.
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Same arrow rule as the outer groups: down only for an expanded group that has
            // children.
            if (category.getChilds().size() > 0) {
                if (isExpanded) {
                    holder.mCategoryArrow.setBackgroundResource(R.drawable.icon_arrow_down);
                }
                else {
                    holder.mCategoryArrow.setBackgroundResource(R.drawable.icon_arrow_right);
                }
            }
            else {
                holder.mCategoryArrow.setBackgroundResource(R.drawable.icon_arrow_right);
            }

            holder.mNameCategory.setText(category.getName());
            // Nested group rows never show the category icon, whatever their key.
            holder.mCategoryIcon.setVisibility(View.GONE);

            // we also need to return the view
            return convertView;
        }

        public boolean hasStableIds() {
            return true;
        }

        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * One holder type serves outer group rows and both kinds of nested row. Each row kind fills
     * only the fields its row class provides.
     */
    static class ViewHolder {
        public CustomTextView mNameCategory;
        public ImageView mCategoryArrow;
        public ImageView mCategoryIcon;
    }

}

/*
 * Serves a fixed three-group expandable list from two parallel arrays: group i shows GROUPS[i],
 * and its single child shows EXPLAINS[i]. Views come from platform layouts and are reused through
 * convertView.
 */
package com.im.hiss.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

/**
 * The visibility choices for a new moment, one group each, with one line telling what it means as
 * the group's only child.
 */
public class MomentsVisibilityExpandableListViewAdapter extends BaseExpandableListAdapter {

    /**
     * GROUPS and EXPLAINS must keep the same length and order, because a child's text is looked up
     * by its group index alone.
     */
    private static final String[] GROUPS = {"所有人可见", "部分可见", "不给谁看"};
    private static final String[] EXPLAINS = {"所有好友都能看到", "选中的标签中的好友可以看到", "选中的标签中的好友看不到"};

    private final LayoutInflater inflater;

    public MomentsVisibilityExpandableListViewAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return GROUPS.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has exactly one child, so childPosition is always 0 and getChild and
        // getChildView ignore it.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return GROUPS[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return EXPLAINS[groupPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids only need to be unique within their group; with one child per group, every
        // child id is 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A layout is inflated only when no recycled view is passed in; the platform layouts
            // hold a text view with id text1, which both view methods fill.
            convertView = inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(GROUPS[groupPosition]);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(EXPLAINS[groupPosition]);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}

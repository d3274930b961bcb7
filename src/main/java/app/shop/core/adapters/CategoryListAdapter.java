/*
 * Adapts a list of TreeNode categories to an expandable list: each group row shows a node's name,
 * and each child row shows the kind of the NodeInfo under it. The adapter keeps no copy of the
 * list and reads the categories field on every call, so whoever replaces or changes it must call
 * notifyDataSetChanged to have the rows redrawn.
 */
package app.shop.core.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.tree.NodeInfo;
import app.tree.TreeNode;

import it.zenvevex.move.R;

import java.util.List;

/**
 * The search screen's category tree: a row per category, and under an open one a row per
 * subcategory.
 */
public class CategoryListAdapter extends BaseExpandableListAdapter {

    public final FragmentActivity activity;
    public List<TreeNode> categories;

    public CategoryListAdapter(FragmentActivity activity, List<TreeNode> categories) {
        this.activity = activity;
        this.categories = categories;
    }

    @Override
    public int getGroupCount() {
        return categories.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Assumes children is set on every category; an empty children list gives a group that
        // expands to nothing.
        return categories.get(groupPosition).children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return categories.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return categories.get(groupPosition).children.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds reports false; a category moved to
        // another index gets a new id.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, so the first child of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The name is set on every call, on a fresh or a recycled row alike, so a reused row never
        // keeps a previous category's name.
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.category_group_item, parent, false);
        ((TextView) view.findViewById(R.id.category_name)).setText(categories.get(groupPosition).name);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.category_child_item, parent, false);
        ((TextView) view.findViewById(R.id.subcategory_name)).setText(((NodeInfo) getChild(groupPosition, childPosition)).kind);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows reach the list's child click listener.
        return true;
    }
}

/*
 * Backs an expandable list with a fixed array of FilterSection groups, each holding an array of
 * FilterOption children, looked up by index on every call. The adapter only displays state: the
 * array contents are whatever the caller passed in and are read again whenever a row is drawn, so
 * a changed selected flag shows once the list is refreshed.
 */
package app.store.core.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import app.filter.model.FilterOption;
import app.filter.model.FilterSection;

import it.zenvevex.move.R;

/**
 * Filter groups of the filters screen: one row per group with its name, one row per option with
 * its text. An option that is not selected is shown faded, and its clicks are ignored by the
 * screen.
 */
public class FiltersAdapter extends BaseExpandableListAdapter {

    public final Context context;
    public final FilterSection[] groups;

    public FiltersAdapter(Context context, FilterSection[] groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A section with an empty options array shows no rows when expanded; a null options array
        // would throw a NullPointerException here.
        return groups[groupPosition].options.length;
    }

    @Override
    public FilterSection getGroup(int groupPosition) {
        return groups[groupPosition];
    }

    @Override
    public FilterOption getChild(int groupPosition, int childPosition) {
        return groups[groupPosition].options[childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at zero in each group, so an id is unique only together with its group
        // position.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled one is given; the text is set below in both
        // cases.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.filters_group_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.group_name)).setText(getGroup(groupPosition).name);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.filters_child_item, parent, false);
        }
        FilterOption option = getChild(groupPosition, childPosition);
        TextView label = convertView.findViewById(R.id.option_label);
        // Each option class gives its own display text (brand, category, size, discount).
        label.setText(option.toString());
        // The opacity is 1.0 for a selected option and 0.3 for any other, and it is set on every
        // bind so a recycled row never keeps its previous option's alpha.
        label.setAlpha(option.selected ? 1.0f : 0.3f);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}

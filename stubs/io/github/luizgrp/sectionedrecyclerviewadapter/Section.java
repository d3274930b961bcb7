package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for SectionedRecyclerViewAdapter 2.x (see SectionParameters): one section of the list,
 * an optional header and its items, each made from the layout its parameters name.
 */
public abstract class Section {

    final Integer itemResourceId;
    final Integer headerResourceId;

    public Section(SectionParameters parameters) {
        itemResourceId = parameters.itemResourceId;
        headerResourceId = parameters.headerResourceId;
    }

    public final boolean hasHeader() {
        return headerResourceId != null;
    }

    /** The header and the items. */
    public final int getSectionItemsTotal() {
        return getContentItemsTotal() + (hasHeader() ? 1 : 0);
    }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        throw new UnsupportedOperationException("a section with a header layout implements getHeaderViewHolder");
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }
}

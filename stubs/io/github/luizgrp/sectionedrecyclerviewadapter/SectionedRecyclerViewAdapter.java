/*
 * Gives each section two view types, header and item, where the library also keeps view types for
 * a section's footer and for its loading, failed and empty states.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for SectionedRecyclerViewAdapter 2.x (see SectionParameters): shows its sections one
 * after another, each as its header followed by its items.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int HEADER = 0;
    private static final int ITEM = 1;

    private final List<Section> sections = new ArrayList<>();
    /** Each added section's first view type: new numbers for every section added, as the library gives. */
    private final List<Integer> viewTypes = new ArrayList<>();
    private int nextViewType = 0;

    public String addSection(Section section) {
        sections.add(section);
        viewTypes.add(nextViewType);
        nextViewType += 2;
        // The tag returned is the section's index as text, where the library returns a random UUID
        // string.
        return String.valueOf(sections.size() - 1);
    }

    public void removeAllSections() {
        sections.clear();
        viewTypes.clear();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections) {
            count += section.getSectionItemsTotal();
        }
        return count;
    }

    /** The section's first view type, plus HEADER or ITEM. */
    @Override
    public int getItemViewType(int position) {
        for (int i = 0; i < sections.size(); i++) {
            Section section = sections.get(i);
            if (position < section.getSectionItemsTotal()) {
                return viewTypes.get(i) + (section.hasHeader() && position == 0 ? HEADER : ITEM);
            }
            position -= section.getSectionItemsTotal();
        }
        throw new IndexOutOfBoundsException("no item at this position");
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Section section = sections.get(viewTypes.indexOf(viewType - viewType % 2));
        boolean header = viewType % 2 == HEADER;
        View view = LayoutInflater.from(parent.getContext())
                .inflate(header ? section.headerResourceId : section.itemResourceId, parent, false);
        return header ? section.getHeaderViewHolder(view) : section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        for (Section section : sections) {
            if (position < section.getSectionItemsTotal()) {
                if (section.hasHeader() && position == 0) {
                    section.onBindHeaderViewHolder(holder);
                } else {
                    section.onBindItemViewHolder(holder, position - (section.hasHeader() ? 1 : 0));
                }
                return;
            }
            position -= section.getSectionItemsTotal();
        }
    }
}

package org.zakariya.stickyheaders;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Stand-in for StickyHeaders 0.7 (org.zakariya.stickyheaders, served by no registry here): lays a
 * SectioningAdapter's headers and items out in one vertical list. Here the headers scroll with their
 * items instead of sticking to the top.
 */
public class StickyHeaderLayoutManager extends LinearLayoutManager {

    public StickyHeaderLayoutManager() {
        super(null);
    }
}

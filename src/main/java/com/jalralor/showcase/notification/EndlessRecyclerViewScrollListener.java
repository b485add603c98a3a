/*
 * Tracks the adapter's item count across scroll events to tell when a requested page has arrived.
 * loading stays true from a request until the count grows, so scrolling near the end asks only
 * once per page. Subclasses supply onLoadMore and must add rows for it to fire again.
 */
package com.jalralor.showcase.notification;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore once the list is scrolled to within a few rows of its end, and again each
 * time the rows loaded since then are scrolled through.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Number of rows from the end at which the next page is requested.
     */
    private static final int VISIBLE_THRESHOLD = 5;

    private final LinearLayoutManager layoutManager;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    /**
     * Starts true so the first rows that appear count as a finished load rather than triggering
     * one.
     */
    private boolean loading = true;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        if (totalItemCount < previousTotalItemCount) {
            // The list was emptied or replaced: start over.
            currentPage = 0;
            previousTotalItemCount = totalItemCount;
            // An emptied list waits for rows to arrive; a shorter non-empty list can request the
            // next page at once.
            loading = totalItemCount == 0;
        }
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        // Example: 20 rows with row 16 last visible gives 16 + 5 > 20, so page 1 is requested;
        // nothing more is asked until the count rises above 20.
        if (!loading && lastVisibleItemPosition + VISIBLE_THRESHOLD > totalItemCount) {
            currentPage++;
            onLoadMore(currentPage, totalItemCount, view);
            loading = true;
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}

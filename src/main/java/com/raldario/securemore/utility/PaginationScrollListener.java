/*
 * Asks a subclass for more rows when a vertically scrolled list reaches its end. On each scroll it
 * reads counts from the LinearLayoutManager and calls loadMoreItems only while both isLoading and
 * isLastPage are false. The subclass should report loading as soon as a load starts, or further
 * scroll events will request the same page again.
 */
package com.raldario.securemore.utility;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class PaginationScrollListener extends RecyclerView.OnScrollListener {

    private LinearLayoutManager layoutManager;

    public PaginationScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

        // Load the next page once the last row is in view.
        if (!isLoading() && !isLastPage()) {
            // For example, 5 visible rows starting at position 15 of 20 give 20 ≥ 20 and trigger a
            // load; a position of -1, as when nothing is laid out, never triggers.
            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0) {
                loadMoreItems();
            }
        }
    }

    protected abstract void loadMoreItems();

    public abstract int getTotalPageCount();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();
}

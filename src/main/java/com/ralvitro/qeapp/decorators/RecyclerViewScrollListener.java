/*
 * Scroll listener that asks subclasses for the next page through onLoadMore when the user nears
 * the end of a LinearLayoutManager list. After each request it waits until the item count grows
 * before it can fire again.
 */
package com.ralvitro.qeapp.decorators;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Listener para la paginacion de items
 */
public abstract class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    private int previousTotal = 0;
    private boolean loading = true;
    private int visibleThreshold = 5;
    int firstVisibleItem, visibleItemCount, totalItemCount;

    protected int currentPage = 1;

    private LinearLayoutManager layoutManager;

    public RecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = layoutManager.getItemCount();
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        // A load counts as finished when the count rises above the last recorded total. If a page
        // adds nothing, no further page is requested.
        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // Example: a total of 20, 8 visible and a first visible position of 8 give 12 <= 13, so
        // the next page loads.
        if (!loading && (totalItemCount - visibleItemCount)
                <= (firstVisibleItem + visibleThreshold)) {
            // currentPage starts at 1, or at the page a subclass sets, so the first callback receives the next one.
            currentPage++;
            onLoadMore(currentPage);
            loading = true;
        }
    }

    public abstract void onLoadMore(int page);

}

package com.ralvitro.qeapp;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralvitro.qeapp.decorators.RecyclerViewScrollListener;

/**
 * Pide la página siguiente al llegar al final de la lista, salvo tras la última página.
 */
class MensajesScrollListener extends RecyclerViewScrollListener {
    final MensajesFragment fragment;

    MensajesScrollListener(MensajesFragment fragment, LinearLayoutManager layoutManager) {
        super(layoutManager);
        this.fragment = fragment;
        currentPage = fragment.currentPage;
    }

    @Override
    public void onLoadMore(int page) {
        // Only the page after the fragment's: setupList adds a listener on each load, and they reach the list's end together.
        if (!fragment.lastPage && page == fragment.currentPage + 1) {
            fragment.currentPage = page;
            fragment.loadPage(page, false, 1);
        }
    }
}

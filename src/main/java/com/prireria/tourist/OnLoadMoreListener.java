package com.prireria.tourist;

/**
 * Called by CityRecyclerViewAdapter when the list is scrolled near its end.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}

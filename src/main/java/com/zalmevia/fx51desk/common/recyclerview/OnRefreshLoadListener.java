/*
 * Two callbacks; ZSwipeRefreshPaneRecyclerView invokes onRefresh after a pull gesture.
 */
package com.zalmevia.fx51desk.common.recyclerview;

public interface OnRefreshLoadListener {
    void onRefresh();

    void onLoadMore();
}

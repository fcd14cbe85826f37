package com.ixnetor.tongcheng.view.listview;

/**
 * Told when the user pulls an XListView down past its header (refresh) or reaches its footer
 * (load more).
 */
public interface XListViewListener {
    void onRefresh();

    void onLoadMore();
}

/*
 * Stand-in for the tkrefreshlayout library (com.lcodecorex:tkrefreshlayout), which no registry
 * serves: the callbacks of TwinklingRefreshLayout, both empty by default.
 */
package com.lcodecore.tkrefreshlayout;

/**
 * Only two callbacks here; the library's adapter also has ones such as onFinishRefresh.
 */
public abstract class RefreshListenerAdapter {

    /** 下拉刷新 */
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    /** 上拉加载更多 */
    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}

/*
 * Stand-in for the tkrefreshlayout library (com.lcodecorex:tkrefreshlayout), which no registry
 * serves: the header shown above the content while it is pulled down.
 */
package com.lcodecore.tkrefreshlayout;

import android.view.View;

/**
 * Unlike the library's interface, there is no onPullReleasing or onFinish.
 */
public interface IHeaderView {

    View getView();

    /** 下拉中；fraction = 下拉距离 / headHeight */
    void onPullingDown(float fraction, float maxHeadHeight, float headHeight);

    /** 松手后开始刷新 */
    void startAnim(float maxHeadHeight, float headHeight);

    /** 回到初始状态 */
    void reset();
}

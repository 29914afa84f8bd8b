/*
 * Stand-in for the tkrefreshlayout library (com.lcodecorex:tkrefreshlayout), which no registry
 * serves: the footer shown below the content while it is pulled up.
 */
package com.lcodecore.tkrefreshlayout;

import android.view.View;

/**
 * Unlike the library's interface, there is no onPullReleasing or onFinish.
 */
public interface IBottomView {

    View getView();

    /** 上拉中；fraction = 上拉距离 / bottomHeight */
    void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight);

    /** 松手后开始加载 */
    void startAnim(float maxBottomHeight, float bottomHeight);

    /** 回到初始状态 */
    void reset();
}

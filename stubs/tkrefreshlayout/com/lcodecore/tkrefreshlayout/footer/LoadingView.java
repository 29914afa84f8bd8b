/*
 * Stand-in for the tkrefreshlayout library (com.lcodecorex:tkrefreshlayout), which no registry
 * serves: the pull-up footer, a spinner.
 */
package com.lcodecore.tkrefreshlayout.footer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lcodecore.tkrefreshlayout.IBottomView;

/**
 * Shows a fixed, centered 24 dp spinner; in this stub the pull, animation and reset callbacks do
 * nothing.
 */
public class LoadingView extends FrameLayout implements IBottomView {

    public LoadingView(Context context) {
        super(context);
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        addView(new ProgressBar(context), new LayoutParams(size, size, Gravity.CENTER));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight) {
    }

    @Override
    public void startAnim(float maxBottomHeight, float bottomHeight) {
    }

    @Override
    public void reset() {
    }
}

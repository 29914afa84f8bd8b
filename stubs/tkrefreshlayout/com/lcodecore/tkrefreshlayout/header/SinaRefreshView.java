/*
 * Stand-in for the tkrefreshlayout library (com.lcodecorex:tkrefreshlayout), which no registry
 * serves: the pull-down header, an arrow and a text line ("下拉刷新" / "释放刷新" / "正在刷新"),
 * with a spinner in place of the arrow while refreshing.
 */
package com.lcodecore.tkrefreshlayout.header;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IHeaderView;

/**
 * Builds one centered row of arrow, hidden spinner and text, then calls reset to set the idle
 * state. Pulling to a fraction of 1 or more flips the arrow 180° and changes the text; startAnim
 * swaps the arrow for the spinner. No arrow image shows until setArrowResource is called.
 */
public class SinaRefreshView extends FrameLayout implements IHeaderView {

    private final ImageView arrowView;
    private final ProgressBar progressView;
    private final TextView textView;

    public SinaRefreshView(Context context) {
        super(context);
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        arrowView = new ImageView(context);
        row.addView(arrowView, new LinearLayout.LayoutParams(size, size));
        progressView = new ProgressBar(context);
        progressView.setVisibility(GONE);
        row.addView(progressView, new LinearLayout.LayoutParams(size, size));
        textView = new TextView(context);
        textView.setPadding(size / 2, 0, 0, 0);
        row.addView(textView);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        reset();
    }

    public void setArrowResource(int resId) {
        arrowView.setImageResource(resId);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        if (fraction < 1f) {
            textView.setText("下拉刷新");
            arrowView.setRotation(0);
        } else {
            textView.setText("释放刷新");
            arrowView.setRotation(180);
        }
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        textView.setText("正在刷新");
        arrowView.setVisibility(GONE);
        progressView.setVisibility(VISIBLE);
    }

    @Override
    public void reset() {
        textView.setText("下拉刷新");
        arrowView.setRotation(0);
        arrowView.setVisibility(VISIBLE);
        progressView.setVisibility(GONE);
    }
}

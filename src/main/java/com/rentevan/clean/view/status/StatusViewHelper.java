/*
 * Places one code-built state view, with a spinner, icon and message, into a LinearLayout
 * container while a load runs, fails or returns nothing. The first state shown records each
 * existing child's visibility and hides it; later states update the same view. showContent removes
 * the state view and restores exactly the recorded visibilities.
 */
package com.rentevan.clean.view.status;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Switches a container between loading, error, empty and content states. A state view built in
 * code is put into the container and its other children are hidden; showContent restores them
 * (and hides the container when it holds nothing else). Tapping the error view calls onRetry.
 */
public class StatusViewHelper {

    private final LinearLayout container;
    private final OnRetryListener listener;
    private final LinearLayout stateView;
    private final ProgressBar progressBar;
    private final ImageView imageView;
    private final TextView textView;
    /**
     * Maps each child to its visibility before hiding, so showContent puts GONE or INVISIBLE
     * children back as they were.
     */
    private final Map<View, Integer> hiddenViews = new HashMap<>();

    public StatusViewHelper(Context context, LinearLayout container, OnRetryListener listener) {
        this.container = container;
        this.listener = listener;
        stateView = new LinearLayout(context);
        stateView.setOrientation(LinearLayout.VERTICAL);
        stateView.setGravity(Gravity.CENTER);
        stateView.setBackgroundColor(Color.WHITE);
        progressBar = new ProgressBar(context);
        stateView.addView(progressBar);
        imageView = new ImageView(context);
        stateView.addView(imageView);
        textView = new TextView(context);
        textView.setTextColor(0xFF999999);
        textView.setGravity(Gravity.CENTER);
        // A gap of 20 raw pixels between the icon or spinner and the message.
        textView.setPadding(0, 20, 0, 0);
        stateView.addView(textView);
    }

    public void showLoading() {
        // -1 hides the icon, as any value of 0 or below does.
        show(true, -1, "加载中...", false);
    }

    public void showError(String msg, int iconRes) {
        show(false, iconRes, msg == null ? "加载失败，点击重试" : msg, true);
    }

    public void showEmpty(String msg, int iconRes) {
        show(false, iconRes, msg == null ? "暂无数据" : msg, false);
    }

    public void showContent() {
        // Removed first, so the child count below counts only the container's own views.
        container.removeView(stateView);
        for (Map.Entry<View, Integer> entry : hiddenViews.entrySet()) {
            entry.getKey().setVisibility(entry.getValue());
        }
        hiddenViews.clear();
        // A container with no children of its own is hidden instead of being left as empty space.
        container.setVisibility(container.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    private void show(boolean loading, int iconRes, String msg, boolean retry) {
        // Runs only on the first switch away from content; otherwise the state view itself would
        // be recorded and hidden too.
        if (stateView.getParent() == null) {
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                hiddenViews.put(child, child.getVisibility());
                child.setVisibility(View.GONE);
            }
            container.addView(stateView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        container.setVisibility(View.VISIBLE);
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (iconRes > 0) {
            imageView.setImageResource(iconRes);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        textView.setText(msg);
        // Only the error state retries; the other states clear the listener.
        stateView.setOnClickListener(retry ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRetry();
                }
            }
        } : null);
        // Clickable in every state, so taps on the state view do not fall through to views behind
        // it.
        stateView.setClickable(true);
    }

    public interface OnRetryListener {
        void onRetry();
    }
}

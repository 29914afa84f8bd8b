/*
 * Stand-in for the tkrefreshlayout library (com.lcodecorex:tkrefreshlayout), which no registry
 * serves: a container for one content view (usually a RecyclerView). Pulling down when the content
 * is at its top calls onRefresh, pulling up when it is at its end calls onLoadMore;
 * finishRefreshing()/finishLoadmore() put the content back. No tr_* XML attributes.
 */
package com.lcodecore.tkrefreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {

    private static final int IDLE = 0;
    private static final int PULLING_DOWN = 1;
    private static final int PULLING_UP = 2;
    private static final int REFRESHING = 3;
    private static final int LOADING = 4;

    private final float headHeight;
    private final float maxHeadHeight;
    private final float bottomHeight;
    private final float maxBottomHeight;
    private final int touchSlop;

    private IHeaderView headerView;
    private IBottomView bottomView;
    private RefreshListenerAdapter listener;

    private int state = IDLE;
    private float downY;
    // 内容当前的位移：下拉为正，上拉为负
    private float offset;
    private ValueAnimator animator;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // These heights are fixed here, while the library lets setHeaderHeight, setMaxHeadHeight,
        // setBottomHeight and setMaxBottomHeight change them.
        headHeight = 60 * density;
        maxHeadHeight = 120 * density;
        bottomHeight = 50 * density;
        maxBottomHeight = 100 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(IHeaderView header) {
        if (headerView != null) removeView(headerView.getView());
        headerView = header;
        addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, (int) headHeight, Gravity.TOP));
        setOffset(offset);
    }

    public void setBottomView(IBottomView bottom) {
        if (bottomView != null) removeView(bottomView.getView());
        bottomView = bottom;
        addView(bottom.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, (int) bottomHeight, Gravity.BOTTOM));
        setOffset(offset);
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    /** 结束刷新 */
    public void finishRefreshing() {
        if (state != REFRESHING) return;
        state = IDLE;
        if (headerView != null) headerView.reset();
        animateOffset(0);
    }

    /** 结束加载更多 */
    public void finishLoadmore() {
        if (state != LOADING) return;
        state = IDLE;
        if (bottomView != null) bottomView.reset();
        animateOffset(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (state != IDLE || content() == null) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return startPulling(ev.getY() - downY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 内容没有消费按下事件时（如空列表）也要收到后续事件
                downY = ev.getY();
                return state == IDLE && content() != null;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (state == IDLE && !startPulling(dy)) return true;
                if (state == PULLING_DOWN) {
                    setOffset(Math.max(0, Math.min(dy / 2, maxHeadHeight)));
                    if (headerView != null) headerView.onPullingDown(offset / headHeight, maxHeadHeight, headHeight);
                } else if (state == PULLING_UP) {
                    setOffset(Math.min(0, Math.max(dy / 2, -maxBottomHeight)));
                    if (bottomView != null) bottomView.onPullingUp(-offset / bottomHeight, maxBottomHeight, bottomHeight);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
        }
        return true;
    }

    /** 超过拖动阈值且内容已到顶（或到底）时开始下拉（或上拉） */
    private boolean startPulling(float dy) {
        View content = content();
        if (content == null) return false;
        if (dy > touchSlop && !content.canScrollVertically(-1)) {
            state = PULLING_DOWN;
        } else if (dy < -touchSlop && !content.canScrollVertically(1)) {
            state = PULLING_UP;
        } else {
            return false;
        }
        if (animator != null) animator.cancel();
        return true;
    }

    private void release() {
        if (state == PULLING_DOWN) {
            if (offset >= headHeight) {
                state = REFRESHING;
                animateOffset(headHeight);
                if (headerView != null) headerView.startAnim(maxHeadHeight, headHeight);
                if (listener != null) listener.onRefresh(this);
            } else {
                state = IDLE;
                if (headerView != null) headerView.reset();
                animateOffset(0);
            }
        } else if (state == PULLING_UP) {
            if (-offset >= bottomHeight) {
                state = LOADING;
                animateOffset(-bottomHeight);
                if (bottomView != null) bottomView.startAnim(maxBottomHeight, bottomHeight);
                if (listener != null) listener.onLoadMore(this);
            } else {
                state = IDLE;
                if (bottomView != null) bottomView.reset();
                animateOffset(0);
            }
        }
    }

    /** 除头部和底部外的第一个子 View */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((headerView == null || child != headerView.getView())
                    && (bottomView == null || child != bottomView.getView())) {
                return child;
            }
        }
        return null;
    }

    private void animateOffset(float to) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(offset, to);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setOffset(float value) {
        offset = value;
        View content = content();
        if (content != null) content.setTranslationY(value);
        // 头部和底部平时移出可见区域，随内容一起移入
        if (headerView != null) headerView.getView().setTranslationY(value - headHeight);
        if (bottomView != null) bottomView.getView().setTranslationY(value + bottomHeight);
    }
}

/*
 * Shows a paged list of notices, filtered by the post value held in UserSession, with
 * pull-to-refresh, load-more and a status view for the loading, empty and error states. Every load
 * goes through loadNotices, which posts the page, the page size and the post. On a code-200 reply
 * it either appends the page to the adapter or refills the notices list and then builds or
 * notifies the adapter. pageNo and hasMore carry paging state between calls. Tapping a row opens
 * that notice's detail screen.
 */
package com.rentevan.clean.activity.business.other;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.activity.BaseActivity;
import com.rentevan.clean.adapter.message.TongzhiAdapter;
import com.rentevan.clean.model.tongzhi.TongZhi;
import com.rentevan.clean.model.tongzhi.TongzhiBean;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.okhttp.OkHttpUtils;
import com.rentevan.clean.okhttp.callback.JsonCallback;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.util.ToastUtils;
import com.rentevan.clean.util.UserSession;
import com.rentevan.clean.view.status.StatusViewHelper;
import com.rentevan.clean.view.titlebar.TitleBarLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Acts as its own retry listener, so the retry on the error view lands in onRetry.
 */
public class NoticeListActivity extends BaseActivity implements StatusViewHelper.OnRetryListener {

    private TitleBarLayout titleBar;
    private LinearLayout statusContainer;
    private StatusViewHelper statusHelper;
    private RecyclerView recyclerView;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * Refilled in place on every first load or refresh; the adapter is built from this list and
     * then notified when it changes.
     */
    private List<TongzhiBean> notices = new ArrayList<>();
    /**
     * Null until a first load or refresh returns rows; onLoadMore treats null as a reason to load
     * page 1 as a first load.
     */
    private TongzhiAdapter adapter;
    /**
     * Last page loaded; load-more asks for pageNo + 1.
     */
    private int pageNo;
    /**
     * Cleared once pageSize * pageNo reaches the server count; only pull-to-refresh sets it back
     * to true.
     */
    private boolean hasMore = true;

    private void showContent() {
        statusHelper.showContent();
    }

    private void initStatusView() {
        statusContainer = findViewById(R.id.common_status_container);
        statusHelper = new StatusViewHelper(this, statusContainer, this);
    }

    private void showEmpty() {
        statusHelper.showEmpty(getResources().getString(R.string.warning_text), R.drawable.empty_text_view_drawable);
    }

    private void showError() {
        statusHelper.showError(null, -1);
    }


    private void showLoading() {
        statusHelper.showLoading();
    }

    @Override
    public void initData() {
        // First load: page 1 of 10 rows, with the full-screen loading view, replacing the list.
        loadNotices(1, 10, true, false);
    }

    @Override
    public void onRetry() {
        // Same request as initData, with the loading view shown again over the error view.
        loadNotices(1, 10, true, false);
    }

    @Override
    public void initViews() {
        ImmersionBar.with(NoticeListActivity.this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white_FFFFFF)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        initStatusView();
        recyclerView = findViewById(R.id.recycler_view);
        refreshLayout = findViewById(R.id.refresh_layout);
        SinaRefreshView sinaRefreshView = new SinaRefreshView(this);
        sinaRefreshView.setArrowResource(R.drawable.pulltorefresh_down_arrow);
        sinaRefreshView.setTextColor(0xff745d5c);
        refreshLayout.setHeaderView(sinaRefreshView);
        LoadingView loadingView = new LoadingView(this);
        refreshLayout.setBottomView(loadingView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // While no list exists yet, page 1 is loaded as a first load.
                loadNotices(adapter == null ? 1 : pageNo + 1, 10, false, adapter != null);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Resets hasMore and reloads page 1 behind the pull header, without the
                // full-screen loading view.
                hasMore = true;
                loadNotices(1, 10, false, false);
            }
        });
    }

    /**
     * isShowRefreshing switches the status view to loading first; isLoadMore chooses append over
     * replace. The pageNo parameter shadows the field, so the callback sets the field through
     * NoticeListActivity.this.
     */
    private void loadNotices(final int pageNo, final int pageSize, boolean isShowRefreshing, final boolean isLoadMore) {
        // Read on every call, so a change of post in the session applies from the next load
        // onward, refreshes included.
        int post = UserSession.getPost();
        if (isShowRefreshing) showLoading();
        // After the last page, a load-more sends no request; the footer is closed here because no
        // reply will close it.
        if (!hasMore && isLoadMore) {
            refreshLayout.finishLoadmore();
            ToastUtils.show(this, "\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("current", pageNo + "");
        params.put("size", pageSize + "");
        // The post goes with every page request alongside current and size, all as decimal
        // strings.
        params.put("post", post + "");

        OkHttpUtils
                .post()
                .url(NetTools.TONGZHI_LIST)
                .params(params)
                .build()
                .execute(new JsonCallback<TongZhi>() {
                    @Override
                    public void onResponse(TongZhi response, int id) {
                        // Both the footer and the header are closed on each reply, whichever
                        // gesture started the load.
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefreshing();
                        if (response.getCode() == 200) {
                            // Recorded only when the page arrives, so a failed page is asked for again.
                            NoticeListActivity.this.pageNo = pageNo;
                            List<TongzhiBean> pageList = response.data;
                            // With pageSize 10 and count 10, page 1 gives 10 >= 10, so the next
                            // pull-up stops at the hasMore check without a request.
                            if (pageSize * pageNo >= response.count) hasMore = false;
                            if (isLoadMore) {//上拉加载更多
                                if (pageList != null && pageList.size() > 0) {//加载当前页有数据
                                    // The adapter exists: onLoadMore sends a load-more only once
                                    // a page-1 load has built it.
                                    adapter.addItems(pageList);
                                } else {
                                    ToastUtils.show(NoticeListActivity.this, "\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86");
                                }
                            } else {
                                // Clearing first makes a refresh replace the earlier rows rather
                                // than add to them; an empty reply leaves the list cleared and
                                // shows the empty view.
                                if (notices != null && notices.size() > 0) notices.clear();
                                if (notices == null) {
                                    notices = new ArrayList<>();
                                }
                                if (pageList != null && pageList.size() > 0) notices.addAll(response.data);
                                if (notices != null && notices.size() > 0) {
                                    showContent();
                                    if (adapter == null) {
                                        // Built once, on the first reply with rows; later
                                        // refreshes reuse it and only call notifyDataSetChanged.
                                        adapter = new TongzhiAdapter(NoticeListActivity.this, notices);
                                        recyclerView.setAdapter(adapter);
                                        recyclerView.setLayoutManager(new LinearLayoutManager(NoticeListActivity.this));
                                        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<TongzhiBean>() {
                                            @Override
                                            public void onItemClick(View view, int position, TongzhiBean item) {
                                                Intent intent = new Intent(NoticeListActivity.this, NoticeDetailActivity.class);
                                                intent.putExtra("tzValue", item);
                                                // Opened with startActivity, so no result comes back
                                                // and the list is not reloaded on return.
                                                startActivity(intent);
                                            }
                                        });
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    showEmpty();
                                }
                            }
                        } else {
                            // Only first loads and refreshes switch to the error view; a failed
                            // load-more keeps the rows shown and just shows the server message.
                            if (!isLoadMore) showError();
                            ToastUtils.show(NoticeListActivity.this, response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The exception message goes only to the log; the user sees a fixed toast.
                        LogUtil.debug("fufufu", "\u8bbf\u95ee\u9519\u8bef\uff1a" + e.getMessage());
                        ToastUtils.show(NoticeListActivity.this, "\u83b7\u53d6\u6570\u636e\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefreshing();
                        // A failed load-more keeps the list shown.
                        if (!isLoadMore) showError();
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice_list;
    }
}

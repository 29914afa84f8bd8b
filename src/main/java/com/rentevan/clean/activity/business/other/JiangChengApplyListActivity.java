/*
 * Shows a paged list of JiangCheng records fetched from the server, with pull-to-refresh,
 * load-more and a status view for the loading, empty and error states. Every load goes through
 * loadPage, which posts a page number and a page size. On a code-200 reply it either appends the
 * page to the adapter (load-more) or refills the records list and then builds or notifies the
 * adapter (first load or refresh). The fields pageNo and hasMore carry paging state from one call
 * to the next. Tapping a row opens the detail screen for a result, and a result code of 2 reloads
 * the list from page 1.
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
import com.rentevan.clean.adapter.message.JiangChengRecordAdapter;
import com.rentevan.clean.model.jiangcheng.JiangChengRecord;
import com.rentevan.clean.model.jiangcheng.JiangChengRecordList;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.okhttp.OkHttpUtils;
import com.rentevan.clean.okhttp.callback.JsonCallback;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.util.ToastUtils;
import com.rentevan.clean.view.status.StatusViewHelper;
import com.rentevan.clean.view.titlebar.TitleBarLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Acts as its own retry listener, so the status view's retry control calls onRetry.
 */
public class JiangChengApplyListActivity extends BaseActivity implements StatusViewHelper.OnRetryListener {

    private TitleBarLayout titleBar;
    private LinearLayout statusContainer;
    private StatusViewHelper statusHelper;
    private RecyclerView recyclerView;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * A refresh clears and refills this same list in place, then calls notifyDataSetChanged on the
     * adapter that was built from it.
     */
    private List<JiangChengRecordList> records = new ArrayList<>();
    /**
     * Stays null while every load so far has failed or come back empty; onLoadMore tests it to
     * choose between a first load and an append.
     */
    private JiangChengRecordAdapter adapter;
    /**
     * Last page loaded; load-more asks for pageNo + 1, so it is set only when a page arrives.
     */
    private int pageNo;
    /**
     * Cleared when a response shows all rows are fetched; set back to true by pull-to-refresh and
     * by a reload from page 1.
     */
    private boolean hasMore = true;

    private void showContent() {
        statusHelper.showContent();
    }

    /**
     * Must run before any of the show methods, because they all go through statusHelper.
     */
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
        // First load: page 1 of 10 rows, with the full-screen loading state, as a replace rather
        // than an append.
        loadPage(1, 10, true, false);
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one used when a row opens the detail screen; only result code 2
        // from that screen reloads the list, and any other result leaves it as it is.
        if (requestCode == 1 && resultCode == 2) {
            onRetry();
        }
    }

    @Override
    public void onRetry() {
        // Without this reset, a flag cleared by an earlier last page would stop the next load-more
        // after the reload.
        hasMore = true;
        loadPage(1, 10, true, false);
    }

    @Override
    public void initViews() {
        ImmersionBar.with(JiangChengApplyListActivity.this)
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
                // Asks for the page after the last one loaded, with the same page size of 10; while
                // no list exists yet, page 1 is loaded as a first load.
                loadPage(adapter == null ? 1 : pageNo + 1, 10, false, adapter != null);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Replaces the list from page 1 without switching the status view to loading; the
                // pulled header stays open until the reply calls finishRefreshing.
                hasMore = true;
                loadPage(1, 10, false, false);
            }
        });
    }

    /**
     * isShowRefreshing shows the loading view first, and isLoadMore chooses append over replace.
     * The pageNo parameter shadows the field, which is why the callback writes the field through
     * JiangChengApplyListActivity.this.
     */
    private void loadPage(final int pageNo, final int pageSize, boolean isShowRefreshing, final boolean isLoadMore) {

        // Only initData and onRetry pass true here, and both pass isLoadMore as false, so the
        // early return below never leaves the loading view showing.
        if (isShowRefreshing) showLoading();
        // Once the last page has arrived, a load-more stops here without a request, so the footer
        // has to be closed by hand.
        if (!hasMore && isLoadMore) {
            refreshLayout.finishLoadmore();
            ToastUtils.show(this, "\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The server takes the page number as current and the page size as size, both sent as
        // decimal strings.
        params.put("current", pageNo + "");
        params.put("size", pageSize + "");

        OkHttpUtils
                .post()
                .url(NetTools.JIANGCHENG_JILU)
                .params(params)
                .build()
                .execute(new JsonCallback<JiangChengRecord>() {
                    @Override
                    public void onResponse(JiangChengRecord response, int id) {
                        // Both finish calls run on every reply, whichever gesture started the
                        // load, so neither the header nor the footer is left open.
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefreshing();
                        if (response.getCode() == 200) {
                            // Stored only when the page arrives, so a failed page is asked for again.
                            JiangChengApplyListActivity.this.pageNo = pageNo;
                            List<JiangChengRecordList> pageList = response.data;
                            // With pageSize 10 and count 25: page 2 gives 20 < 25, so more rows
                            // remain; page 3 gives 30 >= 25 and clears hasMore. A count of 0
                            // clears it on page 1.
                            if (pageSize * pageNo >= response.count) hasMore = false;
                            if (isLoadMore) {//上拉加载更多
                                if (pageList != null && pageList.size() > 0) {//加载当前页有数据
                                    // The adapter exists: onLoadMore sends a load-more only once
                                    // a page-1 load has built it.
                                    adapter.addItems(pageList);
                                } else {
                                    // An empty page on load-more leaves the list unchanged and
                                    // only shows a toast, while pageNo still moves to this page.
                                    ToastUtils.show(JiangChengApplyListActivity.this, "\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86");
                                }

                            } else {//下拉刷新
                                // Clearing before the add makes a refreshed page 1 replace the
                                // earlier rows instead of following them.
                                if (records != null && records.size() > 0) records.clear();
                                if (records == null) {
                                    records = new ArrayList<>();
                                }
                                if (pageList != null && pageList.size() > 0) records.addAll(response.data);
                                // When a refresh returns no rows, the list stays cleared and the
                                // empty view is shown instead of the content.
                                if (records != null && records.size() > 0) {
                                    showContent();
                                    if (adapter == null) {
                                        // The adapter, the layout manager and the click listener
                                        // are set up once, on the first reply that has rows; later
                                        // refreshes only notify the adapter.
                                        adapter = new JiangChengRecordAdapter(JiangChengApplyListActivity.this, records);
                                        recyclerView.setAdapter(adapter);
                                        recyclerView.setLayoutManager(new LinearLayoutManager(JiangChengApplyListActivity.this));
                                        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<JiangChengRecordList>() {
                                            @Override
                                            public void onItemClick(View view, int position, JiangChengRecordList item) {
                                                Intent intent = new Intent(JiangChengApplyListActivity.this, JiangChengApplyDetailActivity.class);
                                                intent.putExtra("jcValue", item);
                                                // Request code 1 routes the detail screen's result
                                                // back to onActivityResult.
                                                startActivityForResult(intent, 1);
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
                            // A non-200 code on a first load or a refresh shows the error view
                            // with its retry. On load-more, the list stays and only the server
                            // message appears.
                            if (!isLoadMore) showError();
                            ToastUtils.show(JiangChengApplyListActivity.this, response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Every transport failure is logged with the exception message, while the
                        // toast text is fixed.
                        LogUtil.debug("fufufu", "\u8bbf\u95ee\u9519\u8bef\uff1a" + e.getMessage());
                        ToastUtils.show(JiangChengApplyListActivity.this, "\u83b7\u53d6\u6570\u636e\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefreshing();
                        // A failed load-more keeps the list shown.
                        if (!isLoadMore) showError();
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_jiangcheng_apply_list;
    }
}

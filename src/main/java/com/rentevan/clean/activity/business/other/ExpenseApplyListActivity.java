/*
 * Shows a paged list of records fetched by POST to NetTools.BAOXIAO_JILU, ten per page, inside a
 * pull-to-refresh layout, with StatusViewHelper switching between loading, empty, error and
 * content views. The first load and a retry go through loadRecords for page 1 with the loading
 * view; pull-to-refresh also reloads page 1; pulling up appends the next page. Loads share three
 * fields: records, the list the adapter is built on, plus currentPage and hasMore, which track
 * paging. Tapping a row opens the detail screen with request code 1, and a result code of 2
 * reloads from page 1.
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
import com.rentevan.clean.activity.BaseActivity;
import com.rentevan.clean.adapter.message.BaoXiaoRecordAdapter;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.model.baoxiao.BaoXiaoRecord;
import com.rentevan.clean.model.baoxiao.BaoXiaoRecordBean;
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

public class ExpenseApplyListActivity extends BaseActivity implements StatusViewHelper.OnRetryListener {

    private RecyclerView recyclerView;
    private LinearLayout container;
    private StatusViewHelper statusLayout;

    private TwinklingRefreshLayout refreshLayout;
    private BaoXiaoRecordAdapter adapter;

    /**
     * The adapter is built on this list, so refreshes clear and refill it in place rather than
     * replace it.
     */
    private List<BaoXiaoRecordBean> records = new ArrayList<>();

    /**
     * Cleared once a loaded page reaches the server's count; refresh and retry set it back to
     * true, and only load-more calls check it.
     */
    private boolean hasMore = true;
    /**
     * The last page that loaded successfully; the next load-more asks for one past it.
     */
    private int currentPage;
    private TitleBarLayout titleBar;

    @Override
    public void initViews() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.bg_f7f7f7)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();

        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        // statusLayout must exist before any load tries to switch views.
        initStatusLayout();
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.drawable.common_google_refresh_arrow);
        // Colour as ARGB with a fully opaque alpha byte.
        headerView.setTextColor(0xff745d5c);
        refreshLayout.setHeaderView(headerView);
        LoadingView loadingView = new LoadingView(this);
        refreshLayout.setBottomView(loadingView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Load-more asks for the page after the last one loaded, always ten rows at a
                // time; while no list exists yet it loads page 1 as a first load.
                loadRecords(adapter == null ? 1 : currentPage + 1, 10, false, adapter != null);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Reset before reloading so that load-more works again after the list had run out.
                hasMore = true;
                loadRecords(1, 10, false, false);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_baoxiao_list;
    }

    // 显示列表内容
    private void showContentView() {

        statusLayout.showContent();
    }

    private void initStatusLayout() {
        container = findViewById(R.id.fl_refresh_layout);
        // Passing this as the retry listener routes the helper's retry action to onRetry.
        statusLayout = new StatusViewHelper(this, container, this);
    }

    private void showEmptyView() {
        statusLayout.showEmpty(getResources().getString(R.string.msg_empty_common), R.drawable.status_empty);
    }

    private void showErrorView() {
        statusLayout.showError(null, -1);
    }

    private void showLoadingView() {
        statusLayout.showLoading();
    }

    @Override
    public void initData() {
        loadRecords(1, 10, true, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the row tap; reloading through onRetry also shows the loading
        // view and resets hasMore.
        if (requestCode == 1 && resultCode == 2) {//重新加载第一页
            onRetry();
        }
    }

    @Override
    public void onRetry() {
        hasMore = true;
        loadRecords(1, 10, true, false);
    }

    /**
     * Loads one page; showLoadView puts up the full-screen loading view first, and loadMore
     * chooses between appending to the adapter and replacing the whole list.
     */
    private void loadRecords(final int page, final int size, boolean showLoadView, final boolean loadMore) {
        if (showLoadView) {
            showLoadingView();
        }
        // Only load-more calls stop here; a refresh or first load always goes to the server.
        if (!hasMore && loadMore) {
            refreshLayout.finishLoadmore();
            ToastUtils.show(this, "没有更多数据了");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Sent as strings, so page 2 of size 10 posts current "2" and size "10".
        params.put("current", "" + page);
        params.put("size", "" + size);
        OkHttpUtils.post().url(NetTools.BAOXIAO_JILU).params(params).build().execute(new JsonCallback<BaoXiaoRecord>() {

            @Override
            public void onResponse(BaoXiaoRecord baoXiaoRecord, int id) {
                // Both indicators are finished on every response, since either a refresh or a
                // load-more may be running.
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefreshing();
                if (baoXiaoRecord.getCode() == 200) {
                    // Only a page that arrived counts, so a failed page is asked for again.
                    currentPage = page;
                    List<BaoXiaoRecordBean> data = baoXiaoRecord.data;

                    // With count 25, page 2 gives 20, below 25, so more remain; page 3 gives 30,
                    // so the list has ended; a count of 0 ends it on page 1.
                    if (size * page >= baoXiaoRecord.count) {//没有更多了
                        hasMore = false;
                    }
                    if (loadMore) {
                        if (data != null && data.size() > 0) {
                            // Appends through the adapter's addItems; an empty page only shows a
                            // toast.
                            adapter.addItems(data);
                        } else {
                            ToastUtils.show(ExpenseApplyListActivity.this, "没有更多数据了");
                        }

                    } else {
                        // Clearing in place keeps the list object the adapter already holds.
                        if (records != null && records.size() > 0) {
                            records.clear();
                        }
                        if (records == null) {
                            records = new ArrayList<>();
                        }
                        if (data != null && data.size() > 0) {
                            records.addAll(baoXiaoRecord.data);
                        }

                        // An empty first page shows the empty view and no adapter is built, which
                        // is why onLoadMore treats a missing adapter as a first load.
                        if (records == null || records.size() <= 0) {
                            showEmptyView();
                        } else {
                            showContentView();
                            // The adapter and its click listener are set up once, on the first
                            // non-empty load; later reloads only notify it of the refilled list.
                            if (adapter == null) {
                                adapter = new BaoXiaoRecordAdapter(ExpenseApplyListActivity.this, records);
                                recyclerView.setAdapter(adapter);

                                recyclerView.setLayoutManager(new LinearLayoutManager(ExpenseApplyListActivity.this));

                                adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<BaoXiaoRecordBean>() {
                                    @Override
                                    public void onItemClick(View view, int position, BaoXiaoRecordBean info) {
                                        Intent intent = new Intent(ExpenseApplyListActivity.this, ExpenseApplyDetailActivity.class);
                                        intent.putExtra("value", info);
                                        // Request code 1 is the one onActivityResult checks before
                                        // reloading.
                                        startActivityForResult(intent, 1);
                                    }


                                });

                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    // Any code other than 200 shows the server message, and the error view unless
                    // only a further page failed.
                    if (!loadMore) {
                        showErrorView();
                    }
                    ToastUtils.show(ExpenseApplyListActivity.this, baoXiaoRecord.getMessage());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A network or parse failure toasts a generic message, stops both indicators and,
                // except for load-more, shows the error view, from which the helper can call
                // onRetry.
                LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                ToastUtils.show(ExpenseApplyListActivity.this, "获取数据失败，请重试");
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefreshing();
                if (!loadMore) {
                    showErrorView();
                }
            }
        });
    }

}

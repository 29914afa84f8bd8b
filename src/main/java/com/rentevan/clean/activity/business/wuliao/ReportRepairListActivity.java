/*
 * Shows the current post's repair reports as a paged list with pull-to-refresh and load-more.
 * Every request goes through loadReports, and the flags decide the mode. onRetry does a reload
 * from page 1 that shows the loading view; it runs on start, on status retry, and on return from a
 * report with result 2. Pull-to-refresh reloads page 1 without the loading view, and load-more
 * appends the next page. reports, adapter, currentPage and hasMore are shared across these calls.
 * The adapter is created on the first non-empty page and wraps reports, so later page-1 reloads
 * refill that same list. A row tap opens the report's confirm screen for a result.
 */
package com.rentevan.clean.activity.business.wuliao;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.gyf.immersionbar.ImmersionBar;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.rentevan.clean.R;
import com.rentevan.clean.adapter.RepairReportAdapter;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.activity.BaseActivity;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.util.ToastUtils;
import com.rentevan.clean.util.UserSession;
import com.rentevan.clean.model.wuliao.ReportListModel;
import com.rentevan.clean.model.wuliao.ReportModel;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.okhttp.OkHttpUtils;
import com.rentevan.clean.okhttp.callback.JsonCallback;
import com.rentevan.clean.view.status.StatusViewHelper;
import com.rentevan.clean.view.titlebar.TitleBarLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报维修列表
 */
public class ReportRepairListActivity extends BaseActivity implements StatusViewHelper.OnRetryListener {

    private TitleBarLayout titleBar;
    private RecyclerView recyclerView;
    private RepairReportAdapter adapter;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * The adapter is built on this list object, so page-1 reloads clear and refill it in place and
     * never replace it.
     */
    private List<ReportModel> reports = new ArrayList<>();
    /**
     * The page last received. It is set only when the page arrives, so a failed load-more asks for
     * the same page again.
     */
    private int currentPage;
    /**
     * Cleared once size * page reaches the server count. For example, with 10 per page and a count
     * of 25, page 3 gives 30 >= 25, so no more pages are loaded. It is reset by every reload from
     * page 1.
     */
    private boolean hasMore = true;

    private LinearLayout statusLayout;
    private StatusViewHelper statusLayoutHelper;

    private void showStatusContent() {
        statusLayoutHelper.showContent();
    }

    private void initStatusLayout() {
        statusLayout = findViewById(R.id.statusLayout);
        statusLayoutHelper = new StatusViewHelper(this, statusLayout, this);
    }

    private void showEmptyState() {
        statusLayoutHelper.showEmpty(getResources().getString(R.string.data_empty), R.drawable.ic_page_empty);
    }

    private void showErrorState() {
        statusLayoutHelper.showError(null, -1);
    }

    private void showLoadingState() {
        statusLayoutHelper.showLoading();
    }

    @Override
    public void initData() {
        // The first load takes the same path as a status-view retry.
        onRetry();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 comes from a row tap. A result code of 2 from that screen reloads the list
        // from page 1.
        if (requestCode==1 && resultCode==2){
            onRetry();
        }
    }

    @Override
    public void onRetry() {
        hasMore = true;
        // Page 1, 10 per page, force on to show the loading view, more off so the list is
        // replaced.
        loadReports(1, 10, true, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_report_repair_list;
    }

    @Override
    public void initViews() {

        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white_bg)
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

        initStatusLayout();

        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);

        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.drawable.arrowdown);
        headerView.setTextColor(0xff745D5C);
        refreshLayout.setHeaderView(headerView);

        LoadingView loadingView = new LoadingView(this);
        // Footer view shown during load-more.
        refreshLayout.setBottomView(loadingView);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            // load the next page
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {

                // Page sizes here must match the 10 used by the other callers, or the hasMore
                // arithmetic breaks.
                // Before any list exists it loads page 1 as a first load.
                loadReports(adapter == null ? 1 : currentPage + 1, 10, false, adapter != null);
            }

            // reload from the first page
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {

                // Pull-to-refresh resets paging but keeps the current content visible, with no
                // loading view.
                hasMore = true;
                loadReports(1, 10, false, false);
            }
        });
    }

    private void loadReports(final int page, final int size, boolean isForce, final boolean isMore) {

        // isForce only controls the full-screen loading view. It does not change how the result is
        // applied.
        if (isForce) {
            showLoadingState();
        }

        // The early return applies only to load-more. It ends the footer spinner without a
        // request.
        if (!hasMore && isMore) {
            refreshLayout.finishLoadmore();
            ToastUtils.show(this, "没有更多数据了");
            return;
        }

        JSONObject params = new JSONObject();
        try {
            // Paging is sent as "current" and "size" in a JSON body, with the post appended to the
            // URL.
            params.put("current", page);
            params.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString().url(NetTools.REPAIR_LIST_CMD + UserSession.getPost())
                .content(params.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JsonCallback<ReportListModel>() {
                    @Override
                    public void onResponse(ReportListModel response, int id) {

                        // Both spinners are ended on every response, whichever gesture started the
                        // load.
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefreshing();

                        if (response.getCode() == 200) {
                            // Only a 200 response moves the page forward.
                            currentPage = page;
                            List<ReportModel> data = response.getData();

                            // This runs for page-1 reloads too. With a count of 7, page 1 gives 10
                            // >= 7, so load-more stops at once.
                            if ((size * page) >= response.getCount()) {
                                hasMore = false;
                            }

                            // Load-more pages are appended through the adapter. An empty page only
                            // shows a toast.
                            if (isMore) {
                                if (data != null && data.size() > 0) {
                                    adapter.addItems(data);
                                } else {
                                    ToastUtils.show(ReportRepairListActivity.this, "没有更多数据了");
                                }
                            } else {

                                // Clearing and refilling the shared list keeps the existing
                                // adapter in step before notifyDataSetChanged.
                                if (reports != null && reports.size() > 0) {
                                    reports.clear();
                                }

                                if (reports == null) {
                                    reports = new ArrayList<>();
                                }

                                if (data != null && data.size() > 0) {
                                    reports.addAll(response.getData());
                                }

                                if (reports != null && reports.size() > 0) {
                                    showStatusContent();

                                    // The layout manager, divider and row click are set up once,
                                    // on the first non-empty page. Later reloads only notify.
                                    if (adapter == null) {
                                        adapter = new RepairReportAdapter(ReportRepairListActivity.this, reports);
                                        recyclerView.setAdapter(adapter);
                                        recyclerView.setLayoutManager(new LinearLayoutManager(ReportRepairListActivity.this));
                                        DividerItemDecoration divider = new DividerItemDecoration(ReportRepairListActivity.this, DividerItemDecoration.VERTICAL);
                                        divider.setDrawable(ContextCompat.getDrawable(ReportRepairListActivity.this, R.drawable.divider_line));
                                        recyclerView.addItemDecoration(divider);

                                        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ReportModel>() {
                                            @Override
                                            public void onItemClick(View view, int position, ReportModel data) {

                                                Intent intent = new Intent(ReportRepairListActivity.this, RepairConfirmActivity.class);
                                                intent.putExtra("id", data.getId());
                                                // Request code 1 is the one onActivityResult checks
                                                // for.
                                                startActivityForResult(intent, 1);
                                            }
                                        });
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }

                                } else {
                                    // An empty first page shows the empty view in place of the
                                    // list.
                                    showEmptyState();
                                }
                            }
                        } else {
                            // Any non-200 code shows the error view with the server message, even
                            // during load-more.
                            showErrorState();
                            ToastUtils.show(ReportRepairListActivity.this, response.getMsg());
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.show(ReportRepairListActivity.this, "获取数据失败，请重试");
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefreshing();
                        // A failed load-more keeps the list shown.
                        if (!isMore) {
                            showErrorState();
                        }
                    }
                });
    }
}

/*
 * Shows a paged list of cleaning reports for one month and opens a report's detail or report
 * screen from each item. initData picks the endpoint from the "type" extra and the user's post,
 * then loadReports posts page, size and month to it. The callback either fills the shared reports
 * list and builds the adapter once, or appends a page through the adapter. Pull-to-refresh, the
 * retry action, the month picker and a successful report all restart from page 1, while pull-up
 * asks for currentPage + 1 until hasMore is false.
 */
package com.rentevan.clean.activity.business.plan;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.rentevan.clean.R;
import com.rentevan.clean.activity.BaseActivity;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.ReportCleanAdapter;
import com.rentevan.clean.model.qingjie.ReportCleanListModel;
import com.rentevan.clean.model.qingjie.ReportCleanModel;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.okhttp.OkHttpUtils;
import com.rentevan.clean.okhttp.callback.JsonCallback;
import com.rentevan.clean.util.DateUtil;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.util.ToastUtils;
import com.rentevan.clean.util.UserSession;
import com.rentevan.clean.view.IconView;
import com.rentevan.clean.view.status.StatusViewHelper;
import com.rentevan.clean.view.titlebar.TitleBarLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Acts as the status helper's retry listener and as the click handler for the month filter text.
 */
public class RiQingJieListActivity extends BaseActivity implements StatusViewHelper.OnRetryListener, View.OnClickListener {

    private TitleBarLayout titleBar;
    private RecyclerView recyclerView;
    private ReportCleanAdapter adapter;
    private LinearLayout emptyLayout;
    private IconView emptyIcon;
    /**
     * Holds the rows for a page-1 load; the adapter is constructed with this object, which is
     * reused rather than replaced.
     */
    private List<ReportCleanModel> reports = new ArrayList<>();

    /**
     * The last page that loaded with code 200; load-more asks for the one after it.
     */
    private int currentPage;
    /**
     * Cleared once the pages loaded so far cover the server's count, and set again by every reload
     * from page 1. Only a load-more checks it.
     */
    private boolean hasMore = true;
    private TwinklingRefreshLayout refreshLayout;

    private TextView dateText;
    /**
     * The month sent as riqiStr, in yyyy-MM form; initViews sets it to the current month and the
     * picker replaces it.
     */
    private String monthStr;
    private EditText filterEdit;

    /**
     * Picks how initData sets up the filter bar: 0 hides it, 1 shows it without the text filter
     * and icon, 2 shows it with the text filter. Only the initial value 1 is assigned here.
     */
    private int viewState = 1;

    private LinearLayout statusContainer;
    private StatusViewHelper statusHelper;

    /**
     * The endpoint every load posts to, chosen once in initData.
     */
    private String listCmd;
    private int reportType; // 0：日清洁；1：日保洁；2：月清洁

    /**
     * Shows the status helper's error state with no message and no icon. Failed loads use it so
     * the retry action is reachable.
     */
    private void showErrorView() {
        statusHelper.showError(null, -1);
    }

    /**
     * Shows the loading placeholder. Only requests made with showProgress set call it.
     */
    private void showLoadingView() {
        statusHelper.showLoading();
    }

    @Override
    public void initData() {
        // A missing extra gives 0, the daily cleaning list.
        reportType = getIntent().getIntExtra("type", 0);
        // The endpoint depends on both report type and post: leaders, supervisors and everyone
        // else each get their own command. Type values other than 0, 1 and 2 match no branch, so
        // listCmd keeps its null default and the title is not set.
        if (reportType == 0) {
            titleBar.setTitle("日清洁汇报列表");
            if (UserSession.getPost() == UserSession.POST_LEADER) {
                listCmd = NetTools.REPORT_CLEAN_LIST_CMD;
            } else if (UserSession.getPost() == UserSession.POST_SUPERVISOR) {
                listCmd = NetTools.REPORT_CLEAN_LIST_BY_SUPER_CMD;
            } else {
                listCmd = NetTools.REPORT_CLEAN_LIST_BY_DIRECT_CMD;
            }
        } else if(reportType == 1){
            titleBar.setTitle("日保洁汇报列表");
            if (UserSession.getPost() == UserSession.POST_LEADER) {
                listCmd = NetTools.REPORT_CLEAN2_LIST_CMD;
            } else if (UserSession.getPost() == UserSession.POST_SUPERVISOR) {
                listCmd = NetTools.REPORT_CLEAN2_LIST_BY_SUPER_CMD;
            } else {
                listCmd = NetTools.REPORT_CLEAN2_LIST_BY_DIRECT_CMD;
            }
        }else if(reportType == 2){
            titleBar.setTitle("月清洁汇报列表");
            if (UserSession.getPost() == UserSession.POST_LEADER) {
                listCmd = NetTools.REPORT_CLEAN3_LIST_CMD;
            } else if (UserSession.getPost() == UserSession.POST_SUPERVISOR) {
                listCmd = NetTools.REPORT_CLEAN3_LIST_BY_SUPER_CMD;
            } else {
                listCmd = NetTools.REPORT_CLEAN3_LIST_BY_DIRECT_CMD;
            }
        }

        if (viewState == 0) {
            emptyLayout.setVisibility(View.GONE);
        } else if (viewState == 1) {
            emptyLayout.setVisibility(View.VISIBLE);
            filterEdit.setVisibility(View.GONE);
            emptyIcon.setVisibility(View.GONE);
        } else if (viewState == 2) {
            emptyLayout.setVisibility(View.VISIBLE);
            filterEdit.setVisibility(View.VISIBLE);
        }
        // First load: page 1, ten rows, with the loading placeholder, replacing rather than
        // appending.
        loadReports(1, 10, true, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the report screen started from an item. It sets result 3 only after a
        // successful submit, and the list then reloads from page 1 with the end flag cleared, as
        // in onRetry.
        if (requestCode == 1 && resultCode == 3) {
            hasMore = true;
            loadReports(1, 10, true, false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ri_qing_jie_list;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_month_filter) {
            // Opens the picker at the month currently shown by parsing monthStr back into a date.
            DateUtil.showMonthPicker(this, new Date(DateUtil.parseDate(monthStr, "yyyy-MM")), new DateUtil.OnDateSelectedListener() {
                @Override
                public void onDateSelected(String dateStr) {
                    monthStr = dateStr;
                    dateText.setText(monthStr);
                    // A new month reloads from page 1 with the placeholder, since the rows loaded
                    // so far belong to the old month.
                    onRetry();
                }
            });
        }
    }

    /**
     * 显示数据区域
     */
    private void showContentView() {
        statusHelper.showContent();
    }

    private void initStatusView() {
        statusContainer = findViewById(R.id.status_container);
        // Passing this as the listener routes the error view's retry action to onRetry.
        statusHelper = new StatusViewHelper(this, statusContainer, this);
    }

    /**
     * 显示空数据区域
     */
    private void showEmptyView() {
        // Shows the shared empty text and image; the adapter, if already built, is left as it is.
        statusHelper.showEmpty(getResources().getString(R.string.status_empty), R.drawable.empty_img2);
    }

    @Override
    public void onRetry() {
        // Reloads page 1 with the loading placeholder and clears the end flag, so paging can start
        // over.
        hasMore = true;
        loadReports(1, 10, true, false);
    }

    @Override
    public void initViews() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();

        titleBar = findViewById(R.id.title_bar_layout);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        initStatusView();
        recyclerView = findViewById(R.id.recycler_view);

        refreshLayout = findViewById(R.id.refresh_layout);
        SinaRefreshView headerView = new SinaRefreshView(this);//顶部刷新
        headerView.setArrowResource(R.drawable.icon_work_customed_arrow_down);
        headerView.setTextColor(0xff745D5C);
        refreshLayout.setHeaderView(headerView);
        LoadingView loadingView = new LoadingView(this);//底部加载
        refreshLayout.setBottomView(loadingView);
        // Both gestures load without the placeholder, because the refresh layout's own header or
        // footer animation shows progress.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                //   加载更多
                // Until a load has built the list, a pull-up loads page 1 as a first load.
                loadReports(adapter == null ? 1 : currentPage + 1, 10, false, adapter != null);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                //   下拉刷新
                hasMore = true;
                // Replaces the list from page 1 and resets hasMore so pull-up works again after
                // the end was reached.
                loadReports(1, 10, false, false);
            }
        });

        emptyLayout = findViewById(R.id.ll_empty_layout);
        emptyIcon = findViewById(R.id.empty_img);
        dateText = findViewById(R.id.tv_month_filter);
        filterEdit = findViewById(R.id.et_filter);

        dateText.setOnClickListener(this);

        // Defaults the filter to the current month, formatted the same way the picker returns it.
        monthStr = DateUtil.formatDateWithPattern(new Date(), "yyyy-MM");
        dateText.setText(monthStr);
    }

    /**
     * Requests one page; showProgress only controls the placeholder, and isLoadMore chooses
     * between appending through the adapter and replacing the reports list.
     */
    private void loadReports(final int page, final int pageSize, boolean showProgress, final boolean isLoadMore) {
        if (showProgress) {
            showLoadingView();
        }

        // A load-more after the last page stops here without a request; the footer still has to be
        // finished or it would keep spinning.
        if (!hasMore && isLoadMore) {
            refreshLayout.finishLoadmore();
            ToastUtils.show(this, "没有更多数据了");
            return;
        }
        // Every value goes as a string form parameter; current is the 1-based page number.
        Map<String, String> params = new HashMap<>();
        params.put("current", page + "");
        params.put("size", pageSize + "");
        params.put("riqiStr", monthStr);

        OkHttpUtils.post().url(listCmd)
                .params(params)
                .build().execute(new JsonCallback<ReportCleanListModel>() {
            @Override
            public void onResponse(ReportCleanListModel response, int id) {
                // Both finishLoadmore and finishRefreshing are called so that whichever animation
                // started this request, footer or header, is ended.
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefreshing();
                if (response.getCode() == 200) {
                    // The page is recorded only when it arrives, so after a failed load-more the
                    // next one asks for the same page again (currentPage + 1).
                    currentPage = page;
                    List<ReportCleanModel> reportModels = response.getData();

                    // The end test compares rows asked for with the total count. For example, size
                    // 10 and count 25: page 2 gives 20 < 25, so paging continues, and page 3 gives
                    // 30 >= 25, so it stops. A count of exactly 30 also stops at page 3.
                    if (pageSize * page >= response.getCount()) {
                        hasMore = false;
                    }
                    // Appending needs the adapter, and onLoadMore only passes true once it exists.
                    if (isLoadMore) {
                        // 加载更多
                        if (reportModels != null && reportModels.size() > 0) {
                            adapter.addItems(reportModels);
                        } else {
                            ToastUtils.show(RiQingJieListActivity.this, "没有更多数据了");
                        }
                    } else {
                        // A page-1 load clears and refills the list in place, keeping the object
                        // the adapter was built with, so notifyDataSetChanged below redraws the
                        // new rows.
                        if (reports != null && reports.size() > 0) {
                            reports.clear();
                        }
                        if (reports == null) {
                            reports = new ArrayList<>();
                        }
                        if (reportModels != null && reportModels.size() > 0) {
                            reports.addAll(response.getData());
                        }

                        if (reports != null && reports.size() > 0) {
                            showContentView();
                            // The adapter, layout manager, divider and both listeners are set up
                            // once, on the first non-empty load; later reloads only notify.
                            if (adapter == null) {
                                adapter = new ReportCleanAdapter(RiQingJieListActivity.this, reports);
                                recyclerView.setAdapter(adapter);
                                recyclerView.setLayoutManager(new LinearLayoutManager(RiQingJieListActivity.this));
                                DividerItemDecoration itemDecoration = new DividerItemDecoration(RiQingJieListActivity.this, DividerItemDecoration.VERTICAL);
                                itemDecoration.setDrawable(ContextCompat.getDrawable(RiQingJieListActivity.this, R.drawable.common_divider_five));
                                recyclerView.addItemDecoration(itemDecoration);
                                // Tapping a row opens the detail screen; the id is passed as a
                                // string there, unlike the report screen below.
                                adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ReportCleanModel>() {
                                    @Override
                                    public void onItemClick(View view, int position, ReportCleanModel data) {
                                        Intent intent = new Intent(RiQingJieListActivity.this, RiQingJieDetailActivity.class);
                                        intent.putExtra("id", "" + data.getId());
                                        intent.putExtra("type", reportType);
                                        startActivity(intent);
                                    }
                                });
                                // The adapter's own report action opens the report screen. reType
                                // is the list type plus one: 0 becomes 1, 1 becomes 2, 2 becomes
                                // 3.
                                adapter.setListener(new ReportCleanAdapter.ReportCleanListener() {
                                    @Override
                                    public void onItemClick(ReportCleanModel data) {
                                        Intent intent = new Intent(RiQingJieListActivity.this, RiQingJieReportActivity.class);
                                        intent.putExtra("id", data.getId());
                                        intent.putExtra("reType", reportType + 1);
                                        intent.putExtra("riqi", data.getRiqi());
                                        intent.putExtra("proId", data.getProId());
                                        // Request code 1 is what onActivityResult matches to
                                        // reload after a submit.
                                        startActivityForResult(intent, 1);
                                    }
                                });
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // A page-1 reply with no rows shows the empty state even if earlier
                            // rows were on screen, since the list was just cleared.
                            showEmptyView();
                        }
                    }
                } else {
                    // Any code other than 200, on page 1 or on load-more, replaces the list with
                    // the error state and toasts the server's message.
                    showErrorView();
                    ToastUtils.show(RiQingJieListActivity.this, response.getMessage());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                ToastUtils.show(RiQingJieListActivity.this, "获取数据失败，请重试");
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefreshing();
                showErrorView();
            }
        });
    }
}

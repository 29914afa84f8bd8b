/*
 * Shows a paged list of resignation applications (jumpFrom 0) or reports (jumpFrom 1) for the
 * user's post, ten records per page. loadList posts the page number and size as JSON. On a
 * load-more it appends the page to the adapter; on a first load, refresh or retry it refills
 * dataList and creates the adapter on the first non-empty page. currentPage and hasMore carry
 * paging state between calls, and the pull-to-refresh layout is finished on every reply. Tapping a
 * row opens either QuitActivity or the detail screen with request code 1, and a result code 2 from
 * there reloads page 1.
 */
package com.rentevan.clean.activity.business.person;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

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
import com.rentevan.clean.adapter.person.ResignListAdapter;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.util.ToastUtils;
import com.rentevan.clean.util.UserSession;
import com.rentevan.clean.model.person.EmployeeDataModel;
import com.rentevan.clean.model.person.EntryReportLisModel;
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
 * 离职申请/报告列表页面
 */

public class QuitListActivity extends BaseActivity implements StatusViewHelper.OnRetryListener {

    private TitleBarLayout titleBar;
    private LinearLayout statusLayout;//加载布局
    private StatusViewHelper loadingHelper;//显示进度条的辅助类
    private RecyclerView listView;
    private TwinklingRefreshLayout refreshLayout;

    private ResignListAdapter adapter;
    /**
     * currentPage is the last page that came back with code 200, and onLoadMore asks for the page
     * after it.
     */
    private int jumpFrom, currentPage;  //jumpFrom  0申请列表  1报告列表
    /**
     * Backing list handed to the adapter; first loads and refreshes clear and refill it in place,
     * then only notify the adapter.
     */
    private List<EmployeeDataModel> dataList = new ArrayList<>();

    /**
     * Set false once size times page reaches the server count; only onRefresh and onRetry set it
     * true again.
     */
    private boolean hasMore = true;
    /**
     * When true, every list request adds "status": 1 to its body.
     */
    private boolean comeFromMessage;//是否是从消息页面跳转过来的

    @Override
    public void initData() {
        jumpFrom = getIntent().getIntExtra("jumpFrom", 0);
        comeFromMessage = getIntent().getBooleanExtra("comeFromMessage", false);
        if (jumpFrom == 0) {
            titleBar.setTitle("离职申请列表");
        } else {
            titleBar.setTitle("离职报告列表");
        }
        // The first page shows the full-screen loading view; pull-to-refresh loads go without it.
        loadList(1, 10, true, false);
    }

    /**
     * 初始化显示进度的控件
     */
    private void initStatusView() {
        statusLayout = findViewById(R.id.ll_status);//初始化布局
        loadingHelper = new StatusViewHelper(this, statusLayout, this);//显示进度条的辅助类
    }

    /**
     * 显示空数据界面
     */
    private void showEmpty() {
        loadingHelper.showEmpty(getResources().getString(R.string.empty_content), R.drawable.checkbox_icon);
    }

    /**
     * 显示错误视图
     */
    private void showError() {
        loadingHelper.showError(null, -1);
    }

    /**
     * 显示加载中的进度条
     */
    private void showLoading() {
        loadingHelper.showLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both row taps start their screen with request code 1, so a result code 2 from either
        // reloads the list from page 1.
        if (requestCode == 1 && resultCode == 2) {
            onRetry();
        }
    }

    /**
     * 隐藏加载进度框
     */
    private void hideLoading() {
        loadingHelper.showContent();
    }

    @Override
    public void onRetry() {
        // hasMore is reset so paging is possible again after the list is rebuilt from page 1.
        hasMore = true;
        loadList(1, 10, true, false);
    }

    @Override
    public void initViews() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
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

        listView = findViewById(R.id.recycler_view);
        refreshLayout = findViewById(R.id.fresh_control);
        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff745D5C);
        refreshLayout.setHeaderView(headerView);
        LoadingView loadingView = new LoadingView(this);
        refreshLayout.setBottomView(loadingView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // This listener asks for the next page as a load-more, without the full-screen
                // loading view; until a first page has made the adapter, it loads page 1 instead.
                loadList(adapter == null ? 1 : currentPage + 1, 10, false, adapter != null);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A pull-down refresh reopens paging and reloads page 1 in place, without the
                // full-screen loading view.
                hasMore = true;
                loadList(1, 10, false, false);
            }
        });
    }

    /**
     * 加载列表
     */
    private void loadList(int current, int size, boolean showLoading, boolean isLoadMore) {
        if (showLoading) {
            // Shown before the hasMore check; every caller that asks for it passes isLoadMore
            // false, so the early return never leaves it spinning.
            showLoading();
        }
        // Once hasMore is false, a load-more request makes no network call; it only calls
        // finishLoadmore() and shows the "no more data" toast. A refresh or retry first sets hasMore back to true,
        // which reopens paging.
        if (!hasMore && isLoadMore) {
            refreshLayout.finishLoadmore();
            ToastUtils.show(this, "没有更多数据了");
            return;
        }
        // Both list endpoints end with the user's post code; jumpFrom 1 picks the report list, any
        // other value the application list.
        String url = NetTools.QUIT_APPLY_LIST_CMD + UserSession.getPost();
        if (jumpFrom == 1) {
            url = NetTools.QUIT_REPORT_lIST_CMD + UserSession.getPost();
        }

        // For example, the second page opened from the messages screen sends current 2, size 10
        // and status 1; a JSONException only skips the remaining puts.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("current", current);
            jsonObject.put("size", size);
            if (comeFromMessage) {
                jsonObject.put("status", 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .url(url)
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JsonCallback<EntryReportLisModel>() {
                    @Override
                    public void onResponse(EntryReportLisModel response, int id) {
                        // Both finishLoadmore() and finishRefreshing() are called on every
                        // response, success or failure, before the data is examined.
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefreshing();
                        if (response.getCode() == 200) {//解析数据并显示
                            // The page counts as loaded only once it has arrived, so a failed
                            // load-more is asked for again by the next one.
                            currentPage = current;
                            List<EmployeeDataModel> items = response.getData();
                            // With a count of 25 and size 10, page 1 gives 10 and page 2 gives 20,
                            // both below 25, so paging stays open; page 3 gives 30, which reaches
                            // 25 and closes it. A count of 0 closes it on page 1.
                            if (size * current >= response.getCount()) {
                                hasMore = false;
                            }
                            if (isLoadMore) {
                                if (items != null && items.size() > 0) {
                                    // The adapter exists here, since onLoadMore only passes
                                    // isLoadMore true once it has been created.
                                    adapter.addItems(items);
                                } else {
                                    ToastUtils.show(QuitListActivity.this, "没有更多数据了");
                                }
                            } else {
                                if (dataList != null && dataList.size() > 0) {
                                    dataList.clear();
                                }
                                if (dataList == null) {
                                    dataList = new ArrayList<>();
                                }
                                if (items != null && items.size() > 0) {
                                    dataList.addAll(response.getData());
                                }
                                if (dataList != null && dataList.size() > 0) {
                                    hideLoading();
                                    // The adapter, layout manager, divider and click listener are
                                    // set up once, on the first non-empty page; later refreshes
                                    // only notify the adapter.
                                    if (adapter == null) {
                                        adapter = new ResignListAdapter(QuitListActivity.this, dataList, jumpFrom);
                                        listView.setAdapter(adapter);
                                        listView.setLayoutManager(new LinearLayoutManager(QuitListActivity.this));
                                        DividerItemDecoration decoration = new DividerItemDecoration(QuitListActivity.this, DividerItemDecoration.VERTICAL);
                                        decoration.setDrawable(ContextCompat.getDrawable(QuitListActivity.this, R.drawable.divider_shape));
                                        listView.addItemDecoration(decoration);
                                        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<EmployeeDataModel>() {
                                            @Override
                                            public void onItemClick(View view, int position, EmployeeDataModel model) {
                                                // A report row in status "1" or "3", tapped by a
                                                // leader or supervisor, goes to QuitActivity with
                                                // jumpFrom 3 and the record id; every other tap
                                                // opens QuitDetailActivity with this list's
                                                // jumpFrom.
                                                if (jumpFrom == 1 && ("1".equals(model.getStatus()) || "3".equals(model.getStatus()))
                                                        && (UserSession.getPost() == UserSession.POST_LEADER || UserSession.getPost() == UserSession.POST_SUPERVISOR)) {
                                                    Intent intent = new Intent(QuitListActivity.this, QuitActivity.class);
                                                    intent.putExtra("jumpFrom", 3);
                                                    intent.putExtra("id", model.getId());
                                                    startActivityForResult(intent, 1);
                                                } else {
                                                    Intent intent = new Intent(QuitListActivity.this, QuitDetailActivity.class);
                                                    intent.putExtra("jumpFrom", jumpFrom);
                                                    intent.putExtra("id", model.getId());
                                                    startActivityForResult(intent, 1);
                                                }
                                            }
                                        });
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // When the first page comes back empty, the empty view
                                    // replaces the list, and the adapter learns that its list
                                    // was cleared.
                                    showEmpty();
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        } else {
                            // A non-200 code on any request, including a load-more, replaces the
                            // list with the error view and toasts the server's message.
                            showError();
                            ToastUtils.show(QuitListActivity.this, response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.show(QuitListActivity.this, "获取数据失败，请重试");
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefreshing();
                        showError();
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_resign_list;
    }
}

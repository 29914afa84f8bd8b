/*
 * Lists overtime records for one of three modes, ten per page, with pull-to-refresh and load-more.
 * initData sets the title and starts the first load through onRetry. loadList posts a JSON body
 * with the page, the size and an optional status filter to an endpoint chosen by mode, with the
 * user's post appended to its URL. The response callback either appends a page to the adapter, or
 * refills dataList and builds the adapter on the first non-empty result, and it records
 * currentPage and hasMore for later load-more and refresh calls. Item clicks open either an
 * editing screen or the detail screen for a result, and result code 2 reloads page 1.
 */
package com.rentevan.clean.activity.business.kaoqin;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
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
import com.rentevan.clean.adapter.kaoqin.JiaBanAdapter;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.util.ToastUtils;
import com.rentevan.clean.util.UserSession;
import com.rentevan.clean.model.kaoqin.JiaBanListModel;
import com.rentevan.clean.model.kaoqin.JiaBanModel;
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
 * 加班申请记录、加班报告、外出加班列表
 */
public class JiaBanListActivity extends BaseActivity implements StatusViewHelper.OnRetryListener {
    private TitleBarLayout titleBar;

    private RecyclerView recyclerView;
    /**
     * Stays null until a first load or refresh returns at least one item; load-more checks it to
     * decide whether to append or to load page 1.
     */
    private JiaBanAdapter jiaBanAdapter;

    private TwinklingRefreshLayout refreshLayout;
    /**
     * Handed to the adapter when it is created; later refreshes change this list in place and call
     * notifyDataSetChanged instead of passing the adapter a new list.
     */
    private List<JiaBanModel> dataList = new ArrayList<>();
    /**
     * currentPage is set when a page arrives, so a failed request leaves it as it was. Load-more asks
     * for currentPage + 1.
     */
    private int currentPage;                                        //加班列表已加载到的页码
    /**
     * This is reset to true by onRetry and pull-to-refresh, and set to false once the loaded
     * pages cover the server's count.
     */
    private boolean hasMore = true;                                 //加班列表是否还有更多数据，默认true，是

    /**
     * Selects the title, the list endpoint and the adapter's mode; any value other than 1 or 2
     * uses the application list endpoint.
     */
    private int jumpFrom;                                        //来自哪个页面的跳转，0、加班申请；1、加班报告；2、外出加班

    private LinearLayout loadingContainer;
    private StatusViewHelper loadingHelper;                              //加载帮助类

    /**
     * When true, every request adds "status": 1 to the body.
     */
    private boolean comeFromMessage;                      //是否是来自消息处的跳转

    /**
     * 初始化多状态view
     */
    private void initLoadingView() {
        loadingContainer = findViewById(R.id.ll_status_layout);
        // The activity is the retry listener, so the error view's retry action calls onRetry.
        loadingHelper = new StatusViewHelper(this, loadingContainer, this);
    }

    private void showEmpty() {
        // Shows the helper's empty view with a message and an icon taken from resources.
        loadingHelper.showEmpty(getResources().getString(2131755048), 2131165332);
    }

    private void showError() {
        loadingHelper.showError(null, -1);//错误异常
    }

    /**
     * 显示加载中数据
     */
    private void showLoading() {
        loadingHelper.showLoading();
    }

    @Override
    public void initData() {
        // Missing extras fall back to the application list and no status filter.
        jumpFrom = getIntent().getIntExtra("jumpFrom", 0);
        comeFromMessage = getIntent().getBooleanExtra("comeFromMessage", false);
        if (jumpFrom == 0) {
            titleBar.setTitle("加班申请记录");
        } else if (jumpFrom == 1) {
            titleBar.setTitle("加班报告列表");
        } else if (jumpFrom == 2) {
            titleBar.setTitle("外出加班列表");
        }

        // The first load goes through onRetry so that hasMore starts true and the full loading
        // view is shown.
        onRetry();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the startActivityForResult calls in the item click handler. Only
        // result code 2 reloads page 1, and hasMore is reset as on a refresh.
        if (requestCode == 1 && resultCode == 2) {
            //返回后刷新数据
            hasMore = true;
            // Reloads with the full loading view covering the list, as on the first load.
            loadList(1, 10, true, false);
        }
    }

    //加载完成
    private void showContent() {
        loadingHelper.showContent();
    }

    @Override
    public void onRetry() {
        // Serves both the first load from initData and the status helper's retry action.
        hasMore = true;
        loadList(1, 10, true, false);
    }

    @Override
    public int getLayoutId() {
        return 2131427379;
    }

    @Override
    public void initViews() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(2131034396)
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

        // Must run before onRetry in initData, since loadList with showLoading true uses
        // loadingHelper.
        initLoadingView();

        recyclerView = findViewById(R.id.recycler);
        refreshLayout = findViewById(R.id.refresh_layout);

        // The pull-down header uses a custom arrow image and text color.
        SinaRefreshView sinaRefreshView = new SinaRefreshView(this);
        sinaRefreshView.setArrowResource(2131165279);
        sinaRefreshView.setTextColor(0xFF745D5C);
        refreshLayout.setHeaderView(sinaRefreshView);

        LoadingView loadingView = new LoadingView(this);
        // The bottom view shows progress while a load-more request runs.
        refreshLayout.setBottomView(loadingView);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Load-more requests the page after the last one loaded, without the
                // full-screen loading view. While no page has arrived yet there is no adapter to
                // append to, so page 1 is loaded as a first load.
                loadList(jiaBanAdapter == null ? 1 : currentPage + 1, 10, false, jiaBanAdapter != null);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A refresh reloads page 1 without the full loading view, and since isLoadMore is
                // false the response replaces the list.
                hasMore = true;
                loadList(1, 10, false, false);
            }
        });
    }

    /**
     * 获取加班记录列表
     *
     * @param page         页码
     * @param size         每页大小
     * @param showLoading  是否要显示加载中布局
     * @param isLoadMore 是否是加载更多时候调用
     */
    private void loadList(int page, int size, boolean showLoading, boolean isLoadMore) {
        // The loading view is shown before the hasMore check. Every call that passes showLoading =
        // true uses isLoadMore = false, so this early return never follows it.
        if (showLoading) {
            showLoading();
        }
        // For example, once page 3 returns a count of 25, 3 × 10 ≥ 25 sets hasMore to false, so
        // the next load-more stops here without a request.
        if (!hasMore && isLoadMore) {
            //没有更多数据了
            refreshLayout.finishLoadmore();
            ToastUtils.show(JiaBanListActivity.this, "没有更多数据了");
            return;
        }

        // Body example: {"current":2,"size":10,"status":1}; if building it throws, the trace is
        // printed and the request is still sent with whatever was put.
        JSONObject paramsObject = new JSONObject();
        try {
            paramsObject.put("current", page);
            paramsObject.put("size", size);
            if (comeFromMessage) {
                //来自消息处的跳转
                paramsObject.put("status", 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Mode 1 uses the report list, mode 2 the go-out list, and every other value keeps the
        // application list.
        String cmd = NetTools.WORK_OVERTIME_LiIST_CMD;
        if (jumpFrom == 1) {
            cmd = NetTools.WORK_OVERTIME_REPORT_LIST_CMD;
        } else if (jumpFrom == 2) {
            cmd = NetTools.WORK_OVERTIME_REPORT_GO_OUT_LIST_CMD;
        }
        OkHttpUtils.postString()
                .url(cmd + UserSession.getPost())
                .content(paramsObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JsonCallback<JiaBanListModel>() {
                    @Override
                    public void onResponse(JiaBanListModel response, int id) {
                        // Both indicators are stopped whichever gesture started the request, so
                        // neither stays spinning.
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefreshing();
                        if (response.getCode() == 200) {
                            // Set only on code 200, so a failed load-more can be repeated for the
                            // same page.
                            currentPage = page;
                            List<JiaBanModel> pageItems = response.getData();
                            // Page 2 of size 10 with a count of 20 gives 20 ≥ 20 and ends paging,
                            // while a count of 21 keeps hasMore true.
                            if (size * page >= response.getCount()) {
                                hasMore = false;
                            }
                            if (isLoadMore) {
                                //点击加载更多时候调用
                                if (pageItems != null && pageItems.size() > 0) {
                                    // Appends to the adapter directly; dataList isn't changed
                                    // here.
                                    jiaBanAdapter.addItems(pageItems);
                                } else {
                                    ToastUtils.show(JiaBanListActivity.this, "没有更多数据了");
                                }
                            } else {
                                //初始化或者刷新调用
                                if ((dataList != null) && (dataList.size() > 0)) {
                                    // The list is cleared in place rather than replaced, because
                                    // the adapter was given this same instance.
                                    dataList.clear();
                                }
                                if (dataList == null) {
                                    dataList = new ArrayList<>();
                                }
                                if (pageItems != null && pageItems.size() > 0) {
                                    dataList.addAll(response.getData());
                                }

                                // A non-empty result shows the list; an empty one shows the empty
                                // view.
                                if (dataList != null && dataList.size() > 0) {
                                    showContent();
                                    // The adapter, layout manager, divider and click listener are
                                    // set up once, on the first non-empty result, and later
                                    // reloads only notify the adapter.
                                    if (jiaBanAdapter == null) {
                                        jiaBanAdapter = new JiaBanAdapter(JiaBanListActivity.this, dataList, jumpFrom);
                                        recyclerView.setAdapter(jiaBanAdapter);
                                        recyclerView.setLayoutManager(new LinearLayoutManager(JiaBanListActivity.this));
                                        DividerItemDecoration dividerDecoration = new DividerItemDecoration(JiaBanListActivity.this,
                                                DividerItemDecoration.VERTICAL);
                                        dividerDecoration.setDrawable(ContextCompat.getDrawable(JiaBanListActivity.this, 2131165330));
                                        recyclerView.addItemDecoration(dividerDecoration);

                                        //设置item点击事件
                                        jiaBanAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<JiaBanModel>() {
                                            @Override
                                            public void onItemClick(View view, int position, JiaBanModel data) {
                                                // Editing opens only for report or go-out records
                                                // with status "1" or "3" when the user is a leader
                                                // or a supervisor; every other case opens the
                                                // read-only detail screen.
                                                if ((jumpFrom == 1 || jumpFrom == 2) && ("1".equals(data.getStatus()) || "3".equals(data.getStatus()))
                                                        && (UserSession.getPost() == UserSession.POST_LEADER
                                                        || UserSession.getPost() == UserSession.POST_SUPERVISOR)) {
                                                    //加班报告、外出加班中状态为1或3的记录，指定岗位进入加班页面处理
                                                    Intent intent = new Intent(JiaBanListActivity.this, JiaBanActivity.class);
                                                    intent.putExtra("jumpFrom", jumpFrom == 1 ? 3 : 4);     //加班报告传3，外出加班传4
                                                    intent.putExtra("id", data.getId());
                                                    // Request code 1 lets onActivityResult react when
                                                    // this screen returns.
                                                    startActivityForResult(intent, 1);
                                                } else {
                                                    Intent intent = new Intent(JiaBanListActivity.this, JiaBanDetailActivity.class);
                                                    // The detail screen gets the same mode, so it picks
                                                    // the matching endpoint and audit command.
                                                    intent.putExtra("jumpFrom", jumpFrom);
                                                    intent.putExtra("id", data.getId());
                                                    startActivityForResult(intent, 1);
                                                }
                                            }
                                        });
                                    } else {
                                        jiaBanAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    showEmpty();
                                }
                            }
                        } else {
                            // A code other than 200 shows the error state and the server's
                            // message. The retry action then calls onRetry.
                            showError();
                            ToastUtils.show(JiaBanListActivity.this, response.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a failure currentPage and hasMore are left unchanged, and both
                        // indicators are stopped before the error view is shown.
                        LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.show(JiaBanListActivity.this, "获取数据失败，请重试");
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefreshing();
                        showError();
                    }
                });
    }
}

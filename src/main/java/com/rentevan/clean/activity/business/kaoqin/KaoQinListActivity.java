/*
 * Shows a paged list of clock-in records or card-repair requests, chosen by the "jumpFrom" extra,
 * and opens KaoQinDetailActivity for a tapped row. Every load goes through loadAttendanceList. It
 * posts the page number and size as JSON, then either replaces attendanceList or appends to the
 * adapter. Two fields are shared between calls: currentPage records the last page received, and
 * hasMore stops load-more requests once the server count is reached. A pull-refresh layout drives
 * refresh and load-more, and a StatusViewHelper switches between loading, content, empty and error
 * states. Its retry control reaches onRetry, which restarts from page 1.
 */
package com.rentevan.clean.activity.business.kaoqin;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.activity.BaseActivity;
import com.rentevan.clean.adapter.kaoqin.AttendanceListModel;
import com.rentevan.clean.adapter.kaoqin.AttendanceModel;
import com.rentevan.clean.adapter.kaoqin.KaoQinListAdapter;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.util.ToastUtils;
import com.rentevan.clean.util.UserSession;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.okhttp.OkHttpUtils;
import com.rentevan.clean.okhttp.builder.PostStringBuilder;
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
 * Registers itself as the retry listener, so the error view's retry control calls onRetry.
 */
public class KaoQinListActivity extends BaseActivity implements StatusViewHelper.OnRetryListener {
    private TitleBarLayout titleBar;
    private RecyclerView recyclerView;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * Holds the rows of the first page. It is cleared and refilled in place on each first-page
     * load, not replaced, because the adapter was built with this list.
     */
    private List<AttendanceModel> attendanceList = new ArrayList<>();
    private KaoQinListAdapter adapter;
    private LinearLayout statusLayout;
    private StatusViewHelper stateViewHelper;
    private void showContent(){
        stateViewHelper.showContent();
    }

    private void initStatusView() {
        statusLayout = findViewById(R.id.ll_status_layout);
        stateViewHelper = new StatusViewHelper(this, statusLayout, this);
    }

    private void showEmpty() {
        // The empty state uses a string and an image resource from the app. Only first-page loads
        // can reach it.
        stateViewHelper.showEmpty(getResources().getString(2131755048), 2131165332);
    }

    private void showError() {
        stateViewHelper.showError(null, -1);
    }

    private void showLoading() {
        stateViewHelper.showLoading();
    }

    /**
     * Also passed to the list adapter and to the detail screen, which gives 0 and 1 the same
     * meaning.
     */
    private int jumpFrom;//0:从考勤页面  1：从补卡页面

    @Override
    public void initData() {
        jumpFrom = getIntent().getIntExtra("jumpFrom", 0);//0:从考勤页面  1：从补卡页面
        if (jumpFrom == 0) {
            titleBar.setTitle("考勤记录");
        } else {
            titleBar.setTitle("补卡列表");
        }
        // The first load goes through onRetry, so it resets hasMore and shows the loading state
        // exactly as a retry does.
        onRetry();
    }

    @Override
    public void onRetry() {
        // hasMore only blocks load-more. Resetting it lets load-more requests through again after
        // a fresh page 1.
        hasMore = true;
        loadAttendanceList(1, 10, true, false);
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
                KaoQinListActivity.this.onBackPressed();
            }
        });
        initStatusView();
        recyclerView = findViewById(R.id.recycler);
        refreshLayout = findViewById(R.id.refresh_layout);
        SinaRefreshView headerView = new SinaRefreshView(this);
        // Sets the arrow image and text colour of the pull-down header. The bottom view shows
        // progress while more rows load.
        headerView.setArrowResource(2131165279);
        headerView.setTextColor(0xff745D5C);
        refreshLayout.setHeaderView(headerView);
        LoadingView loadingView = new LoadingView(this);
        refreshLayout.setBottomView(loadingView);

        // Pull-down refresh reloads page 1 without the loading view. Pull-up asks for the page
        // after the last one loaded, or for page 1 as a first load while there is no adapter yet.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                loadAttendanceList(adapter == null ? 1 : currentPage + 1, 10, false, adapter != null);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Refresh clears the end-of-list flag, because the list may have grown on the
                // server.
                hasMore = true;
                loadAttendanceList(1, 10, false, false);
            }
        });
    }

    /**
     * Consulted only for load-more. A first-page load always sends its request.
     */
    private boolean hasMore = true;
    /**
     * Page number of the last successful response; 0 before any load.
     */
    private int currentPage;

    /**
     * current counts pages from 1 and size is the number of rows per page. isShowLoading controls
     * the full-screen loading view. isLoadMore chooses between appending to the adapter and
     * replacing the first page.
     */
    private void loadAttendanceList(final int current, final int size, boolean isShowLoading, final boolean isLoadMore) {
        if (isShowLoading) {
            showLoading();
        }
        // A refused load-more sends nothing and leaves the page number unchanged.
        if (!hasMore && isLoadMore) {//上拉加载更多并且没有更多数据
            // The footer spinner must be stopped here, because no response callback will run to
            // stop it.
            refreshLayout.finishLoadmore();
            ToastUtils.show(KaoQinListActivity.this, "没有更多数据了");
            return;
        }
        //先新建json格式数据
        JSONObject jsonObject = new JSONObject();
        try {
            // For the second page the body becomes {"current":2,"size":10}.
            jsonObject.put("current", current);
            jsonObject.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = NetTools.ATTENDANCE_LIST_CMD;
        // Only 1 selects the repair list endpoint. The user's post is appended to whichever
        // endpoint is chosen.
        if (jumpFrom == 1) {
            url = NetTools.ATTENDANCE_REPAIR_LIST_CMD;
        }
        PostStringBuilder builder = OkHttpUtils.postString().url(url + UserSession.getPost());
        builder.content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JsonCallback<AttendanceListModel>() {
                    @Override
                    public void onResponse(AttendanceListModel response, int id) {
                        // Both indicators are stopped before the result is checked, whichever
                        // gesture started the load.
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefreshing();
                        LogUtil.debug("fufufu", "jsonString   " + JSON.toJSONString(response));
                        if (response.getCode() == 200) {
                            // The page is recorded when it arrives, so a failed one is asked for
                            // again.
                            currentPage = current;
                            List<AttendanceModel> pageItems = response.getData();
                            // Marks the end once the rows asked for so far reach the server count.
                            // With size 10 and count 25, page 2 gives 20 and keeps hasMore; page 3
                            // gives 30 and clears it.
                            if (size * current >= response.getCount()) {//没有更多数据
                                hasMore = false;
                            }
                            // Load-more is flagged only when an adapter exists, so addItems always
                            // has an adapter to call here.
                            if (isLoadMore) {
                                if (pageItems != null && pageItems.size() > 0) {
                                    adapter.addItems(pageItems);
                                } else {
                                    // An empty extra page is reported by toast, and the rows
                                    // already shown stay.
                                    ToastUtils.show(KaoQinListActivity.this, "没有更多数据了");
                                }
                            } else {
                                if (attendanceList != null && attendanceList.size() > 0) {
                                    attendanceList.clear();
                                }
                                if (attendanceList == null) {
                                    attendanceList = new ArrayList<>();
                                }
                                if (pageItems != null && pageItems.size() > 0) {
                                    attendanceList.addAll(pageItems);
                                }
                                if (attendanceList != null && attendanceList.size() > 0) {
                                    showContent();
                                    // The adapter, layout manager, divider and click listener are
                                    // set up once, on the first non-empty first page. Later
                                    // first-page loads only notify the adapter.
                                    if(adapter ==null){
                                        adapter = new KaoQinListAdapter(KaoQinListActivity.this, attendanceList,jumpFrom);
                                        recyclerView.setAdapter(adapter);
                                        recyclerView.setLayoutManager(new LinearLayoutManager(KaoQinListActivity.this));
                                        DividerItemDecoration itemDecoration = new DividerItemDecoration(KaoQinListActivity.this, DividerItemDecoration.VERTICAL);
                                        itemDecoration.setDrawable(androidx.core.content.ContextCompat.getDrawable(KaoQinListActivity.this, 2131165330));
                                        recyclerView.addItemDecoration(itemDecoration);
                                        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AttendanceModel>() {
                                            @Override
                                            public void onItemClick(View itemView, int pos, AttendanceModel item) {
                                                // Passes the three extras KaoQinDetailActivity
                                                // reads. jumpFrom picks its layout, id is appended
                                                // to its request URL, and createTime is sent for
                                                // clock-in records.
                                                Intent intent = new Intent(KaoQinListActivity.this,KaoQinDetailActivity.class);
                                                intent.putExtra("jumpFrom",jumpFrom);
                                                intent.putExtra("id",item.getId());
                                                intent.putExtra("createTime",item.getCreateTime());
                                                startActivity(intent);
                                            }
                                        });
                                    }else{
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    showEmpty();
                                }
                            }

                        } else {
                            // A non-200 code shows the error state plus the server's message,
                            // whichever page was requested.
                            showError();
                            ToastUtils.show(KaoQinListActivity.this, response.getMsg());
                        }
                    }


                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.show(KaoQinListActivity.this, "获取数据失败，请重试");
                        // Stops both indicators so a failed pull does not leave a spinner running.
                        // currentPage stays as it was, so the next load-more asks for the same
                        // page again.
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefreshing();
                        showError();
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return 2131427379;
    }
}

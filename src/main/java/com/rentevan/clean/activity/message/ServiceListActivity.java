/*
 * Shows a paged list of service reports from the server, with pull-to-refresh, pull-up paging and
 * a tap on an item to open its detail. initViews wires the title bar, status helper and refresh
 * layout, and initData starts the first load. Every load goes through loadList, which posts the
 * page number and size as JSON and updates the screen in the reply callback. The fields items,
 * adapter, currentPage and hasMore are shared across loads: the list and adapter are built on the
 * first non-empty reply and then reused, while currentPage and hasMore decide which page a
 * load-more requests and whether it is sent at all.
 */
package com.rentevan.clean.activity.message;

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
import com.rentevan.clean.adapter.service.ServiceAdapter;
import com.rentevan.clean.model.message.ServiceListModel;
import com.rentevan.clean.model.message.ServiceModel;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.okhttp.OkHttpUtils;
import com.rentevan.clean.okhttp.callback.JsonCallback;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.util.ToastUtils;
import com.rentevan.clean.util.UserSession;
import com.rentevan.clean.view.status.StatusViewHelper;
import com.rentevan.clean.view.titlebar.TitleBarLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:服务报修列表
 */
public class ServiceListActivity extends BaseActivity implements StatusViewHelper.OnRetryListener {
    private RecyclerView recyclerView;
    private TitleBarLayout titleBar;
    private LinearLayout stateContainer;
    private StatusViewHelper statusPresenter;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * Backing list given to the adapter when it is created; later full reloads clear and refill
     * this same list rather than replacing it.
     */
    private List<ServiceModel> items;
    /**
     * Null until the first reply that has at least one item, which is why onLoadMore treats a null
     * adapter as a first load.
     */
    private ServiceAdapter adapter;
    private int currentPage;//当前加载到第几页
    /**
     * Becomes false once the pages received cover the server's total count; every full reload sets
     * it back to true.
     */
    private boolean hasMore = true;

    //显示内容页面
    private void showContentView() {
        statusPresenter.showContent();
    }

    private void initStatusView() {
        stateContainer = findViewById(R.id.status_fl_container);
        // The activity is passed as the retry listener, so the helper's retry action comes back to
        // onRetry.
        statusPresenter = new StatusViewHelper(this, stateContainer, this);
    }

    //显示空页面
    private void showEmptyView() {
        statusPresenter.showEmpty(getResources().getString(R.string.check_no_data), R.drawable.ic_empty);
    }

    //显示失败页面
    private void showErrorView() {
        statusPresenter.showError(null, -1);
    }

    //显示加载页面
    private void showLoadingView() {
        statusPresenter.showLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_service_list;
    }

    @Override
    public void initData() {
        // Loads page 1 with 10 rows and shows the loading view, since nothing is on screen yet.
        loadList(1, 10, true, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one used when an item opens ServiceDetailActivity; result code 2
        // from that screen reloads the whole list from page 1.
        if (requestCode == 1 && resultCode == 2) {//有数据更新
            onRetry();
        }
    }

    @Override
    public void onRetry() {
        // hasMore is reset before reloading, because a fresh first page may report a larger total
        // than before.
        hasMore = true;
        loadList(1, 10, true, false);
    }

    @Override
    public void initViews() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.common_bg).statusBarDarkFont(true).init();
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                ServiceListActivity.this.onBackPressed();
            }
        });
        //init状态页面
        initStatusView();
        recyclerView = findViewById(R.id.recycler_view);
        refreshLayout = findViewById(R.id.refreshLayout);
        SinaRefreshView headerView = new SinaRefreshView(ServiceListActivity.this);
        headerView.setArrowResource(R.drawable.arrows);
        headerView.setTextColor(0xff745d5c);
        refreshLayout.setHeaderView(headerView);
        LoadingView bottomView = new LoadingView(ServiceListActivity.this);
        refreshLayout.setBottomView(bottomView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {//加载更多
                // The next page number follows currentPage, which loadList sets on every page
                // received; while no list has been built yet, page 1 is loaded as a first load.
                loadList(adapter == null ? 1 : currentPage + 1, 10, false, adapter != null);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {//刷新
                hasMore = true;
                // A pull-down reloads page 1 with refresh false, so the refresh header shows
                // progress instead of the full-screen loading view.
                loadList(1, 10, false, false);
            }
        });
    }

    /**
     * Loads one page of size rows. refresh shows the loading view first; loadMore appends the
     * reply through the adapter, and when it is false the reply replaces the whole list.
     */
    private void loadList(final int page, final int size, final boolean refresh, final boolean loadMore) {
        if (refresh)
            showLoadingView();
        // A load-more past the last page stops here without a request; finishLoadmore still runs
        // so the footer spinner closes.
        if (!hasMore && loadMore) {
            refreshLayout.finishLoadmore();
            ToastUtils.show(this, "没有更多数据了");
            return;
        }
        JSONObject paramObject = new JSONObject();
        try {
            paramObject.put("current", page);
            paramObject.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts {"current": page, "size": size} as JSON to the service-report command URL with
        // UserSession.getPost() appended.
        OkHttpUtils.postString()
                .url(NetTools.HOME_SERVICE_REPORT_CMD + UserSession.getPost())
                .content(paramObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new JsonCallback<ServiceListModel>() {
            @Override
            public void onResponse(ServiceListModel model, int id) {
                //结束刷新和加载状态
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefreshing();
                // Any code other than 200 counts as a failure and shows the error view with the
                // server's message.
                if (model.getCode() == 200) {
                    // currentPage is set when the page arrives, so the next onLoadMore asks for the
                    // page after this one, and a failed page is asked for again.
                    currentPage = page;
                    List<ServiceModel> addList = model.getData();
                    // With size 10 and count 25, page 2 gives 20 < 25, so more remain; page 3
                    // gives 30 ≥ 25, so hasMore turns false and the next pull-up stops before
                    // sending a request.
                    if (size * page >= model.getCount()) {
                        hasMore = false;
                    }
                    if (loadMore) {//加载更多完成
                        // An empty load-more page leaves the list unchanged and only tells the
                        // user there is nothing more.
                        if (addList != null && addList.size() > 0) {
                            adapter.addItems(addList);
                        } else {
                            ToastUtils.show(ServiceListActivity.this, "没有更多数据了");
                        }
                    } else {
                        // On a full reload the same list is emptied and refilled, so the existing
                        // adapter can be told to redraw rather than rebuilt.
                        if (items != null && items.size() > 0) {
                            items.clear();
                        }
                        if (items == null) {
                            items = new ArrayList<>();
                        }
                        if (addList != null && addList.size() > 0) {
                            items.addAll(model.getData());
                        }
                        if (items != null && items.size() > 0) {
                            showContentView();
                            // Adapter, layout manager, divider and click listener are set up only
                            // once; repeating this would stack another divider decoration on each
                            // refresh.
                            if (adapter == null) {
                                adapter = new ServiceAdapter(ServiceListActivity.this, items);
                                recyclerView.setAdapter(adapter);
                                recyclerView.setLayoutManager(new LinearLayoutManager(ServiceListActivity.this));
                                DividerItemDecoration divider = new DividerItemDecoration(ServiceListActivity.this, LinearLayoutManager.VERTICAL);
                                divider.setDrawable(ContextCompat.getDrawable(ServiceListActivity.this, R.drawable.lin_e8e8e8));
                                recyclerView.addItemDecoration(divider);
                                adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ServiceModel>() {
                                    @Override
                                    public void onItemClick(View view, int position, ServiceModel data) {//跳转详情
                                        Intent intent = new Intent(ServiceListActivity.this, ServiceDetailActivity.class);
                                        intent.putExtra("id", data.getId());
                                        startActivityForResult(intent, 1);
                                    }
                                });
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            showEmptyView();
                        }
                    }
                } else {
                    showErrorView();
                    ToastUtils.show(ServiceListActivity.this, model.getMessage());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                ToastUtils.show(ServiceListActivity.this, "获取数据失败，请重试");
                //结束刷新和加载状态
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefreshing();
                showErrorView();
            }
        });
    }
}

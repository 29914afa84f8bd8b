/*
 * Shows a paged list of usage-duration warnings from the server, with pull-to-refresh and pull-up
 * paging. initViews sets up the title bar, status helper and refresh layout; initData starts the
 * first load, and every load runs through loadList, which posts page and size as JSON and updates
 * the list in the reply callback. items, adapter, currentPage and hasMore are shared across loads:
 * the list and adapter are created on the first non-empty reply and reused, currentPage records
 * the page last requested, and hasMore ends paging once the server's count is reached. No item
 * click listener is set here.
 */
package com.rentevan.clean.activity.message;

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
import com.rentevan.clean.adapter.service.UseWarnAdapter;
import com.rentevan.clean.activity.BaseActivity;
import com.rentevan.clean.model.message.UseWarnListModel;
import com.rentevan.clean.model.message.UseWarnModel;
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
 * Description: 使用时间过久告警列表
 */
public class UseWarnListActivity extends BaseActivity implements StatusViewHelper.OnRetryListener {
    private RecyclerView recyclerView;
    private TitleBarLayout titleBar;
    private LinearLayout stateContainer;
    private StatusViewHelper statusPresenter;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * Backing list given to the adapter on creation; full reloads clear and refill this same list.
     */
    private List<UseWarnModel> items;
    /**
     * Stays null until a reply that has at least one item.
     */
    private UseWarnAdapter adapter;
    private int currentPage;//当前加载到第几页
    /**
     * False once the pages received cover the server's total count; reset to true by every full
     * reload.
     */
    private boolean hasMore = true;

    //显示内容页面
    private void showContentView() {
        statusPresenter.showContent();
    }

    private void initStatusView() {
        stateContainer = findViewById(R.id.status_fl_container);
        // The activity is passed as the retry listener, so the helper's retry action calls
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
        return R.layout.activity_use_warn_list;
    }

    @Override
    public void initData() {
        // Loads page 1 with 10 rows behind the full-screen loading view.
        loadList(1, 10, true, false);
    }

    @Override
    public void onRetry() {
        // hasMore is reset first, since a fresh page 1 may report a larger total.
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
                UseWarnListActivity.this.onBackPressed();
            }
        });
        //init状态页面
        initStatusView();
        recyclerView = findViewById(R.id.recycler_view);
        refreshLayout = findViewById(R.id.refreshLayout);
        SinaRefreshView headerView = new SinaRefreshView(UseWarnListActivity.this);
        headerView.setArrowResource(R.drawable.arrows);
        headerView.setTextColor(0xff745d5c);
        refreshLayout.setHeaderView(headerView);
        LoadingView bottomView = new LoadingView(UseWarnListActivity.this);
        refreshLayout.setBottomView(bottomView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {//加载更多
                // Requests the page after the one last recorded in currentPage, as an append.
                loadList(currentPage + 1, 10, false, true);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                hasMore = true;
                // Reloads page 1 with refresh false, so the refresh header shows progress instead
                // of the loading view.
                loadList(1, 10, false, false);
            }
        });
    }

    /**
     * Loads one page of size rows; refresh shows the loading view, and loadMore decides between
     * appending through the adapter and replacing the whole list.
     */
    private void loadList(final int page, final int size, final boolean refresh, final boolean loadMore) {
        if (refresh)
            showLoadingView();
        // A load-more past the last page returns before any request, still closing the footer
        // spinner.
        if (!hasMore && loadMore) {
            refreshLayout.finishLoadmore();
            ToastUtils.show(this, "没有更多数据了");
            return;
        }
        // currentPage is recorded when the request is sent, before any reply, so the next
        // onLoadMore asks for page + 1 whether or not this request succeeds.
        currentPage = page;
        JSONObject paramObject = new JSONObject();
        try {
            paramObject.put("current", page);
            paramObject.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posts {"current": page, "size": size} as JSON to the usage-duration command URL with
        // UserSession.getPost() appended.
        OkHttpUtils.postString()
                .url(NetTools.HOME_DURATION_CMD + UserSession.getPost())
                .content(paramObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new JsonCallback<UseWarnListModel>() {
            @Override
            public void onResponse(UseWarnListModel model, int id) {
                //结束刷新和加载状态
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefreshing();
                // Any code other than 200 shows the error view along with the server's message.
                if (model.getCode() == 200) {
                    List<UseWarnModel> addList = model.getData();
                    // With size 10 and count 25, page 2 gives 20 < 25 and paging continues; page 3
                    // gives 30 ≥ 25, so hasMore turns false. A count of 0 ends paging on page 1.
                    if (size * page >= model.getCount()) {
                        hasMore = false;
                    }
                    if (loadMore) {//加载更多完成
                        if (addList != null && addList.size() > 0) {
                            adapter.addItems(addList);
                        } else {
                            ToastUtils.show(UseWarnListActivity.this, "没有更多数据了");
                        }
                    } else {
                        // On a full reload the same list is emptied and refilled, so an existing
                        // adapter only needs to redraw.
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
                            // Adapter, layout manager and divider are set up once; doing it again
                            // would add another divider decoration on every refresh.
                            if (adapter == null) {
                                adapter = new UseWarnAdapter(UseWarnListActivity.this, items);
                                recyclerView.setAdapter(adapter);
                                recyclerView.setLayoutManager(new LinearLayoutManager(UseWarnListActivity.this));
                                DividerItemDecoration divider = new DividerItemDecoration(UseWarnListActivity.this, LinearLayoutManager.VERTICAL);
                                divider.setDrawable(ContextCompat.getDrawable(UseWarnListActivity.this, R.drawable.lin_e8e8e8));
                                recyclerView.addItemDecoration(divider);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            showEmptyView();
                        }
                    }
                } else {
                    showErrorView();
                    ToastUtils.show(UseWarnListActivity.this, model.getMessage());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                ToastUtils.show(UseWarnListActivity.this, "获取数据失败，请重试");
                //结束刷新和加载状态
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefreshing();
                showErrorView();
            }
        });
    }
}

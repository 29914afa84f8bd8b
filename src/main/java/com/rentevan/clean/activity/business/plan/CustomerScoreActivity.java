/*
 * Shows a paged list of customer ratings, fetched by POST ten items per page, with pull-to-refresh
 * and load-more from a TwinklingRefreshLayout. initData and onRetry start a first load and depend
 * on initViews having already created stateHelper and refreshLayout. Every load goes through
 * loadCustomerScores. Its callback updates the shared currentPage and hasMore fields, then either
 * appends to the adapter or refills customerScores in place. The adapter, with its layout manager,
 * divider and click handler, is built only by the first replacing load that returns rows. Tapping
 * a row opens the detail screen unless the row's state is the not-yet-rated value.
 */
package com.rentevan.clean.activity.business.plan;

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
import com.rentevan.clean.activity.BaseActivity;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.CustomerScoreAdapter;
import com.rentevan.clean.model.qingjie.CustomerScoreDataModel;
import com.rentevan.clean.model.qingjie.CustomerScoreModel;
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

public class CustomerScoreActivity extends BaseActivity implements StatusViewHelper.OnRetryListener {
    private TitleBarLayout titleBar;
    private RecyclerView recyclerView;
    private CustomerScoreAdapter adapter;
    /**
     * Backing list handed to the adapter when it is built; replacing loads clear and refill this
     * same instance and then call notifyDataSetChanged, so the adapter sees the new rows without
     * being rebuilt.
     */
    private List<CustomerScoreModel> customerScores = new ArrayList<>();

    private LinearLayout stateLayout;
    private StatusViewHelper stateHelper;
    private TwinklingRefreshLayout refreshLayout;

    /**
     * Last 1-based page index that came back with code 200; it starts at 0, and load-more asks for
     * currentPage + 1.
     */
    private int currentPage;
    /**
     * Cleared once the pages loaded so far cover the server's count; only onRefresh sets it back
     * to true, and while it is false a load-more returns before any request.
     */
    private boolean hasMore = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_customerscore;
    }

    /**
     * Switches the status helper to the content view.
     */
    private void showContentView() {
        stateHelper.showContent();
    }

    private void initStateView() {
        stateLayout = findViewById(R.id.setup_act_state_ll);
        stateHelper = new StatusViewHelper(CustomerScoreActivity.this, stateLayout, this);
    }

    private void showErrorView() {
        stateHelper.showError(getResources().getString(R.string.str_net_erro), R.drawable.icon_net_err);
    }

    private void showEmptyView() {
        stateHelper.showEmpty(null, -1);
    }

    private void showLoadingView() {
        stateHelper.showLoading();
    }

    @Override
    public void initData() {
        // First load: page 1 of 10 behind the loading view; onRetry repeats the same call.
        loadCustomerScores(1, 10, true, false);
    }

    @Override
    public void onRetry() {
        loadCustomerScores(1, 10, true, false);
    }

    @Override
    public void initViews() {
        ImmersionBar.with(CustomerScoreActivity.this).fitsSystemWindows(true)
                .statusBarColor(R.color.res_white)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();

        titleBar = findViewById(R.id.cart_tb);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });

        initStateView();

        recyclerView = findViewById(R.id.cart_rlv);

        refreshLayout = findViewById(R.id.setup_act_refresh);

        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.drawable.ic_arrow);
        headerView.setTextColor(0xff745D5C);
        refreshLayout.setHeaderView(headerView);

        LoadingView loadingView = new LoadingView(this);
        refreshLayout.setBottomView(loadingView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            // Loads the next page; until a load has built the list, page 1 as a first load
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                loadCustomerScores(adapter == null ? 1 : currentPage + 1, 10, false, adapter != null);
            }

            // Reloads from the first page
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Reset before reloading so load-more can request again after the end of the list
                // was reached.
                hasMore = true;
                loadCustomerScores(1, 10, false, false);
            }
        });
    }

    /**
     * 获取客户评分
     */
    private void loadCustomerScores(final int pageIndex, final int pageSize, boolean isFirstLoad, final boolean isLoadMore) {
        // Only a first load shows the full loading view; refresh and load-more rely on the refresh
        // layout's own header and footer.
        if (isFirstLoad) {
            showLoadingView();
        }
        // Only load-more is blocked here; isLoadMore is false while no adapter exists, so before
        // the list is built onLoadMore still sends a request for page 1.
        if (!hasMore && isLoadMore) {
            refreshLayout.finishLoadmore();
            ToastUtils.show(CustomerScoreActivity.this, "没有更多数据了");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Paging values are sent as strings; pages are 1-based, so page 1 with size 10 asks for
        // the first ten rows.
        params.put("current", "" + pageIndex);
        params.put("size", "" + pageSize);
        OkHttpUtils.post().url(NetTools.IMPRESSION_LIST_CMD).params(params).build().execute(new JsonCallback<CustomerScoreDataModel>() {
            @Override
            public void onResponse(CustomerScoreDataModel response, int id) {
                // Both indicators are stopped whichever gesture started the load, since the
                // callback does not know which one is running.
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefreshing();
                if (response.getCode() == 200) {
                    // currentPage is set only when the page arrives, so a failed load-more is
                    // asked for again by the next one.
                    currentPage = pageIndex;
                    List<CustomerScoreModel> customerScoreModelList = response.getData();
                    // The end is reached when the pages so far cover the count: page 3 of size 10
                    // gives 30, so a count of 25 or 30 clears hasMore, while a count of 31 leaves
                    // it true.
                    if (pageIndex * pageSize >= response.getCount()) {
                        hasMore = false;
                    }
                    // Load-more appends through adapter.addItems rather than touching
                    // customerScores directly; an empty page only shows the no-more-data toast.
                    if (isLoadMore) {
                        if (customerScoreModelList != null && customerScoreModelList.size() > 0) {
                            adapter.addItems(customerScoreModelList);
                        } else {
                            ToastUtils.show(CustomerScoreActivity.this, "没有更多数据了");
                        }
                    } else {
                        // Clearing the existing list instead of assigning a new one keeps the
                        // adapter pointing at the rows it displays.
                        if (customerScores != null && customerScores.size() > 0) {
                            customerScores.clear();
                        }
                        if (customerScores == null) {
                            customerScores = new ArrayList<>();
                        }
                        if (customerScoreModelList != null && customerScoreModelList.size() > 0) {
                            customerScores.addAll(response.getData());
                        }
                        // An empty first page with code 200 shows the empty view.
                        if (customerScores != null && customerScores.size() > 0) {
                            showContentView();
                            // Built once here; later replacing loads land in the else branch and
                            // only notify the adapter.
                            if (adapter == null) {
                                adapter = new CustomerScoreAdapter(CustomerScoreActivity.this, customerScores);
                                recyclerView.setAdapter(adapter);
                                recyclerView.setLayoutManager(new LinearLayoutManager(CustomerScoreActivity.this));
                                DividerItemDecoration itemDecoration = new DividerItemDecoration(CustomerScoreActivity.this, DividerItemDecoration.VERTICAL);
                                itemDecoration.setDrawable(ContextCompat.getDrawable(CustomerScoreActivity.this, R.drawable.publish_item_divider));
                                recyclerView.addItemDecoration(itemDecoration);
                                adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CustomerScoreModel>() {
                                    @Override
                                    public void onItemClick(View view, int position, CustomerScoreModel data) {
                                        // Rows still waiting for the customer's rating are not
                                        // opened, because they have no detail to show.
                                        if ("待评价".equals(data.getState())) {
                                            ToastUtils.show(CustomerScoreActivity.this, "客户未评价暂时无法查看详情");
                                            return;
                                        }
                                        Intent intent = new Intent(CustomerScoreActivity.this, CustomerScoreDetailActivity.class);
                                        // The detail screen reads the id with getLongExtra and a
                                        // default of 0, and loads its fields from the server
                                        // rather than from the passed model.
                                        intent.putExtra("id", data.getId());
                                        intent.putExtra("data", data);
                                        startActivity(intent);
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
                    // A non-200 code switches to the empty view on any kind of load, including
                    // load-more and refresh, and shows the server's message; currentPage and
                    // hasMore stay unchanged.
                    showEmptyView();
                    ToastUtils.show(CustomerScoreActivity.this, response.getMessage());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // The failure is logged and a toast is shown; currentPage is not advanced, so the
                // next load-more asks for the same page.
                LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                ToastUtils.show(CustomerScoreActivity.this, "获取数据失败，请重试");
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefreshing();
                // On a network failure the error view is shown, so onRetry can be triggered from
                // it.
                showErrorView();
            }
        });
    }
}

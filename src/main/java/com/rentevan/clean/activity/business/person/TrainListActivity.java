/*
 * Lists the user's training records ten per page by POSTing current and size as JSON to the
 * training list endpoint, with the user's post appended to the URL. initData loads page 1 with the
 * loading view; pull-down refresh and onRetry clear the end flag and reload page 1 without it, and
 * pull-up requests the page after the last one that arrived. The network callback updates the
 * shared page, hasMore, trains and adapter fields, replacing the list on a first-page load and
 * appending through the adapter on load-more. Tapping a row opens TrainDetailActivity with request
 * code 1, and result code 2 for that request reloads from page 1.
 */
package com.rentevan.clean.activity.business.person;

import android.content.Intent;
import android.os.Bundle;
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
import com.rentevan.clean.adapter.person.TrainListAdapter;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.model.person.TrainListModel;
import com.rentevan.clean.model.person.TrainModel;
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

public class TrainListActivity extends BaseActivity implements StatusViewHelper.OnRetryListener {

    private RecyclerView recyclerView;
    private TrainListAdapter adapter;

    private TwinklingRefreshLayout refreshLayout;

    /**
     * Emptied and refilled in place on each first-page load; it is the list passed to the adapter
     * when the adapter is made.
     */
    private List<TrainModel> trains = new ArrayList<>();
    /**
     * Last page number that came back with code 200; it starts at 0 and is only read for load-more
     * once the adapter exists.
     */
    private int page;
    /**
     * Becomes false once size * page reaches the server's count, after which a load-more makes no
     * request; refresh and retry set it back to true.
     */
    private boolean hasMore = true;

    private TitleBarLayout titleBar;

    private StatusViewHelper loadingView;
    private LinearLayout loadingLayout;

    private void initLoadingView() {
        loadingLayout = findViewById(R.id.ll_loading_layout);
        loadingView = new StatusViewHelper(this, loadingLayout, this);
    }

    private void showContent() {
        loadingView.showContent();
    }

    private void showEmpty() {
        loadingView.showEmpty(getResources().getString(R.string.empty),
                R.drawable.svg_empty_view);
    }

    private void showError() {
        loadingView.showError(null, -1);
    }

    private void showLoading() {
        loadingView.showLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_train_list;
    }

    /**
     * Adds nothing beyond the base class call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initViews() {
        ImmersionBar.with(TrainListActivity.this)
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

        initLoadingView();

        recyclerView = findViewById(R.id.rv);

        refreshLayout = findViewById(R.id.refreshLayout);
        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.drawable.beauty_icon_refresh_arrow);
        headerView.setTextColor(0xff745D5C);
        refreshLayout.setHeaderView(headerView);
        // This local footer view from the refresh library shadows the loadingView field for the
        // rest of this method only.
        LoadingView loadingView = new LoadingView(this);
        refreshLayout.setBottomView(loadingView);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Until a first page has made the adapter, a pull-up loads page 1.
                loadTrains(adapter == null ? 1 : page + 1, 10, false, adapter != null);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Refresh starts again from page 1, so an end-of-list flag left from earlier pages
                // must be cleared or the next pull-up would be refused.
                hasMore = true;
                loadTrains(1, 10, false, false);
            }
        });
    }

    @Override
    public void onRetry() {
        // With showLoading false the status view keeps its current state until the response
        // arrives. onActivityResult also calls this to reload after the detail screen.
        hasMore = true;
        loadTrains(1, 10, false, false);
    }

    @Override
    public void initData() {
        // Only the first load shows the full loading view.
        loadTrains(1, 10, true, false);
    }

    /**
     * page is 1-based and size is rows per page. isLoadingMore decides whether the result is
     * appended through the adapter or replaces the list, and the shared fields change only in the
     * asynchronous callback.
     */
    private void loadTrains(final int page, final int size, final boolean showLoading, final boolean isLoadingMore) {
        if (showLoading) {
            showLoading();
        }

        // Only a load-more is stopped at the end of the list; finishLoadmore ends the footer the
        // pull gesture has already started.
        if (!hasMore && isLoadingMore) {
            refreshLayout.finishLoadmore();
            ToastUtils.show(this, "没有更多数据了");
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("current", page);
            json.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = NetTools.GET_EMPTRAIN_LIST_CMD;
        url += UserSession.getPost();
        OkHttpUtils.postString().url(url).content(json.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new JsonCallback<TrainListModel>() {
            @Override
            public void onResponse(TrainListModel response, int id) {
                // Both pull indicators are stopped on every response, since the callback does not
                // track which gesture started the request.
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefreshing();

                if (response.getCode() == 200) {
                    // The page is recorded only when it has arrived, so a failed load-more is
                    // asked for again by the next one.
                    TrainListActivity.this.page = page;
                    List<TrainModel> data = response.getData();
                    // With size 10 and count 25, page 3 gives 30 >= 25 and ends the list; with
                    // count 20, page 2 gives 20 >= 20, so no empty third page is asked for.
                    if (size * page >= response.getCount()) {
                        hasMore = false;
                    }
                    // isLoadingMore is true only when onLoadMore saw a non-null adapter, so
                    // addItems has an adapter to call.
                    if (isLoadingMore) {
                        if (data != null && data.size() > 0) {
                            adapter.addItems(data);
                        } else {
                            ToastUtils.show(TrainListActivity.this, "没有更多数据了");
                        }
                    } else {
                        // Clearing and refilling keeps the same list object that the adapter was
                        // built with.
                        if (trains != null && trains.size() > 0) trains.clear();
                        if (trains == null) trains = new ArrayList<>();
                        if (data != null && data.size() > 0) {
                            trains.addAll(response.getData());
                        }
                        if (trains != null && trains.size() > 0) {
                            showContent();
                            // The adapter, layout manager, divider and click listener are set up
                            // once, on the first non-empty result; later results only notify, so
                            // just one divider decoration is added.
                            if (adapter == null) {
                                adapter = new TrainListAdapter(TrainListActivity.this, trains);
                                recyclerView.setAdapter(adapter);
                                recyclerView.setLayoutManager(new LinearLayoutManager(TrainListActivity.this));
                                DividerItemDecoration divider = new DividerItemDecoration(TrainListActivity.this, DividerItemDecoration.VERTICAL);
                                divider.setDrawable(ContextCompat.getDrawable(TrainListActivity.this, R.drawable.divider_common_gap_12));
                                recyclerView.addItemDecoration(divider);

                                adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<TrainModel>() {
                                    @Override
                                    public void onItemClick(View view, int position, TrainModel item) {
                                        Intent intent = new Intent(TrainListActivity.this, TrainDetailActivity.class);
                                        // The detail screen reads this value with getLongExtra
                                        // under "id"; request code 1 is the one onActivityResult
                                        // checks.
                                        intent.putExtra("id", item.getId());
                                        startActivityForResult(intent, 1);
                                    }
                                });
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // When the first page is empty, the empty view is shown and the
                            // adapter learns that its list was cleared.
                            showEmpty();
                            if (adapter != null) adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // A non-200 code shows the error state with the server's message; page and
                    // hasMore keep their earlier values.
                    showError();
                    ToastUtils.show(TrainListActivity.this, response.getMessage());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                ToastUtils.show(TrainListActivity.this, "获取数据失败，请重试");

                refreshLayout.finishLoadmore();
                refreshLayout.finishRefreshing();

                showError();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 from request 1 reloads the list; any other result leaves it as it
        // was.
        if(requestCode == 1 && resultCode == 2){
            onRetry();
        }
    }
}

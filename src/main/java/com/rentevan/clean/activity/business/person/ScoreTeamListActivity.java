/*
 * Lists team scores for one date, ten per page, by POSTing a JSON body with current, size and
 * scoreTime to the evaluation list endpoint, with the user's post appended to the URL. initData
 * sets today's date and loads page 1. Pull-down refresh, the status view's retry and a new date
 * from the picker all clear the end flag and reload page 1. Pull-up asks for the page after the
 * last one that arrived. The fields page, hasMore, scores and adapter are shared by these entry
 * points and updated only in the network callback, which replaces the list on a first-page load
 * and appends through the adapter on load-more.
 */
package com.rentevan.clean.activity.business.person;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.rentevan.clean.adapter.person.GroupScoreAdapter;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.model.person.ScoreModel;
import com.rentevan.clean.model.person.ScoreTeamListModel;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.okhttp.OkHttpUtils;
import com.rentevan.clean.okhttp.callback.JsonCallback;
import com.rentevan.clean.util.DateUtil;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.util.ToastUtils;
import com.rentevan.clean.util.UserSession;
import com.rentevan.clean.view.status.StatusViewHelper;
import com.rentevan.clean.view.titlebar.TitleBarLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one page of team scores for the selected day, ten rows at a time, with pull-to-refresh and
 * load-more. The loading, empty and error states share one StatusViewHelper, and its retry action
 * calls onRetry().
 */
public class ScoreTeamListActivity extends BaseActivity implements View.OnClickListener, StatusViewHelper.OnRetryListener {

    private RecyclerView recyclerView;
    private GroupScoreAdapter adapter;

    private TwinklingRefreshLayout refreshLayout;

    /**
     * Emptied and refilled in place on each first-page load, never swapped for a new list after
     * the adapter exists; it is the list passed to the adapter when the adapter is made.
     */
    private List<ScoreModel> scores = new ArrayList<>();
    /**
     * Last page number the server answered with code 200; it starts at 0 and is only read for
     * load-more once the adapter exists.
     */
    private int page;
    /**
     * Becomes false once size * page reaches the server's count, after which a load-more is
     * answered locally with no request; refresh, retry and a date change set it back to true.
     */
    private boolean hasMore = true;

    private TitleBarLayout titleBar;
    private TextView dateView;

    /**
     * Sent as scoreTime in every request; initData sets it to today through DateUtil.formatDate
     * and the date picker replaces it.
     */
    private String scoreDate;

    private StatusViewHelper loadingView;
    private LinearLayout loadingLayout;

    /**
     * Binds the status helper to the loading container with this activity as retry listener;
     * initViews calls it before any load can call a show method.
     */
    private void initLoadingView() {
        loadingLayout = findViewById(R.id.ll_loading_layout);
        loadingView = new StatusViewHelper(this, loadingLayout, this);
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
        return R.layout.activity_score_team_list;
    }

    @Override
    public void initViews() {
        ImmersionBar.with(ScoreTeamListActivity.this)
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

        // The date row is the only view using this activity as click listener; onClick opens the
        // picker for it.
        findViewById(R.id.switch_date_rl).setOnClickListener(this);
        dateView = findViewById(R.id.query_date_tv);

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

        // Both pull callbacks pass showLoading false, so the pull header or footer is the only
        // progress shown while they load.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Until a first page has made the adapter, a pull-up loads page 1.
                loadScores(adapter == null ? 1 : page + 1, 10, false, adapter != null);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Refresh starts again from page 1, so an end-of-list flag left from earlier pages
                // must be cleared or the next pull-up would be refused without a request.
                hasMore = true;
                loadScores(1, 10, false, false);
            }
        });
    }

    @Override
    public void onRetry() {
        // Same reset as refresh, but with the full loading view, because the list may be hidden
        // behind the error or empty state when retry is used.
        hasMore = true;
        loadScores(1, 10, true, false);
    }

    @Override
    public void initData() {
        // The label and the first request both use today's date so they agree before any date is
        // picked.
        scoreDate = DateUtil.formatDate(new Date());
        dateView.setText(scoreDate);
        loadScores(1, 10, true, false);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.switch_date_rl) {
            DateUtil.showCurrentDatePicker(this, new DateUtil.OnDateSelectedListener() {
                @Override
                public void onDateSelected(String date) {
                    // The new date goes into the request field and the label before onRetry
                    // reloads page 1 with it.
                    scoreDate = date;
                    dateView.setText(date);
                    onRetry();
                }
            });
        }
    }

    private void showContent() {
        loadingView.showContent();
    }

    /**
     * page is 1-based and size is rows per page. showLoading switches the status view to loading
     * first, and isLoadingMore decides whether the result is appended through the adapter or
     * replaces the list. The request is asynchronous, so page, hasMore and the views change only
     * in the callback.
     */
    private void loadScores(final int page, final int size, final boolean showLoading, final boolean isLoadingMore) {
        if (showLoading) {
            showLoading();
        }

        // Only a load-more is cut short at the end of the list; first-page loads always go out.
        // finishLoadmore stops the footer, which the pull gesture has already started.
        if (!hasMore && isLoadingMore) {
            refreshLayout.finishLoadmore();
            ToastUtils.show(this, "没有更多数据了");
            return;
        }

        String url = NetTools.EVALUATION_LIST_CMD + UserSession.getPost();
        JSONObject json = new JSONObject();
        try {
            json.put("current", page);
            json.put("size", size);
            // scoreDate comes from initData or the date picker. Changing it goes through onRetry(),
            // which starts again at page 1.
            json.put("scoreTime",scoreDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(url).content(json.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new JsonCallback<ScoreTeamListModel>() {
            @Override
            public void onResponse(ScoreTeamListModel response, int id) {
                // Both pull indicators are stopped on every response, since the callback does not
                // track which gesture started the request.
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefreshing();

                if (response.getCode() == 200) {
                    // The page is stored only when it has arrived, so a failed load-more is asked
                    // for again by the next one.
                    ScoreTeamListActivity.this.page = page;
                    List<ScoreModel> data = response.getData();
                    // With size 10 and count 25: page 1 gives 10 < 25 and page 2 gives 20 < 25, so
                    // more remain, while page 3 gives 30 >= 25 and ends the list. With count 20,
                    // page 2 already ends it, so no empty third page is asked for.
                    if (size * page >= response.getCount()) {
                        hasMore = false;
                    }
                    // isLoadingMore is true only when onLoadMore saw a non-null adapter, so
                    // addItems has an adapter to call.
                    if (isLoadingMore) {
                        if (data != null && data.size() > 0) {
                            adapter.addItems(data);
                        } else {
                            ToastUtils.show(ScoreTeamListActivity.this, "没有更多数据了");
                        }
                    } else {
                        // Clearing and refilling keeps the same list object that the adapter was
                        // built with.
                        if (scores != null && scores.size() > 0) scores.clear();
                        if (scores == null) scores = new ArrayList<>();
                        if (data != null && data.size() > 0) {
                            scores.addAll(response.getData());
                        }
                        if (scores != null && scores.size() > 0) {
                            showContent();
                            // The adapter, layout manager, divider and click listener are set up
                            // once, on the first non-empty result; later results only notify, so
                            // just one divider decoration is ever added.
                            if (adapter == null) {
                                adapter = new GroupScoreAdapter(ScoreTeamListActivity.this, scores);
                                recyclerView.setAdapter(adapter);
                                recyclerView.setLayoutManager(new LinearLayoutManager(ScoreTeamListActivity.this));
                                DividerItemDecoration divider = new DividerItemDecoration(ScoreTeamListActivity.this, DividerItemDecoration.VERTICAL);
                                divider.setDrawable(ContextCompat.getDrawable(ScoreTeamListActivity.this, R.drawable.divider_common_gap_12));
                                recyclerView.addItemDecoration(divider);

                                adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ScoreModel>() {
                                    @Override
                                    public void onItemClick(View view, int position, ScoreModel item) {
                                        Intent intent = new Intent(ScoreTeamListActivity.this, ScoreDetailActivity.class);
                                        // The detail screen receives this row's score time under
                                        // the key "scoreTime".
                                        intent.putExtra("scoreTime",item.getScoreTime());
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty first page shows the empty view in place of the list, and
                            // the adapter learns that its list was cleared.
                            showEmpty();
                            if (adapter != null) adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // A non-200 code shows the error state with the server's message; page and
                    // hasMore keep their earlier values.
                    showError();
                    ToastUtils.show(ScoreTeamListActivity.this, response.getMessage());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                ToastUtils.show(ScoreTeamListActivity.this, "获取数据失败，请重试");

                refreshLayout.finishLoadmore();
                refreshLayout.finishRefreshing();

                showError();
            }
        });
    }
}

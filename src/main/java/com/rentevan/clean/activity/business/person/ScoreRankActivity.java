/*
 * Shows a paged ranking of scores, either for today's date or for a chosen month, with
 * pull-to-refresh and load-more from TwinklingRefreshLayout. initData records today's date and
 * sets the title for the user's post, then onRetry loads page 1. The month picker, the all-time
 * tab, retry and pull-to-refresh all start again at page 1, while load-more asks for the next
 * page. loadScores is the one network path: it posts current, size and scoreTime, and on success
 * either appends to the adapter or refills the shared scores list. pageNum, hasMore, monthFilter
 * and selectedMonth are the state these paths share.
 */
package com.rentevan.clean.activity.business.person;

import android.text.TextUtils;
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
import com.rentevan.clean.adapter.person.ScoreRankAdapter;
import com.rentevan.clean.util.DateUtil;
import com.rentevan.clean.util.UserSession;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.util.ToastUtils;
import com.rentevan.clean.view.status.StatusViewHelper;
import com.rentevan.clean.model.person.ScoreModel;
import com.rentevan.clean.model.person.ScoreTeamListModel;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.okhttp.OkHttpUtils;
import com.rentevan.clean.okhttp.callback.JsonCallback;
import com.rentevan.clean.view.titlebar.TitleBarLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 员工评分 排名
 */
public class ScoreRankActivity extends BaseActivity implements View.OnClickListener, StatusViewHelper.OnRetryListener {
    private TitleBarLayout titleBar;
    private RecyclerView recyclerView;
    private ScoreRankAdapter adapter;
    /**
     * This becomes false once page*size covers the server count. Pull-to-refresh and onRetry() set
     * it back to true.
     */
    private boolean hasMore = true;
    private TextView monthText, allTimeText;
    /**
     * The picked month as yyyy-MM. It stays set after switching back to the all-time tab, so the
     * picker opens on it again.
     */
    private String selectedMonth;
    private TextView titleText;
    private TextView projectFilterText;
    /**
     * Today as DateUtil.formatDate gives it; it is parsed back with the pattern yyyy-MM-dd when no
     * month has been picked.
     */
    private String today;
    //当前页数
    private int pageNum;
    private LinearLayout statusLayout;
    private StatusViewHelper statusView;


    /**
     * Given to the adapter on the first non-empty page, then cleared and refilled in place, so the
     * adapter keeps showing this same list.
     */
    private List<ScoreModel> scores = new ArrayList<>();
    private TwinklingRefreshLayout refreshLayout;
    /**
     * True sends the first day of selectedMonth as scoreTime; false sends today.
     */
    private boolean monthFilter = false;

    @Override
    public int getLayoutId() {
        return 2131427407;
    }

    @Override
    public void initViews() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(2131034396)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
        initStatusView();
        titleBar = findViewById(R.id.tb_title_bar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        monthText = findViewById(R.id.tv_month);
        allTimeText = findViewById(R.id.tv_all_time);
        titleText = findViewById(R.id.tv_title_bar);
        monthText.setOnClickListener(this);
        allTimeText.setOnClickListener(this);
        projectFilterText=findViewById(R.id.tv_community_project);
        refreshLayout = findViewById(R.id.tk_refreshLayout);
        // A custom pull header with its own arrow image and text colour.
        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(2131165279);
        headerView.setTextColor(0xff745D5C);
        refreshLayout.setHeaderView(headerView);
        // The bottom view is the indicator shown while a load-more runs.
        LoadingView loadingView = new LoadingView(this);
        refreshLayout.setBottomView(loadingView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            // Load-more asks for the page after pageNum, or for page 1 while no page has made the
            // adapter yet. The refresh handler below resets paging and reloads page 1 without the
            // full-screen loader.
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                loadScores(adapter == null ? 1 : pageNum + 1, 10, false, adapter != null);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                hasMore = true;
                loadScores(1, 10, false, false);
            }
        });
    }

    @Override
    public void initData() {

        // Set before onRetry, because loadScores sends today when no month filter is active.
        today = DateUtil.formatDate(new java.util.Date());
        // Supervisors get the area title and no project filter; every other post gets the project
        // title with the filter visible.
        if(UserSession.getPost()==UserSession.POST_SUPERVISOR){
            projectFilterText.setVisibility(View.GONE);
            titleText.setText("区域排名榜");
        }else {
            projectFilterText.setVisibility(View.VISIBLE);
        titleText.setText("项目排名榜");
        }
        // Starts the first page-1 load with the full-screen loader.
        onRetry();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all_time: {
                // Swaps the two tab colours so the all-time tab shows as selected.
                monthText.setTextColor(getResources().getColor(2131034182));
                allTimeText.setTextColor(getResources().getColor(2131034162));
                monthFilter = false;
                //全部
                onRetry();
            }
            break;
            case R.id.tv_month: {
                // The picker opens on the picked month if there is one, otherwise on today.
                java.util.Date date;
                if (!TextUtils.isEmpty(selectedMonth)) {
                    date = new java.util.Date(DateUtil.parseDate(selectedMonth, "yyyy-MM"));
                } else {
                    date = new java.util.Date(DateUtil.parseDate(today, "yyyy-MM-dd"));
                }

                DateUtil.showMonthPicker(ScoreRankActivity.this, date, new DateUtil.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(String date) {
                        //YYYY-MM
                        selectedMonth = date;
                        monthText.setText(date);
                        monthText.setTextColor(getResources().getColor(2131034162));
                        allTimeText.setTextColor(getResources().getColor(2131034182));
                        // Set before onRetry so the reload sends the first day of the new month.
                        monthFilter = true;
                        onRetry();
                    }
                });
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onRetry() {
        // onRetry() resets paging state and shows the full loading view. The month and all-time
        // filters and the retry action all go through here.
        hasMore = true;
        loadScores(1, 10, true, false);
    }

    private void showLoading() {
        statusView.showLoading();
    }

    private void showError() {
        statusView.showError(null, -1);
    }
    /**
     * The empty state shows a message from string resources with an image, and its retry goes to
     * onRetry.
     */
    private void showEmptyState() {
        statusView.showEmpty(getResources().getString(2131755048), 2131165332);
    }

    private void hideLoading() {
        statusView.showContent();
    }


    /**
     * page is 1-based. isRefresh shows the full-screen loader, and isLoadMore appends instead of
     * replacing. With a server count of 23 and size 10, page 1 (10) and page 2 (20) keep hasMore
     * true; page 3 gives 30 >= 23, so hasMore becomes false, and a further load-more stops at the
     * check below with a toast and no request.
     */
    private void loadScores(final int page, final int size, boolean isRefresh, boolean isLoadMore) {
        if (isRefresh) {
            showLoading();
        }
        // This check comes after showLoading. The order does not matter, because onRetry() never
        // passes isLoadMore.
        if (!hasMore && isLoadMore) {
            refreshLayout.finishLoadmore();
            ToastUtils.show(this, "没有更多数据了");
            return;
        }
        // The user's post is appended to the list endpoint URL, as on the other score screens.
        String url = NetTools.EVALUATION_LIST_CMD + UserSession.getPost();

        JSONObject params = new JSONObject();
        try {
            params.put("current", page);
            params.put("size", size);
            //按月筛选时取所选月份的第一天
            params.put("scoreTime", monthFilter ? selectedMonth + "-01" : today);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url(url)
                .content(params.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JsonCallback<ScoreTeamListModel>() {
                    @Override
                    public void onResponse(ScoreTeamListModel response, int id) {
                        // Both indicators are finished on every reply, whichever gesture started
                        // the load, so neither keeps spinning.
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefreshing();
                        if (response.getCode() == 200) {
                            // pageNum is set only when the page has arrived, so a failed load-more
                            // asks for the same page again.
                            pageNum = page;
                            List<ScoreModel> data = response.getData();
                            if (size * page >= response.getCount()) {
                                hasMore = false;
                            }
                            // A load-more is sent only once a page-1 load has made the adapter.
                            // adapter.addItems adds to the list the adapter is showing.
                            if (isLoadMore) {
                                if (data != null && data.size() > 0) {
                                    adapter.addItems(data);
                                } else {
                                    ToastUtils.show(ScoreRankActivity.this, "没有更多数据了");
                                }
                            } else {
                                // The list is reused rather than replaced, so an adapter that
                                // already holds it sees the new rows after notifyDataSetChanged.
                                if (scores != null && scores.size() > 0) {
                                    scores.clear();
                                }
                                if (scores == null) {
                                    scores = new ArrayList<>();
                                }
                                if (data != null && data.size() > 0) {
                                    scores.addAll(response.getData());
                                }

                                // An empty first page shows the empty-state message, and the old
                                // adapter is told that the list it shows has been cleared.
                                if (scores == null || scores.size() <= 0) {
                                    showEmptyState();
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }

                                } else {
                                    // Shows the list area before the adapter is built or notified.
                                    hideLoading();
                                    if (adapter == null) {
                                        adapter = new ScoreRankAdapter(ScoreRankActivity.this, scores);
                                        recyclerView.setAdapter(adapter);
                                        recyclerView.setLayoutManager(new LinearLayoutManager(ScoreRankActivity.this));
                                        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(ScoreRankActivity.this, DividerItemDecoration.VERTICAL);
                                        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(ScoreRankActivity.this, 2131165330));
                                        recyclerView.addItemDecoration(dividerItemDecoration);
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }
                                }

                            }

                        } else {
                            // A non-200 reply shows the error view and the server message; retry
                            // from that view goes back to page 1 through onRetry.
                            showError();
                            ToastUtils.show(ScoreRankActivity.this, response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure also finishes both indicators and shows the error
                        // view, and pageNum is left as it was.
                        LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.show(ScoreRankActivity.this, "获取数据失败，请重试");
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefreshing();
                        showError();
                    }
                });
    }

    private void initStatusView() {
        statusLayout = findViewById(R.id.ll_status_layout);
        statusView = new StatusViewHelper(this, statusLayout, this);
    }
}

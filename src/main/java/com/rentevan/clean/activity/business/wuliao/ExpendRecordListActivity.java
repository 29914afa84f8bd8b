/*
 * Lists consumable-usage records a page of 10 at a time, reading from the normal list or, when the
 * `from` extra is 1, from the repair list. Each request posts a JSON body with the page and size,
 * plus a distributionTime filter when the date text is not the placeholder, to a URL that ends in
 * the user's post. First load, retry, pull-to-refresh and a picked date all restart at page 1 and
 * replace `consumeList`. Load-more appends through the adapter. `currentPage` and `hasMore` are
 * shared between calls: the page is recorded only after a 200 response, and `hasMore` turns false
 * once page × size reaches the server's count. Tapping a row opens `ExpendRecordDetailActivity`
 * with the same `from` value and the row's id.
 */
package com.rentevan.clean.activity.business.wuliao;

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
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.matter2.ConsumeListAdapter;
import com.rentevan.clean.activity.BaseActivity;
import com.rentevan.clean.model.wuliao.ConsumeListDataModel;
import com.rentevan.clean.model.wuliao.ConsumeListModel;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.okhttp.OkHttpUtils;
import com.rentevan.clean.okhttp.builder.PostStringBuilder;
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
 * describe：物料管理-耗材使用记录列表页面
 */
public class ExpendRecordListActivity extends BaseActivity implements StatusViewHelper.OnRetryListener, View.OnClickListener {
    //状态视图类
    private StatusViewHelper statusView;
    //状态视图容器
    private LinearLayout statusContainer;
    //顶部标题栏
    private TitleBarLayout titleBar;
    //耗材消耗列表
    private RecyclerView consumeRecycler;
    /**
     * Created once, on the first full load that returns rows, together with its divider and click
     * listener; later full loads only notify it, and load-more appends through `addItems`.
     */
    private ConsumeListAdapter consumeAdapter;
    /**
     * Cleared and refilled in place on full loads so the adapter, which holds this same list, sees
     * the change on `notifyDataSetChanged`.
     */
    private List<ConsumeListDataModel> consumeList = new ArrayList<>();
    //刷新控件
    private TwinklingRefreshLayout refreshLayout;
    //消耗时间选择
    private TextView dateText;
    //请求页码
    private int currentPage;
    //当前选中的日期
    private String selectedDate;
    //来源：0-普通消耗，1-维修消耗
    private int fromType;
    //是否还有跟多
    private boolean hasMore = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_expend_record_list;
    }

    /**
     * `onRetry` makes the first load show the full-screen loading state, unlike pull-to-refresh.
     */
    @Override
    public void initData() {
        //1.获取参数
        fromType = getIntent().getIntExtra("from", 0);
        //2.刷新数据
        onRetry();
    }

    @Override
    public void initViews() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.color_white)  // 顶部栏颜色
                .statusBarDarkFont(true)              // 深色字体
                .keyboardEnable(true)                 // 键盘弹出键盘顶起
                .init();

        //顶部工具栏
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });

        //状态页面
        initStatusView();

        consumeRecycler = findViewById(R.id.consume_recycler);
        refreshLayout = findViewById(R.id.refresh_layout);
        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.drawable.default_sina_header_arrow_down);
        headerView.setTextColor(-9151140);
        refreshLayout.setHeaderView(headerView);
        LoadingView loadingView = new LoadingView(this);
        refreshLayout.setBottomView(loadingView);

        // Both callbacks go through `requestList`, so paging state and the `hasMore` guard are
        // handled in one place.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Load-more asks for the page after the last one received, or page 1 before any
                // list exists; the guard in requestList stops it once hasMore is false.
                requestList(consumeAdapter == null ? 1 : currentPage + 1, 10, false, consumeAdapter != null);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Pull-to-refresh reopens paging and reloads page 1 without the full-screen
                // loading state, since the refresh header already shows progress.
                hasMore = true;
                requestList(1, 10, false, false);
            }
        });

        //时间
        dateText = findViewById(R.id.date_text);
        dateText.setOnClickListener(this);
        // Today's date seeds the date picker. Only the text of `dateText` is sent with requests,
        // and that text changes only after a date is picked.
        selectedDate = DateUtil.formatDateWithPattern(new Date(), "yyyy-MM-dd");
    }

    private void initStatusView() {
        statusContainer = findViewById(R.id.status_container);
        statusView = new StatusViewHelper(this, statusContainer, this);
    }

    //显示错误状态
    private void showErrorState() {
        statusView.showError(null, -1);
    }

    //显示筛选结果为空
    private void showEmptyState() {
        statusView.showEmpty(getResources().getString(R.string.data_empty), R.drawable.icon_list_empty);
    }

    //显示加载状态
    private void showLoadingState() {
        statusView.showLoading();
    }

    //关闭状态页面
    private void showContentState() {
        statusView.showContent();
    }

    @Override
    public void onRetry() {
        // Shared entry for the first load, the status-view retry and a date change: paging
        // restarts and the loading state is shown.
        hasMore = true;
        requestList(1, 10, true, false);
    }

    //获取列表
    private void requestList(int page, int size, boolean isLoading, boolean isLoadMore) {
        if (isLoading) {
            showLoadingState();
        }
        // The guard applies only to load-more; page-1 loads always reach the server, even when
        // `hasMore` is false.
        if (!hasMore && isLoadMore) {
            // 没有跟多数据了，加载完成
            refreshLayout.finishLoadmore();
            ToastUtils.show(ExpendRecordListActivity.this, "没有更多数据了");
            return;
        }

        // Becomes the JSON body, e.g. {"current":2,"size":10,"distributionTime":"2024-05-01"} once
        // a date has been picked.
        JSONObject params = new JSONObject();
        try {
            params.put("current", page);
            params.put("size", size);
            // While the date text still reads "选择日期查询" no date filter is sent, so all dates are
            // listed.
            if (!"选择日期查询".equals(dateText.getText().toString())) {
                params.put("distributionTime", dateText.getText().toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //请求网络数据
        String url = NetTools.CONSUME_LIST_CMD;
        // Only 1 picks the repair-consumption list; 0 and every other value use the normal list.
        if (fromType == 1) {
            url = NetTools.REPAIR_CONSUME_LIST_CMD;
        }
        PostStringBuilder builder = OkHttpUtils.postString();
        // The post is sent as part of the URL path here, not in the JSON body.
        builder.url(url + UserSession.getPost());
        builder.content(params.toString());
        builder.mediaType(MediaType.parse("application/json; charset=utf-8"));
        builder.build().execute(new JsonCallback<ConsumeListModel>() {
            @Override
            public void onResponse(ConsumeListModel response, int id) {
                //刷新完成
                refreshLayout.finishLoadmore();
                // Both indicators are stopped whichever one started the request, so neither keeps
                // spinning after a reply.
                refreshLayout.finishRefreshing();

                if (response.getCode() == 200) {
                    //获取数据成功，页码只在该页到达后记下
                    currentPage = page;
                    List<ConsumeListDataModel> list = response.getData();
                    //判断是否还有更多数据
                    int count = size * page;
                    // Example with size 10: page 3 gives 30, so a count of 25 or 30 ends paging
                    // while 31 leaves `hasMore` true; nothing here sets it back to true, only
                    // `onRetry` and `onRefresh` do.
                    if (count >= response.getCount()) {
                        hasMore = false;
                    }
                    // On load-more the new rows are appended and the existing list stays as it is.
                    if (isLoadMore) {
                        if (list != null && list.size() > 0) {
                            // consumeAdapter exists here: load-more before any list loads page 1
                            // as a first load.
                            consumeAdapter.addItems(list);
                        } else {
                            // A 200 load-more reply with no rows only shows a toast and leaves the
                            // list unchanged.
                            ToastUtils.show(ExpendRecordListActivity.this, "没有更多数据了");
                        }
                    } else {
                        // 清空数据源
                        if (consumeList != null && consumeList.size() > 0) {
                            // Cleared in place rather than replaced, so an existing adapter still
                            // points at the list that gets refilled.
                            consumeList.clear();
                        }
                        if (consumeList == null) {
                            consumeList = new ArrayList<>();
                        }
                        //添加数据
                        if (list != null && list.size() > 0) {
                            consumeList.addAll(response.getData());
                        }
                        // If a full load returns no rows, the empty state is shown over the list.
                        if (consumeList != null && consumeList.size() > 0) {
                            showContentState();
                            // The setup is done once, so the divider and the click listener are
                            // never added twice by later refreshes.
                            if (consumeAdapter == null) {
                                consumeAdapter = new ConsumeListAdapter(ExpendRecordListActivity.this, consumeList);
                                consumeRecycler.setAdapter(consumeAdapter);
                                consumeRecycler.setLayoutManager(new LinearLayoutManager(ExpendRecordListActivity.this));
                                //分割线
                                DividerItemDecoration divider = new DividerItemDecoration(ExpendRecordListActivity.this, DividerItemDecoration.VERTICAL);
                                divider.setDrawable(ContextCompat.getDrawable(ExpendRecordListActivity.this, R.drawable.shape_divider_line_0_5));
                                consumeRecycler.addItemDecoration(divider);
                                //点击事件
                                consumeAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ConsumeListDataModel>() {
                                    @Override
                                    public void onItemClick(View itemView, int position, ConsumeListDataModel model) {
                                        // The detail screen reads these same keys, "from" and
                                        // "id", to pick its layout and the record it requests.
                                        Intent intent = new Intent(ExpendRecordListActivity.this, ExpendRecordDetailActivity.class);
                                        intent.putExtra("from", fromType);
                                        intent.putExtra("id", model.getId());
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                // The adapter already wraps `consumeList`, so a notify is enough
                                // after the refill.
                                consumeAdapter.notifyDataSetChanged();
                            }
                        } else {
                            showEmptyState();
                        }
                    }
                } else {
                    // Any non-200 code, even on load-more, switches to the error state and shows
                    // the server's message.
                    showErrorState();
                    ToastUtils.show(ExpendRecordListActivity.this, response.getMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                ToastUtils.show(ExpendRecordListActivity.this, "获取数据失败，请重试");
                //刷新完成
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefreshing();
                //显示失败界面；加载更多失败时保留已显示的列表
                if (!isLoadMore) {
                    showErrorState();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The picker opens on `selectedDate`, which is today until a date is picked.
        if (v.getId() == R.id.date_text) {
            // 日期选择器
            DateUtil.showDatePicker(this, new Date(DateUtil.parseDate(selectedDate, "yyyy-MM-dd")),
                    new DateUtil.OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(String dateString) {
                            // The date is stored for the next picker and written to `dateText`,
                            // whose text `requestList` reads, before `onRetry` reloads from page
                            // 1.
                            selectedDate = dateString;
                            dateText.setText(selectedDate);
                            // 刷新数据
                            onRetry();
                        }
                    });
        }
    }
}

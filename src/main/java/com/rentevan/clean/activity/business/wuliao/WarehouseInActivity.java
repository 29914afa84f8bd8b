/*
 * Shows a paged list of stock-in records filtered by a date range, a status and optional
 * project-name text, fetched by a JSON POST. initViews wires the views, defaults the range to the
 * last 30 days and sets up pull-to-refresh and load-more; initData then fills the status labels
 * and triggers the first load through onRetry. Date picks, the search button and the status view's
 * retry all go through onRetry, which resets hasMore and reloads page 1 behind a loading view.
 * requestList and its callback share currentPage, hasMore, warehouseList and adapter: a refresh
 * refills warehouseList in place, and a load-more appends to the adapter. Tapping a row opens
 * WarehouseInDetailActivity with that record's id.
 */
package com.rentevan.clean.activity.business.wuliao;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.gyf.immersionbar.ImmersionBar;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.rentevan.clean.R;
import com.rentevan.clean.activity.BaseActivity;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.matter2.WarehouseInAdapter;
import com.rentevan.clean.model.wuliao.WarehouseInListModel;
import com.rentevan.clean.model.wuliao.WarehouseInModel;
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

// 入库确认列表
public class WarehouseInActivity extends BaseActivity implements View.OnClickListener, StatusViewHelper.OnRetryListener {

    private TitleBarLayout titleBar;
    private LinearLayout contentLayout;
    private EditText searchEdit;// 搜索
    private TextView startDateView;// 开始日期
    private TextView endDateView;// 结束日期
    private TextView statusView;// 状态
    private RecyclerView recyclerView;
    private TwinklingRefreshLayout refreshLayout;


    private WarehouseInAdapter adapter;
    /**
     * Refreshes clear and refill this same list in place and then notify the adapter, so the
     * adapter built from it sees each reload.
     */
    private List<WarehouseInModel> warehouseList = new ArrayList<>();
    /**
     * Index order matters: the picker's selected index is stored directly as status, so 0 is all,
     * 1 is pending and 2 is stocked in.
     */
    private List<String> statusList = new ArrayList<>();// 状态列表

    private StatusViewHelper statusLayoutHelper;

    private String startDate;// 开始日期
    private String endDate;// 结束时间
    /**
     * Set false once size * current reaches the server count, and set back to true by onRetry and
     * by pull-down refresh.
     */
    private boolean hasMore = true;// 是否还有更多数据
    /**
     * Last page number that came back with code 200; load-more asks for currentPage + 1.
     */
    private int currentPage;
    /**
     * Both the initial -1 and the "all" index 0 leave status out of the request, because only
     * values above 0 are sent.
     */
    private int status = -1;// 入库状态, [1:待确认,2:已入库；0]

    @Override
    public void initViews() {
        // 沉浸式状态栏
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white) // 使用该属性必须指定状态栏颜色
                .statusBarDarkFont(true)// 状态栏字体是深色，不写默认为亮色
                .keyboardEnable(true)
                .init();

        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });


        searchEdit = findViewById(R.id.searchEdit);

        startDateView = findViewById(R.id.startDate);
        endDateView = findViewById(R.id.endDate);
        statusView = findViewById(R.id.status);

        statusView.setOnClickListener(this);

        startDateView.setOnClickListener(this);
        endDateView.setOnClickListener(this);

        findViewById(R.id.searchBtn).setOnClickListener(this);

        // The end bound is today and the start is 30 days earlier; Calendar day arithmetic rolls
        // back across month and year boundaries.
        endDate = DateUtil.formatDateWithPattern(new Date(), "yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -30);
        Date lastMonth = calendar.getTime();
        startDate = DateUtil.formatDateWithPattern(lastMonth, "yyyy-MM-dd");
        startDateView.setText(startDate);
        endDateView.setText(endDate);

        // Must run before any request, because onRetry and the callbacks drive
        // statusLayoutHelper.
        initStateLayout();

        recyclerView = findViewById(R.id.listRecyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);

        // 自定义刷新头部样式
        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.mipmap.icon_refresh_arrow);
        // Fully opaque ARGB color for the header text.
        headerView.setTextColor(0xFF745D5C);
        refreshLayout.setHeaderView(headerView);

        LoadingView bottomView = new LoadingView(this);
        refreshLayout.setBottomView(bottomView);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            // 上拉加载更多
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Load-more asks for the page after the last one received, or page 1 before any
                // list exists. requestList returns early once hasMore is false.
                requestList(adapter == null ? 1 : currentPage + 1, 10, false, adapter != null);
            }

            // 下拉刷新
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Resetting hasMore lets load-more work again after this reload, even if the
                // previous list had reached its end.
                hasMore = true;
                requestList(1, 10, false, false);
            }
        });
    }

    @Override
    public void initData() {
        // 入库状态, [1:待确认,2:已入库；0]
        statusList.clear();
        // Labels are added in status-code order so a picker index maps straight to a status value.
        statusList.add("全部");
        statusList.add("待确认");
        statusList.add("已入库");

        // First load, with the loading view, using the default dates and no status filter.
        onRetry();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.startDate:// 开始日期
                // The stored date string is parsed back so the picker opens on the current start
                // date; a pick stores the new string and reloads page 1.
                DateUtil.showDatePicker(
                        this,
                        new Date(DateUtil.parseDate(startDate, "yyyy-MM-dd")),
                        new DateUtil.OnDateSelectedListener() {
                            @Override
                            public void onDateSelected(String dateStr) {
                                startDate = dateStr;
                                startDateView.setText(startDate);

                                onRetry();
                            }
                        });
                break;
            case R.id.endDate://结束日期
                // Same flow for the end bound; no check here keeps it after the start date.
                DateUtil.showDatePicker(
                        this,
                        new Date(DateUtil.parseDate(endDate, "yyyy-MM-dd")),
                        new DateUtil.OnDateSelectedListener() {
                            @Override
                            public void onDateSelected(String dateStr) {
                                endDate = dateStr;
                                endDateView.setText(endDate);

                                onRetry();
                            }
                        });
                break;
            case R.id.searchBtn:// 点击搜索
                onRetry();
                break;
            case R.id.status://状态
                showStatusPicker();
                break;
        }
    }

    // 显示状态选择框
    private void showStatusPicker() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Only the filter and label change here; the new status is used by the next
                // request, such as a search or refresh.
                status = options1;
                String value = statusList.get(options1);
                if (!TextUtils.isEmpty(value)) {
                    statusView.setTextColor(getResources().getColor(R.color.black_deep));
                    statusView.setText(value);
                }
            }
        }).build();

        pvOptions.setPicker(statusList);

        pvOptions.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_warehouse_in;
    }

    @Override
    public void onRetry() {
        // Also called by StatusViewHelper's retry action, since this activity is passed to it as
        // the retry listener.
        hasMore = true;
        requestList(1, 10, true, false);
    }

    // 根据日期选择查询数据
    private void requestList(int current, int size, boolean isProgress, boolean isLoadMore) {
        // onRetry is the only caller that passes isProgress true, and it never passes isLoadMore,
        // so the loading view is never left up by the early return below.
        if (isProgress) {
            showLoading();
        }

        // 没有更多数据了
        if (!hasMore && isLoadMore) {
            refreshLayout.finishLoadmore();
            ToastUtils.show(this, "没有更多数据了");
            return;
        }
        JSONObject params = new JSONObject();
        try {
            // 入库状态, [1:待确认,2:已入库；0]
            if (status > 0){
                params.put("status", status);
            }

            // post is sent both in the body and appended to the URL below.
            params.put("post", UserSession.getPost());
            params.put("current", current);
            params.put("size", size);
            // 物料计划入库日期开始
            params.put("distributionStartTime", startDate);
            //物料计划入库日期结束
            params.put("distributionEndTime", endDate);
            // 项目名称（物料计划）
            if (!TextUtils.isEmpty(searchEdit.getText().toString())){
                params.put("projectName", searchEdit.getText().toString());
            }

        } catch (JSONException e) {
            // If a put fails, the request still goes out with the fields added before it.
            e.printStackTrace();
        }

        OkHttpUtils
                .postString()
                .url(NetTools.INTO_STOCK_LIST_CMD + UserSession.getPost())
                .content(params.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JsonCallback<WarehouseInListModel>() {
                    @Override
                    public void onResponse(final WarehouseInListModel response, int id) {
                        // Both indicators are stopped whichever gesture started the request, so
                        // neither stays spinning.
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefreshing();

                        if (response.getCode() == 200){
                            // Records the page received, so the next load-more builds on it.
                            currentPage = current;
                            List<WarehouseInModel> list = response.getData();
                            // 判断是否还有更多数据
                            if (size * current >= response.getCount()){
                                hasMore = false;
                            }

                            // isLoadMore is only true when the adapter already existed at call
                            // time, so adapter is non-null on this path.
                            if (isLoadMore){
                                //加载更多
                                if (list != null && list.size() > 0) {
                                    adapter.addItems(list);
                                } else {
                                    ToastUtils.show(WarehouseInActivity.this, "没有更多数据了");
                                }
                            }else {
                                //下拉刷新
                                if (warehouseList != null && warehouseList.size() > 0){
                                    // Cleared in place, not replaced, because the adapter holds
                                    // this list.
                                    warehouseList.clear();
                                }
                                if (warehouseList == null) {
                                    warehouseList = new ArrayList<>();
                                }
                                if (list != null && list.size() > 0){
                                    // Same list as list above; an empty page leaves warehouseList
                                    // empty and leads to the empty view.
                                    warehouseList.addAll(response.getData());
                                }

                                if (warehouseList != null && warehouseList.size() > 0) {
                                    showContentView();
                                    // The adapter, layout manager, divider and click listener are
                                    // set up once, on the first non-empty page; while results stay
                                    // empty, adapter remains null and load-more keeps requesting
                                    // page 1 without appending.
                                    if (adapter == null) {
                                        adapter = new WarehouseInAdapter(WarehouseInActivity.this, warehouseList);
                                        recyclerView.setAdapter(adapter);
                                        recyclerView.setLayoutManager(new LinearLayoutManager(WarehouseInActivity.this));
                                        DividerItemDecoration divider = new DividerItemDecoration(WarehouseInActivity.this, LinearLayoutManager.VERTICAL);
                                        divider.setDrawable(ContextCompat.getDrawable(WarehouseInActivity.this, R.drawable.shape_gray_1));
                                        recyclerView.addItemDecoration(divider);

                                        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<WarehouseInModel>() {
                                            @Override
                                            public void onItemClick(View view, int position, WarehouseInModel model) {
                                                Intent intent = new Intent(WarehouseInActivity.this, WarehouseInDetailActivity.class);
                                                intent.putExtra("id", model.getId());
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
                        }else {
                            // Any non-200 code shows the error view, whether the call was a
                            // refresh or a load-more.
                            showErrorView();
                            ToastUtils.show(WarehouseInActivity.this, response.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.show(WarehouseInActivity.this, "获取数据失败，请重试");
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefreshing();
                        // 加载更多失败时保留已显示的列表
                        if (!isLoadMore) {
                            showErrorView();
                        }
                    }
                });
    }

    // 显示内容视图
    private void showContentView(){
        statusLayoutHelper.showContent();
    }

    private void initStateLayout() {
        contentLayout = findViewById(R.id.contentLayout);
        // The helper wraps contentLayout and switches it between content, loading, empty and error
        // states; this activity is its retry listener.
        statusLayoutHelper = new StatusViewHelper(this, contentLayout, this);
    }

    private void showLoading() {
        statusLayoutHelper.showLoading();
    }

    private void showEmptyView() {
        statusLayoutHelper.showEmpty(getResources().getString(R.string.no_data_content), R.drawable.no_data);
    }

    private void showErrorView() {
        statusLayoutHelper.showError(null, -1);
    }

}

/*
 * Shows a paged list of consumption totals for each material within a date range, which defaults
 * to the last 30 days. Tapping a material opens MaterialDetailActivity with the same range. Every
 * query goes through requestList, which posts the post, page, size and range as JSON. Initial
 * load, retry, pull-to-refresh and date changes all request page 1, and load-more asks for the
 * next page. currentPage and hasMore hold paging state between calls. The adapter is created on
 * the first non-empty result and uses materialList as its data.
 */
package com.rentevan.clean.activity.business.wuliao;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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
import com.rentevan.clean.adapter.matter2.MaterialDetailAdapter;
import com.rentevan.clean.model.wuliao.MaterialModel;
import com.rentevan.clean.model.wuliao.MaterialUseModel;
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

/**
 * 消耗明细：日期范围内各物料的消耗合计，点击查看该物料每次的消耗
 */
public class MaterialUseActivity extends BaseActivity implements StatusViewHelper.OnRetryListener, View.OnClickListener {
    //状态视图类
    private StatusViewHelper statusView;
    //耗材合计列表
    private RecyclerView materialRecycler;
    private MaterialDetailAdapter materialAdapter;
    /**
     * Handed to the adapter as its data, so pages appended by addItems end up in this list too.
     */
    private List<MaterialModel> materialList = new ArrayList<>();
    //刷新控件
    private TwinklingRefreshLayout refreshLayout;
    private TextView startDateView, endDateView;
    //开始、结束日期
    private String startDate, endDate;
    //请求页码
    private int currentPage;
    //是否还有更多
    private boolean hasMore = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_material_use;
    }

    @Override
    public void initViews() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).keyboardEnable(true).init();
        TitleBarLayout titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle("消耗明细");
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });

        statusView = new StatusViewHelper(this, findViewById(R.id.status_container), this);

        // 默认查询最近30天，与入库列表相同
        startDateView = findViewById(R.id.startDate);
        endDateView = findViewById(R.id.endDate);
        startDateView.setOnClickListener(this);
        endDateView.setOnClickListener(this);
        // Dates are kept as yyyy-MM-dd strings, the same pattern onClick parses and the server
        // receives.
        endDate = DateUtil.formatDateWithPattern(new Date(), "yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // Calendar arithmetic handles crossing month and year boundaries when stepping back 30
        // days.
        calendar.add(Calendar.DAY_OF_MONTH, -30);
        startDate = DateUtil.formatDateWithPattern(calendar.getTime(), "yyyy-MM-dd");
        startDateView.setText(startDate);
        endDateView.setText(endDate);

        materialRecycler = findViewById(R.id.matter_recycler);
        refreshLayout = findViewById(R.id.refresh_layout);
        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.drawable.default_sina_header_arrow_down);
        headerView.setTextColor(-9151140);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setBottomView(new LoadingView(this));
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // With no adapter yet there is nothing to append to, so load-more falls back to a
                // fresh page-1 request. Otherwise it asks for currentPage + 1.
                requestList(materialAdapter == null ? 1 : currentPage + 1, 10, false, materialAdapter != null);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Pull-to-refresh resets paging and reloads page 1 without the full-screen loading
                // view.
                hasMore = true;
                requestList(1, 10, false, false);
            }
        });
    }

    @Override
    public void initData() {
        onRetry();
    }

    @Override
    public void onRetry() {
        hasMore = true;
        // Shows the loading view and reloads page 1; date changes also come through here.
        requestList(1, 10, true, false);
    }

    @Override
    public void onClick(View v) {
        // Only the two date views use this listener; the clicked view decides which date is edited
        // and which value starts the picker.
        final boolean isStart = v.getId() == R.id.startDate;
        DateUtil.showDatePicker(this, new Date(DateUtil.parseDate(isStart ? startDate : endDate, "yyyy-MM-dd")),
                new DateUtil.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(String dateStr) {
                        if (isStart) {
                            startDate = dateStr;
                            startDateView.setText(startDate);
                        } else {
                            endDate = dateStr;
                            endDateView.setText(endDate);
                        }
                        // 日期变化后从第一页重新查询
                        onRetry();
                    }
                });
    }

    //获取列表
    private void requestList(int page, int size, boolean isLoading, boolean isLoadMore) {
        if (isLoading) {
            statusView.showLoading();
        }
        // Once the last page has arrived, load-more ends here without a request. Refreshes and
        // retries always pass this check because they set isLoadMore to false.
        if (!hasMore && isLoadMore) {
            refreshLayout.finishLoadmore();
            ToastUtils.show(this, "没有更多数据了");
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("post", UserSession.getPost());
            params.put("current", page);
            params.put("size", size);
            params.put("distributionStartTime", startDate);
            params.put("distributionEndTime", endDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(NetTools.CONSUME_DETAILED_LIST_CMD)
                .content(params.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JsonCallback<MaterialUseModel>() {
                    @Override
                    public void onResponse(MaterialUseModel response, int id) {
                        // Both indicators are stopped whichever gesture started the request, so
                        // neither keeps spinning.
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefreshing();
                        if (response.getCode() != 200) {
                            statusView.showError(null, -1);
                            ToastUtils.show(MaterialUseActivity.this, response.getMsg());
                            return;
                        }
                        // currentPage advances only on a successful response, so a failed
                        // load-more asks for the same page again.
                        currentPage = page;
                        List<MaterialModel> list = response.getData();
                        // Example: size 10, page 3 and count 25 gives 30 >= 25, so no fourth page
                        // is requested. Only refresh and retry set hasMore back to true.
                        if (size * page >= response.getCount()) {
                            hasMore = false;
                        }
                        // A load-more appends through the adapter and leaves the status view
                        // unchanged.
                        if (isLoadMore) {
                            if (list != null && list.size() > 0) {
                                materialAdapter.addItems(list);
                            } else {
                                ToastUtils.show(MaterialUseActivity.this, "没有更多数据了");
                            }
                            return;
                        }
                        // Page 1 replaces the contents in place, keeping the same list object the
                        // adapter holds.
                        materialList.clear();
                        if (list != null) {
                            materialList.addAll(list);
                        }
                        if (materialList.size() <= 0) {
                            statusView.showEmpty(getResources().getString(R.string.data_empty), R.drawable.icon_list_empty);
                            return;
                        }
                        statusView.showContent();
                        // Created once; later first pages only notify it.
                        if (materialAdapter == null) {
                            materialAdapter = new MaterialDetailAdapter(MaterialUseActivity.this, materialList);
                            materialRecycler.setAdapter(materialAdapter);
                            materialRecycler.setLayoutManager(new LinearLayoutManager(MaterialUseActivity.this));
                            materialAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MaterialModel>() {
                                @Override
                                public void onItemClick(View view, int position, MaterialModel model) {
                                    Intent intent = new Intent(MaterialUseActivity.this, MaterialDetailActivity.class);
                                    // The range is read when the row is tapped, so the detail
                                    // screen uses the dates currently shown.
                                    intent.putExtra("distributionStartTime", startDate);
                                    intent.putExtra("distributionEndTime", endDate);
                                    intent.putExtra("matterId", model.getMatterId());
                                    startActivity(intent);
                                }
                            });
                        } else {
                            materialAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.show(MaterialUseActivity.this, "获取数据失败，请重试");
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefreshing();
                        // A failed load-more keeps the rows already shown instead of covering them
                        // with the error view.
                        if (!isLoadMore) {
                            statusView.showError(null, -1);
                        }
                    }
                });
    }
}

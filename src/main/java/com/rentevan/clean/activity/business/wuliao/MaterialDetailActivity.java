/*
 * Lists, a page of 10 at a time, the usage entries of one material between a start and an end
 * date, all three taken from intent extras. Each request posts a JSON body with the user's post,
 * the page, the size, both dates and `matterId` to one fixed command URL. First load and retry
 * show the loading state and restart at page 1, pull-to-refresh restarts quietly, and load-more
 * appends the next page through the adapter. `currentPage` is recorded only after a 200 reply, and
 * `hasMore` turns false once page × size reaches the server's count, which stops later load-more
 * calls before any request is made. Rows have no click action.
 */
package com.rentevan.clean.activity.business.wuliao;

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
import com.rentevan.clean.adapter.matter2.MaterialNumberAdapter;
import com.rentevan.clean.activity.BaseActivity;
import com.rentevan.clean.model.wuliao.MaterialModel;
import com.rentevan.clean.model.wuliao.MaterialUseModel;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.okhttp.OkHttpUtils;
import com.rentevan.clean.okhttp.builder.PostStringBuilder;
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
 * describe：物料管理-耗材消耗记录详情页面
 */
public class MaterialDetailActivity extends BaseActivity implements StatusViewHelper.OnRetryListener {
    //状态视图类
    private StatusViewHelper statusView;
    //状态视图容器
    private LinearLayout statusContainer;
    //顶部标题栏
    private TitleBarLayout titleBar;
    //耗材消耗列表
    private RecyclerView materialRecycler;
    /**
     * Created once, on the first full load that returns rows; later full loads notify it and
     * load-more appends through `addItems`.
     */
    private MaterialNumberAdapter materialAdapter;
    /**
     * Shared with the adapter: full loads clear and refill this same instance so
     * `notifyDataSetChanged` reflects the new rows.
     */
    private List<MaterialModel> materialList = new ArrayList<>();
    //刷新控件
    private TwinklingRefreshLayout refreshLayout;
    //请求页码
    private int currentPage;
    //是否还有跟多
    private boolean hasMore = true;
    //开始
    private String startTime;
    //结束
    private String endTime;
    //耗材ID
    private long matterId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_matter_detail;
    }

    @Override
    public void initData() {
        //1.获取参数
        startTime = getIntent().getStringExtra("distributionStartTime");
        // A missing date extra leaves null; Android's `JSONObject.put` with a null value removes
        // the key, so that bound is simply not sent.
        endTime = getIntent().getStringExtra("distributionEndTime");
        // Defaults to 0 when absent, and 0 is then sent as the `matterId`.
        matterId = getIntent().getLongExtra("matterId", 0);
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

        //状态页面
        initStatusView();

        //顶部工具栏
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });

        materialRecycler = findViewById(R.id.matter_recycler);
        refreshLayout = findViewById(R.id.refresh_layout);
        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.drawable.default_sina_header_arrow_down);
        headerView.setTextColor(-9151140);
        refreshLayout.setHeaderView(headerView);
        LoadingView loadingView = new LoadingView(this);
        refreshLayout.setBottomView(loadingView);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Load-more requests the next page, or page 1 before any list exists; requestList
                // returns early once hasMore is false.
                requestList(materialAdapter == null ? 1 : currentPage + 1, 10, false, materialAdapter != null);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Pull-to-refresh reopens paging and reloads page 1 quietly, with the header as
                // the only progress indicator.
                hasMore = true;
                requestList(1, 10, false, false);
            }
        });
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
        // The first load and the status-view retry both restart at page 1 with paging reopened.
        hasMore = true;
        requestList(1, 10, true, false);
    }

    //获取列表
    private void requestList(int page, int size, boolean isLoading, boolean isLoadMore) {
        if (isLoading) {
            showLoadingState();
        }
        // Only load-more is stopped once paging has ended; full reloads always reach the server.
        if (!hasMore && isLoadMore) {
            // 没有跟多数据了，加载完成
            refreshLayout.finishLoadmore();
            ToastUtils.show(MaterialDetailActivity.this, "没有更多数据了");
            return;
        }

        JSONObject params = new JSONObject();
        try {
            // Unlike the record list, the post goes in the body here, and the URL stays fixed.
            params.put("post", UserSession.getPost());
            params.put("current", page);
            params.put("size", size);
            // The same date range and material are sent with every page, so paging stays within
            // one filter.
            params.put("distributionStartTime", startTime);
            params.put("distributionEndTime", endTime);
            params.put("matterId", matterId);
        } catch (JSONException e) {
            // A failed put is only printed; the request still goes out with the keys added before
            // it.
            e.printStackTrace();
        }

        //请求网络数据
        PostStringBuilder builder = OkHttpUtils.postString();
        builder.url(NetTools.CONSUME_DETAILED_DETAILS_CMD);
        builder.content(params.toString());
        builder.mediaType(MediaType.parse("application/json; charset=utf-8"));
        builder.build().execute(new JsonCallback<MaterialUseModel>() {
            @Override
            public void onResponse(MaterialUseModel response, int id) {
                //刷新完成
                refreshLayout.finishLoadmore();
                // Both indicators are stopped whichever started the request.
                refreshLayout.finishRefreshing();

                if (response.getCode() == 200) {
                    //获取数据成功，页码只在该页到达后记下
                    currentPage = page;
                    List<MaterialModel> list = response.getData();
                    //判断是否还有更多数据
                    int count = size * page;
                    // Example with size 10: page 2 gives 20, so a count of 20 ends paging while 21
                    // leaves one more page; only `onRetry` and `onRefresh` reset `hasMore` to
                    // true.
                    if (count >= response.getCount()) {
                        hasMore = false;
                    }
                    if (isLoadMore) {
                        // Appends the new page to the existing rows; an empty page gives only the
                        // toast below.
                        if (list != null && list.size() > 0) {
                            // The adapter exists here: load-more before any data arrived loads
                            // page 1 as a full load.
                            materialAdapter.addItems(list);
                        } else {
                            ToastUtils.show(MaterialDetailActivity.this, "没有更多数据了");
                        }
                    } else {
                        // 清空数据源
                        if (materialList != null && materialList.size() > 0) {
                            // In-place clear keeps the adapter and `materialList` pointing at the
                            // same instance.
                            materialList.clear();
                        }
                        if (materialList == null) {
                            materialList = new ArrayList<>();
                        }
                        //添加数据
                        if (list != null && list.size() > 0) {
                            materialList.addAll(response.getData());
                        }
                        // No rows after a full load shows the empty state instead of the list.
                        if (materialList != null && materialList.size() > 0) {
                            showContentState();
                            // Adapter, layout manager and divider are set up once, so repeated
                            // refreshes add no extra dividers.
                            if (materialAdapter == null) {
                                materialAdapter = new MaterialNumberAdapter(MaterialDetailActivity.this, materialList);
                                materialRecycler.setAdapter(materialAdapter);
                                materialRecycler.setLayoutManager(new LinearLayoutManager(MaterialDetailActivity.this));
                                //分割线
                                DividerItemDecoration divider = new DividerItemDecoration(MaterialDetailActivity.this, DividerItemDecoration.VERTICAL);
                                divider.setDrawable(ContextCompat.getDrawable(MaterialDetailActivity.this, R.drawable.shape_divider_line_0_5));
                                materialRecycler.addItemDecoration(divider);
                            } else {
                                materialAdapter.notifyDataSetChanged();
                            }
                        } else {
                            showEmptyState();
                        }
                    }
                } else {
                    // A non-200 code shows the error state and the server's message, including on
                    // load-more.
                    showErrorState();
                    ToastUtils.show(MaterialDetailActivity.this, response.getMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                ToastUtils.show(MaterialDetailActivity.this, "获取数据失败，请重试");
                //刷新完成
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefreshing();
                //显示失败界面；加载更多失败时保留已显示的列表
                if (!isLoadMore) {
                    // The error state is shown only for page-1 loads; a failed load-more leaves
                    // the list already shown in place.
                    showErrorState();
                }
            }
        });
    }
}

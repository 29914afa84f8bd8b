/*
 * Lists entry applications or entry reports page by page, ten rows at a time, with pull-to-refresh
 * and pull-up load-more. loadList posts the page number and size as JSON to the list endpoint for
 * the user's post, and adds status 1 when the screen was opened from a push message. A page-1
 * result replaces entryList, while a load-more result is appended through the adapter. currentPage
 * and hasMore carry state between requests: hasMore turns false once page times size reaches the
 * server count, and is reset by refresh and retry. Tapping a row opens another screen for result,
 * and result code 2 on return reloads page 1.
 */
package com.rentevan.clean.activity.business.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.rentevan.clean.R;
import com.rentevan.clean.activity.BaseActivity;
import com.rentevan.clean.adapter.person.EntryApplyAdapter;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.util.ToastUtils;
import com.rentevan.clean.util.UserSession;
import com.rentevan.clean.model.person.EntryApplyListDataModel;
import com.rentevan.clean.model.person.EntryApplyListModel;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.okhttp.OkHttpUtils;
import com.rentevan.clean.okhttp.callback.JsonCallback;
import com.rentevan.clean.view.status.StatusViewHelper;
import com.rentevan.clean.view.titlebar.TitleBarLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the retry listener is implemented here; row clicks are wired to the adapter when it is
 * first built.
 */
public class EntryApplyListActivity extends BaseActivity implements StatusViewHelper.OnRetryListener{

    //标题栏
    private TitleBarLayout titleBar;
    //人员列表recycler
    private RecyclerView recyclerView;
    //加入数据的列表
    private List<EntryApplyListDataModel> entryList;
    //当前页
    private int currentPage;
    //是否还有数据
    private boolean hasMore = true;
    //适配器
    private EntryApplyAdapter adapter;
    //页面的状态控制layout
    private LinearLayout statusContainer;
    //页面的状态控制
    private StatusViewHelper stateHelper;

    //下拉刷新的控件
    private TwinklingRefreshLayout refreshLayout;


    //加载状态控制器
    private void initStateView() {
        statusContainer = findViewById(R.id.status_container);
        stateHelper = new StatusViewHelper(this, statusContainer, this);
    }

    private void showEmptyState(){
        // Shown when a page-1 load returns no rows, using the app's default empty text and
        // no-content image.
        stateHelper.showEmpty(getResources().getString(R.string.str_default_empty), R.drawable.state_nocontent);
    }

    private void showErrorState(){
        // Shared by the non-200 path and the network-failure path; a retry from the status view
        // goes to onRetry.
        stateHelper.showError(null, -1);
    }

    private void showLoadingState() {
        stateHelper.showLoading();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    //状态设置，这里的状态设置就只是用来关闭显示的布局
    private void hideStateView() {
        //关闭状态布局加载
        stateHelper.showContent();
    }

    @Override
    public void onRetry() {
        //重新加载列表，刷新界面
        hasMore = true;
        // Resetting hasMore first means a later load-more is not blocked by an old end-of-data
        // flag. The call shows the loading view and asks for page 1 as a replace, not an append.
        loadList(1, 10, true, false);
    }
    /**
     * 0 selects the application list and 1 the report list, both for the endpoint and for row
     * navigation.
     */
    private int jumpFrom;//标识入职申请或入职报告
    /**
     * When true, every list request also sends status 1 in its body.
     */
    private boolean comeFromMessage;//判断是否从推送消息进来的
    @Override
    public void initViews() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)   // 状态栏字体为深色
                .init();

        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });

        //加载加载状态控制组件
        initStateView();

        recyclerView = findViewById(R.id.recycler);

        // 下拉刷新设置相关
        refreshLayout = findViewById(R.id.refreshLayout);
        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff745D5C);
        refreshLayout.setHeaderView(headerView);
        LoadingView bottomView = new LoadingView(this);
        refreshLayout.setBottomView(bottomView);
        // Library callback: onLoadMore() loads the next page and onRefresh() refreshes page 1.
        // finishRefreshing() and finishLoadmore() end the refresh and load-more animations.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            // 上拉加载下一页
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // currentPage is the last page that arrived, so a failed load is asked for again.
                // Until a first page has made the adapter, a pull-up loads page 1.
                loadList(adapter == null ? 1 : currentPage + 1, 10, false, adapter != null);
            }

            // 下拉刷新第一页
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Without this reset, a refresh after reaching the last page would leave load-more
                // stopped for good.
                hasMore = true;
                loadList(1, 10, false, false);
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both target screens are started with request code 1, so a result code 2 from either
        // reloads page 1 with the loading view.
        if (requestCode == 1 && resultCode == 2) {
            // 刷新列表
            onRetry();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_inout_entry_apply_list;
    }

    @Override
    public void initData() {
        // Both extras are read before the first loadList, because loadList uses them to build the
        // URL and the body.
        jumpFrom = getIntent().getIntExtra("jumpFrom", 0);
        comeFromMessage = getIntent().getBooleanExtra("comeFromMessage", false);
        loadList(1, 10, true, false);
        if (jumpFrom == 0) {
            titleBar.setTitle("入职申请列表");
        } else {
            titleBar.setTitle("入职报告列表");
        }
    }

    /**
     * page and size are sent as current and size. showLoading swaps in the loading view first.
     * loadMore decides whether rows are appended through the adapter or replace entryList. Initial
     * load, refresh and retry all ask for page 1 with loadMore false.
     */
    private void loadList(final int page, final int size, final boolean showLoading, final boolean loadMore) {
        if (showLoading) {
            showLoadingState();
        }

        // After the last page, a load-more stops the footer animation and sends no request.
        // Refresh and retry never stop here because they pass loadMore false.
        if (!hasMore && loadMore) {
            refreshLayout.finishLoadmore();
            ToastUtils.show(this, "没有更多数据了");
            return;
        }

        // The endpoint is the list command with the current user's post appended; it switches to
        // the report list only when jumpFrom is 1.
        String url = NetTools.ENTRY_APPLY_LIST_CMD + UserSession.getPost();
        if (jumpFrom == 1) {
            url = NetTools.ENTRY_REPORT_LIST_CMD + UserSession.getPost();
        }
        //post请求，传递分页参数
        JSONObject jsonObject = new JSONObject();
        try {
            // For the second page the body is {"current":2,"size":10}, with "status":1 added when
            // comeFromMessage is true.
            jsonObject.put("current", page);
            jsonObject.put("size", size);
            if(comeFromMessage){
                jsonObject.put("status", 1);
            }
        } catch (JSONException e) {
            // A failed put only prints the trace; the request still goes out with whatever fields
            // were set.
            e.printStackTrace();
        }
        
        OkHttpUtils
                .postString()
                .url(url)
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JsonCallback<EntryApplyListModel>() {
                    @Override
                    public void onResponse(EntryApplyListModel response, int id) {
                        //无论请求成功或者失败都要关闭下拉刷新和上拉关联的
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefreshing();
                        // Any other code shows the error state and the server's message;
                        // currentPage and the list are left as they were.
                        if (response.getCode() == 200) {
                            // Stored once the page has arrived, so the next load-more asks for page + 1.
                            currentPage = page;
                            List<EntryApplyListDataModel> infoList = response.getData();
                            //这里确保是不是还有更多数据
                            if ((size * page) >= response.getCount()) {
                                hasMore = false;
                            }

                            //加载更多的复用逻辑处理
                            if (loadMore) {
                                //判断添加数据
                                if (infoList == null || infoList.size() <= 0) {
                                    // An empty load-more page only shows a toast; the list and the
                                    // status view stay as they were.
                                    ToastUtils.show(EntryApplyListActivity.this,"没有更多数据了");
                                } else {
                                    //存在新的数据直接调用适配器的添加数据
                                    adapter.addItems(infoList);
                                }
                                // Returning here keeps a load-more from clearing entryList or
                                // changing the status view.
                                return;
                            }

                            //刷新操作则首先清空再做覆盖
                            if (entryList != null && entryList.size() > 0) {
                                // The list is cleared and refilled in place rather than
                                // reassigned, and an existing adapter is then only notified, not
                                // rebuilt.
                                entryList.clear();
                            }

                            if (entryList == null) {
                                entryList = new ArrayList<>();
                            }
                            //放置拿到的数据
                            if (infoList != null && infoList.size() > 0) {
                                entryList.addAll(response.getData());
                            }

                            //数据为空显示空状态
                            if (entryList == null || entryList.size() <= 0) {
                                // An empty page 1 shows the empty state, and an adapter that
                                // already exists is still notified of the change.
                                showEmptyState();
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                //当数据存在
                                hideStateView();
                                // The adapter, layout manager, divider and click listener are set
                                // up only on the first non-empty page, so later refreshes do not
                                // add the divider decoration a second time.
                                if (adapter == null) {
                                    //第一次进入新建
                                    adapter = new EntryApplyAdapter(EntryApplyListActivity.this, entryList, jumpFrom);
                                    recyclerView.setAdapter(adapter);
                                    recyclerView.setLayoutManager(new LinearLayoutManager(EntryApplyListActivity.this));
                                    DividerItemDecoration decoration = new DividerItemDecoration(EntryApplyListActivity.this, DividerItemDecoration.VERTICAL);
                                    decoration.setDrawable(androidx.core.content.ContextCompat.getDrawable(EntryApplyListActivity.this, R.drawable.layer_shape_recycler_view_divider));
                                    recyclerView.addItemDecoration(decoration);
                                    adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<EntryApplyListDataModel>() {
                                         @Override
                                         public void onItemClick(View itemView, int position, EntryApplyListDataModel item) {
                                             // Report rows with status 1 or 3, opened by a leader
                                             // or a supervisor, go to EntryApplyActivity with
                                             // jumpFrom 3. Every other row opens
                                             // EntryApplyDetailActivity with this list's jumpFrom.
                                             // Both screens are started with request code 1 so
                                             // onActivityResult can reload the list.
                                             if (
                                                     // 入职报告
                                                     jumpFrom == 1
                                                     // 状态为 1 或 3
                                                     && ("1".equals(item.getStatus()) || "3".equals(item.getStatus()))
                                                     // 岗位为 POST_LEADER 或 POST_SUPERVISOR
                                                     && (UserSession.getPost() == UserSession.POST_LEADER || UserSession.getPost() == UserSession.POST_SUPERVISOR)) {
                                                 Intent intent = new Intent(EntryApplyListActivity.this, EntryApplyActivity.class);
                                                 intent.putExtra("jumpFrom", 3);
                                                 intent.putExtra("id", item.getId());
                                                 startActivityForResult(intent, 1);
                                             } else {
                                                 Intent intent = new Intent(EntryApplyListActivity.this, EntryApplyDetailActivity.class);
                                                 intent.putExtra("jumpFrom", jumpFrom);
                                                 intent.putExtra("id", item.getId());
                                                 startActivityForResult(intent, 1);
                                             }
                                         }
                                    });
                                } else {
                                    //直接更新数据
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            //后台错误信息提到界面
                            showErrorState();
                            ToastUtils.show(EntryApplyListActivity.this, response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.show(EntryApplyListActivity.this, "获取数据失败，请重试");
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefreshing();
                        // Both animations are stopped here as well, and the error state replaces
                        // the list; a retry asks for page 1 again.
                        showErrorState();
                    }
                });
    }
}

/*
 * Lists salary projects for one status in a paged, pull-to-refresh RecyclerView, fetched by
 * POSTing a JSON query. Every load goes through loadSalaryPage. The first load, retries and search
 * events fetch page 1 with a full-screen loading view, and pull-down refreshes page 1 without it.
 * Load-more asks for the page after pageIndex until hasMore turns false. A reply either replaces
 * salaryList or is appended through the adapter, while StatusViewHelper switches between loading,
 * content, empty and error views. The host activity must be a SalaryProjectActivity, because the
 * query reads its date and search text.
 */
package com.rentevan.clean.fragment.salary;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.rentevan.clean.R;
import com.rentevan.clean.activity.business.kaoqin.SalaryPersonActivity;
import com.rentevan.clean.activity.business.kaoqin.SalaryProjectActivity;
import com.rentevan.clean.adapter.kaoqin.SalaryProjectAdapter;
import com.rentevan.clean.fragment2.BaseFragment;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.model.eventbus.SalarySearch;
import com.rentevan.clean.model.kaoqin.SalaryProdectListModel;
import com.rentevan.clean.model.kaoqin.SalaryProdectModel;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.okhttp.OkHttpUtils;
import com.rentevan.clean.okhttp.callback.JsonCallback;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.util.ToastUtils;
import com.rentevan.clean.util.UserSession;
import com.rentevan.clean.view.status.StatusViewHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SalaryListFragment extends BaseFragment implements
        StatusViewHelper.OnRetryListener {

    private RecyclerView listView;

    private LinearLayout loadingContainer;

    private StatusViewHelper statusView;

    private SalaryProjectAdapter adapter;

    private TwinklingRefreshLayout refreshLayout;
    private List<SalaryProdectModel> salaryList = new ArrayList<>();

    /**
     * Sent to the server as a boolean that is true only when it equals the literal checked in
     * loadSalaryPage. It is also passed to the adapter and used as the title for the person
     * screen.
     */
    private String status;

    /**
     * Last page loaded; load-more asks for pageIndex + 1, and every non-load reply resets it to 1.
     */
    private int pageIndex;
    /**
     * Turns false once a page reaches the total count, and while it is false, load-more stops
     * before any request. Refresh, retry and search events set it back to true.
     */
    private boolean hasMore = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system, the fragment takes its status back from the arguments.
        if (savedInstanceState != null && getArguments() != null) {
            status = getArguments().getString("status");
        }
        // Paired with unregister in onDestroy, so a destroyed fragment stops receiving
        // SalarySearch events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SalarySearch salarySearch) {
        // Delivered on the main thread. Only an event that reports a change triggers a full reload
        // from page 1 with the loading view.
        if (salarySearch.isChange()) {
            onRetry();
        }
    }

    private void hideStatus() {
        statusView.showContent();
    }

    //空布局
    private void initStatusView() {
        loadingContainer = findView(R.id.loading_container);
        // The helper is given this fragment as its retry listener, so a retry from its views goes
        // to onRetry.
        statusView = new StatusViewHelper(activity, loadingContainer, this);
    }

    private void showEmptyView() {
        statusView.showEmpty(getResources().getString(R.string
                .no_content), R.drawable.no_resource_available);
    }

    private void showErrorView() {
        statusView.showError(null, -1);
    }

    private void showLoadingView() {
        statusView.showLoading();
    }

    @Override
    public void onRetry() {
        // Reset before loading, so a new query made after the end was reached can page again.
        hasMore = true;
        loadSalaryPage(1, 10, true, false);
    }

    /**
     * The status string is also kept in the arguments, so onCreate restores it if the system
     * recreates the fragment.
     */
    public static SalaryListFragment newInstance(String status) {
        SalaryListFragment fragment = new SalaryListFragment();
        fragment.status = status;
        Bundle args = new Bundle();
        args.putString("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_salary_list;
    }

    @Override
    protected void initView() {
        initStatusView();
        listView = findView(R.id.listView);
        refreshLayout = findView(R.id.refreshLayout);
        SinaRefreshView sinaRefreshView = new SinaRefreshView(activity);
        sinaRefreshView.setArrowResource(R.drawable.blue_arrow);
        sinaRefreshView.setTextColor(0xff745D5C);
        refreshLayout.setHeaderView(sinaRefreshView);

        LoadingView loadingView = new LoadingView(activity);
        refreshLayout.setBottomView(loadingView);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            //加载更多
            @Override
            public void onLoadMore(TwinklingRefreshLayout view) {
                // Load-more goes straight to the next page without the full-screen loading view,
                // or loads page 1 as a first load while there is no adapter yet.
                loadSalaryPage(adapter == null ? 1 : pageIndex + 1, 10, false, adapter != null);
            }

            //下拉刷新
            @Override
            public void onRefresh(TwinklingRefreshLayout view) {
                // Pull-down resets hasMore and reloads page 1, keeping the current list on screen
                // instead of showing the loading view.
                hasMore = true;
                loadSalaryPage(1, 10, false, false);
            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The first load runs as a retry: page 1, loading view shown, hasMore reset.
        onRetry();
    }

    //isLoadMore 加载更多   showLoading 显示加载布局
    private void loadSalaryPage(final int page, final int size, boolean showLoading, final boolean
            isLoadMore) {
        if (showLoading) {
            showLoadingView();
        }
        // Once the last page has been seen, this stops the load-more spinner and shows the toast
        // without sending a request.
        if (!hasMore && isLoadMore) {
            refreshLayout.finishLoadmore();
            ToastUtils.show(activity, "没有更多数据了");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("current", page);
            jsonObject.put("size", size);
            jsonObject.put("status", "已发".equals(status));

            // Precondition: the host is a SalaryProjectActivity; otherwise this cast throws
            // ClassCastException.
            String date = ((SalaryProjectActivity) activity).getDate();
            if (!TextUtils.isEmpty(date)) {
                // A hyphenated value sends year from the first part and month from the second. A
                // value with no hyphen sends only year.
                String[] array = date.split("-");
                jsonObject.put("year", array[0]);
                if (array.length > 1) {
                    jsonObject.put("month", array[1]);
                }
            }

            String projectName = ((SalaryProjectActivity) activity).getSearchText();
            if (!TextUtils.isEmpty(projectName)) {
                jsonObject.put("projectName", projectName);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The endpoint is the wages list command followed by UserSession.getPost(). The body is
        // the JSON query, sent with a UTF-8 JSON media type.
        String url = NetTools.WAGES_LIST_CMD + UserSession.getPost();
        OkHttpUtils.postString().url(url)
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JsonCallback<SalaryProdectListModel>() {
                    @Override
                    public void onResponse(SalaryProdectListModel response, int id) {
                        // Both indicators are stopped on every reply, whichever kind of load
                        // started it.
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefreshing();
                        if (response.getCode() == 200) {
                            // Stored only when the page arrives, so a failed load-more is asked for
                            // again.
                            pageIndex = page;
                            List<SalaryProdectModel> pageItems = response.getData();
                            // Example with size 10 and count 25: pages 1 and 2 give 10 and 20,
                            // both below 25. Page 3 gives 30, which is at least 25, so hasMore
                            // turns false and the next load-more returns early.
                            if (size * page >= response.getCount()) {
                                hasMore = false;
                            }
                            // Load-more appends through adapter.addItems. An empty page only shows
                            // the toast and leaves the list as it was.
                            if (isLoadMore) {
                                if (pageItems != null && pageItems.size() > 0) {
                                    adapter.addItems(pageItems);
                                } else {
                                    ToastUtils.show(activity, "没有更多数据了");
                                }
                            } else {
                                // Any reply that is not load-more replaces the contents of
                                // salaryList with this page.
                                if (salaryList != null && salaryList.size() > 0) {
                                    salaryList.clear();
                                }

                                if (salaryList == null) {
                                    salaryList = new ArrayList<>();
                                }

                                if (pageItems != null && pageItems.size() > 0) {
                                    salaryList.addAll(response.getData());
                                }

                                if (salaryList != null && salaryList.size() > 0) {
                                    hideStatus();
                                    // The adapter, layout manager, divider and click listener are
                                    // set up once, on the first non-empty reply. Later replies
                                    // only notify, so dividers do not stack.
                                    if (adapter == null) {
                                        adapter = new SalaryProjectAdapter(activity, salaryList, status);
                                        listView.setAdapter(adapter);
                                        listView.setLayoutManager(new LinearLayoutManager(activity));
                                        DividerItemDecoration divider = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
                                        divider.setDrawable(ContextCompat.getDrawable(activity, R.drawable.recycler_view_divider));
                                        listView.addItemDecoration(divider);

                                        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<SalaryProdectModel>() {
                                            @Override
                                            public void onItemClick(View view, int position, SalaryProdectModel item) {
                                                // Tapping a row opens SalaryPersonActivity with the
                                                // status as its title and the tapped item as its
                                                // model.
                                                Intent intent = new Intent(activity, SalaryPersonActivity.class);
                                                intent.putExtra("title", status);
                                                intent.putExtra("model", item);
                                                startActivity(intent);
                                            }
                                        });
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // An empty first page shows the no-content view, and any
                                    // existing adapter is left in place.
                                    showEmptyView();
                                }
                            }
                        } else {
                            // A non-200 code shows the error view, even for load-more. pageIndex
                            // and hasMore stay unchanged.
                            showErrorView();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network or parsing failure shows a toast, stops both indicators and
                        // switches to the error view.
                        LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.show(activity, "获取数据失败，请重试");
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefreshing();
                        showErrorView();
                    }
                });

    }
}

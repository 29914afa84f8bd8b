/*
 * Shows a paged list of rest-schedule records, filtered by a year and an optional month, and opens
 * a record's detail screen when a row is tapped. Every load goes through loadRestList, which posts
 * the year, the month and the page to a command URL suffixed with the user's post. The result
 * either replaces the list (first-page loads) or is appended to it (load-more). The year and month
 * pickers, the error view's retry action and pull-down refresh all restart from page 1 and reset
 * hasMore, while pull-up asks for currentPage + 1. Only a successful response updates currentPage
 * and hasMore, and the adapter is built lazily on the first non-empty first page.
 */
package com.rentevan.clean.activity.business.kaoqin;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.gyf.immersionbar.ImmersionBar;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.activity.BaseActivity;
import com.rentevan.clean.adapter.kaoqin.RestListAdapter;
import com.rentevan.clean.util.DateUtil;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.util.ToastUtils;
import com.rentevan.clean.util.UserSession;
import com.rentevan.clean.model.kaoqin.RestListModel;
import com.rentevan.clean.model.kaoqin.RestModel;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.okhttp.OkHttpUtils;
import com.rentevan.clean.okhttp.callback.JsonCallback;
import com.rentevan.clean.view.status.StatusViewHelper;
import com.rentevan.clean.view.home.CommonCheckLayout;
import com.rentevan.clean.view.titlebar.TitleBarLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排休列表
 */
public class RestListActivity extends BaseActivity implements StatusViewHelper.OnRetryListener {
    private TitleBarLayout titleBar;

    // 分页刷新
    private TwinklingRefreshLayout refreshLayout;
    // 加载中以及失败布局
    private StatusViewHelper loadStateHelper;
    private LinearLayout statusContainer;
    private RestListAdapter adapter;
    /**
     * Backing list for the adapter; first-page loads clear and refill it in place rather than
     * assigning a new list.
     */
    private List<RestModel> restList = new ArrayList<>();

    private RecyclerView recyclerView;
    private CommonCheckLayout dateLayout;
    private CommonCheckLayout monthLayout;
    /**
     * Four-digit year string, set to the current year in initViews and replaced by the year
     * picker; it is sent as the "year" parameter of every request.
     */
    private String selectedYear ;
    /**
     * Last page number the server answered with code 200; it starts at 0 and only the response
     * callback changes it.
     */
    private int currentPage;
    /**
     * Turns false once the pages loaded so far cover the server's total count. Only load-more
     * requests are stopped by it; refresh, retry and filter changes set it back to true.
     */
    private boolean hasMore = true;
    /**
     * Month choices for the picker. Index 0, "全部", means no month filter; for the others, "月" is
     * stripped before sending, so "3月" is sent as "3".
     */
    private String[] monthNames = new String[]{"全部", "1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月"};

    @Override
    public int getLayoutId() {
        return R.layout.activity_rest_list;
    }


    private void showLoading() {
        loadStateHelper.showLoading();
    }

    @Override
    public void initData() {
        loadRestList(1, 10, true, false);

    }

    private void hideLoading() {
        loadStateHelper.showContent();
    }

    private void initLoadStateHelper() {
        statusContainer = findViewById(R.id.lay_loadState);
        // The activity itself is passed as the retry listener, so the error view's retry action
        // calls onRetry.
        loadStateHelper = new StatusViewHelper(this, statusContainer, this);
    }

    private void showEmpty() {
        loadStateHelper.showEmpty(getResources().getString(R.string.no_data), R.drawable.empty_image);

    }

    private void showError() {
        loadStateHelper.showError(null, -1);

    }

    @Override
    public void onRetry() {
        // Both pickers also call this after a new choice, so any filter change reloads from page 1
        // with the full-screen loading view.
        hasMore = true;
        loadRestList(1, 10, true, false);
    }

    @Override
    public void initViews() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }

        });

        dateLayout = findViewById(R.id.lay_date);
        monthLayout = findViewById(R.id.lay_month);
        selectedYear = DateUtil.formatDateWithPattern(new Date(),"yyyy");
        dateLayout.setContent(selectedYear);
        dateLayout.setOnCheckClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens at the selected year, parsed back from the "yyyy" string; the
                // chosen value comes back as a string and replaces selectedYear directly.
                DateUtil.showYearPicker(RestListActivity.this, new Date(DateUtil.parseDate(selectedYear,"yyyy")), new DateUtil.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(String timeStr) {
                        selectedYear = timeStr;
                        dateLayout.setContent(selectedYear);
                        RestListActivity.this.onRetry();
                    }
                });
            }
        });
        monthLayout.setOnCheckClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The option list is rebuilt from monthNames on every click, so picker positions
                // always match monthNames indexes.
                List<String> options1Items = new ArrayList<>();
                for (String monthName : monthNames) {
                    options1Items.add(monthName);
                }
                OptionsPickerView pvOptions = new OptionsPickerBuilder(RestListActivity.this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String month = monthNames[options1];
                        // options1 indexes monthNames directly. Picking "3月" shows "3月" in the
                        // field, and loadRestList later reads that text back and sends month "3".
                        if(!TextUtils.isEmpty(month)){
                            monthLayout.setContent(month);
                            RestListActivity.this.onRetry();
                        }
                    }
                })
                        .build();
                pvOptions.setPicker(options1Items);
                pvOptions.show();
            }
        });
        initLoadStateHelper();
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);

        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.drawable.arrow);
        headerView.setTextColor(0xff745d5c);
        refreshLayout.setHeaderView(headerView);
        LoadingView loadingView = new LoadingView(this);
        refreshLayout.setBottomView(loadingView);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            // 上拉加载下一页
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Load-more asks for the page after the last one loaded, or for page 1 as a first
                // load while there is no adapter yet; loadRestList decides whether to send it.
                loadRestList(adapter == null ? 1 : currentPage + 1, 10, false, adapter != null);
            }

            // 下拉刷新第一页
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Pull-down refresh reloads page 1 without the full-screen loading view, relying
                // on the refresh header instead.
                hasMore = true;
                loadRestList(1, 10, false, false);
            }
        });


    }

    //加载排休列表数据
    private void loadRestList(final int index, final int size, boolean showLoading, final boolean isLoadMore) {
        // The loading view is shown before the hasMore check, but every caller that passes
        // showLoading true also passes isLoadMore false.
        if (showLoading)
            showLoading();

        // Stops a pull-up once the last page is known, closing the footer so it does not keep
        // spinning, and sends no request.
        if (!hasMore && isLoadMore) {
            refreshLayout.finishLoadmore();
            ToastUtils.show(RestListActivity.this, "没有更多数据了");
            return;
        }

        JSONObject params = new JSONObject();
        try {
            params.put("year", selectedYear);
            // The month filter is read back from the text shown in monthLayout, not from a stored
            // index; empty text or "全部" leaves the month key out.
            String monthStr = monthLayout.getEditText();
            if (!TextUtils.isEmpty(monthStr)&&!"全部".equals(monthStr))
                params.put("month", monthStr.replace("月", ""));
            params.put("current", index);
            params.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The user's post value is appended to the command URL, so the list requested depends on
        // the logged-in role.
        OkHttpUtils.postString()
                .url(NetTools.RETIREMENT_LIST_CMD + UserSession.getPost())
                .content(params.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JsonCallback<RestListModel>() {
                    @Override
                    public void onResponse(RestListModel response, int i) {
                        // Both indicators are closed on every response, because this callback
                        // cannot tell whether a refresh or a load-more started it.
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefreshing();
                        if (response.getCode() == 200) {
                            // currentPage moves only when a page arrives, so a failed load-more is
                            // asked for again on the next pull-up.
                            currentPage = index;
                            List<RestModel> currList = response.getData();
                            // Example: with size 10, loading page 3 when count is 25 gives 30 >=
                            // 25, so hasMore turns false and the next pull-up only shows the
                            // toast. With count 30 the same holds, while count 31 leaves hasMore
                            // true.
                            if (size * index >= response.getCount()) {
                                hasMore = false;
                            }
                            // Load-more appends to the existing adapter; an empty page here leaves
                            // the list unchanged and only shows the toast.
                            if (isLoadMore) {
                                if (currList != null && currList.size() > 0)
                                    adapter.addItems(currList);
                                else
                                    ToastUtils.show(RestListActivity.this, "没有更多数据了");
                            } else {
                                // A first-page result replaces the old rows: the list is emptied,
                                // then filled with the new page if that page has any rows.
                                if (restList != null && restList.size() > 0)
                                    restList.clear();


                                if (restList == null)
                                    restList = new ArrayList<>();

                                if (currList != null && currList.size() > 0)
                                    restList.addAll(response.getData());

                                // An empty first page shows the empty view and leaves any existing
                                // adapter untouched.
                                if (restList != null && restList.size() > 0) {
                                    hideLoading();
                                    // The adapter, layout manager, divider and click listener are
                                    // set up once. Later first-page loads only notify the existing
                                    // adapter, so the divider is not added a second time.
                                    if (adapter == null) {
                                        adapter = new RestListAdapter(RestListActivity.this, restList);
                                        recyclerView.setAdapter(adapter);
                                        recyclerView.setLayoutManager(new LinearLayoutManager(RestListActivity.this));
                                        DividerItemDecoration divider = new DividerItemDecoration(RestListActivity.this, LinearLayoutManager.VERTICAL);
                                        divider.setDrawable(ContextCompat.getDrawable(RestListActivity.this, R.drawable.list_divider));
                                        recyclerView.addItemDecoration(divider);
                                        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<RestModel>() {
                                            @Override
                                            public void onItemClick(View v, int position, RestModel item) {
                                                Intent intent = new Intent(RestListActivity.this, RestPlanDetailActivity.class);
                                                // The detail screen gets the record's year and month
                                                // joined by "-" as its "date" extra, plus the record
                                                // id as "id".
                                                intent.putExtra("date",item.getYear()+"-"+item.getMonth());
                                                intent.putExtra("id",item.getId());
                                                startActivity(intent);
                                            }
                                        });
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    showEmpty();
                                }
                            }
                        } else {
                            // A non-200 code switches to the error view and shows the server's
                            // message as a toast.
                            showError();
                            ToastUtils.show(RestListActivity.this, response.getMsg());
                        }

                    }


                    @Override
                    public void onError(Call call, Exception e, int i) {
                        LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.show(RestListActivity.this, "获取数据失败，请重试");
                        // A network failure closes both indicators and shows the error view;
                        // currentPage and hasMore keep their previous values.
                        refreshLayout.finishLoadmore();
                        refreshLayout.finishRefreshing();
                        showError();
                    }
                });
    }
}

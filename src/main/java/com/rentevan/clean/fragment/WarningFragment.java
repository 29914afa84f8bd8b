/*
 * Lists stock warnings in pages of 10, with pull-to-refresh and load-more, scoped by the current
 * post. The director post first fetches its project list, selects the first project and can pick
 * another one. The leader post gets a no-permission message and no request. Any other post sends
 * the project id held in preferences. Reloads happen on each resume or visibility after the first,
 * and on a JobChange event. Between requests, the list's position is kept in currentPage, hasMore,
 * projectIndex and matterList, the list that backs the adapter.
 */
package com.rentevan.clean.fragment;

import android.os.Bundle;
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
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.rentevan.clean.R;
import com.rentevan.clean.adapter.matter.MatterStockAdapter;
import com.rentevan.clean.fragment2.BaseFragment;
import com.rentevan.clean.model.eventbus.JobChange;
import com.rentevan.clean.model.kaoqin.InitProjectModel;
import com.rentevan.clean.model.kaoqin.ProjectModel;
import com.rentevan.clean.model.warn.WarnListModel;
import com.rentevan.clean.model.wuliao.MatterModel;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.okhttp.OkHttpUtils;
import com.rentevan.clean.okhttp.callback.JsonCallback;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.util.ToastUtils;
import com.rentevan.clean.util.UserSession;
import com.rentevan.clean.util.prefs.SharedPrefsUtils;
import com.rentevan.clean.view.home.CommonCheckLayout;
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

/**
 * 预警查询
 */
public class WarningFragment extends BaseFragment implements StatusViewHelper.OnRetryListener {
    /**
     * Null until a first-page load returns items; onLoadMore checks this to decide between
     * appending and a first load.
     */
    private MatterStockAdapter warningAdapter;
    private RecyclerView recyclerView;
    private TwinklingRefreshLayout refreshLayout;
    private LinearLayout stateContainer;
    private StatusViewHelper stateView;
    /**
     * The adapter is built on this list, so later first-page loads clear and refill it in place
     * and then notify the adapter instead of replacing it.
     */
    private List<MatterModel> matterList;
    /**
     * Page number of the last page received; a load-more asks for currentPage + 1.
     */
    private int currentPage;
    /**
     * Set false once a received page reaches the server's total count; refresh and onRetry set it
     * back to true.
     */
    private boolean hasMore = true;
    private CommonCheckLayout projectSelector;
    private List<ProjectModel> projectList = new ArrayList<>();
    /**
     * Index into projectList used by the director post; it stays -1 until a project list arrives
     * with items or the user picks a project.
     */
    private int projectIndex = -1;

    /**
     * Shared by onResume and setUserVisibleHint: the first of these calls only clears the flag,
     * because initData does the initial load, and every later call reloads through onRetry.
     */
    private boolean firstResume = true;

    private View checkView;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so the fragment stops receiving JobChange events
        // once it is destroyed.
        EventBus.getDefault().unregister(WarningFragment.this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.debug("fufufu", " onHiddenChanged               \u6267\u884c\u4e86 " + hidden);
    }

    /**
     * WorkbenchFragment posts JobChange(true) after the user switches post. Delivery on the main
     * thread lets loadByRole change view visibility, and re-running it makes the selector and the
     * data follow the new post.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(JobChange jobChange) {
        LogUtil.debug("fufufu", "RestPlanFragment\u7684evenbus\u542f\u7528:  " + jobChange.isChange());
        if (jobChange.isChange()) {
            loadByRole();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.debug("fufufu", " onResume               \u6267\u884c\u4e86");
        if (firstResume) {
            firstResume = false;
        } else {
            onRetry();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.debug("fufufu", " setUserVisibleHint               \u6267\u884c\u4e86 " + isVisibleToUser);
        if (isVisibleToUser) {
            if (firstResume) {
                firstResume = false;
            } else {
                onRetry();
            }
        }
    }

    @Override
    protected void initView() {
        // Registered while the views are set up, so an event can only arrive once projectSelector
        // and checkView exist.
        EventBus.getDefault().register(WarningFragment.this);
        initStateView();
        recyclerView = findView(R.id.recycler_view);
        refreshLayout = findView(R.id.refresh_layout);
        projectSelector = findView(R.id.layout_project);
        checkView = findView(R.id.v_check);

        SinaRefreshView headerView = new SinaRefreshView(activity);
        headerView.setArrowResource(R.drawable.ic_refresh_header);
        headerView.setTextColor(0xff745D5C);
        refreshLayout.setHeaderView(headerView);

        LoadingView footerView = new LoadingView(activity);
        refreshLayout.setBottomView(footerView);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Load-more appends the next page of 10 without the full-screen loading state;
                // while no list has been built yet, it loads page 1 as a first load.
                loadWarnings(warningAdapter == null ? 1 : currentPage + 1, 10, false, warningAdapter != null);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Page 1 is requested regardless of hasMore; resetting it here lets later
                // load-more calls go through again.
                hasMore = true;
                loadWarnings(1, 10, false, false);
            }
        });
        projectSelector.setOnCheckClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is only offered once loadProjects has filled projectList.
                if (projectList != null && projectList.size() > 0) {
                    showProjectPicker();
                } else {
                    ToastUtils.show(activity, "\u672a\u8bf7\u6c42\u5230\u9879\u76ee\u5217\u8868");
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loadByRole();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_operate_warning;
    }

    @Override
    public void onRetry() {
        // The leader post never requests warnings; loadByRole has already shown the no-permission
        // message for it.
        if (UserSession.getPost() == UserSession.POST_LEADER) {
            return;
        }
        hasMore = true;
        // For the director post with no project loaded yet (projectIndex -1), the project list is
        // fetched first; otherwise the list is reloaded from page 1 with the loading state.
        if (UserSession.getPost() == UserSession.POST_DIRECTOR && projectIndex == -1) {
            loadProjects();
        } else {
            loadWarnings(1, 10, true, false);
        }
    }

    /**
     * Sets the project selector's visibility for the current post and starts the matching load:
     * the project list for the director post, a message for the leader post, and a direct warnings
     * load otherwise.
     */
    private void loadByRole() {
        if (UserSession.getPost() == UserSession.POST_DIRECTOR) {
            projectSelector.setVisibility(View.VISIBLE);
            checkView.setVisibility(View.VISIBLE);
            loadProjects();
        } else if (UserSession.getPost() == UserSession.POST_LEADER) {
            projectSelector.setVisibility(View.GONE);
            checkView.setVisibility(View.GONE);
            showMessage("\u5f53\u524d\u89d2\u8272\u6ca1\u6709\u6743\u9650\u67e5\u770b");
        } else {
            projectSelector.setVisibility(View.GONE);
            checkView.setVisibility(View.GONE);
            onRetry();
        }
    }

    private void initStateView() {
        stateContainer = findView(R.id.layout_state_container);
        stateView = new StatusViewHelper(activity, stateContainer, this);
    }

    private void showLoading() {
        stateView.showLoading();
    }

    private void showContent() {
        stateView.showContent();
    }

    private void showError() {
        stateView.showError(null, -1);
    }

    private void showMessage(String msg) {
        stateView.showEmpty(msg, R.drawable.ic_empty);
    }


    /**
     * Names are collected in projectList order, so the chosen option index is also the projectList
     * index. A choice with a non-empty name stores that index and reloads through onRetry, which
     * then goes straight to loadWarnings because projectIndex is no longer -1.
     */
    private void showProjectPicker() {
        List<String> names = new ArrayList<>();
        for (ProjectModel model : projectList) {
            names.add(model.getProjectName());
        }
        OptionsPickerView pvOptions = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String value = names.get(options1);
                if (!TextUtils.isEmpty(value)) {
                    projectIndex = options1;
                    projectSelector.setContent(names.get(options1));
                    onRetry();
                }

            }
        }).build();
        pvOptions.setPicker(names);
        pvOptions.show();
    }

    private void loadProjects() {
        showLoading();
        // The current post code is appended directly to the request URL.
        OkHttpUtils.post().url(NetTools.WORK_OVERTIME_REPORT_GET_DD_PRO_CMD + UserSession.getPost()).build()
                .execute(new JsonCallback<InitProjectModel>() {
            @Override
            public void onResponse(InitProjectModel response, int id) {
                if (response.getCode() == 200) {
                    showContent();
                    // Cleared before each refill so repeated loads do not duplicate projects.
                    projectList.clear();
                    if (response.getData() != null && response.getData().size() > 0) {
                        projectList.addAll(response.getData());
                        // projectIndex is set before onRetry(), because loadWarnings reads
                        // projectList at that index for the director post.
                        projectIndex = 0;
                        projectSelector.setContent(projectList.get(projectIndex).getProjectName());
                        onRetry();
                    } else {
                        // With an empty list, projectIndex keeps its previous value and no
                        // warnings are requested.
                        showError();
                        ToastUtils.show(activity, "\u672a\u8bf7\u6c42\u5230\u9879\u76ee\u5217\u8868");
                    }
                } else {
                    showError();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.debug("fufufu", "\u8bbf\u95ee\u9519\u8bef\uff1a" + e.getMessage());
                ToastUtils.show(activity, "\u83b7\u53d6\u6570\u636e\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                showError();
            }
        });
    }

    /**
     * 实时预警
     */
    private void loadWarnings(final int current, final int size, boolean showProgress, final boolean loadMore) {
        if (showProgress) {
            showLoading();
        }
        // This check runs only for load-more, and only after any loading state has been shown; a
        // first-page request is always sent.
        if (!hasMore && loadMore) {
            refreshLayout.finishLoadmore();
            ToastUtils.show(activity, "\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86");
            return;
        }
        JSONObject params = new JSONObject();
        try {
            // If projectList is empty, the director post's request goes out with no projectId.
            // Other posts fall back to 0L when no id is stored.
            if (UserSession.getPost() == UserSession.POST_DIRECTOR) {
                if (projectList != null && projectList.size() > 0) {
                    params.put("projectId", projectList.get(projectIndex).getId());
                }
            } else {
                params.put("projectId", SharedPrefsUtils.get("projectId", 0L));
            }
            params.put("post", UserSession.getPost());
            params.put("current", current);
            params.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(NetTools.STOCK_WARNING_LIST_CMD)
                .content(params.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new JsonCallback<WarnListModel>() {
            @Override
            public void onResponse(WarnListModel response, int id) {
                // Both indicators are finished because either a pull-down or a load-more may have
                // started this request.
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefreshing();
                if (response.getCode() == 200) {
                    // Taken only when the page arrives, so a failed load-more is asked for again.
                    currentPage = current;
                    List<MatterModel> list = response.getData();

                    // Example: with size 10 and count 25, page 3 gives 30 >= 25, so hasMore
                    // becomes false; page 2 gives 20 < 25, so it stays true.
                    if (size * current >= response.getCount()) {
                        hasMore = false;
                    }

                    // loadMore is only true when the adapter already exists (see onLoadMore), so
                    // addItems is not reached with a null adapter from that path.
                    if (loadMore) {
                        if (list != null && list.size() > 0) {
                            warningAdapter.addItems(list);
                        } else {
                            ToastUtils.show(activity, "\u6ca1\u6709\u66f4\u591a\u6570\u636e\u4e86");
                        }
                    } else {
                        // The first-page path replaces the list's contents in place, keeping the
                        // same list that the adapter was built on.
                        if (matterList != null && matterList.size() > 0)
                            matterList.clear();
                        if (matterList == null) {
                            matterList = new ArrayList<>();
                        }
                        if (list != null && list.size() > 0) {
                            matterList.addAll(response.getData());
                        }
                        if (matterList != null && matterList.size() > 0) {
                            showContent();
                            // The RecyclerView is configured once, on the first non-empty result;
                            // later first pages only notify the existing adapter.
                            if (warningAdapter == null) {
                                warningAdapter = new MatterStockAdapter(activity, matterList);
                                recyclerView.setAdapter(warningAdapter);
                                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                                DividerItemDecoration divider = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
                                divider.setDrawable(ContextCompat.getDrawable(activity, R.drawable.rv_divider));
                                recyclerView.addItemDecoration(divider);
                            } else {
                                warningAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // An empty first page shows the empty-state message instead of the
                            // list.
                            showMessage("\u672a\u67e5\u8be2\u5230\u76f8\u5173\u6570\u636e~");
                        }
                    }
                } else {
                    // A non-200 code shows the error state plus the server's message, and
                    // currentPage and hasMore are left unchanged.
                    showError();
                    ToastUtils.show(activity, response.getMessage());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.debug("fufufu", "\u8bbf\u95ee\u9519\u8bef\uff1a" + e.getMessage());
                ToastUtils.show(activity, "\u83b7\u53d6\u6570\u636e\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                refreshLayout.finishLoadmore();
                refreshLayout.finishRefreshing();
                showError();
            }
        });
    }
}

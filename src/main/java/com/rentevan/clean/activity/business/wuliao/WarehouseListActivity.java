/*
 * Shows material stock as two linked lists: stock groups, and the items of the selected group.
 * loadStockList fetches the groups for the user's post, builds both adapters over stockList and
 * matterList, and fills the item list from the adapter's selected group. Clicking a group changes
 * the selection and refills matterList in place, so the item adapter only needs a notify.
 */
package com.rentevan.clean.activity.business.wuliao;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.matter.MatterStockAdapter;
import com.rentevan.clean.adapter.matter2.MatterStockTypeAdapter;
import com.rentevan.clean.activity.BaseActivity;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.util.ToastUtils;
import com.rentevan.clean.util.UserSession;
import com.rentevan.clean.model.wuliao.MatterModel;
import com.rentevan.clean.model.wuliao.MatterStockListModel;
import com.rentevan.clean.model.wuliao.MatterStockModel;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.okhttp.OkHttpUtils;
import com.rentevan.clean.okhttp.callback.JsonCallback;
import com.rentevan.clean.view.status.StatusViewHelper;
import com.rentevan.clean.view.titlebar.TitleBarLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Acts as its own retry listener, so the error view's retry reloads the whole group list.
 */
public class WarehouseListActivity extends BaseActivity implements StatusViewHelper.OnRetryListener {

    private TitleBarLayout titleBar;
    private RecyclerView stockRecycler, matterRecycler;
    private MatterStockTypeAdapter stockAdapter;
    private MatterStockAdapter matterAdapter;
    private LinearLayout loadingContainer;
    private StatusViewHelper loadingView;

    private List<MatterStockModel> stockList = new ArrayList<>();
    private List<MatterModel> matterList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return 2131427420;
    }

    @Override
    public void initViews() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(2131034396).statusBarDarkFont(true).keyboardEnable(true).init();
        initLoadingView();

        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });

        stockRecycler = findViewById(R.id.stock_recycler);
        matterRecycler = findViewById(R.id.matter_recycler);
    }

    @Override
    public void initData() {
        loadStockList();
    }

    @Override
    public void onRetry() {
        loadStockList();
    }

    /**
     * 获取物料库存列表
     */
    private void loadStockList() {
        // Loading state first. Code 200 shows content; any other code or a failed request shows
        // the error view, and onError also shows a toast.
        showLoading();
        OkHttpUtils.post()
                .url(NetTools.MATTER_STOCK_CMD + UserSession.getPost())
                .build()
                .execute(new JsonCallback<MatterStockListModel>() {
                    @Override
                    public void onResponse(MatterStockListModel result, int id) {
                        if (result.getCode() == 200) {
                            hideLoading();
                            stockList.clear();
                            // An empty or null group list swaps the content for the empty state,
                            // but both adapters below are still built over the empty lists.
                            if (result.getData() == null || result.getData().size() <= 0) {
                                showEmptyState();
                            } else {
                                stockList.addAll(result.getData());
                            }
                            stockAdapter = new MatterStockTypeAdapter(WarehouseListActivity.this, stockList);
                            stockRecycler.setAdapter(stockAdapter);
                            stockRecycler.setLayoutManager(new LinearLayoutManager(WarehouseListActivity.this));

                            // The listener runs only on a later user click, after matterAdapter
                            // has been assigned further down in this same callback, so it is set
                            // by the time it is notified.
                            stockAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MatterStockModel>() {
                                @Override
                                public void onItemClick(View view, int position, MatterStockModel model) {
                                    // The selection is updated before the refill, so the adapter's
                                    // selected position and the items shown match.
                                    stockAdapter.setSelectedPosition(position);
                                    matterList.clear();
                                    // A group with a null item list shows an empty list, as in the
                                    // initial fill below.
                                    if (model.getMatterVoList() != null) {
                                        matterList.addAll(model.getMatterVoList());
                                    }
                                    // matterAdapter holds matterList itself, so clearing and
                                    // refilling that list and then notifying is enough.
                                    matterAdapter.notifyDataSetChanged();
                                }
                            });

                            // Fills the items for the adapter's starting selected position. The
                            // size check keeps get from running on an empty group list, and a
                            // group with a null or empty item list leaves the list empty.
                            matterList.clear();
                            if (stockList != null && stockList.size() > 0) {
                                if (stockList.get(stockAdapter.getSelectedPosition()).getMatterVoList() != null && stockList.get(stockAdapter.getSelectedPosition()).getMatterVoList().size() > 0) {
                                    matterList.addAll(stockList.get(stockAdapter.getSelectedPosition()).getMatterVoList());
                                }
                            }
                            matterAdapter = new MatterStockAdapter(WarehouseListActivity.this, matterList);
                            matterRecycler.setAdapter(matterAdapter);
                            matterRecycler.setLayoutManager(new LinearLayoutManager(WarehouseListActivity.this));

                        } else {
                            showErrorView();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.show(WarehouseListActivity.this, "获取数据失败，请重试");
                        showErrorView();
                    }
                });
    }

    /**
     * 初始化loading布局帮助类
     */
    private void initLoadingView() {
        loadingContainer = findViewById(R.id.loading_container);
        loadingView = new StatusViewHelper(this, loadingContainer, this);
    }

    private void showEmptyState() {
        loadingView.showEmpty(getResources().getString(2131755048), 2131165332);
    }

    private void showErrorView() {
        loadingView.showError(null, -1);
    }

    private void showLoading() {
        loadingView.showLoading();
    }

    private void hideLoading() {
        loadingView.showContent();
    }
}

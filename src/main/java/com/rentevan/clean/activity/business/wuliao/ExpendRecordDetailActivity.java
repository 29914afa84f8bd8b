/*
 * Shows the full detail of one consumable-usage record, with a plain layout for `from` 0 and an
 * extra create-date row otherwise. `initData` reads the `from` and `id` extras, sets which rows
 * show, then calls `loadDetail`. `loadDetail` posts the user's post as a form field to the detail
 * command with the record id appended. A 200 response fills the text rows, the material list and a
 * four-column image grid. Any other code, or a network error, shows the error state, whose retry
 * button calls `onRetry` and repeats the whole request. `matterList` is the one list instance
 * reused across reloads.
 */
package com.rentevan.clean.activity.business.wuliao;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.clean.R;
import com.rentevan.clean.adapter.matter2.MatterUsageAdapter;
import com.rentevan.clean.adapter.photo.CheckImgAdapter;
import com.rentevan.clean.activity.BaseActivity;
import com.rentevan.clean.model.CheckImgModel;
import com.rentevan.clean.model.wuliao.ConsumeDetailModel;
import com.rentevan.clean.model.wuliao.MatterModel;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.okhttp.OkHttpUtils;
import com.rentevan.clean.okhttp.builder.PostFormBuilder;
import com.rentevan.clean.okhttp.callback.JsonCallback;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.util.StringUtil;
import com.rentevan.clean.util.ToastUtils;
import com.rentevan.clean.util.UserSession;
import com.rentevan.clean.view.status.StatusViewHelper;
import com.rentevan.clean.view.home.CommonCheckLayout;
import com.rentevan.clean.view.recycleview.DividerDecoration;
import com.rentevan.clean.view.titlebar.TitleBarLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * describe：物料管理-耗材使用记录详情页面
 */
public class ExpendRecordDetailActivity extends BaseActivity implements StatusViewHelper.OnRetryListener {
    //状态视图类
    private StatusViewHelper statusView;
    //状态视图容器
    private LinearLayout statusContainer;
    //顶部标题栏
    private TitleBarLayout titleBar;
    //耗材列表
    private RecyclerView matterRecycler;
    /**
     * Rebuilt around `matterList` on every successful response, so a reload always shows the
     * newest `sonList`.
     */
    private MatterUsageAdapter matterAdapter;
    /**
     * Emptied and refilled on each 200 response but never replaced, so every adapter built in
     * `loadDetail` wraps this same instance.
     */
    private List<MatterModel> matterList = new ArrayList<>();
    //图片列表
    private RecyclerView imageRecycler;
    //项目名称
    private CommonCheckLayout projectLayout;
    //员工名称
    private CommonCheckLayout employeeLayout;
    //消耗日期
    private CommonCheckLayout distributionTimeLayout;
    //创建日期的容器
    private View createTimeContainer;
    //创建时间
    private CommonCheckLayout createTimeLayout;
    //来源：0-普通消耗，1-维修消耗
    private int from;
    //记录ID
    private long consumeId;
    //附件文字
    private TextView fileLabel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_expend_record_detail;
    }

    /**
     * Uses `createTimeLayout`, `createTimeContainer` and `distributionTimeLayout`, so the views
     * must already be found by `initViews` before this runs.
     */
    @Override
    public void initData() {
        //获取参数
        from = getIntent().getIntExtra("from", 0);
        // A missing extra leaves 0, which is still appended to the detail URL, giving a request
        // for record "0".
        consumeId = getIntent().getLongExtra("id", 0);
        // Only `from` 0 hides the create-date row and its container; any other value, such as 1,
        // shows both and sets the titles of the two date rows.
        if (from == 0) {
            createTimeLayout.setVisibility(View.GONE);
            createTimeContainer.setVisibility(View.GONE);
        } else {
            createTimeLayout.setVisibility(View.VISIBLE);
            createTimeContainer.setVisibility(View.VISIBLE);
            distributionTimeLayout.setTitle("消耗日期");
            createTimeLayout.setTitle("创建日期");
        }
        // Runs after the row setup so the rows are in their final shape when the response fills
        // them.
        loadDetail();
    }

    @Override
    public void initViews() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.color_white)  // 顶部栏颜色
                .statusBarDarkFont(true)              // 深色字体
                .keyboardEnable(true)                 // 键盘弹出键盘顶起
                .init();

        //状态栏
        initStatusView();

        // Must run here, because the response callback in `loadDetail` writes into these fields
        // and would hit null views otherwise.
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        matterRecycler = findViewById(R.id.matter_recycler);
        imageRecycler = findViewById(R.id.image_recycler);
        distributionTimeLayout = findViewById(R.id.distribution_time_layout);
        createTimeLayout = findViewById(R.id.create_time_layout);
        createTimeContainer = findViewById(R.id.create_time_container);
        projectLayout = findViewById(R.id.project_layout);
        employeeLayout = findViewById(R.id.employee_layout);
        fileLabel = findViewById(R.id.file_label);
    }

    private void initStatusView() {
        statusContainer = findViewById(R.id.status_container);
        // Passing this activity as the listener routes the status view's retry action to
        // `onRetry`.
        statusView = new StatusViewHelper(this, statusContainer, this);
    }

    @Override
    public void onRetry() {
        // Repeats the whole load, loading state included; nothing from the previous attempt is
        // kept except `matterList`, which is cleared on the next success.
        loadDetail();
    }

    //显示错误状态
    private void showErrorState() {
        statusView.showError(null, -1);
    }

    //显示加载状态
    private void showLoadingState() {
        statusView.showLoading();
    }

    //关闭状态页面
    private void showContentState() {
        statusView.showContent();
    }

    //加载详情
    private void loadDetail() {
        // The loading state stays up until the callback switches to content or error.
        showLoadingState();
        Map<String, String> params = new HashMap<>();
        // Appending "" turns the post value into a string, because the form params map only holds
        // strings.
        params.put("post", UserSession.getPost() + "");

        //请求网络数据
        PostFormBuilder builder = OkHttpUtils.post();
        // The id goes straight onto the end of the command path, e.g. consumeId 57 gives
        // `CONSUME_DETAILS_CMD` followed by "57".
        builder.url(NetTools.CONSUME_DETAILS_CMD + consumeId);
        builder.params(params);
        builder.build().execute(new JsonCallback<ConsumeDetailModel>() {
            @Override
            public void onResponse(ConsumeDetailModel response, int id) {
                // Only code 200 fills the page; any other code shows the error state without the
                // toast that `onError` gives.
                if (response.getCode() == 200) {
                    // Content is shown before the fields are filled; the rows are set within this
                    // same callback.
                    showContentState();
                    //项目名称
                    projectLayout.setContent(StringUtil.nullToEmpty(response.getData().getProjectName()));
                    //员工名称
                    employeeLayout.setContent(StringUtil.nullToEmpty(response.getData().getEmployeeName()));
                    //消耗日期
                    distributionTimeLayout.setContent(StringUtil.nullToEmpty(response.getData().getDistributionTime()));
                    // 创建日期
                    createTimeLayout.setContent(StringUtil.nullToEmpty(response.getData().getCreateTime()));

                    //耗材列表
                    matterList.clear();
                    // A null or empty `sonList` leaves `matterList` empty, and the adapter below
                    // is still set, so rows from an earlier load are dropped.
                    if (response.getData().getSonList() != null && response.getData().getSonList().size() > 0) {
                        matterList.addAll(response.getData().getSonList());
                    }
                    // A new adapter on every success means the list always matches the latest
                    // `matterList` without a separate notify call.
                    matterAdapter = new MatterUsageAdapter(ExpendRecordDetailActivity.this, matterList);
                    matterRecycler.setAdapter(matterAdapter);
                    matterRecycler.setLayoutManager(new LinearLayoutManager(ExpendRecordDetailActivity.this));

                    //图片列表
                    String file = response.getData().getFile();
                    List<CheckImgModel> imgList = new ArrayList<>();
                    // `TextUtils.isEmpty` is true for both null and "", so either hides the
                    // attachment label and the grid.
                    if (TextUtils.isEmpty(file)) {
                        fileLabel.setVisibility(View.GONE);
                        imageRecycler.setVisibility(View.GONE);
                    } else {
                        fileLabel.setVisibility(View.VISIBLE);
                        imageRecycler.setVisibility(View.VISIBLE);
                        // The file field holds comma-separated paths, e.g. "a.jpg,b.jpg" becomes
                        // two models, each with `NetTools.getImgUrl` of its own path; Java's
                        // `split` drops trailing empty pieces but keeps empty middle ones.
                        String[] imgArray = file.split(",");
                        for (String path : imgArray) {
                            CheckImgModel model = new CheckImgModel();
                            model.setServiceImgPath(NetTools.getImgUrl(path));
                            imgList.add(model);
                        }
                    }
                    // Set even when `imgList` is empty, so images from an earlier load are
                    // replaced.
                    CheckImgAdapter imgAdapter = new CheckImgAdapter(ExpendRecordDetailActivity.this, imgList);
                    imageRecycler.setAdapter(imgAdapter);
                    // Four images per row; the spacing below is 10dp in both directions.
                    imageRecycler.setLayoutManager(new GridLayoutManager(ExpendRecordDetailActivity.this, 4));//网格
                    //网格间添加间隔
                    DividerDecoration.RecyclerDividerBuilder dividerBuilder = new DividerDecoration.RecyclerDividerBuilder(ExpendRecordDetailActivity.this);
                    dividerBuilder.setHorizontalSpan(R.dimen.dp_10);
                    dividerBuilder.setVerticalSpan(R.dimen.dp_10);
                    dividerBuilder.setColorResource(R.color.color_divider);
                    // Leaves out the divider after the last row of the grid.
                    dividerBuilder.setShowLastLine(false);
                    DividerDecoration divider = dividerBuilder.build();
                    imageRecycler.addItemDecoration(divider);
                } else {
                    // Non-200 code: the page shows the error state and offers retry.
                    showErrorState();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On network failure the page logs the message, shows a toast and falls back to
                // the error state, from which the user can retry.
                LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                ToastUtils.show(ExpendRecordDetailActivity.this, "获取数据失败，请重试");
                //显示失败界面
                showErrorState();
            }
        });
    }
}

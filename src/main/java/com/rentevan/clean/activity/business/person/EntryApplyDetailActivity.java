/*
 * Shows a single entry application or entry report, chosen by the intent's jumpFrom extra, and
 * offers an audit button for it. initData reads jumpFrom and id, sets the titles, then calls
 * loadDetail. loadDetail posts to the matching detail endpoint. On a 200 code the returned
 * employee fills the project, industry and group rows and a one-item list, and the submit button's
 * visibility is decided. The loaded employee is kept in a field so onClick can open the audit
 * dialog for that record. Failures show the error state, whose retry calls loadDetail again.
 */
package com.rentevan.clean.activity.business.person;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.clean.R;
import com.rentevan.clean.activity.BaseActivity;
import com.rentevan.clean.adapter.person.PersonDetailAdapter;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.util.StringUtil;
import com.rentevan.clean.util.ToastUtils;
import com.rentevan.clean.util.UserSession;
import com.rentevan.clean.model.person.EmployeeDataModel;
import com.rentevan.clean.model.person.EmployeeModel;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.okhttp.OkHttpUtils;
import com.rentevan.clean.okhttp.callback.JsonCallback;
import com.rentevan.clean.view.dialog.AuditDialogHelper;
import com.rentevan.clean.view.home.CommonCheckLayout;
import com.rentevan.clean.view.status.StatusViewHelper;
import com.rentevan.clean.view.titlebar.TitleBarLayout;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * Acts as the status helper's retry listener, so a retry reloads the detail, and as the click
 * listener for the submit button.
 */
public class EntryApplyDetailActivity extends BaseActivity implements StatusViewHelper.OnRetryListener, View.OnClickListener {

    //标题栏
    private TitleBarLayout titleBar;
    //标题
    private TextView titleText;
    //人员列表recycler
    private RecyclerView recyclerView;
    //加入数据的列表
    private ArrayList<EmployeeDataModel> entryList;
    //适配器
    private PersonDetailAdapter adapter;
    //页面的状态控制layout
    private LinearLayout statusContainer;
    //页面的状态控制
    private StatusViewHelper stateHelper;
    //项目
    private CommonCheckLayout projectLayout;
    //行业名称
    private CommonCheckLayout industryLayout;
    //班组名称
    private CommonCheckLayout groupLayout;
    //入职申请（jumpFrom == 0）还是入职报告（jumpFrom == 1）
    private int jumpFrom;
    //按钮：审核
    private Button submitButton;
    //入职申请 或 入职报告数据id
    private long id;

    private void showErrorState(){
        // Used both for a non-200 code and for a network error.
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
    private void showContentState() {
        //关闭状态布局加载
        stateHelper.showContent();
    }

    //加载状态控制器
    private void initStateView() {
        statusContainer = findViewById(R.id.status_container);
        // Passing the activity as listener ties the status view's retry to onRetry and so to
        // loadDetail.
        stateHelper = new StatusViewHelper(this, statusContainer, this);
    }

    @Override
    public void onRetry() {
        // Reuses the jumpFrom and id read in initData, so a retry asks for the same record.
        loadDetail();
    }

    @Override
    public void initViews() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)   // 状态栏字体为深色
                .init();

        initStateView();

        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        titleText = findViewById(R.id.title_text);
        recyclerView = findViewById(R.id.recycler);
        projectLayout = findViewById(R.id.project);
        industryLayout = findViewById(R.id.industry);
        groupLayout = findViewById(R.id.group);
        submitButton = findViewById(R.id.btn_submit);
        // Clicks go to onClick; whether the button is visible is only decided once the detail has
        // arrived.
        submitButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_inout_entry_apply_detail;
    }

    @Override
    public void initData() {
        // Missing extras default to 0. For the titles, 0 means entry application and any other
        // value means report, while loadDetail switches to the report endpoint only for exactly 1.
        jumpFrom = getIntent().getIntExtra("jumpFrom", 0);
        id = getIntent().getLongExtra("id", 0L);

        if (jumpFrom == 0) {
            titleText.setText("拟入职人员信息");
            titleBar.setTitle("入职申请");
        } else {
            titleText.setText("正式入职人员信息");
            titleBar.setTitle("入职报告");
        }

        loadDetail();
    }

    private void loadDetail() {
        showLoadingState();
        // The default is the application detail command with the id appended. For example,
        // jumpFrom 1 and id 42 give the report detail command followed by 42.
        String url = NetTools.ENTRY_APPLY_DETAIL_CMD + id;
        if(jumpFrom == 1){
            url = NetTools.ENTRY_REPORT_DETAIL_CMD + id;
        }
        // A POST with no body; the record is named only by the id in the URL.
        OkHttpUtils
                .post()
                .url(url)
                .build()
                .execute(new JsonCallback<EmployeeModel>() {
                    @Override
                    public void onResponse(EmployeeModel response, int id) {
                        // Only code 200 counts as success; any other code shows the error state
                        // and leaves the rows and the list untouched.
                        if (response.getCode() == 200) {
                            showContentState();
                            // Kept in a field because onClick later passes this record's id to the
                            // audit dialog.
                            employee = response.getData();
                            // 1. 先检查是否是入职申请（jumpFrom == 0），如果是直接隐藏按钮
                            // 2. 只有在非入职申请（jumpFrom != 0）的情况下，才检查用户岗位
                            if (jumpFrom != 0) {
                                if (UserSession.getPost() == UserSession.POST_DIRECTOR) {
                                    // 只有在非入职申请 + POST_DIRECTOR 岗位 + 状态为 1 或 3 时，才显示按钮
                                    if ("1".equals(response.getData().getStatus()) ||
                                            "3".equals(response.getData().getStatus())) {
                                        submitButton.setVisibility(View.VISIBLE);
                                    } else {
                                        submitButton.setVisibility(View.GONE);
                                    }
                                } else {
                                    // 其他岗位隐藏按钮
                                    submitButton.setVisibility(View.GONE);
                                }
                            } else {
                                //如果是入职申请（jumpFrom == 0），直接隐藏按钮（无论用户角色是什么）
                                submitButton.setVisibility(View.GONE);
                            }
                            // nullToEmpty keeps a missing name from reaching the rows as null.
                            projectLayout.setContent(StringUtil.nullToEmpty(employee.getProjectName()));
                            industryLayout.setContent(StringUtil.nullToEmpty(employee.getIndustryName()));
                            groupLayout.setContent(StringUtil.nullToEmpty(employee.getGroupName()));
                            // Each successful load builds a fresh one-item list and a new adapter,
                            // so a retry replaces what was shown instead of adding to it. jumpFrom
                            // is handed on to the adapter.
                            entryList = new ArrayList<>();
                            entryList.add(employee);
                            adapter = new PersonDetailAdapter(EntryApplyDetailActivity.this, entryList, jumpFrom);
                            recyclerView.setAdapter(adapter);
                            recyclerView.setLayoutManager(new LinearLayoutManager(EntryApplyDetailActivity.this));
                        } else {
                            showErrorState();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.show(EntryApplyDetailActivity.this, "获取数据失败，请重试");
                        showErrorState();
                    }
                });
    }

    /**
     * Null until the first successful load, then set in onResponse.
     */
    private EmployeeDataModel employee;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            // The two branches differ only in the examine command. The current user's post is
            // appended to it, and the record audited is the loaded employee's id, not the intent
            // id.
            if (jumpFrom == 0) {
                //入职申请审核
                AuditDialogHelper.showConfirmDialog(EntryApplyDetailActivity.this, "审核", "请选择审核意见",
                        "通过", "拒绝", NetTools.ENTRY_APPLY_EXAMINE_CMD + UserSession.getPost(), employee.getId());
            } else {
                //入职报告审核
                AuditDialogHelper.showConfirmDialog(EntryApplyDetailActivity.this, "审核", "请选择审核意见",
                        "通过", "拒绝", NetTools.ENTRY_REPORT_EXAMINE_CMD + UserSession.getPost(), employee.getId());
            }
        }
    }
}

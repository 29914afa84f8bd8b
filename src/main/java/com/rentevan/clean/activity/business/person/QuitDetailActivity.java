/*
 * Shows one resignation record, either an application (jumpFrom 0) or a report (jumpFrom 1),
 * chosen by the intent extras "jumpFrom" and "id". initViews binds the views and the status
 * helper. initData then picks the title and the visible rows and starts loadDetail. Its callback
 * fills the text rows, the salary list and up to three image grids parsed from the record's file
 * field. The loaded record is kept in employeeData, so the audit button can send its id to the
 * report review endpoint, and a failed or non-200 load shows the error view, whose retry runs
 * loadDetail again.
 */
package com.rentevan.clean.activity.business.person;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.clean.R;
import com.rentevan.clean.activity.BaseActivity;
import com.rentevan.clean.adapter.photo.CheckImgAdapter;
import com.rentevan.clean.recycler.salary.SalaryAdapter;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.util.ToastUtils;
import com.rentevan.clean.util.UserSession;
import com.rentevan.clean.model.CheckImgModel;
import com.rentevan.clean.model.person.EmployeeDataModel;
import com.rentevan.clean.model.person.EmployeeModel;
import com.rentevan.clean.model.person.SalaryModel;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.okhttp.OkHttpUtils;
import com.rentevan.clean.okhttp.callback.JsonCallback;
import com.rentevan.clean.view.status.StatusViewHelper;
import com.rentevan.clean.view.dialog.AuditDialogHelper;
import com.rentevan.clean.view.home.CommonCheckLayout;
import com.rentevan.clean.view.recycleview.DividerDecoration;
import com.rentevan.clean.view.titlebar.TitleBarLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 离职申请/报告详情页面
 */

public class QuitDetailActivity extends BaseActivity implements StatusViewHelper.OnRetryListener, View.OnClickListener {
    /**
     * Read from the "jumpFrom" extra with a default of 0; it picks the title, the detail endpoint,
     * the third image key and whether the audit button and pay row can appear.
     */
    private int jumpFrom;//    jumpFrom  0申请详情  1报告详情
    /**
     * Record id from the "id" extra, default 0, appended directly to the detail URL in loadDetail.
     */
    private long recordId;
    /**
     * Null until the first successful load; onClick reads its id, and the audit button is only
     * made visible after this is set.
     */
    private EmployeeDataModel employeeData;

    private TitleBarLayout titleBar;
    private LinearLayout statusLayout;//加载布局
    private StatusViewHelper loadingHelper;//显示进度条的辅助类

    /**
     * One list for salary items and three 4-column image grids; each is filled only when the
     * loaded record has data for it.
     */
    private RecyclerView salaryRecycler, wagesRecycler, quitRecycler, noticeRecycler;
    private SalaryAdapter salaryAdapter;

    private TextView wagesTitle, quitTitle, noticeTitle,remarksText;
    private CommonCheckLayout projectItem, groupItem, employeeItem, quitTimeItem, quitReasonItem, settlementItem, payStatusItem;
    private View payDivider;
    private Button auditButton;

    /**
     * Uses titleBar, payStatusItem, payDivider and noticeTitle, which initViews assigns, so
     * initViews has to run before this method.
     */
    @Override
    public void initData() {
        jumpFrom = getIntent().getIntExtra("jumpFrom", 0);
        recordId = getIntent().getLongExtra("id", 0);
        if (jumpFrom == 0) {
            titleBar.setTitle("离职申请详情");
            // Applications have no pay status, so that row and its divider are hidden; for reports
            // the row is filled later in the response callback.
            payStatusItem.setVisibility(View.GONE);
            payDivider.setVisibility(View.GONE);
        } else {
            titleBar.setTitle("离职报告详情");
            // The third image section is relabelled for reports, matching the "entryAndExit" key
            // that loadDetail reads instead of "agreement".
            noticeTitle.setText("月度员工入离职表");
        }

        loadDetail();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_audit://审核
                // The examine URL ends with the user's post code, and the record id is passed
                // along; employeeData is already set, because the button is only made visible in
                // the load callback after the assignment.
                AuditDialogHelper.showConfirmDialog(QuitDetailActivity.this, "审核", "请选择审核意见", "通过", "拒绝",
                        NetTools.QUIT_REPORT_EXAMINE_CMD + UserSession.getPost(), employeeData.getId());
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏加载进度框
     */
    private void hideLoading() {
        loadingHelper.showContent();
    }

    /**
     * 加载详情
     */
    private void loadDetail() {
        showLoading();
        // Both detail endpoints take the record id as a path suffix and are posted with no body;
        // only jumpFrom 1 switches to the report endpoint.
        String url = NetTools.QUIT_APPLY_DETAILS_CMD + recordId;
        if (jumpFrom == 1) {
            url = NetTools.QUIT_REPORT_DETAILS_CMD + recordId;
        }
        OkHttpUtils.post()
                .url(url)
                .build()
                .execute(new JsonCallback<EmployeeModel>() {
                    @Override
                    public void onResponse(EmployeeModel response, int id) {
                        if (response.getCode() == 200) {//解析数据并显示
                            // The status layout switches to content before the fields are filled;
                            // a non-200 code skips all filling and shows the error view instead.
                            hideLoading();
                            employeeData = response.getData();

                            // The audit button appears only for a report, viewed by a director,
                            // whose status is "1"; a report with status "2", or any application,
                            // keeps it hidden.
                            if (jumpFrom != 0 && UserSession.getPost() == UserSession.POST_DIRECTOR && "1".equals(response.getData().getStatus())) {
                                auditButton.setVisibility(View.VISIBLE);
                            } else {
                                auditButton.setVisibility(View.GONE);
                            }

                            projectItem.setContent(employeeData.getProjectName());
                            groupItem.setContent(employeeData.getGroupName());
                            employeeItem.setContent(employeeData.getEmployeeName());
                            quitTimeItem.setContent(employeeData.getQuitTime());
                            quitReasonItem.setContent(employeeData.getQuitReasonStr());
                            settlementItem.setContent(employeeData.getSettlementMoney() + "");
                            // A null or empty remark shows "无" rather than a blank line.
                            remarksText.setText(TextUtils.isEmpty(employeeData.getRemarks())?"无":employeeData.getRemarks());
                            if (jumpFrom == 1) {
                                // Only reports fill the pay row; for applications it was hidden in
                                // initData.
                                payStatusItem.setContent(employeeData.isPayStatus() ? "是" : "否");
                            }

                            List<SalaryModel> items = employeeData.getMoneyList();
                            // A null or empty money list leaves the salary recycler without an
                            // adapter, so that area stays blank.
                            if (items != null && items.size() > 0) {
                                salaryAdapter = new SalaryAdapter(QuitDetailActivity.this, items);
                                salaryRecycler.setAdapter(salaryAdapter);
                                salaryRecycler.setLayoutManager(new LinearLayoutManager(QuitDetailActivity.this));
                            }

                            //附件图片路径以逗号分隔
                            String file = employeeData.getFile();
                            try {
                                // The file field is a JSON object whose values are comma-separated
                                // image paths; a record without one is read as an empty object.
                                // Any JSONException here skips every attachment section after the
                                // failing key, but the text fields above are already filled.
                                JSONObject jsonObject = new JSONObject(TextUtils.isEmpty(file) ? "{}" : file);
                                String wages = jsonObject.getString("wages");
                                LogUtil.debug("fufufu", "wages     " + wages);
                                if (!TextUtils.isEmpty(wages)) {
                                    // Each comma-separated path becomes one grid cell through
                                    // NetTools.getImgUrl; String.split drops trailing empty parts,
                                    // so "a.jpg,b.jpg," gives exactly two cells.
                                    String[] split = wages.split(",");
                                    List<CheckImgModel> imgs = new ArrayList<>();
                                    for (String s : split) {
                                        CheckImgModel model = new CheckImgModel();
                                        model.setServiceImgPath(NetTools.getImgUrl(s));
                                        imgs.add(model);
                                    }
                                    CheckImgAdapter wagesAdapter = new CheckImgAdapter(QuitDetailActivity.this, imgs);
                                    wagesRecycler.setAdapter(wagesAdapter);
                                    // Four columns, with a divider of R.dimen.divider_dimen on
                                    // both axes and no line after the last row.
                                    wagesRecycler.setLayoutManager(new GridLayoutManager(QuitDetailActivity.this, 4));
                                    DividerDecoration.RecyclerDividerBuilder builder = new DividerDecoration.RecyclerDividerBuilder(QuitDetailActivity.this);
                                    builder.setHorizontalSpan(R.dimen.divider_dimen);
                                    builder.setVerticalSpan(R.dimen.divider_dimen);
                                    builder.setColorResource(R.color.viewfinder_frame);
                                    builder.setShowLastLine(false);
                                    DividerDecoration decoration = builder.build();
                                    wagesRecycler.addItemDecoration(decoration);
                                } else {
                                    // An empty value hides both the section title and its grid, so
                                    // no header is left above an empty area.
                                    wagesTitle.setVisibility(View.GONE);
                                    wagesRecycler.setVisibility(View.GONE);
                                }

                                String quit = jsonObject.getString("quit");
                                LogUtil.debug("fufufu", "quit     " + quit);
                                // Same handling as the wages section: non-empty paths fill a
                                // 4-column grid, an empty value hides the title and grid.
                                if (!TextUtils.isEmpty(quit)) {
                                    String[] split = quit.split(",");
                                    List<CheckImgModel> imgs = new ArrayList<>();
                                    for (String s : split) {
                                        CheckImgModel model = new CheckImgModel();
                                        model.setServiceImgPath(NetTools.getImgUrl(s));
                                        imgs.add(model);
                                    }
                                    CheckImgAdapter quitAdapter = new CheckImgAdapter(QuitDetailActivity.this, imgs);
                                    quitRecycler.setAdapter(quitAdapter);
                                    quitRecycler.setLayoutManager(new GridLayoutManager(QuitDetailActivity.this, 4));
                                    DividerDecoration.RecyclerDividerBuilder builder = new DividerDecoration.RecyclerDividerBuilder(QuitDetailActivity.this);
                                    builder.setHorizontalSpan(R.dimen.divider_dimen);
                                    builder.setVerticalSpan(R.dimen.divider_dimen);
                                    builder.setColorResource(R.color.viewfinder_frame);
                                    builder.setShowLastLine(false);
                                    DividerDecoration decoration = builder.build();
                                    quitRecycler.addItemDecoration(decoration);
                                } else {
                                    quitTitle.setVisibility(View.GONE);
                                    quitRecycler.setVisibility(View.GONE);
                                }

                                String notice;
                                // Applications keep their third image set under "agreement" and
                                // reports under "entryAndExit", matching the title chosen in
                                // initData.
                                if (jumpFrom == 0) {
                                    notice = jsonObject.getString("agreement");
                                } else {
                                    notice = jsonObject.getString("entryAndExit");
                                }
                                LogUtil.debug("fufufu", "notice     " + notice);
                                if (!TextUtils.isEmpty(notice)) {
                                    String[] split = notice.split(",");
                                    List<CheckImgModel> imgs = new ArrayList<>();
                                    for (String s : split) {
                                        CheckImgModel model = new CheckImgModel();
                                        model.setServiceImgPath(NetTools.getImgUrl(s));
                                        imgs.add(model);
                                    }
                                    CheckImgAdapter noticeAdapter = new CheckImgAdapter(QuitDetailActivity.this, imgs);
                                    noticeRecycler.setAdapter(noticeAdapter);
                                    noticeRecycler.setLayoutManager(new GridLayoutManager(QuitDetailActivity.this, 4));
                                    DividerDecoration.RecyclerDividerBuilder builder = new DividerDecoration.RecyclerDividerBuilder(QuitDetailActivity.this);
                                    builder.setHorizontalSpan(R.dimen.divider_dimen);
                                    builder.setVerticalSpan(R.dimen.divider_dimen);
                                    builder.setColorResource(R.color.viewfinder_frame);
                                    builder.setShowLastLine(false);
                                    DividerDecoration decoration = builder.build();
                                    noticeRecycler.addItemDecoration(decoration);
                                } else {
                                    noticeTitle.setVisibility(View.GONE);
                                    noticeRecycler.setVisibility(View.GONE);
                                }
                            } catch (JSONException e) {
                                // No error view or toast is shown here: the page stays in the
                                // content state with whatever sections were built before the
                                // failure.
                                LogUtil.debug("fufufu", e.getMessage());
                                e.printStackTrace();
                            }

                        } else {
                            showError();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.show(QuitDetailActivity.this, "获取数据失败，请重试");
                        showError();
                    }
                });
    }

    /**
     * 初始化显示进度的控件
     */
    private void initStatusView() {
        statusLayout = findViewById(R.id.ll_status);//初始化布局
        // The activity passes itself as the retry listener, so tapping retry on the error view
        // calls onRetry.
        loadingHelper = new StatusViewHelper(this, statusLayout, this);//显示进度条的辅助类
    }

    /**
     * 显示错误视图
     */
    private void showError() {
        loadingHelper.showError(null, -1);
    }

    /**
     * 显示加载中的进度条
     */
    private void showLoading() {
        loadingHelper.showLoading();
    }

    @Override
    public void initViews() {
        // White status bar with dark icons; fitsSystemWindows keeps the layout below it and
        // keyboardEnable lets the content adjust for the keyboard.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
        initStatusView();

        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });

        salaryRecycler = findViewById(R.id.rv_salary);
        wagesRecycler = findViewById(R.id.rv_wages);
        quitRecycler = findViewById(R.id.rv_quit);
        noticeRecycler = findViewById(R.id.rv_notice);

        wagesTitle = findViewById(R.id.tv_wages_title);
        quitTitle = findViewById(R.id.tv_quit_title);
        noticeTitle = findViewById(R.id.tv_notice_title);

        projectItem = findViewById(R.id.item_project);
        groupItem = findViewById(R.id.item_group);
        employeeItem = findViewById(R.id.item_employee);
        quitTimeItem = findViewById(R.id.item_quit_time);
        quitReasonItem = findViewById(R.id.item_quit_reason);
        settlementItem = findViewById(R.id.item_settlement);
        payStatusItem = findViewById(R.id.item_pay);


        payDivider = findViewById(R.id.view_divider_pay);


        remarksText=findViewById(R.id.tv_remarks);
        auditButton = findViewById(R.id.bt_audit);
        // The audit button is the only view wired to onClick, which is why onClick handles a
        // single id.
        auditButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_quit_apply_detail;
    }

    @Override
    public void onRetry() {
        // Called from the error view; repeats the whole detail request for the same recordId with
        // the full loading view.
        loadDetail();
    }

}

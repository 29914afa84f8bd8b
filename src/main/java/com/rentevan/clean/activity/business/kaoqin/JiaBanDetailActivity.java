/*
 * Shows one overtime record (an application, a report or a go-out overtime, chosen by the
 * "jumpFrom" extra) and lets a director open an audit dialog for it. initData uses titleBar,
 * submitButton and the other views directly, so it relies on initViews having bound them and built
 * the status helper. initData then reads the extras, sets the title and visibility for the mode,
 * prepares the image grid and calls loadDetail. loadDetail picks the detail endpoint by mode and
 * puts the record id in the URL. Its callback fills each field, decides whether the audit button
 * shows, and rebuilds the image grid from the comma-separated file ids, while onRetry from the
 * status helper simply calls loadDetail again.
 */
package com.rentevan.clean.activity.business.kaoqin;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.clean.R;
import com.rentevan.clean.activity.BaseActivity;
import com.rentevan.clean.adapter.photo.CheckImgAdapter;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.util.ToastUtils;
import com.rentevan.clean.util.UserSession;
import com.rentevan.clean.model.CheckImgModel;
import com.rentevan.clean.model.kaoqin.JiaBanDetailModel;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.okhttp.OkHttpUtils;
import com.rentevan.clean.okhttp.builder.PostFormBuilder;
import com.rentevan.clean.okhttp.callback.JsonCallback;
import com.rentevan.clean.view.status.StatusViewHelper;
import com.rentevan.clean.view.dialog.AuditDialogHelper;
import com.rentevan.clean.view.home.CommonCheckLayout;
import com.rentevan.clean.view.recycleview.DividerDecoration;
import com.rentevan.clean.view.titlebar.TitleBarLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 加班申请、加班报告、外出加班详情
 */
public class JiaBanDetailActivity extends BaseActivity implements StatusViewHelper.OnRetryListener, View.OnClickListener {
    private TitleBarLayout titleBar;

    private RecyclerView imageRecyclerView;

    private CommonCheckLayout documentNoLayout;                    //加班单号
    private CommonCheckLayout projectNameLayout;                  //项目部
    private CommonCheckLayout groupNameLayout;                    //班组
    private CommonCheckLayout employeeNameLayout;                 //加班人
    private CommonCheckLayout workOvertimeTimeLayout;             //加班日期
    private CommonCheckLayout natureNameLayout;                   //加班性质
    private CommonCheckLayout typeNameLayout;                     //加班类别
    private CommonCheckLayout formNameLayout;                     //加班形式
    private CommonCheckLayout workingSystemNameLayout;            //工作制
    private CommonCheckLayout planStartTimeLayout;                //开始时间
    private CommonCheckLayout planEndTimeLayout;                  //结束时间
    private CommonCheckLayout langTimeLayout;                     //时长
    private CommonCheckLayout explainLayout;                      //加班事由
    private CommonCheckLayout goProjectNameLayout;                //加班点（外出加班时显示）

    private View goProjectDivider;                                         //分割线
    private Button submitButton;                                           //审核

    /**
     * Any value other than 0, 1 or 2 keeps the layout's default title, makes loadDetail use the
     * application detail URL, and makes onClick do nothing.
     */
    private int jumpFrom;                                        //来自哪个页面的跳转，0、加班申请；1、加班报告；2、外出加班

    private LinearLayout loadingContainer;
    private StatusViewHelper loadingHelper;                              //加载帮助类

    /**
     * Defaults to 0 when the "id" extra is missing; it is appended to the detail URL and passed to
     * the audit dialog as it stands.
     */
    private long recordId;                                                 //要查看的记录id
    private TextView emptyText;

    @Override
    public void initData() {
        // Both extras fall back to 0 when absent, which selects the application mode.
        jumpFrom = getIntent().getIntExtra("jumpFrom", 0);
        recordId = getIntent().getLongExtra("id", 0);
        if (jumpFrom == 0) {
            titleBar.setTitle("加班申请详情");
        } else if (jumpFrom == 1) {
            titleBar.setTitle("加班报告详情");
        } else if (jumpFrom == 2) {
            titleBar.setTitle("外出加班详情");
            // The response handler sets the button's visibility again for every mode once a
            // code-200 response arrives, so this hiding only holds until then.
            submitButton.setVisibility(View.GONE);
            goProjectNameLayout.setVisibility(View.VISIBLE);
            goProjectDivider.setVisibility(View.VISIBLE);
        }

        // Until the detail loads, the grid shows two entries that share one CheckImgModel
        // instance; a response with file ids replaces this adapter, and one without hides the
        // grid.
        List<CheckImgModel> checkImgModelList = new ArrayList<>();
        CheckImgModel checkImgModel = new CheckImgModel();
        checkImgModel.setServiceImgPath("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1602649164910&di=c83b038d8a109a81340104bff85cea00&imgtype=0&src=http%3A%2F%2Fwww.13k.co%2Fdown368%2Fallimg%2F161124%2F1331555940-0.jpg");
        checkImgModelList.add(checkImgModel);
        checkImgModelList.add(checkImgModel);
        CheckImgAdapter checkImgAdapter = new CheckImgAdapter(this, checkImgModelList);
        imageRecyclerView.setAdapter(checkImgAdapter);
        // Four columns per row.
        imageRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // The divider is added here once; the response handler builds another but adds it only
        // while the grid has none.
        DividerDecoration.RecyclerDividerBuilder dividerBuilder = new DividerDecoration.RecyclerDividerBuilder(this);
        dividerBuilder.setHorizontalSpan(2131099732);
        dividerBuilder.setVerticalSpan(2131099732);
        dividerBuilder.setColorResource(2131034377);
        dividerBuilder.setShowLastLine(false);
        DividerDecoration divider = dividerBuilder.build();
        imageRecyclerView.addItemDecoration(divider);


        // Runs last, after the title, visibility and grid are set up.
        loadDetail();
    }

    @Override
    public void onClick(View v) {
        // Only the audit button is registered with this listener.
        switch (v.getId()) {
            case R.id.btn_submit:       //审核
                // The audit command is the examine constant with the user's post appended, and
                // recordId tells the dialog which record is being audited.
                if (jumpFrom == 0) {
                    //加班申请详情
                    AuditDialogHelper.showEditDialog(this, "审核", "请输入审核意见", "通过", "拒绝",
                            NetTools.WORK_OVERTIME_EXAMINE_CMD + UserSession.getPost(), recordId);
                } else if (jumpFrom == 1 || jumpFrom == 2) {
                    // Report and go-out records share the report examine command.
                    AuditDialogHelper.showEditDialog(this, "审核", "请输入审核意见", "通过", "拒绝",
                            NetTools.WORK_OVERTIME_REPORT_EXAMINE_CMD + UserSession.getPost(), recordId);
                }
                break;
        }
    }


    //加载完成
    private void showContent() {
        loadingHelper.showContent();
    }

    /**
     * 加载加班单明细
     */
    private void loadDetail() {
        // The loading view is shown on every call, including retries from the error state.
        showLoading();
        Map<String, String> paramsMap = new HashMap<>();
        // Starts as the application detail command; modes 1 and 2 switch it to the report command
        // below.
        String cmd = NetTools.WORK_OVERTIME_DETAILS_CMD;
        if (jumpFrom == 1 || jumpFrom == 2) {
            //加班报告
            paramsMap.put("post", UserSession.getPost() + "");
            // Only the report endpoint gets the post form field; the application request sends an
            // empty form.
            cmd = NetTools.WORK_OVERTIME_REPORT_DETAILS_CMD;
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(cmd + recordId);
        postFormBuilder.params(paramsMap)
                .build()
                .execute(new JsonCallback<JiaBanDetailModel>() {
                    @Override
                    public void onResponse(JiaBanDetailModel response, int id) {
                        // Only code 200 counts as success. Any other code shows the error state
                        // with no toast, and retrying goes through onRetry.
                        if (response.getCode() == 200) {
                            showContent();

                            // The button shows only for a director when the status isn't "2":
                            // status "1" as director shows it, status "2" hides it, and any other
                            // post hides it.
                            if (UserSession.getPost() == UserSession.POST_DIRECTOR && !"2".equals(response.getData().getStatus())) {
                                submitButton.setVisibility(View.VISIBLE);
                            } else {
                                submitButton.setVisibility(View.GONE);
                            }

                            // Each field is copied into its row as the server sent it, with no
                            // formatting.
                            documentNoLayout.setContent(response.getData().getDocumentNo());
                            projectNameLayout.setContent(response.getData().getProjectName());
                            groupNameLayout.setContent(response.getData().getGroupName());
                            employeeNameLayout.setContent(response.getData().getEmployeeName());
                            workOvertimeTimeLayout.setContent(response.getData().getWorkOvertimeTime());
                            natureNameLayout.setContent(response.getData().getNatureName());
                            typeNameLayout.setContent(response.getData().getTypeName());
                            formNameLayout.setContent(response.getData().getFormName());
                            workingSystemNameLayout.setContent(response.getData().getWorkingSystemName());
                            planStartTimeLayout.setContent(response.getData().getPlanStartTime());
                            planEndTimeLayout.setContent(response.getData().getPlanEndTime());
                            langTimeLayout.setContent(response.getData().getLangTime());
                            explainLayout.setContent(response.getData().getExplain());
                            // Only go-out records fill the overtime location row, which initData
                            // made visible for that mode.
                            if (jumpFrom == 2) {
                                //外出加班，加班点
                                goProjectNameLayout.setContent(response.getData().getGoProjectName());
                            }
                            String file = response.getData().getFile();
                            if (!TextUtils.isEmpty(file)) {
                                // For example "12,34" gives two entries, each turned into a full
                                // URL by NetTools.getImgUrl; a trailing comma adds no entry
                                // because String.split drops trailing empty strings.
                                String[] fileStrIds = file.split(",");
                                List<CheckImgModel> checkImgModelList = new ArrayList<>();
                                for (String item : fileStrIds) {
                                    CheckImgModel checkImgModel = new CheckImgModel();
                                    checkImgModel.setServiceImgPath(NetTools.getImgUrl(item));
                                    checkImgModelList.add(checkImgModel);
                                }

                                // A fresh adapter replaces the current one on every successful
                                // load, so a retry doesn't append duplicate images.
                                CheckImgAdapter checkImgAdapter = new CheckImgAdapter(JiaBanDetailActivity.this, checkImgModelList);
                                imageRecyclerView.setAdapter(checkImgAdapter);
                                imageRecyclerView.setLayoutManager(new GridLayoutManager(JiaBanDetailActivity.this, 4));
                                // The builder repeats the settings used in initData so that, if no
                                // divider is present yet, the added one matches.
                                DividerDecoration.RecyclerDividerBuilder dividerBuilder = new DividerDecoration.RecyclerDividerBuilder(JiaBanDetailActivity.this);
                                dividerBuilder.setHorizontalSpan(2131099732);
                                dividerBuilder.setVerticalSpan(2131099732);
                                dividerBuilder.setColorResource(2131034377);
                                dividerBuilder.setShowLastLine(false);
                                DividerDecoration divider = dividerBuilder.build();
                                // The grid keeps the divider it already has, so spacing stays single.
                                if (imageRecyclerView.getItemDecorationCount() == 0) {
                                    imageRecyclerView.addItemDecoration(divider);
                                }
                                // Both views are set on each branch, so a later load with files
                                // undoes an earlier empty state.
                                imageRecyclerView.setVisibility(View.VISIBLE);
                                emptyText.setVisibility(View.GONE);
                            } else {
                                // With no file ids, the image grid is hidden and the empty-file
                                // text shown.
                                imageRecyclerView.setVisibility(View.GONE);
                                emptyText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            showError();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network or parse failures get a toast and the error view; retrying calls
                        // loadDetail through onRetry.
                        LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.show(JiaBanDetailActivity.this, "获取数据失败，请重试");
                        showError();
                    }
                });
    }

    /**
     * 初始化多状态view
     */
    private void initLoadingView() {
        loadingContainer = findViewById(R.id.ll_loading_container);
        // The activity itself is passed as the retry listener, so the error view's retry action
        // reaches onRetry.
        loadingHelper = new StatusViewHelper(this, loadingContainer, this);
    }

    private void showError() {
        // Passes no message and -1 to the helper's error view.
        loadingHelper.showError(null, -1);//错误异常
    }

    /**
     * 显示加载中数据
     */
    private void showLoading() {
        loadingHelper.showLoading();
    }

    @Override
    public void onRetry() {
        //重试
        loadDetail();
    }

    @Override
    public int getLayoutId() {
        return 2131427373;
    }

    @Override
    public void initViews() {
        // Status bar setup: dark icons on a colored bar, content fitted to system windows, and
        // keyboard handling turned on.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(2131034396)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();

        // loadingHelper must exist before initData runs, because loadDetail calls showLoading
        // straight away.
        initLoadingView();

        titleBar = findViewById(R.id.title_bar);
        // The title bar's back action behaves like the system back key.
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });

        imageRecyclerView = findViewById(R.id.rv_img);

        emptyText = findViewById(R.id.tv_file_empty);
        documentNoLayout = findViewById(R.id.ccl_jia_ban_num);
        projectNameLayout = findViewById(R.id.ccl_project_name);
        groupNameLayout = findViewById(R.id.ccl_group_name);
        employeeNameLayout = findViewById(R.id.ccl_employee_name);
        workOvertimeTimeLayout = findViewById(R.id.ccl_date);
        natureNameLayout = findViewById(R.id.ccl_jia_ban_nature);
        typeNameLayout = findViewById(R.id.ccl_jia_ban_type);
        formNameLayout = findViewById(R.id.ccl_jia_ban_form);
        workingSystemNameLayout = findViewById(R.id.ccl_working_system_name);
        planStartTimeLayout = findViewById(R.id.ccl_start_time);
        planEndTimeLayout = findViewById(R.id.ccl_end_time);
        langTimeLayout = findViewById(R.id.ccl_jia_ban_long);
        explainLayout = findViewById(R.id.ccl_jia_ban_remark);
        // Only initData's go-out branch makes this row and its divider visible.
        goProjectNameLayout = findViewById(R.id.ccl_jia_ban_go_project);

        goProjectDivider = findViewById(R.id.view_go_divider);
        submitButton = findViewById(R.id.btn_submit);
        // Clicks are routed by view id in onClick.
        submitButton.setOnClickListener(this);
    }
}

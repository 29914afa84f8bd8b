/*
 * Runs the screen for a staff departure: an application (jumpFrom 0), a new report (1), or an edit
 * of an existing report (3). It loads the project, group, employees and reasons through
 * loadInitData, or an existing record through loadReportDetails, and lets the user pick an
 * employee, date, reason and settlement state. Each of the three attachment groups is held as
 * server paths, locally picked media and display items, and refreshPictureGrid rebuilds the items
 * from the other two. On submit, each group with local media is uploaded; each upload callback
 * asks checkUploaded whether every required group is done, and only then calls submitApply.
 * Picking an employee or changing the date calls requestSalary.
 */
package com.rentevan.clean.activity.business.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.recycler.salary.SalaryAdapter;
import com.rentevan.clean.adapter.photo.PictureSelectAdapter;
import com.rentevan.clean.activity.BaseActivity;
import com.rentevan.clean.activity.PhotoViewPagerActivity;
import com.rentevan.clean.adapter.person.EmployeeAdapter;
import com.rentevan.clean.util.DateUtil;
import com.rentevan.clean.util.GlideEngine;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.util.NumberUtil;
import com.rentevan.clean.util.ToastUtils;
import com.rentevan.clean.util.UserSession;
import com.rentevan.clean.model.CheckImgModel;
import com.rentevan.clean.model.PictureSelectModel;
import com.rentevan.clean.model.UploadImgModel;
import com.rentevan.clean.model.person.EmployeeDataModel;
import com.rentevan.clean.model.person.EmployeeModel;
import com.rentevan.clean.model.person.QuitApplyData;
import com.rentevan.clean.model.person.QuitInitModel;
import com.rentevan.clean.model.person.ReasonModel;
import com.rentevan.clean.model.person.SalaryListModel;
import com.rentevan.clean.model.person.SalaryModel;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.okhttp.OkHttpUtils;
import com.rentevan.clean.okhttp.builder.PostFormBuilder;
import com.rentevan.clean.okhttp.callback.JsonCallback;
import com.rentevan.clean.okhttp.callback.StringCallback;
import com.rentevan.clean.view.IconView;
import com.rentevan.clean.view.LoadingDialog;
import com.rentevan.clean.view.status.StatusViewHelper;
import com.rentevan.clean.view.home.CommonCheckLayout;
import com.rentevan.clean.view.recycleview.DividerDecoration;
import com.rentevan.clean.view.titlebar.TitleBarLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;

/**
 * 人员管理--减员
 */

public class QuitActivity extends BaseActivity implements TitleBarLayout.TitleBarActionListener, View.OnClickListener, StatusViewHelper.OnRetryListener {

    private TitleBarLayout titleBar;
    private RecyclerView employeeRecycler;
    private RecyclerView wagesRecycler;
    private RecyclerView quitRecycler;
    private RecyclerView noticeRecycler;
    private CommonCheckLayout dateLayout;
    private CommonCheckLayout salaryLayout;
    private CommonCheckLayout projectLayout;
    /**
     * Extra report-only block; initData hides it together with its divider when jumpFrom is 0.
     */
    private LinearLayout quitDetailLayout;
    private View quitDetailDivider;
    private TextView reportTipText;
    /**
     * Shows the fixed employee name; initData makes it visible only in edit mode (jumpFrom 3),
     * where no employee grid is offered.
     */
    private CommonCheckLayout employeeLayout;
    private View reportSection;
    private TextView agreementText;
    private IconView payYesIcon;
    private IconView payNoIcon;
    private RecyclerView salaryRecycler;
    /**
     * In edit mode and for supervisors this row is not typed into; supervisors change it through
     * the picker bound in initViews.
     */
    private CommonCheckLayout groupLayout;         //小组
    private CommonCheckLayout reasonLayout;        //离职原因
    private EditText remarksEdit;                  //备注
    private LinearLayout statusContainer;          //状态容器

    private EmployeeAdapter employeeAdapter;                            //人员名称adapter
    private PictureSelectAdapter wagesAdapter;                          //工资表图片adapter
    private PictureSelectAdapter quitAdapter;                           //离职表图片adapter
    private PictureSelectAdapter noticeAdapter;                         //解除劳动合同图片adapter
    /**
     * The three media lists hold images picked in the gallery but not yet uploaded.
     * onActivityResult replaces them wholesale, and the delete listeners remove single entries. In
     * each grid they follow the server paths, so media index = grid position minus the number of
     * paths.
     */
    private List<LocalMedia> wagesMedia = new ArrayList<>();            //工资表相册回传集合
    private ArrayList<PictureSelectModel> wagesItems = new ArrayList<>();    //工资表加号集合
    /**
     * The three path lists hold server paths already stored with a report. They go through
     * NetTools.getImgUrl only for display; submitApply sends them unchanged.
     */
    private List<String> wagesPaths = new ArrayList<>();                //工资表网络地址集合
    private List<LocalMedia> quitMedia = new ArrayList<>();             //离职表相册回传集合
    private ArrayList<PictureSelectModel> quitItems = new ArrayList<>();      //离职表加号集合
    private List<String> quitPaths = new ArrayList<>();                 //离职表网络地址集合
    private List<LocalMedia> noticeMedia = new ArrayList<>();           //解除劳动合同回传集合
    private ArrayList<PictureSelectModel> noticeItems = new ArrayList<>();   //解除劳动合同加号集合
    private List<String> noticePaths = new ArrayList<>();               //解除劳动合同网络地址集合
    /**
     * Each of these holds the resume string from that group's upload response. It stays null until
     * the upload succeeds and is reset on every submit, so checkUploaded can tell a finished
     * upload from one still pending.
     */
    private String wagesUrl;
    private String quitUrl;
    private String noticeUrl;
    /**
     * -1 means no reason chosen yet; checkInput rejects it, and showReasonPicker or
     * loadReportDetails set a real id.
     */
    private long reasonId = -1l;                                        //离职原因
    /**
     * This same list instance is handed to EmployeeAdapter, so it is refilled in place with clear
     * and addAll and never reassigned; a new list would not reach the adapter.
     */
    private List<EmployeeDataModel> employees = new ArrayList<>();      //人员集合
    /**
     * Sent to the server only for reports (jumpFrom 1 or 3); loadReportDetails overwrites it from
     * the stored record.
     */
    private boolean payStatus = false;                                  // true：已结清     false：未结清
    /**
     * Set in openPicker just before use; the aspect pair (0, 0) is passed to withAspectRatio as
     * is.
     */
    private int themeRes;
    private int aspectX = 0;
    private int aspectY = 0;

    /**
     * Read from the intent in initData, defaulting to 0. It selects the titles, the init and
     * submit endpoints, the attachment key for the third group, and whether that group is
     * required.
     */
    private int jumpFrom;
    /**
     * Held as yyyy-MM-dd, starting at today. It is sent to the salary query, while submitApply
     * reads the date back from dateLayout.
     */
    private String quitDate;
    /**
     * Filled by either load. showReasonPicker builds its labels in the same order, so a picker
     * index maps straight into this list.
     */
    private List<ReasonModel> reasonList;
    /**
     * Set only for supervisors in loadInitData. It stays null for other posts and in edit mode,
     * which makes the group picker show a toast or do nothing.
     */
    private List<QuitApplyData> groupList;
    private QuitApplyData selectedGroup;
    /**
     * A value of 0 or less means no employee is chosen. Group changes reset it to 0, and
     * loadReportDetails sets it from the stored record.
     */
    private long employeeId;
    private StatusViewHelper statusHelper;

    private SalaryAdapter salaryAdapter;
    /**
     * Intent extra "id", defaulting to 0. It is used only in edit mode, both for the detail query
     * and as the "id" field in submitApply.
     */
    private long quitRecordId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_quit;
    }

    @Override
    public void initData() {
        // Both extras fall back to their defaults when absent, so a bare launch behaves as a new
        // application with no record id. This method uses views bound in initViews, so those must
        // already be found.
        jumpFrom = getIntent().getIntExtra("jumpFrom", 0);
        quitRecordId = getIntent().getLongExtra("id", 0);
        // For an application the date is a planned one and the report-only block is hidden; every
        // other jumpFrom treats the screen as a report with a formal date.
        if (jumpFrom == 0) {
            dateLayout.setTitle("拟离职日期");
            titleBar.setTitle("离职申请");
            quitDetailLayout.setVisibility(View.GONE);
            quitDetailDivider.setVisibility(View.GONE);
        } else {
            dateLayout.setTitle("正式离职日期");
            titleBar.setTitle("离职报告");
            // 修改报告（jumpFrom 3）要上传入离职表，只有新报告（jumpFrom 1）没有第三类附件
            if (jumpFrom == 1) {
                agreementText.setVisibility(View.GONE);
                noticeRecycler.setVisibility(View.GONE);
            } else {
                agreementText.setText("月度员工入离职表");
            }
        }
        // Supervisors manage several groups, so the group row becomes a picker row with an arrow;
        // other posts get a single fixed group from loadInitData.
        if (UserSession.getPost() == UserSession.POST_SUPERVISOR) {
            groupLayout.setEditable(false);
            groupLayout.setArrowVisible(true);
        }

        // On a first run payStatus is still false, so "not settled" starts checked. In edit mode
        // loadReportDetails redraws these icons once the stored value arrives.
        if (payStatus) {
            payYesIcon.setText(getResources().getString(R.string.icon_check_yes));
            payNoIcon.setText(getResources().getString(R.string.icon_check_no));
        } else {
            payYesIcon.setText(getResources().getString(R.string.icon_check_no));
            payNoIcon.setText(getResources().getString(R.string.icon_check_yes));
        }
        // In edit mode the grids are built only after loadReportDetails has filled the server path
        // lists, so stored images show; other modes start with empty grids right away.
        if (jumpFrom != 3) {
            setupPictureGrids();        //对image适配器进行设置
        }
        // Edit mode shows the fixed employee and the report section, locks the group row and hides
        // the title bar action, then loads the stored record instead of the init data.
        if (jumpFrom == 3) {
            reportTipText.setVisibility(View.GONE);
            employeeLayout.setVisibility(View.VISIBLE);
            reportSection.setVisibility(View.VISIBLE);
            groupLayout.setEditable(false);
            groupLayout.setArrowVisible(false);
            titleBar.setIvActionVisible(false);
            loadReportDetails();
        } else {
            loadInitData();         //加载初始化数据（人员）
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // A cancelled picker returns a code other than RESULT_OK and leaves every list untouched.
        // The request codes match the ones that openPicker is given by each grid: 1005 wages, 1006
        // quit, 1007 notice.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1005:
                    // The result replaces the old media list rather than adding to it; openPicker
                    // passes the current list as the preselection, so the returned list is the
                    // full new choice.
                    wagesMedia = PictureSelector.obtainMultipleResult(intent);
                    refreshPictureGrid(wagesItems, wagesPaths, wagesMedia, wagesAdapter);
                    break;
                case 1006:
                    quitMedia = PictureSelector.obtainMultipleResult(intent);
                    refreshPictureGrid(quitItems, quitPaths, quitMedia, quitAdapter);
                    break;
                case 1007:
                    noticeMedia = PictureSelector.obtainMultipleResult(intent);
                    refreshPictureGrid(noticeItems, noticePaths, noticeMedia, noticeAdapter);
                    break;
            }
        }
    }

    @Override
    public void initViews() {
        // Fits content below the status bar, colours the bar, uses dark status icons and enables
        // the keyboard handling so the remarks field stays reachable.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.colorPrimary).statusBarDarkFont(true)
                .keyboardEnable(true).init();
        // The status helper must exist before initData runs, because both loaders call showLoading
        // on it first.
        initStatusHelper();
        // Today's date is formatted before dateLayout shows it, so the date row and the salary
        // query start from the same value.
        quitDate = DateUtil.formatDateWithPattern(new Date(), "yyyy-MM-dd");
        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitleBarActionListener(this);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });

        remarksEdit = findViewById(R.id.etRemark);
        employeeRecycler = findViewById(R.id.rvPersonnelContent);
        wagesRecycler = findViewById(R.id.rvWage);
        quitRecycler = findViewById(R.id.rvQuit);
        noticeRecycler = findViewById(R.id.rvNotice);
        dateLayout = findViewById(R.id.tvQuitTime);
        salaryLayout = findViewById(R.id.tvResignationSettlement);
        projectLayout = findViewById(R.id.layoutGroup);
        quitDetailLayout = findViewById(R.id.quitDetailLayout);
        quitDetailDivider = findViewById(R.id.quitDetailDivider);
        reportTipText = findViewById(R.id.tvReportTip);
        employeeLayout = findViewById(R.id.layoutName);
        reportSection = findViewById(R.id.reportSection);
        agreementText = findViewById(R.id.tvAgreement);
        findViewById(R.id.layoutPayStatusYes).setOnClickListener(this);
        findViewById(R.id.layoutPayStatusNo).setOnClickListener(this);
        payYesIcon = findViewById(R.id.ivPayStatusYes);
        payNoIcon = findViewById(R.id.ivPayStatusNo);
        salaryRecycler = findViewById(R.id.rvSalary);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        groupLayout = findViewById(R.id.layoutGroupSelect);
        groupLayout.setOnCheckClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a group list (non-supervisor posts, edit mode, or a failed load) no
                // picker opens. The toast is skipped in edit mode because the group is fixed
                // there.
                if (groupList == null || groupList.size() < 0) {
                    if (jumpFrom != 3) {
                        ToastUtils.show(QuitActivity.this, "未获取到小组列表");
                    }
                    return;
                }
                // Names are collected in groupList order, so the picker's options1 is also the
                // index into groupList.
                List<String> groupNames = new ArrayList<>();
                for (QuitApplyData data : groupList) {
                    groupNames.add(data.getGroupName());
                }
                OptionsPickerView pickerView = new OptionsPickerBuilder(QuitActivity.this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        String groupName = groupNames.get(options1);
                        if (!TextUtils.isEmpty(groupName)) {
                            groupLayout.setContent(groupName);
                            selectedGroup = groupList.get(options1);
                            // Changing group replaces the shown employees and clears the
                            // choice, so no one of the former group stays picked. A null
                            // employee list leaves the grid empty, as in loadInitData.
                            employees.clear();
                            if (groupList.get(options1).getEmployeeList() != null) {
                                employees.addAll(groupList.get(options1).getEmployeeList());
                            }
                            LogUtil.debug("fufufu", "options1  " + options1);
                            LogUtil.debug("fufufu", "size  " + employees.size());
                            // Resetting the id to 0 makes checkInput demand a fresh pick, and
                            // clearing the adapter selection keeps the old highlight from pointing
                            // at a different person in the new list.
                            employeeId = 0;
                            employeeAdapter.setSelectedPosition(-1);
                        }
                    }
                }).build();
                pickerView.setPicker(groupNames);
                pickerView.show();
            }
        });

        reasonLayout = findViewById(R.id.layoutQuitReason);
        reasonLayout.setOnCheckClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReasonPicker();
            }
        });
        // The row shows today's date until the user picks another one.
        dateLayout.setContent(quitDate);
        dateLayout.setOnCheckClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the current quitDate, parsed with the same pattern it was
                // written in.
                DateUtil.showDatePicker(QuitActivity.this, new Date(DateUtil.parseDate(quitDate, "yyyy-MM-dd")), new DateUtil.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(String time) {
                        quitDate = time;
                        dateLayout.setContent(quitDate);
                        // The salary depends on both employee and date, so it is only re-queried
                        // once an employee has been chosen; otherwise the employee click triggers
                        // it later.
                        if (employeeId > 0) {           //已选中人员
                            requestSalary();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:            //提交
                // checkInput shows its own toast on the first failing field, so a false result
                // simply ends the click.
                if (checkInput()) {
                    // Clearing the upload results stops a result from an earlier, failed submit
                    // from counting as this submit's upload.
                    wagesUrl = null;
                    quitUrl = null;
                    noticeUrl = null;
                    LoadingDialog.show(this);
                    // Groups with local media upload concurrently; the type argument (0, 1, 2)
                    // tells the shared callback which result field to fill.
                    if (wagesMedia.size() > 0) {
                        uploadImages(wagesMedia, 0);
                    }
                    if (quitMedia.size() > 0) {
                        uploadImages(quitMedia, 1);
                    }
                    if (noticeMedia.size() > 0) {
                        uploadImages(noticeMedia, 2);
                    }
                    // When any upload was started, the last upload callback to complete the set
                    // calls submitApply, so returning here avoids a second submit. With no local
                    // media at all, for example an edit that keeps only stored images, the form is
                    // submitted straight away.
                    if (wagesMedia.size() > 0 || quitMedia.size() > 0 || noticeMedia.size() > 0) {
                        return;
                    }

                    submitApply();
                }
                break;
            // The two rows act as a radio pair: each click checks one icon, clears the other and
            // sets payStatus to match.
            case R.id.layoutPayStatusYes:
                payYesIcon.setText(getResources().getString(R.string.icon_check_yes));
                payNoIcon.setText(getResources().getString(R.string.icon_check_no));
                payStatus = true;
                break;
            case R.id.layoutPayStatusNo:
                payYesIcon.setText(getResources().getString(R.string.icon_check_no));
                payNoIcon.setText(getResources().getString(R.string.icon_check_yes));
                payStatus = false;
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onActionClick() {
        // The list screen is opened with the same jumpFrom, so it shows applications or reports to
        // match this screen.
        Intent intent = new Intent(this, QuitListActivity.class);
        intent.putExtra("jumpFrom", jumpFrom);
        startActivity(intent);
    }

    /**
     * Fields are checked in screen order and the first failure returns false with its own toast.
     * Each attachment group passes if it has either local media or stored server paths.
     */
    private boolean checkInput() {
        if (employeeId <= 0) {
            ToastUtils.show(this, "请选择人员");
            return false;
        }

        // The date is read from the row text, the same value submitApply sends.
        if (TextUtils.isEmpty(dateLayout.getEditText())) {
            ToastUtils.show(this, jumpFrom == 0 ? "请选择拟离职日期" : "请选择正式离职日期");
            return false;
        }

        if (reasonId == -1) {
            ToastUtils.show(this, "请选择离职原因");
            return false;
        }

        // For example, an edit that keeps two stored wage images and picks none passes, because
        // wagesPaths is non-empty.
        if ((wagesMedia == null || wagesMedia.size() <= 0) && (wagesPaths == null || wagesPaths.size() <= 0)) {
            ToastUtils.show(this, "请输上传考勤表、工资表");
            return false;
        }

        if ((quitMedia == null || quitMedia.size() <= 0) && (quitPaths == null || quitPaths.size() <= 0)) {
            ToastUtils.show(this, "请输上传离职表");
            return false;
        }

        // A new report (jumpFrom 1) has no third attachment group; applications require the
        // termination agreement and edits the monthly in/out table, which is why the message
        // depends on jumpFrom.
        if (jumpFrom != 1) {
            if ((noticeMedia == null || noticeMedia.size() <= 0) && (noticePaths == null || noticePaths.size() <= 0)) {
                ToastUtils.show(this, jumpFrom == 3 ? "请输上传入离职表" : "请输上传终止试用协议");
                return false;
            }
        }

        return true;
    }

    private void hideLoading() {
        statusHelper.showContent();
    }

    //加载减员申请或减员报告的初始化数据
    private void loadInitData() {
        showLoading();
        // The post code is appended to the endpoint, so the server returns data for the user's
        // role; new reports use the report init endpoint, and applications use the apply one.
        String url = NetTools.QUIT_APPLY_INIT_CMD + UserSession.getPost();
        if (jumpFrom == 1) {
            url = NetTools.QUIT_REPORT_INIT_CMD + UserSession.getPost();
        }

        OkHttpUtils.post().url(url).build().execute(new JsonCallback<QuitInitModel>() {
            @Override
            public void onResponse(QuitInitModel quitInitModel, int id) {
                // Any code other than 200 shows the error view, whose retry goes through onRetry
                // back here.
                if (quitInitModel.getCode() == 200) {
                    hideLoading();
                    reasonList = quitInitModel.getData().getReasonList();
                    // Supervisors get a list of groups and start on the first one; other posts get
                    // a single group object directly.
                    if (UserSession.getPost() == UserSession.POST_SUPERVISOR) {
                        groupList = quitInitModel.getData().getQuitApplyData().getGroupArrayEmployeeArrayList();
                        selectedGroup = groupList.get(0);
                    } else {
                        selectedGroup = quitInitModel.getData().getQuitApplyData();
                    }
                    // Refilled in place because the adapter holds this list; a null employee list
                    // leaves the grid empty.
                    employees.clear();
                    if (selectedGroup.getEmployeeList() != null) {
                        employees.addAll(selectedGroup.getEmployeeList());
                    }

                    projectLayout.setContent(quitInitModel.getData().getQuitApplyData().getProjectName());
                    groupLayout.setContent(selectedGroup.getGroupName());
                    // The adapter, layout, divider and click listener are set up only on the first
                    // successful load, so a retry does not stack a second divider decoration.
                    if (employeeAdapter == null) {
                        employeeAdapter = new EmployeeAdapter(QuitActivity.this, employees);
                        employeeRecycler.setAdapter(employeeAdapter);
                        employeeRecycler.setLayoutManager(new GridLayoutManager(QuitActivity.this, 4));
                        DividerDecoration.RecyclerDividerBuilder builder = new DividerDecoration.RecyclerDividerBuilder(QuitActivity.this);
                        builder.setHorizontalSpan(R.dimen.px2);
                        builder.setVerticalSpan(R.dimen.px2);
                        builder.setColorResource(R.color.colorSplit);
                        builder.setShowLastLine(false);
                        DividerDecoration decoration = builder.build();
                        employeeRecycler.addItemDecoration(decoration);
                        employeeAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<EmployeeDataModel>() {
                            @Override
                            public void onItemClick(View view, int position, EmployeeDataModel item) {
                                // The id is taken on every click. A salary query runs only when
                                // the selection actually moves to a new position and a date is
                                // present; clicking the same cell again does not re-query.
                                employeeId = item.getId();
                                if (employeeAdapter.getSelectedPosition() != position) {
                                    employeeAdapter.setSelectedPosition(position);
                                    if (!TextUtils.isEmpty(quitDate)) {
                                        requestSalary();
                                    }
                                }
                            }
                        });
                    }
                } else {
                    showEmptyState();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                LogUtil.debug("fufufu", "访问错误getLocalizedMessage：" + e.getLocalizedMessage());
                ToastUtils.show(QuitActivity.this, "获取数据失败，请重试");
                showEmptyState();
            }
        });
    }

    //查询减员报告详情
    private void loadReportDetails() {
        showLoading();
        // The record id from the intent is appended to the detail endpoint.
        String url = NetTools.QUIT_REPORT_DETAILS_CMD + quitRecordId;
        OkHttpUtils.post().url(url).build().execute(new JsonCallback<EmployeeModel>() {
            @Override
            public void onResponse(EmployeeModel employeeModel, int id) {
                if (employeeModel.getCode() == 200) {
                    hideLoading();
                    EmployeeDataModel data = employeeModel.getData();
                    reasonList = data.getReasonList();
                    // In edit mode the employee comes from the stored record, so checkInput passes
                    // without a grid pick.
                    employeeId = data.getEmployeeId();
                    payStatus = data.isPayStatus();
                    employeeLayout.setContent(data.getEmployeeName());
                    if (payStatus) {
                        payYesIcon.setText(getResources().getString(R.string.icon_check_yes));
                        payNoIcon.setText(getResources().getString(R.string.icon_check_no));
                    } else {
                        payYesIcon.setText(getResources().getString(R.string.icon_check_no));
                        payNoIcon.setText(getResources().getString(R.string.icon_check_yes));
                    }
                    // Restoring the stored reason id lets the form resubmit without reopening the
                    // reason picker.
                    reasonId = data.getQuitReasonId();
                    projectLayout.setContent(data.getProjectName());
                    groupLayout.setContent(data.getGroupName());
                    dateLayout.setContent(data.getQuitTime());
                    reasonLayout.setContent(data.getQuitReasonStr());
                    // The stored amount is shown as it arrives, with no rounding, unlike the
                    // two-place rounding in requestSalary.
                    salaryLayout.setContent(data.getSettlementMoney() + "");
                    // An empty remark is shown as the placeholder text, which submitApply would
                    // then send as the remark.
                    remarksEdit.setText(TextUtils.isEmpty(data.getRemarks()) ? "无" : data.getRemarks());
                    List<SalaryModel> moneyList = data.getMoneyList();
                    // The salary breakdown is shown only when the record has lines; otherwise the
                    // list stays without an adapter.
                    if (moneyList != null && moneyList.size() > 0) {
                        salaryAdapter = new SalaryAdapter(QuitActivity.this, moneyList);
                        salaryRecycler.setAdapter(salaryAdapter);
                        salaryRecycler.setLayoutManager(new LinearLayoutManager(QuitActivity.this));
                    }

                    // The file field holds a JSON object whose values are comma-separated server
                    // paths for each attachment group; a report without one has no paths.
                    JSONObject jsonObject = JSON.parseObject(TextUtils.isEmpty(data.getFile()) ? "{}" : data.getFile());
                    String wages = jsonObject.getString("wages");              //工资表
                    LogUtil.debug("fufufu", "wages     " + wages);
                    // Example: "a.jpg,b.jpg" becomes two wage paths. The list is cleared only when
                    // the value is non-empty, so a missing key leaves wagesPaths as it was.
                    if (!TextUtils.isEmpty(wages)) {
                        String[] wagesArray = wages.split(",");
                        wagesPaths.clear();
                        for (String wagePath : wagesArray) {
                            wagesPaths.add(wagePath);
                        }
                    }

                    String quit = jsonObject.getString("quit");                 //离职表
                    LogUtil.debug("fufufu", "quit     " + quit);
                    if (!TextUtils.isEmpty(quit)) {
                        String[] quitArray = quit.split(",");
                        quitPaths.clear();
                        for (String quitPath : quitArray) {
                            quitPaths.add(quitPath);
                        }
                    }

                    // The key follows the same jumpFrom rule that submitApply uses when writing
                    // this group.
                    String notice;
                    if (jumpFrom == 0) {
                        notice = jsonObject.getString("agreement");                 //终止试用协议
                    } else {
                        notice = jsonObject.getString("entryAndExit");
                    }

                    LogUtil.debug("fufufu", "notice     " + notice);
                    if (!TextUtils.isEmpty(notice)) {
                        String[] agreementArray = notice.split(",");
                        noticePaths.clear();
                        for (String noticePath : agreementArray) {
                            noticePaths.add(noticePath);
                        }
                    }
                    // Built last, once all three path lists are filled, so the grids open with the
                    // stored images.
                    setupPictureGrids();
                } else {
                    showEmptyState();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                ToastUtils.show(QuitActivity.this, "获取数据失败，请重试");
                showEmptyState();
            }
        });
    }

    //初始化照片框
    private void setupPictureGrids() {
        // Builds each grid from its server paths plus a trailing add tile; local media are not
        // included here, and refreshPictureGrid adds them later. New adapters are created on each
        // call, and the items lists given to them are the same ones refreshPictureGrid rebuilds.
        wagesItems.clear();
        if (wagesPaths != null && wagesPaths.size() > 0) {
            for (String path : wagesPaths) {
                PictureSelectModel pathModel = new PictureSelectModel();
                pathModel.setServicePath(NetTools.getImgUrl(path));
                // Type 114 marks an image tile that opens the viewer, and 113 marks the add tile
                // that opens the picker, as the click listener below shows.
                pathModel.setPicType(114);
                wagesItems.add(pathModel);
            }
        }
        // The add tile always sits last, so image positions start at 0 and match the index mapping
        // in the delete listener.
        PictureSelectModel addModel = new PictureSelectModel();
        addModel.setPicType(113);
        wagesItems.add(addModel);
        wagesAdapter = new PictureSelectAdapter(this, wagesItems);
        wagesRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        wagesRecycler.setAdapter(wagesAdapter);
        wagesAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<PictureSelectModel>() {
            @Override
            public void onItemClick(View view, int position, PictureSelectModel item) {
                // Tapping the add tile opens the picker with request code 1005, which
                // onActivityResult maps back to the wage lists.
                if (item.getPicType() == 113) {
                    openPicker(1005, wagesMedia);
                } else if (item.getPicType() == 114) {
                    // The viewer list takes every tile that has a local or server path. The add
                    // tile has neither and is last, so the clicked position is the same index in
                    // the viewer list.
                    ArrayList<CheckImgModel> imgModels = new ArrayList<>();
                    for (PictureSelectModel model : wagesAdapter.getDatas()) {
                        if (!TextUtils.isEmpty(model.getLocalPath())) {
                            CheckImgModel checkModel = new CheckImgModel();
                            checkModel.setImgPath(model.getLocalPath());
                            imgModels.add(checkModel);
                        } else if (!TextUtils.isEmpty(model.getServicePath())) {
                            CheckImgModel checkModel = new CheckImgModel();
                            checkModel.setServiceImgPath(model.getServicePath());
                            imgModels.add(checkModel);
                        }
                    }
                    Intent intent = new Intent(QuitActivity.this, PhotoViewPagerActivity.class);
                    intent.putExtra("images", imgModels);
                    intent.putExtra("clickPosition", position);
                    startActivity(intent);
                }
            }
        });
        // The delete position counts server paths first, then local media. Example: with 2 paths
        // and 3 media, position 3 removes media index 1 (3 − 2). Afterwards the grid is rebuilt so
        // positions stay aligned.
        wagesAdapter.setListener(new PictureSelectAdapter.OnPicClickListener() {
            @Override
            public void onPicClick(int position, int type) {
                if (wagesPaths != null && wagesPaths.size() > 0) {
                    if (position <= wagesPaths.size() - 1) {
                        wagesPaths.remove(position);
                    } else {
                        wagesMedia.remove(position - wagesPaths.size());
                    }
                } else {
                    wagesMedia.remove(position);
                }

                refreshPictureGrid(wagesItems, wagesPaths, wagesMedia, wagesAdapter);
            }
        });

        // The quit grid follows the wage grid's pattern, with request code 1006 and its own three
        // lists.
        quitItems.clear();
        if (quitPaths != null && quitPaths.size() > 0) {
            for (String path : quitPaths) {
                PictureSelectModel selectModel = new PictureSelectModel();
                selectModel.setServicePath(NetTools.getImgUrl(path));
                selectModel.setPicType(114);
                quitItems.add(selectModel);
            }
        }
        PictureSelectModel selectModel = new PictureSelectModel();
        selectModel.setPicType(113);
        quitItems.add(selectModel);
        quitAdapter = new PictureSelectAdapter(this, quitItems);
        quitRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        quitRecycler.setAdapter(quitAdapter);
        quitAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<PictureSelectModel>() {
            @Override
            public void onItemClick(View view, int position, PictureSelectModel item) {
                if (item.getPicType() == 113) {
                    openPicker(1006, quitMedia);
                } else if (item.getPicType() == 114) {
                    ArrayList<CheckImgModel> imgModels = new ArrayList<>();
                    for (PictureSelectModel model : quitAdapter.getDatas()) {
                        if (!TextUtils.isEmpty(model.getLocalPath())) {
                            CheckImgModel checkModel = new CheckImgModel();
                            checkModel.setImgPath(model.getLocalPath());
                            imgModels.add(checkModel);
                        } else if (!TextUtils.isEmpty(model.getServicePath())) {
                            CheckImgModel checkModel = new CheckImgModel();
                            checkModel.setServiceImgPath(model.getServicePath());
                            imgModels.add(checkModel);
                        }
                    }
                    Intent intent = new Intent(QuitActivity.this, PhotoViewPagerActivity.class);
                    intent.putExtra("images", imgModels);
                    intent.putExtra("clickPosition", position);
                    startActivity(intent);
                }
            }
        });
        quitAdapter.setListener(new PictureSelectAdapter.OnPicClickListener() {
            @Override
            public void onPicClick(int position, int type) {
                if (quitPaths != null && quitPaths.size() > 0) {
                    if (position <= quitPaths.size() - 1) {
                        quitPaths.remove(position);
                    } else {
                        quitMedia.remove(position - quitPaths.size());
                    }
                } else {
                    quitMedia.remove(position);
                }
                refreshPictureGrid(quitItems, quitPaths, quitMedia, quitAdapter);
            }
        });

        // The notice grid follows the same pattern with request code 1007. It is still built when
        // initData hides it for new reports.
        noticeItems.clear();
        if (noticePaths != null && noticePaths.size() > 0) {
            for (String path : noticePaths) {
                PictureSelectModel pathModel = new PictureSelectModel();
                pathModel.setServicePath(NetTools.getImgUrl(path));
                pathModel.setPicType(114);
                noticeItems.add(pathModel);
            }
        }
        PictureSelectModel noticeAddModel = new PictureSelectModel();
        noticeAddModel.setPicType(113);
        noticeItems.add(noticeAddModel);
        noticeAdapter = new PictureSelectAdapter(this, noticeItems);
        noticeRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        noticeRecycler.setAdapter(noticeAdapter);
        noticeAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<PictureSelectModel>() {
            @Override
            public void onItemClick(View view, int position, PictureSelectModel item) {
                if (item.getPicType() == 113) {
                    openPicker(1007, noticeMedia);
                } else if (item.getPicType() == 114) {
                    ArrayList<CheckImgModel> imgModels = new ArrayList<>();
                    for (PictureSelectModel model : noticeAdapter.getDatas()) {
                        if (!TextUtils.isEmpty(model.getLocalPath())) {
                            CheckImgModel checkModel = new CheckImgModel();
                            checkModel.setImgPath(model.getLocalPath());
                            imgModels.add(checkModel);
                        } else if (!TextUtils.isEmpty(model.getServicePath())) {
                            CheckImgModel checkModel = new CheckImgModel();
                            checkModel.setServiceImgPath(model.getServicePath());
                            imgModels.add(checkModel);
                        }
                    }
                    Intent intent = new Intent(QuitActivity.this, PhotoViewPagerActivity.class);
                    intent.putExtra("images", imgModels);
                    intent.putExtra("clickPosition", position);
                    startActivity(intent);
                }
            }
        });
        noticeAdapter.setListener(new PictureSelectAdapter.OnPicClickListener() {
            @Override
            public void onPicClick(int position, int type) {
                if (noticePaths != null && noticePaths.size() > 0) {
                    if (position <= noticePaths.size() - 1) {
                        noticePaths.remove(position);
                    } else {
                        noticeMedia.remove(position - noticePaths.size());
                    }
                } else {
                    noticeMedia.remove(position);
                }
                refreshPictureGrid(noticeItems, noticePaths, noticeMedia, noticeAdapter);
            }
        });
    }

    @Override
    public void onRetry() {
        // Retry repeats whichever load initData chose: the stored record in edit mode, the init
        // data otherwise.
        if (jumpFrom == 3) {
            titleBar.setIvActionVisible(false);
            loadReportDetails();
        } else {
            loadInitData();
        }
    }

    //刷新图片列表
    private void refreshPictureGrid(ArrayList<PictureSelectModel> items, List<String> paths,
                                    List<LocalMedia> mediaList, PictureSelectAdapter adapter) {
        // The same list object the adapter holds is cleared and refilled, so notifyDataSetChanged
        // is enough. The order, server paths, then local media, then the add tile, is the one the
        // delete listeners rely on.
        items.clear();
        if (paths != null && paths.size() > 0) {
            for (String path : paths) {
                PictureSelectModel selectModel = new PictureSelectModel();
                selectModel.setServicePath(NetTools.getImgUrl(path));
                selectModel.setPicType(114);
                items.add(selectModel);
            }
        }

        if (mediaList != null && mediaList.size() > 0) {
            for (LocalMedia media : mediaList) {
                PictureSelectModel mediaModel = new PictureSelectModel();
                // The compressed file path is shown because openPicker enables compression, and
                // uploadImages sends that same compressed file.
                mediaModel.setLocalPath(media.getCompressPath());
                mediaModel.setPicType(114);
                items.add(mediaModel);
            }
        }
        PictureSelectModel addModel = new PictureSelectModel();
        addModel.setPicType(113);
        items.add(addModel);
        adapter.notifyDataSetChanged();
    }

    //打开选择图片
    private void openPicker(int reqCode, List<LocalMedia> mediaList) {
        // Allows 1 to 8 images from a 4-column gallery with the camera option, compression on and
        // cropping off. The current media list is passed as the preselection, so the result is the
        // full new choice.
        themeRes = R.style.picture_white;
        PictureSelector.create(QuitActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .theme(themeRes)
                .maxSelectNum(8)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(true)
                .synOrAsy(true)
                .withAspectRatio(aspectX, aspectY)
                .hideBottomControls(false)
                .isGif(false)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(true)
                .openClickSound(false)
                .selectionMedia(mediaList)
                .minimumCompressSize(100)
                .forResult(reqCode);
    }

    //上传图片   type: 0:工资表  1：离职表  2：通知表
    private void uploadImages(List<LocalMedia> mediaList, int type) {
        // Files are keyed by name, so two picks with the same file name collapse into one entry in
        // the upload.
        Map<String, File> map = new HashMap<>();
        for (LocalMedia localMedia : mediaList) {
            File file = new File(localMedia.getCompressPath());
            map.put(file.getName(), file);
        }

        PostFormBuilder builder = OkHttpUtils.post();
        builder.addHeader("Content-Type", "multipart/form-data");
        builder.files("file", map);
        // All files of one group go in a single multipart request under the field "file", and the
        // response's resume value stands for the whole group.
        builder.url(NetTools.UPLOOD_IMAGE).build().connTimeOut(1000000).readTimeOut(1000000).writeTimeOut(1000000).execute(new JsonCallback<UploadImgModel>() {
            @Override
            public void onResponse(UploadImgModel uploadModel, int id) {
                LogUtil.debug("fufufu", "图片上传成功：" + uploadModel);
                if (uploadModel.getCode() == 200) {
                    // The type selects which group's url field records the result: 0 wages, 1
                    // quit, any other value notice.
                    if (type == 0) {
                        wagesUrl = uploadModel.getData().getResume();
                    } else if (type == 1) {
                        quitUrl = uploadModel.getData().getResume();
                    } else {
                        noticeUrl = uploadModel.getData().getResume();
                    }
                    // Each finished upload rechecks every required group, and only the callback
                    // that completes the set submits. Example: with wages and quit both uploading,
                    // the first callback finds the other url still null and stops; the second
                    // finds both set and calls submitApply.
                    if (checkUploaded(wagesMedia, wagesUrl, wagesPaths)) {      //判断工资表是否已经上传过
                        if (checkUploaded(quitMedia, quitUrl, quitPaths)) {     //判断离职表是否已经上传过
                            if (jumpFrom == 1) {        //jumpFrom为1时不校验第三类附件
                                submitApply();
                            } else {
                                if (checkUploaded(noticeMedia, noticeUrl, noticePaths)) {   //判断解除书表是否已经上传过
                                    submitApply();
                                }
                            }
                        }
                    }
                } else {
                    // A server rejection closes the loading dialog and does not submit; another
                    // group's upload may still complete, but its check then fails on this group's
                    // missing url.
                    ToastUtils.show(QuitActivity.this, uploadModel.getMessage());
                    LoadingDialog.dismiss();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.debug("fufufu", "图片上传异常：" + e.getMessage());
                LoadingDialog.dismiss();
                ToastUtils.show(QuitActivity.this, "请求失败，请检查网络连接");
            }
        });
    }

    //检查图片是否已经上传过
    private boolean checkUploaded(List<LocalMedia> media, String url, List<String> paths) {
        // A group counts as done when it has no local media but keeps stored paths, or when it has
        // media and its upload url has come back. Example: two picked images with a null url
        // returns false, so the caller keeps waiting.
        if ((media == null || media.size() <= 0) && paths.size() > 0) {
            return true;
        }

        if (media.size() > 0 && !TextUtils.isEmpty(url)) {
            return true;
        }
        return false;
    }

    /**
     * 提交减员申请或减员报告
     */
    private void submitApply() {
        // Builds the JSON body by hand; any JSONException is printed, and the partly filled object
        // is still posted.
        org.json.JSONObject object = new org.json.JSONObject();
        try {
            // Only an edit carries the record id, which the report endpoint uses to update the
            // existing record.
            if (jumpFrom == 3) {
                object.put("id", quitRecordId);
            }
            // The post code is sent as a string, and remarks are added only when non-empty.
            object.put("post", UserSession.getPost() + "");
            object.put("employeeId", employeeId);
            object.put("quitReasonId", reasonId);
            object.put("quitTime", dateLayout.getEditText());
            if (!TextUtils.isEmpty(remarksEdit.getText().toString())) {
                object.put("remarks", remarksEdit.getText().toString());
            }

            // Each group value is the upload result followed by the kept server paths, joined by
            // commas. Example: wagesUrl "a" and paths ["b", "c"] give "a,b,c"; with no upload it
            // is just "b,c".
            String wages = "";
            if (!TextUtils.isEmpty(wagesUrl)) {
                wages = wagesUrl;
            }
            if (wagesPaths.size() > 0) {
                for (String url : wagesPaths) {
                    if (TextUtils.isEmpty(wages)) {
                        wages = url;
                    } else {
                        wages = wages + "," + url;
                    }
                }
            }
            object.put("wages", wages);

            String quit = "";
            if (!TextUtils.isEmpty(quitUrl)) {
                quit = quitUrl;
            }
            if (quitPaths.size() > 0) {
                for (String url : quitPaths) {
                    if (TextUtils.isEmpty(quit)) {
                        quit = url;
                    } else {
                        quit = quit + "," + url;
                    }
                }
            }
            object.put("quit", quit);

            String notice = "";
            if (!TextUtils.isEmpty(noticeUrl)) {
                notice = noticeUrl;
            }
            if (noticePaths.size() > 0) {
                for (String url : noticePaths) {
                    if (TextUtils.isEmpty(notice)) {
                        notice = url;
                    } else {
                        notice = notice + "," + url;
                    }
                }
            }
            // Applications send the third group as "agreement" and reports as "entryAndExit", the
            // same keys loadReportDetails reads back.
            if (jumpFrom == 0) {
                object.put("agreement", notice);
            } else {
                object.put("entryAndExit", notice);
            }
            // The settlement flag belongs to reports only, so applications omit it.
            if (jumpFrom == 1 || jumpFrom == 3) {
                object.put("payStatus", payStatus);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // New reports and edits share the report endpoint, while applications use the apply
        // endpoint.
        String url = NetTools.QUIT_APPLY_SET_CMD;
        if (jumpFrom == 1 || jumpFrom == 3) {
            url = NetTools.QUIT_REPORT_SET_CMD;
        }
        OkHttpUtils.postString().content(object.toString()).mediaType(MediaType.parse("application/json;charset=UTF-8"))
                .url(url).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                // The dialog is closed before parsing, so a malformed response leaves no spinner
                // but shows no toast either.
                LoadingDialog.dismiss();
                try {
                    org.json.JSONObject object = new org.json.JSONObject(response);
                    // The code is compared as text; org.json getString turns a numeric 200 into
                    // "200", so either form matches.
                    if ("200".equals(object.getString("code"))) {
                        ToastUtils.show(QuitActivity.this, "数据提交成功");
                        // Result code 2 tells the calling screen that a record was saved before
                        // this one closes.
                        setResult(2);
                        finish();
                    } else {
                        ToastUtils.show(QuitActivity.this, object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LoadingDialog.dismiss();
                LogUtil.error("fufufu", e.getMessage());
                ToastUtils.show(QuitActivity.this, "请求失败，请检查网络连接");
            }
        });
    }

    //查询离职日期对应的工资
    private void requestSalary() {
        // Asks the server for the salary due up to quitDate for the chosen employee and shows the
        // total in the settlement row.
        LoadingDialog.show(this);
        String url = NetTools.INPUT_QUIT_TIME_CMD;
        // Builds the body with fastjson, unlike submitApply, which uses org.json; both send the
        // same JSON content type.
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("employeeId", employeeId);
        object.put("timeStr", quitDate);

        OkHttpUtils.postString().content(object.toString()).mediaType(MediaType.parse("application/json;charset=UTF-8"))
                .url(url).build().execute(new JsonCallback<SalaryListModel>() {
            @Override
            public void onResponse(SalaryListModel salaryModel, int id) {
                LoadingDialog.dismiss();
                if (salaryModel.getCode() == 200) {
                    // The total is rounded to two decimal places with NumberUtil before display.
                    salaryLayout.setContent(NumberUtil.round(salaryModel.getData().getAllSalary(), 2) + "");
                    List<SalaryModel> list = salaryModel.getData().getList();
                    // Only reports show the line-by-line breakdown; applications see the total
                    // alone. An empty list keeps the previous adapter.
                    if (jumpFrom != 0 && list != null && list.size() > 0) {
                        salaryAdapter = new SalaryAdapter(QuitActivity.this, list);
                        salaryRecycler.setAdapter(salaryAdapter);
                        salaryRecycler.setLayoutManager(new LinearLayoutManager(QuitActivity.this));
                    }
                } else {
                    ToastUtils.show(QuitActivity.this, salaryModel.getMessage());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LoadingDialog.dismiss();
                LogUtil.error("fufufu", e.getMessage());
                ToastUtils.show(QuitActivity.this, "请求失败，请检查网络连接");
            }
        });
    }

    private void initStatusHelper() {
        statusContainer = findViewById(R.id.statusContainer);
        // This activity is passed as the retry listener, so the error view's retry button lands in
        // onRetry.
        statusHelper = new StatusViewHelper(this, statusContainer, this);
    }

    private void showEmptyState() {
        // Shows the error view with no message and -1 as the second argument; the page content
        // stays hidden until a reload succeeds.
        statusHelper.showError(null, -1);
    }

    private void showLoading() {
        statusHelper.showLoading();
    }

    //选择离职原因
    private void showReasonPicker() {
        List<String> reasons = new ArrayList<>();
        // reasonList comes from whichever load ran, and labels are added in its order so option1
        // indexes both lists.
        for (ReasonModel model : reasonList) {
            reasons.add(model.getReason());
        }
        OptionsPickerView pickerView = new OptionsPickerBuilder(QuitActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3, View view) {
                String reason = reasons.get(option1);
                if (!TextUtils.isEmpty(reason)) {
                    reasonLayout.setContent(reason);
                    // Only the id is stored for submit, and the reason text is shown in the row;
                    // an empty reason label leaves the previous choice in place.
                    reasonId = reasonList.get(option1).getId();
                }
            }
        }).build();
        pickerView.setPicker(reasons);
        pickerView.show();
    }
}

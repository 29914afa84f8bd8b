/*
 * Screen for creating or editing a monthly rest schedule, in which employees are ticked as resting
 * on given days. initViews reads the mode from the intent, then initData loads either an init
 * payload (create) or an existing plan (edit). Either load builds groupList: per group, one
 * DayModel for each day of the month, each with its own employee copies. It also builds a parallel
 * title list and one fragment per group, shown in a tabbed ViewPager. The submit button turns the
 * check flags in those models into JSON and posts them to the set or edit endpoint, chosen by the
 * user's post. In create mode a month picker rebuilds the single group's day list and posts a
 * DateChange event.
 */
package com.rentevan.clean.activity.business.kaoqin;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.clean.R;
import com.rentevan.clean.activity.BaseActivity;
import com.rentevan.clean.fragment.salary.AddRestPlanFragment;
import com.rentevan.clean.util.CalendarUtil;
import com.rentevan.clean.util.DateUtil;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.util.ToastUtils;
import com.rentevan.clean.util.UserSession;
import com.rentevan.clean.view.LoadingDialog;
import com.rentevan.clean.view.status.StatusViewHelper;
import com.rentevan.clean.model.eventbus.DateChange;
import com.rentevan.clean.model.kaoqin.DayListModel;
import com.rentevan.clean.model.kaoqin.DayModel;
import com.rentevan.clean.model.kaoqin.GroupListModel;
import com.rentevan.clean.model.kaoqin.KaoQinDetailModel;
import com.rentevan.clean.model.kaoqin.KaoQinGroupModel;
import com.rentevan.clean.model.kaoqin.RetirementInitModel;
import com.rentevan.clean.model.person.EmployeeDataModel;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.okhttp.OkHttpUtils;
import com.rentevan.clean.okhttp.callback.JsonCallback;
import com.rentevan.clean.okhttp.callback.StringCallback;
import com.rentevan.clean.view.MyViewpager;
import com.rentevan.clean.view.home.CommonCheckLayout;
import com.rentevan.clean.view.titlebar.TitleBarLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description : 新建休息计划界面
 */
public class AddRestPlanActivity extends BaseActivity implements TitleBarLayout.TitleBarActionListener,
        StatusViewHelper.OnRetryListener, View.OnClickListener {
    private TitleBarLayout titleBar;
    private CommonCheckLayout dateCheck, projectCheck, leaderCheck, groupCheck;
    private View groupContainer, leaderContainer;
    private MyViewpager viewPager;
    private SlidingTabLayout tabLayout;
    /**
     * Selected month in yyyy-MM form; initViews sets it to the current month, the picker or a
     * detail load replaces it, and the set request appends it to its URL.
     */
    private String month;
    private LinearLayout planContainer, statusContainer;
    private StatusViewHelper statusHelper;
    private int fromType = 0;//0 代表新建休息计划  1：代表修改休息计划
    /**
     * Read from the "id" extra, defaulting to 0; used as the detail URL suffix and as the id of
     * the submitted edit.
     */
    private long planId;
    private DayPagerAdapter pagerAdapter;
    /**
     * Kept from the last successful init response so the month picker can rebuild the days with
     * the same employees without another request.
     */
    private RetirementInitModel initModel;
    private KaoQinDetailModel detailModel;
    //日期fragment列表
    private ArrayList<AddRestPlanFragment> dayFragments = new ArrayList<>();
    //分组标题
    private final List<String> groupTitles = new ArrayList<>();
    //一整个月的天列表对象
    private List<KaoQinGroupModel> groupList = new ArrayList<>();

    /**
     * 加载初始界面
     *
     * @return 无返回值
     */
    private void initStatusHelper() {
        statusContainer = findViewById(R.id.presenter_container);
        statusHelper = new StatusViewHelper(this, statusContainer, this);
    }

    /**
     * 修改显示的控件
     *
     * @return 无返回值
     */
    private void applyModeVisibility() {
        // Leaders keep the date picker usable but get a fixed group label and no plan container;
        // supervisors and every other post hide the group and leader rows with their dividers and
        // lock the picker. initViews calls this after enabling the picker in create mode, so these
        // setSelectable(false) calls win for non-leaders.
        if (UserSession.getPost() == UserSession.POST_LEADER) {
            projectCheck.setSelectable(false);//项目名称控件不可点击
            // This placeholder is overwritten by the server's group name once loadInitPlan
            // succeeds.
            groupCheck.setSelectable(false).setContent("A组");//班组控件不可点击
            planContainer.setVisibility(View.GONE);//隐藏休息计划控件
        } else if (UserSession.getPost() == UserSession.POST_SUPERVISOR) {
            projectCheck.setSelectable(false);//项目名称控件不可点击
            groupCheck.setVisibility(View.GONE);//隐藏班组控件
            groupContainer.setVisibility(View.GONE);//隐藏班组控件（隐藏分割线）
            leaderCheck.setVisibility(View.GONE);//隐藏队长名称控件
            leaderContainer.setVisibility(View.GONE);//隐藏队长名称控件（隐藏分割线）
            dateCheck.setSelectable(false);//设置日期，修改月份不可用
        } else {
            projectCheck.setSelectable(true)
                    .setHint("请选择");//项目名称控件可点击
            groupCheck.setVisibility(View.GONE);//隐藏班组控件
            groupContainer.setVisibility(View.GONE);//隐藏班组控件（隐藏分割线）
            leaderCheck.setVisibility(View.GONE);//隐藏队长名称控件
            leaderContainer.setVisibility(View.GONE);//隐藏队长名称控件（隐藏分割线）
            dateCheck.setSelectable(false);//设置日期，修改月份不可用
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_rest_plan;
    }

    /**
     * 显示加载错误界面
     */
    private void showLoadError() {
        statusHelper.showError(null, -1);
    }

    /**
     * 显示正在加载界面
     */
    private void showLoading() {
        statusHelper.showLoading();
    }

    @Override
    public void initData() {
        // fromType comes from the "from" extra read in initViews, which must run first; onRetry
        // re-enters here, so a failed load is retried in the same mode.
        if (fromType == 0) loadInitPlan();
        else loadDetailPlan();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            // Leaders send the single-group set request; every other post sends the grouped edit
            // request, whichever mode the screen opened in.
            if (UserSession.getPost() == UserSession.POST_LEADER) submitSetPlan();
            else submitEditPlan();
        }
    }

    /**
     * 制定计划的时候提交计划
     *
     * @return 无返回值
     */
    private void submitSetPlan() {
        // Assumes groupList holds at least one group, which only a successful load provides; if
        // nothing is checked on any day the user is told and no request is sent.
        if (!hasAnyCheckedInDays(groupList.get(0).getDayList())) {
            ToastUtils.show(this, "您还没有对排休表进行编辑");
            return;
        }
        // Payload is a bare array of {day, employeeIdList:[{id}]} entries, one per day with a
        // checked employee; e.g. two people checked on day 4 and one on day 9 give two entries
        // holding two and one ids.
        JSONArray empDayList = new JSONArray();
        for (DayModel dayModel : groupList.get(0).getDayList()) {
            List<EmployeeDataModel> empList = dayModel.getEmpList();
            if (!hasAnyCheckedEmployee(empList)) {
                //如果这天没有选中的休息人员则不用传
                continue;
            }
            // A JSON error drops only the current day; the loop goes on with the remaining days.
            try {
                JSONObject dayObject = new JSONObject();
                dayObject.put("day", dayModel.getDay());
                JSONArray empIdList = new JSONArray();
                for (EmployeeDataModel empDataModel : empList) {
                    if (empDataModel.isCheck()) {
                        JSONObject empJsonObject = new JSONObject();
                        empJsonObject.put("id", empDataModel.getId());
                        empIdList.put(empJsonObject);
                    }
                }
                dayObject.put("employeeIdList", empIdList);
                empDayList.put(dayObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // URL is the set command, then the post code, a slash and the selected yyyy-MM month, so
        // the month shown on screen decides which month is saved.
        OkHttpUtils.postString()
                .content(empDayList.toString())
                .mediaType(MediaType.parse("application/json;charset=UTF-8"))
                .url(NetTools.RETIREMENT_SET_CMD + UserSession.getPost() + "/" + month)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        LoadingDialog.dismiss();
                        try {
                            JSONObject json = new JSONObject(response);
                            // Only a code of "200" counts as success and closes the screen; any
                            // other code shows the server message and leaves the edits in place
                            // for another try.
                            if ("200".equals(json.getString("code"))) {
                                ToastUtils.show(AddRestPlanActivity.this, "数据提交成功");
                                finish();
                            } else {
                                ToastUtils.show(AddRestPlanActivity.this, json.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failure keeps the screen open with the current selections
                        // intact.
                        LoadingDialog.dismiss();
                        LogUtil.error("fufufu", e.getMessage());
                        ToastUtils.show(AddRestPlanActivity.this, "请求失败，请检查网络连接");
                    }
                });
    }

    /**
     * 修改计划的时候提交计划
     *
     * @return 无返回值
     */
    private void submitEditPlan() {
        // Builds {id, groupList:[{groupId, dayList:[{day, employeeIdList:[{id}]}]}]} for every
        // group, so a group with no checked day is still sent with an empty dayList.
        JSONObject planObject = new JSONObject();
        try {
            planObject.put("id", planId);
            JSONArray groupArray = new JSONArray();
            for (KaoQinGroupModel groupModel : groupList) {
                JSONObject groupObject = new JSONObject();
                groupObject.put("groupId", groupModel.getGroupId());
                JSONArray dayArray = new JSONArray();
                for (DayModel dayModel : groupModel.getDayList()) {
                    List<EmployeeDataModel> empList = dayModel.getEmpList();
                    if (!hasAnyCheckedEmployee(empList)) {
                        //如果这天没有选中的休息人员则不用传
                        continue;
                    }
                    // The inner try keeps one bad day from discarding its group; a failure caught
                    // by the outer try ends the build, and whatever was added so far is still
                    // posted.
                    try {
                        JSONObject dayObject = new JSONObject();
                        dayObject.put("day", dayModel.getDay());
                        JSONArray empIdList = new JSONArray();
                        for (EmployeeDataModel empDataModel : empList) {
                            if (empDataModel.isCheck()) {
                                JSONObject empJsonObject = new JSONObject();
                                empJsonObject.put("id", empDataModel.getId());
                                empIdList.put(empJsonObject);
                            }
                        }
                        dayObject.put("employeeIdList", empIdList);
                        dayArray.put(dayObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                groupObject.put("dayList", dayArray);
                groupArray.put(groupObject);
            }
            planObject.put("groupList", groupArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Unlike the set request, the plan is identified by planId in the body, so the URL carries
        // neither post nor month.
        OkHttpUtils.postString()
                .content(planObject.toString())
                .mediaType(MediaType.parse("application/json;charset=UTF-8"))
                .url(NetTools.RETIREMENT_EDIT_CMD)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        LoadingDialog.dismiss();
                        try {
                            JSONObject json = new JSONObject(response);
                            // Same result handling as the set request: "200" finishes the screen,
                            // anything else shows the message.
                            if ("200".equals(json.getString("code"))) {
                                ToastUtils.show(AddRestPlanActivity.this, "数据提交成功");
                                finish();
                            } else {
                                ToastUtils.show(AddRestPlanActivity.this, json.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadingDialog.dismiss();
                        LogUtil.error("fufufu", e.getMessage());
                        ToastUtils.show(AddRestPlanActivity.this, "请求失败，请检查网络连接");
                    }
                });
    }

    /**
     * 隐藏正在加载界面
     */
    private void hideLoading() {
        statusHelper.showContent();
    }


    /**
     * 加载列表详情
     *
     * @return 无放回值
     */
    private void loadInitPlan() {
        //显示加载中界面
        showLoading();
        // Post code is appended to the init URL; the response supplies the project, leader and
        // group names and the employee list every day starts with.
        OkHttpUtils.post().url(NetTools.RETIREMENT_INIT_CMD + UserSession.getPost())
                .build()
                .execute(new JsonCallback<RetirementInitModel>() {
                    @Override
                    public void onResponse(RetirementInitModel response, int id) {
                        // Non-200 codes switch to the error view, whose retry calls initData
                        // again.
                        if (response.getCode() == 200) {
                            hideLoading();
                            initModel = response;
                            //设置项目名称
                            projectCheck.setContent(response.getData().getProjectName());
                            //设置队长名称
                            leaderCheck.setContent(response.getData().getLeaderName());
                            //设置班组名称
                            groupCheck.setContent(response.getData().getGroupName());

                            //只有一组
                            KaoQinGroupModel groupModel = new KaoQinGroupModel();
                            //设置这一组下的所有天
                            List<DayModel> dayList = new ArrayList<>();
                            //该月的天数
                            long time = DateUtil.parseDate(month, "yyyy-MM");
                            // Day count follows the selected month; a 30-day month yields days 1
                            // to 30.
                            int dayNum = CalendarUtil.getDaysInMonth(DateUtil.getYear(new Date(time)),
                                    DateUtil.getMonth(new Date(time)));
                            for (int i = 1; i <= dayNum; i++) {
                                //一天
                                DayModel dayModel = new DayModel();
                                //设置这一天的日期
                                dayModel.setDay(i);
                                //设置这天的员工信息
                                List<EmployeeDataModel> empList = new ArrayList<>();
                                // Each day gets fresh, unchecked EmployeeDataModel copies, so
                                // ticking someone on one day leaves other days untouched; 5
                                // employees over 31 days build 155 objects.
                                for (EmployeeDataModel empModel : response.getData().getEmployeeList()) {
                                    EmployeeDataModel empDataModel = new EmployeeDataModel();
                                    empDataModel.setEmployeeName(empModel.getEmployeeName());
                                    empDataModel.setId(empModel.getId());
                                    empList.add(empDataModel);
                                }
                                dayModel.setEmpList(empList);
                                dayList.add(dayModel);
                            }
                            //设置这一组的日期信息
                            groupModel.setDayList(dayList);

                            // groupList, groupTitles and dayFragments are cleared and refilled
                            // together, so index 0 of each refers to the same group, which the
                            // adapter and submitSetPlan rely on.
                            groupList.clear();
                            groupList.add(groupModel);

                            groupTitles.clear();
                            groupTitles.add(response.getData().getGroupName());
                            dayFragments.clear();
                            //创建天详情页面列表
                            dayFragments.add(AddRestPlanFragment.newInstance(groupList.get(0).getDayList()));
                            // A new adapter is made on each load so the pager and tab strip pick
                            // up the rebuilt fragment list.
                            pagerAdapter = new DayPagerAdapter(getSupportFragmentManager());
                            viewPager.setAdapter(pagerAdapter);
                            tabLayout.setViewPager(viewPager);
                        } else {
                            showLoadError();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the toast and error view appear; the models from any earlier
                        // load stay as they were.
                        LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.show(AddRestPlanActivity.this, "获取数据失败，请重试");
                        showLoadError();
                    }
                });
    }

    /**
     * 加载详情界面
     *
     * @return 无放回值
     */
    private void loadDetailPlan() {
        //显示加载中界面
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("post", UserSession.getPost() + "");
        // Plan id goes in the path and the post code as a form parameter; the response lists
        // groups, each with employees and the days they rest.
        OkHttpUtils.post().url(NetTools.RETIREMENT_DETAILS_CMD + planId)
                .params(params)
                .build()
                .execute(new JsonCallback<KaoQinDetailModel>() {
                    @Override
                    public void onResponse(KaoQinDetailModel response, int id) {
                        if (response.getCode() == 200) {
                            hideLoading();
                            detailModel = response;
                            //设置项目名称
                            projectCheck.setContent(response.getData().getProjectName());
                            //设置队长名称
                            leaderCheck.setContent(response.getData().getLeaderName());
                            //设置月份
                            month = response.getData().getYear() + "-" + response.getData().getMonth();
                            // Month is rebuilt from the plan's year and month, so the date label
                            // and the day count follow the plan rather than the current month.
                            dateCheck.setContent(month);

                            long time = DateUtil.parseDate(month, "yyyy-MM");
                            int dayNum = CalendarUtil.getDaysInMonth(DateUtil.getYear(new Date(time)),
                                    DateUtil.getMonth(new Date(time)));

                            groupList.clear();
                            groupTitles.clear();
                            dayFragments.clear();

                            //创建列表
                            if (response.getData().getGroList() != null
                                    && response.getData().getGroList().size() > 0) {
                                // One group, title and fragment are added per server group, in
                                // server order, keeping the three lists index-aligned.
                                for (GroupListModel model : response.getData().getGroList()) {
                                    KaoQinGroupModel groupModel = new KaoQinGroupModel();
                                    //设置这一组下的所有天
                                    List<DayModel> dayList = new ArrayList<>();
                                    for (int i = 1; i <= dayNum; i++) {
                                        //一天
                                        DayModel dayModel = new DayModel();
                                        //设置这一天的日期
                                        dayModel.setDay(i);
                                        //设置这天的员工信息
                                        List<EmployeeDataModel> empList = new ArrayList<>();
                                        // A group whose employee list is null or empty still gets
                                        // its days, each with no employees.
                                        if (model.getEmpDayList() != null
                                                && model.getEmpDayList().size() > 0) {
                                            for (DayListModel empModel : model.getEmpDayList()) {
                                                EmployeeDataModel empDataModel = new EmployeeDataModel();
                                                empDataModel.setEmployeeName(empModel.getEmployeeName());
                                                empDataModel.setId(empModel.getEmployeeId());
                                                // An employee is checked on day i only when their
                                                // rest-day list contains i; rest days 3 and 17 mark
                                                // them on those two days and no others.
                                                if (containsDay(empModel.getDayList(), i)) {
                                                    //这天名单里包含这个人，说明这个人休假，被选中
                                                    empDataModel.setCheck(true);
                                                }
                                                empList.add(empDataModel);
                                            }
                                        }
                                        dayModel.setEmpList(empList);
                                        dayList.add(dayModel);
                                    }
                                    //设置这一组的日期信息
                                    groupModel.setDayList(dayList);
                                    groupModel.setGroupId(model.getGroupId());

                                    groupList.add(groupModel);

                                    groupTitles.add(model.getGroupName());
                                    //创建天详情页面列表
                                    dayFragments.add(AddRestPlanFragment.newInstance(groupModel.getDayList()));
                                }
                            }

                            LogUtil.debug("fufufu", "groupList   " + groupList.size());

                            // With no groups from the server the adapter has zero pages.
                            pagerAdapter = new DayPagerAdapter(getSupportFragmentManager());
                            viewPager.setAdapter(pagerAdapter);
                            tabLayout.setViewPager(viewPager);
                        } else {
                            showLoadError();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.show(AddRestPlanActivity.this, "获取数据失败，请重试");
                        showLoadError();
                    }
                });
    }

    @Override
    public void onActionClick() {
        // The title bar action opens the rest plan list; edit mode hides this action icon.
        startActivity(new Intent(this, RestListActivity.class));
    }

    @Override
    public void onRetry() {
        initData();
    }

    @Override
    public void initViews() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();

        // The status helper must exist before initData calls showLoading.
        initStatusHelper();
        // Extras are read before the title and picker setup, which branch on fromType; missing
        // extras mean create mode with plan id 0.
        fromType = getIntent().getIntExtra("from", 0);
        planId = getIntent().getLongExtra("id", 0L);
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleBarActionListener(this);
        if (fromType == 1) {
            titleBar.setIvActionVisible(false);
            titleBar.setTitle("修改排休计划");
        }
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                AddRestPlanActivity.this.onBackPressed();
            }
        });

        findViewById(R.id.btn_submit).setOnClickListener(this);
        dateCheck = findViewById(R.id.cl_date);
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);
        planContainer = findViewById(R.id.plan_container);
        // Starts at the current month; a detail load later replaces it with the plan's month.
        month = DateUtil.formatDateWithPattern(new Date(), "yyyy-MM");
        dateCheck.setContent(month);


        // Only create mode wires the month picker; its range runs from now to 100 years ahead, and
        // the flag array enables only the year and month columns.
        if (fromType == 0) {
            dateCheck.setSelectable(true);
            //初始化月份选择控件
            //设置可选范围
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(new Date());
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(new Date());
            endCalendar.add(Calendar.YEAR, 100);

            dateCheck.setOnCheckClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    // The picker opens on the currently selected month.
                    DateUtil.showCustomPicker(
                            AddRestPlanActivity.this
                            , new Date(DateUtil.parseDate(month, "yyyy-MM"))
                            , startCalendar
                            , endCalendar
                            , new boolean[]{true, true, false, false, false, false}
                            , "yyyy-MM",
                            new DateUtil.OnDateSelectedListener() {
                                @Override
                                public void onDateSelected(String date) {
                                    // Needs a prior successful loadInitPlan, since it reads
                                    // initModel and group 0.
                                    month = date;
                                    dateCheck.setContent(month);
                                    //改变天列表
                                    groupList.get(0).getDayList().clear();

                                    long time = DateUtil.parseDate(month, "yyyy-MM");
                                    int dayNum = CalendarUtil
                                            .getDaysInMonth(DateUtil.getYear(new Date(time)),
                                                    DateUtil.getMonth(new Date(time)));
                                    for (int i = 1; i <= dayNum; i++) {
                                        DayModel dayModel = new DayModel();
                                        dayModel.setDay(i);
                                        List<EmployeeDataModel> empList = new ArrayList<>();
                                        for (EmployeeDataModel model : initModel.getData().getEmployeeList()) {
                                            EmployeeDataModel empDataModel = new EmployeeDataModel();
                                            empDataModel.setEmployeeName(model.getEmployeeName());
                                            empDataModel.setId(model.getId());
                                            empList.add(empDataModel);
                                        }

                                        dayModel.setEmpList(empList);
                                        groupList.get(0).getDayList().add(dayModel);
                                    }
                                    // Posts DateChange on the default EventBus so subscribers can
                                    // react to the rebuilt day list.
                                    EventBus.getDefault().post(new DateChange(true));
                                }
                            }
                    );
                }
            });
        }

        // These views must be found before applyModeVisibility, which touches each of them.
        projectCheck = findViewById(R.id.cl_project);
        groupCheck = findViewById(R.id.cl_groups);
        leaderCheck = findViewById(R.id.cl_leader);
        findViewById(R.id.cl_date_container);
        groupContainer = findViewById(R.id.cl_groups_container);
        leaderContainer = findViewById(R.id.cl_leader_container);

        applyModeVisibility();

        // Index is read once, at setup, before any adapter is attached.
        final int currentItem = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // On each page selection the pager height is set to the measured height of the
                // child at that index; the cast requires the pager's parent to be a LinearLayout.
                int height = viewPager.getChildAt(currentItem).getMeasuredHeight();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
                params.height = height;
                viewPager.setLayoutParams(params);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
    }

    // 当前选择的月份
    public String getMonth() {
        // Holds the picked month in create mode and the plan's month after a detail load, in
        // yyyy-MM form.
        return month;
    }

    /**
     * 判断天列表里面有没有选中人员
     *
     * @param dayModelList 天列表
     * @return true：有   false:没有
     */
    private boolean hasAnyCheckedInDays(List<DayModel> dayModelList) {
        // A null or empty list gives false; otherwise it returns at the first checked employee on
        // any day.
        if (dayModelList != null && dayModelList.size() > 0) {
            for (DayModel dayModel : dayModelList) {
                for (EmployeeDataModel dataModel : dayModel.getEmpList()) {
                    if (dataModel.isCheck()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * 判断天有没有在列表里面
     *
     * @param dayModelList 天列表
     * @param day          天
     * @return true：有   false:没有
     */
    private boolean containsDay(List<DayModel> dayModelList, int day) {
        // Linear scan by day number; a null or empty list counts as not containing the day.
        if (dayModelList != null && dayModelList.size() > 0) {
            for (DayModel model : dayModelList) {
                if (model.getDay() == day) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断这天有没有被选中的人员
     *
     * @param dataModels 被选中的人员列表
     * @return true:有  false:没有
     */
    private boolean hasAnyCheckedEmployee(List<EmployeeDataModel> dataModels) {
        // Returns at the first checked employee; an empty list gives false, and the list must not
        // be null.
        for (EmployeeDataModel model : dataModels) {
            if (model.isCheck()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 天详情适配器
     */
    private class DayPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        /**
         * Pages come from dayFragments and titles from groupTitles, so both lists must keep the
         * same length and order.
         */
        public DayPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return dayFragments.get(position);
        }

        @Override
        public int getCount() {
            return dayFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return groupTitles.get(position);
        }
    }
}

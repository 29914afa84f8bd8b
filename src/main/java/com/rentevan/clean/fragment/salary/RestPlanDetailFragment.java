/*
 * Shows a month's rest plan in one of three layouts, chosen from groupName and the user's post.
 * For the 全部 group it shows a day grid and the employees resting on the tapped day. A leader gets
 * a 全部 tab before one tab per employee, and the tabs switch between that day grid and a
 * per-employee plan grid. Anyone else sees only the plan grid, switched by the employee tabs.
 * personsByDay (day to employees) feeds the day grid and its person list, while personDayMap
 * (employee name to days) feeds PlanAdapter.
 */
package com.rentevan.clean.fragment.salary;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.rentevan.clean.R;
import com.rentevan.clean.activity.business.kaoqin.RestPlanDetailActivity;
import com.rentevan.clean.adapter.kaoqin.CalendarDetailItemAdapter;
import com.rentevan.clean.adapter.kaoqin.PlanAdapter;
import com.rentevan.clean.adapter.kaoqin.RestPlanDetailCheckPersonAdapter;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.fragment2.BaseFragment;
import com.rentevan.clean.model.kaoqin.CalendarModel;
import com.rentevan.clean.model.kaoqin.DayListModel;
import com.rentevan.clean.model.kaoqin.DayModel;
import com.rentevan.clean.model.person.EmployeeDataModel;
import com.rentevan.clean.util.CalendarUtil;
import com.rentevan.clean.util.DateUtil;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.util.UserSession;
import com.rentevan.clean.view.recycleview.DividerDecoration;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RestPlanDetailFragment extends BaseFragment {

    private TabLayout tabLayout;

    private RecyclerView calendarRecycler;
    private RecyclerView checkRecycler;
    private RecyclerView planRecycler;

    private CalendarDetailItemAdapter calendarAdapter;
    private RestPlanDetailCheckPersonAdapter checkAdapter;
    private PlanAdapter planAdapter;

    /**
     * 当前月的所有的天（当前月的1号 为第一天）
     */
    private List<CalendarModel> calendarModels = new ArrayList<>();

    /**
     * 当前被选中的人
     */
    private List<EmployeeDataModel> checkedPersons = new ArrayList<>();

    /**
     * 月，选中的一天，人
     */
    private Map<Integer, List<EmployeeDataModel>> personsByDay = new HashMap<>();

    /**
     * 人对应的月的天
     */
    private Map<String, List<Integer>> personDayMap = new HashMap<>();

    /**
     * Group shown; the value 全部 selects the all-employees layout. It is stored in the arguments
     * under the dateString key.
     */
    private String groupName;
    private int firstDayWeek;//对着第一天的位置
    private int selectedIndex;//被选中的天
    /**
     * Per-day employee lists. Each getDay() value becomes a personsByDay key, so it must be the
     * day-of-month number that calendar cells return from getCurDay.
     */
    private List<DayModel> dayModels;
    /**
     * One entry per employee with that employee's days. The order sets the tab order, and the
     * first entry fills the plan grid at the start.
     */
    private List<DayListModel> dayListModels;

    /**
     * True once the person grid has its adapter and decoration. The calendar click handler builds
     * them only while this is false, so they are set up at most once.
     */
    private boolean hasDayPersons = false;

    public RestPlanDetailFragment() {
        String[] titles = {"员工一", "员工二", "员工三", "员工四", "员工五", "员工六", "员工七", "员工八"};
        String[] filterTitles = {"全部", "员工九", "员工十", "员工十一", "员工五", "员工六", "员工七", "员工八", "员工十二", "员工十三"};
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system, the fragment takes the fields set by newInstance back from the
        // arguments.
        if (savedInstanceState != null && getArguments() != null) {
            // The dateString key holds the group name; both lists come back as new lists parsed by
            // fastjson.
            groupName = getArguments().getString("dateString");
            dayListModels = JSON.parseArray(getArguments().getString("dayListModels"), DayListModel.class);
            dayModels = JSON.parseArray(getArguments().getString("dayModels"), DayModel.class);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fields are set directly and also kept in the arguments, from which onCreate restores them
     * if the system recreates the fragment.
     */
    public static RestPlanDetailFragment newInstance(String groupName, List<DayListModel> dayListModels, List<DayModel> dayModels) {
        RestPlanDetailFragment subFragment = new RestPlanDetailFragment();
        subFragment.groupName = groupName;
        subFragment.dayListModels = dayListModels;
        subFragment.dayModels = dayModels;
        // The lists are written as JSON strings, so the Bundle holds only strings.
        Bundle args = new Bundle();
        args.putString("dateString", groupName);
        args.putString("dayListModels", JSON.toJSONString(dayListModels));
        args.putString("dayModels", JSON.toJSONString(dayModels));
        subFragment.setArguments(args);
        return subFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shift_detail;
    }

    @Override
    protected void initView() {
        calendarRecycler = findView(R.id.recycler);
        planRecycler = findView(R.id.plan_recycler);
        checkRecycler = findView(R.id.check_list);
        tabLayout = findView(R.id.person_tabs);
        // Scrollable mode lets any number of employee tabs fit in one row.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Returns at once when the grid is already built, so the set-up below runs once per
        // fragment instance.
        if (calendarModels != null && calendarModels.size() > 0) {
            return;
        }
        // The month comes as a yyyy-MM string from the host, which must be a
        // RestPlanDetailActivity.
        long selectedDate = DateUtil.parseDate(((RestPlanDetailActivity) getActivity()).getDate(), "yyyy-MM");
        int daysInMonth = CalendarUtil.getDaysInMonth(DateUtil.getYear(new Date(selectedDate)), DateUtil.getMonth(new Date(selectedDate)));//整个月的日期个数
        firstDayWeek = CalendarUtil.getPrevMonthLastWeekday(DateUtil.getYear(new Date(selectedDate)), DateUtil.getMonth(new Date(selectedDate)));//1号对应星期几
        LogUtil.debug("fufufu", "firstDayWeek   " + firstDayWeek);
        calendarModels.clear();
        // Same layout as the other calendar: firstDayWeek - 1 blank cells, then cell i holds day i
        // - firstDayWeek + 2. With firstDayWeek 1 there are no blanks, and cell 0 is day 1.
        for (int i = 0; i < daysInMonth + firstDayWeek - 1; i++) {
            if (i < firstDayWeek - 1) {
                CalendarModel calendarModel = new CalendarModel();
                calendarModel.setDay(false);
                calendarModels.add(calendarModel);
            } else {
                CalendarModel calendarModel = new CalendarModel();
                calendarModel.setDay(true);
                calendarModel.setCurDay(i - firstDayWeek + 2);
                calendarModels.add(calendarModel);
            }
        }

        // Selection starts on the day 1 cell.
        selectedIndex = firstDayWeek - 1;

        // The 全部 group shows only the day grid with its person list; there are no tabs and no
        // plan.
        if ("全部".equals(groupName)) {
            tabLayout.setVisibility(View.GONE);
            planRecycler.setVisibility(View.GONE);
            calendarRecycler.setVisibility(View.VISIBLE);
            checkRecycler.setVisibility(View.VISIBLE);
            personsByDay.clear();
            // A later DayModel with the same day replaces the list of an earlier one.
            for (DayModel dayModel : dayModels) {
                personsByDay.put(dayModel.getDay(), dayModel.getEmpList());
            }
            checkedPersons.clear();
            // Day 1 is preselected, so its employees fill the person list; hasDayPersons records
            // that the person grid is built further down.
            if (personsByDay.get(1) != null && personsByDay.get(1).size() > 0) {
                hasDayPersons = true;
                checkedPersons.addAll(personsByDay.get(1));
            }

        } else {
            // Leaders get a leading 全部 tab for the day grid, plus the per-employee tabs added
            // after this branch.
            if (UserSession.getPost() == UserSession.POST_LEADER) {
                TabLayout.Tab tab;
                tab = tabLayout.newTab();
                tab.setText("全部");
                tab.setTag("全部");
                tabLayout.addTab(tab);
                planRecycler.setVisibility(View.GONE);
                calendarRecycler.setVisibility(View.VISIBLE);
                checkRecycler.setVisibility(View.VISIBLE);
                personsByDay.clear();
                for (DayModel dayModel : dayModels) {
                    personsByDay.put(dayModel.getDay(), dayModel.getEmpList());
                }
                checkedPersons.clear();
                if (personsByDay.get(1) != null && personsByDay.get(1).size() > 0) {
                    hasDayPersons = true;
                    checkedPersons.addAll(personsByDay.get(1));
                }
                personDayMap.clear();
                // As in the branch below, a person with no days gets an empty list.
                for (DayListModel dayListModel : dayListModels) {
                    List<Integer> days = new ArrayList<>();
                    if (dayListModel.getDayList() != null && dayListModel.getDayList().size() > 0) {
                        for (DayModel dayModel : dayListModel.getDayList()) {
                            days.add(dayModel.getDay());
                        }
                    }
                    // Keyed by employee name, which is also the tab text used for the lookup; when
                    // two entries share a name, only the later days remain.
                    personDayMap.put(dayListModel.getEmployeeName(), days);
                }
            } else {
                // Other users see only the plan grid, and personsByDay stays empty.
                planRecycler.setVisibility(View.VISIBLE);
                calendarRecycler.setVisibility(View.GONE);
                checkRecycler.setVisibility(View.GONE);
                personDayMap.clear();
                for (DayListModel dayListModel : dayListModels) {
                    List<Integer> days = new ArrayList<>();
                    if (dayListModel.getDayList() != null && dayListModel.getDayList().size() > 0) {
                        for (DayModel dayModel : dayListModel.getDayList()) {
                            days.add(dayModel.getDay());
                        }

                    }
                    personDayMap.put(dayListModel.getEmployeeName(), days);
                }
            }

            // One tab per DayListModel, in list order, with the employee name as both text and
            // tag.
            for (DayListModel dayListModel : dayListModels) {
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText(dayListModel.getEmployeeName());
                tab.setTag(dayListModel.getEmployeeName());
                tabLayout.addTab(tab);
            }

            // The listener is added after the tabs, so the starting views come from the branches
            // above rather than from this callback.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    tab.getPosition();
                    LogUtil.debug("fufufu",tab.getText().toString());
                    // Only a leader's 全部 tab shows the day grid. Any other tab shows the plan grid
                    // with the days stored under its text in personDayMap.
                    if ("全部".equals(tab.getText().toString()) && UserSession.getPost() == UserSession.POST_LEADER) {
                        planRecycler.setVisibility(View.GONE);
                        calendarRecycler.setVisibility(View.VISIBLE);
                        checkRecycler.setVisibility(View.VISIBLE);
                    } else {
                        planRecycler.setVisibility(View.VISIBLE);
                        calendarRecycler.setVisibility(View.GONE);
                        checkRecycler.setVisibility(View.GONE);
                        // planAdapter here is the one created at the end of this method.
                        List<Integer> days = personDayMap.get(tab.getText().toString());
                        planAdapter.setDays(days);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

        }


        // The adapter holds personsByDay, which is filled above only in the 全部 and leader layouts.
        calendarAdapter = new CalendarDetailItemAdapter(activity, calendarModels, selectedIndex, personsByDay);
        calendarRecycler.setAdapter(calendarAdapter);
        // Seven columns give one week per row.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 7);
        calendarRecycler.setLayoutManager(layoutManager);
        DividerDecoration.RecyclerDividerBuilder calendarDividerBuilder = new DividerDecoration.RecyclerDividerBuilder(activity)
                .setColorResource(R.color.divider_dark)
                .setColorResource(R.color.divider_dark)
                .setHorizontalSpan(R.dimen.dp_1)
                .setShowLastLine(false);
        DividerDecoration calendarDivider = calendarDividerBuilder.build();
        calendarRecycler.addItemDecoration(calendarDivider);


        calendarAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<CalendarModel>() {
            @Override
            public void onItemClick(View view, int position, CalendarModel calendarModel) {
                // Only real day cells react; curDay is the day of the month used as the
                // personsByDay key.
                if (calendarModel.isDay()) {
                    selectedIndex = position;
                    calendarAdapter.notifyItemChange(selectedIndex);
                    checkedPersons.clear();
                    // A day without employees leaves checkedPersons empty, and the person grid, if
                    // it exists, is refreshed to show nothing.
                    if (personsByDay.get(calendarModel.getCurDay()) != null && personsByDay.get(calendarModel.getCurDay()).size() > 0) {
                        checkedPersons.addAll(personsByDay.get(calendarModel.getCurDay()));
                        // The person grid is built on the first tapped day that has employees,
                        // unless day 1 already built it.
                        if (!hasDayPersons) {
                            checkAdapter = new RestPlanDetailCheckPersonAdapter(activity, checkedPersons);
                            checkRecycler.setAdapter(checkAdapter);
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
                            checkRecycler.setLayoutManager(gridLayoutManager);
                            DividerDecoration.RecyclerDividerBuilder personDividerBuilder = new DividerDecoration.RecyclerDividerBuilder(
                                    activity)
                                    .setColorResource(R.color.divider_dark)
                                    .setColorResource(R.color.divider_dark)
                                    .setHorizontalSpan(R.dimen.dp_1)
                                    .setShowLastLine(false);
                            DividerDecoration personDivider = personDividerBuilder.build();
                            checkRecycler.addItemDecoration(personDivider);
                        }
                        hasDayPersons = true;
                    }

                    // checkAdapter stays null until a day with employees has been shown.
                    if (checkAdapter != null) {
                        checkAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        //查看
        if (checkedPersons != null && checkedPersons.size() > 0) {
            // Built only when day 1 has employees, which is exactly when hasDayPersons was set to
            // true above.
            checkAdapter = new RestPlanDetailCheckPersonAdapter(activity, checkedPersons);
            checkRecycler.setAdapter(checkAdapter);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
            checkRecycler.setLayoutManager(gridLayoutManager);
            DividerDecoration.RecyclerDividerBuilder personDividerBuilder = new DividerDecoration.RecyclerDividerBuilder(
                    activity)
                    .setColorResource(R.color.divider_dark)
                    .setColorResource(R.color.divider_dark)
                    .setHorizontalSpan(R.dimen.dp_1)
                    .setShowLastLine(false);
            DividerDecoration personDivider = personDividerBuilder.build();
            checkRecycler.addItemDecoration(personDivider);
        }


        //计划
        planAdapter = new PlanAdapter(activity, calendarModels);
        if (dayListModels != null && dayListModels.size() > 0) {
            planAdapter.setDays(personDayMap.get(dayListModels.get(0).getEmployeeName()));
        }
        planRecycler.setAdapter(planAdapter);
        // Seven columns, as in the calendar.
        GridLayoutManager planLayoutManager = new GridLayoutManager(activity, 7);
        planRecycler.setLayoutManager(planLayoutManager);
        DividerDecoration.RecyclerDividerBuilder planDividerBuilder = new DividerDecoration.RecyclerDividerBuilder(activity)
                .setColorResource(R.color.divider_dark)
                .setColorResource(R.color.divider_dark)
                .setHorizontalSpan(R.dimen.dp_1)
                .setShowLastLine(false);
        DividerDecoration planDivider = planDividerBuilder.build();
        planRecycler.addItemDecoration(planDivider);

    }
}

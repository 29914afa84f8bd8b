/*
 * Shows a month grid for planning rest days and, under it, the employees recorded for the selected
 * day. The grid is built from the yyyy-MM month string that the host AddRestPlanActivity returns.
 * Leading blank cells pad the first row, then there is one cell per day. Tapping a day cell or
 * receiving a DateChange event moves selectedIndex. computeDayIndex turns that cell position into
 * an index into dayModels, and that entry's employee list is copied into checkedPersons for the
 * person grid. Checking a person redraws the calendar, whose adapter also holds dayModels.
 */
package com.rentevan.clean.fragment.salary;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentevan.clean.activity.business.kaoqin.AddRestPlanActivity;
import com.rentevan.clean.adapter.kaoqin.CalendarItemAdapter;
import com.rentevan.clean.adapter.kaoqin.CheckPersonAdapter;
import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.fragment2.BaseFragment;
import com.rentevan.clean.model.eventbus.DateChange;
import com.rentevan.clean.model.kaoqin.CalendarModel;
import com.rentevan.clean.model.kaoqin.DayModel;
import com.rentevan.clean.model.person.EmployeeDataModel;
import com.rentevan.clean.util.CalendarUtil;
import com.rentevan.clean.util.DateUtil;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.view.recycleview.DividerDecoration;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddRestPlanFragment extends BaseFragment {


    private RecyclerView calendarRecycler;
    private RecyclerView checkRecycler;

    private CalendarItemAdapter calendarAdapter;
    private CheckPersonAdapter checkAdapter;

    /**
     * 当前月的所有的天（当前月的1号 为第一天）
     */
    private List<CalendarModel> calendarModels = new ArrayList<>();

    /**
     * 当前被选中的人
     */
    private List<EmployeeDataModel> checkedPersons = new ArrayList<>();

    /**
     * Adapter position of the selected cell, counting the leading blank cells; it starts on the
     * cell for day 1, which sits at firstDayWeek - 1.
     */
    private int selectedIndex;//被选中的天

    /**
     * Per-day plan read by position: computeDayIndex returns 0 for day 1, so entry k must belong
     * to day k + 1 of the shown month. Only newInstance sets it, to the caller's own list.
     */
    List<DayModel> dayModels;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so DateChange events reach this fragment
        // from creation until destruction.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because it touches the adapters. On a change it rebuilds
     * calendarModels for the activity's current month, reselects day 1 and reloads the person list
     * for that day.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DateChange messageEvent) {
        LogUtil.debug("fufufu", "RestPlanFragment的evenbus启用:  " + messageEvent.isChange());
        if (messageEvent.isChange()) {
            //使用外层日期的改变  内部对应一些改变
            long selectedDate = DateUtil.parseDate(((AddRestPlanActivity) getActivity()).getMonth(), "yyyy-MM");
            int daysInMonth = CalendarUtil.getDaysInMonth(DateUtil.getYear(new Date(selectedDate)), DateUtil.getMonth(new Date(selectedDate)));//整个月的日期个数
            int firstDayWeek = CalendarUtil.getPrevMonthLastWeekday(DateUtil.getYear(new Date(selectedDate)), DateUtil.getMonth(new Date(selectedDate)));//1号对应星期几
            selectedIndex = firstDayWeek - 1;
            LogUtil.debug("fufufu", "firstDayWeek   " + firstDayWeek);
            calendarModels.clear();
            // Cells before firstDayWeek - 1 are blanks; cell i after them shows day i -
            // firstDayWeek + 2. With firstDayWeek 3 and a 30-day month, cells 0 and 1 are blank,
            // cell 2 is day 1, and cell 31, the last of 32, is day 30.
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

            calendarAdapter.notifyItemChange(selectedIndex);
            // Refilled in place rather than replaced, because checkAdapter holds this same list
            // object.
            checkedPersons.clear();
            checkedPersons.addAll(dayModels.get(computeDayIndex()).getEmpList());
            checkAdapter.notifyDataSetChanged();
        }
    }


    /**
     * The fragment keeps dayList itself, not a copy, and nothing is put in the arguments.
     */
    public static AddRestPlanFragment newInstance(List<DayModel> dayList) {
        AddRestPlanFragment subFragment = new AddRestPlanFragment();
        subFragment.dayModels = dayList;
        return subFragment;
    }

    @Override
    protected int getLayoutId() {
        return 2131427446;
    }

    @Override
    protected void initView() {
        calendarRecycler = findView(R.id.recycler);
        checkRecycler = findView(R.id.check_list);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Builds everything once per fragment instance: once calendarModels has cells, later calls
        // return at once.
        if (calendarModels != null && calendarModels.size() > 0) {
            return;
        }
        // The month comes from the host as a yyyy-MM string, so the fragment must be attached to
        // an AddRestPlanActivity.
        long selectedDate = DateUtil.parseDate(((AddRestPlanActivity) getActivity()).getMonth(), "yyyy-MM");
        int daysInMonth = CalendarUtil.getDaysInMonth(DateUtil.getYear(new Date(selectedDate)), DateUtil.getMonth(new Date(selectedDate)));//整个月的日期个数
        int firstDayWeek = CalendarUtil.getPrevMonthLastWeekday(DateUtil.getYear(new Date(selectedDate)), DateUtil.getMonth(new Date(selectedDate)));//1号对应星期几
        LogUtil.debug("fufufu", "firstDayWeek   " + firstDayWeek);
        calendarModels.clear();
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
        // Day 1 starts selected; its cell follows the firstDayWeek - 1 blanks.
        selectedIndex = firstDayWeek - 1;

        calendarAdapter = new CalendarItemAdapter(activity, calendarModels, selectedIndex);
        calendarAdapter.setDayModels(dayModels);
        calendarRecycler.setAdapter(calendarAdapter);
        // Seven columns, so each row is one week and the blanks push day 1 into its weekday
        // column.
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
                // Blank padding cells are ignored; a day cell becomes the selection, and its
                // employees replace checkedPersons.
                if (calendarModel.isDay()) {
                    selectedIndex = position;
                    calendarAdapter.notifyItemChange(selectedIndex);

                    checkedPersons.clear();
                    checkedPersons.addAll(dayModels.get(computeDayIndex()).getEmpList());
                    checkAdapter.notifyDataSetChanged();
                }
            }
        });


        //选择人逻辑
        checkedPersons.clear();
        // addAll copies references, so checkedPersons holds the same employee objects as the day's
        // entry in dayModels.
        checkedPersons.addAll(dayModels.get(computeDayIndex()).getEmpList());

        checkAdapter = new CheckPersonAdapter(activity, checkedPersons);
        // Checking a person changes what the calendar shows, so the whole calendar adapter, which
        // holds dayModels, is redrawn.
        checkAdapter.setOnPersonCheckListener(new CheckPersonAdapter.PersonCheckListner() {
            @Override
            public void onPersonCheckListener() {
                calendarAdapter.notifyDataSetChanged();
            }
        });
        checkRecycler.setAdapter(checkAdapter);

        // Four employees per row.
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

    /**
     * 用于 获取点击的天 对应的位置 的 人员
     *
     * @return 位于dayModels 中的 索引地址
     */
    private int computeDayIndex() {
        // firstDayWeek is derived again from the activity's month so the offset matches the
        // current grid. For example, firstDayWeek 3 and selectedIndex 9 give 9 - 2 = 7, the eighth
        // entry, which is day 8.
        long selectedDate = DateUtil.parseDate(((AddRestPlanActivity) getActivity()).getMonth(), "yyyy-MM");
        int firstDayWeek = CalendarUtil.getPrevMonthLastWeekday(DateUtil.getYear(new Date(selectedDate)), DateUtil.getMonth(new Date(selectedDate)));//1号对应星期几
        return selectedIndex - (firstDayWeek - 1);
    }


}

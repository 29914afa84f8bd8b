/*
 * Renders a month grid in which each CalendarModel is one cell. A day cell shows its day number
 * and, when dayMap has a non-empty employee list for that day, the size of that list as a badge.
 * Non-day cells are marked selected and left blank. The highlighted cell is found by comparing
 * curCheckDay with the adapter position; notifyItemChange moves the highlight and redraws every
 * cell.
 */
package com.rentevan.clean.adapter.kaoqin;

import android.content.Context;

import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.ViewHolder;
import com.rentevan.clean.model.kaoqin.CalendarModel;
import com.rentevan.clean.model.kaoqin.DayModel;
import com.rentevan.clean.model.person.EmployeeDataModel;

import java.util.List;
import java.util.Map;

/**
 * 日历适配器
 */
public class CalendarDetailItemAdapter extends BaseRecyclerAdapter<CalendarModel> {

    private int curCheckDay;// 当前选中的天
    /**
     * Keyed by day of month as returned by getCurDay. It must not be null, because convert calls
     * get on it for every day cell.
     */
    private Map<Integer, List<EmployeeDataModel>> dayMap;

    public CalendarDetailItemAdapter(Context context, List<CalendarModel> list, int curCheckDay, Map<Integer, List<EmployeeDataModel>> dayMap) {
        super(context, list);
        this.curCheckDay = curCheckDay;
        this.dayMap = dayMap;
    }

    /**
     * 修改
     *
     * @param curCheckDay 新的选中天
     */
    public void notifyItemChange(int curCheckDay) {
        this.curCheckDay = curCheckDay;
        notifyDataSetChanged();
    }

    private List<DayModel> dayModels;

    public void setDayModels(List<DayModel> dayModels) {
        this.dayModels = dayModels;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_calendar;
    }

    @Override
    protected void convert(ViewHolder holder, CalendarModel calendarModel, final int position) {

        if (calendarModel.isDay()) {
            holder.setText(R.id.tv_day, calendarModel.getCurDay() + "");
            holder.setSelected(R.id.rl_calendar, false);
            // For example, if dayMap maps 5 to three employees, the day-5 cell shows "3". A
            // missing key or an empty list writes "", so a recycled cell does not keep an earlier
            // count.
            List<EmployeeDataModel> empList = dayMap.get(calendarModel.getCurDay());
            if(empList!=null&&empList.size()>0){
                holder.setText(R.id.tv_today, empList.size()+"");
            }else{
                holder.setText(R.id.tv_today, "");
            }
        } else {
            holder.setSelected(R.id.rl_calendar, true);
            holder.setText(R.id.tv_today, "");
        }

        // 刷新选中状态
        if (curCheckDay == position) {
            holder.setBackgroundRes(R.id.rl_calendar, R.drawable.bg_day_select);
        } else {
            holder.setBackgroundRes(R.id.rl_calendar, R.drawable.bg_day_unselect);
        }
    }
}

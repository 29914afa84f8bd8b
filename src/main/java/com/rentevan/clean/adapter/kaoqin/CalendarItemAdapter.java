/*
 * Renders a month grid of CalendarModel cells. Each day cell shows its number and a count of the
 * employees marked as checked for that day, taken from dayModels. setDayModels must be called
 * before any day cell binds, because convert indexes dayModels without a null check. The highlight
 * follows curCheckDay against the position, and notifyItemChange updates it and redraws all cells.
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

/**
 * 日历适配器
 */
public class CalendarItemAdapter extends BaseRecyclerAdapter<CalendarModel> {

    private int curCheckDay;// 当前选中的天

    public CalendarItemAdapter(Context context, List<CalendarModel> list, int curCheckDay) {
        super(context, list);
        this.curCheckDay = curCheckDay;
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

    /**
     * Indexed by day minus one, so entry 0 belongs to day 1. The list needs at least as many
     * entries as the highest day shown.
     */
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
            int count = 0;
            // For example, day 10 reads dayModels.get(9). Day 0 or a day beyond the list size
            // would throw IndexOutOfBoundsException.
            List<EmployeeDataModel> list = dayModels.get(calendarModel.getCurDay() - 1).getEmpList();
            if(list!=null&&list.size()>0){
                // Only employees with isCheck true are counted. Four employees with two checked
                // show "2"; none checked shows blank rather than "0".
                for (EmployeeDataModel employeeDataModel : list) {
                    if(employeeDataModel.isCheck()){
                        count+=1;
                    }
                }
                holder.setText(R.id.tv_today, count>0?count+"":"");
            }else{
                holder.setText(R.id.tv_today, "");
            }
        } else {
            // Non-day cells always get an empty badge, which clears any count left on a recycled
            // view.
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

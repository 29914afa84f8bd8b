/*
 * Renders a month grid of CalendarModel cells and highlights each day cell whose day number
 * appears in days. setDays replaces that list and redraws every cell. Because the highlight goes
 * by day number rather than position, several days can be highlighted at once.
 */
package com.rentevan.clean.adapter.kaoqin;

import android.content.Context;

import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.ViewHolder;
import com.rentevan.clean.model.kaoqin.CalendarModel;

import java.util.List;

/**
 * 日历适配器
 */
public class PlanAdapter extends BaseRecyclerAdapter<CalendarModel> {

    /**
     * Null until setDays is called; while it is null, no day is highlighted.
     */
    private List<Integer> days;

    public PlanAdapter(Context context, List<CalendarModel> list) {
        super(context, list);
    }

    public void setDays(List<Integer> days) {
        this.days = days;
        notifyDataSetChanged();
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
            // For example, with days [3, 15] only the cells for days 3 and 15 are highlighted. The
            // else branch resets recycled cells that were highlighted before.
            if(days!=null&&days.contains(calendarModel.getCurDay())){
                holder.setBackgroundRes(R.id.rl_calendar, R.drawable.bg_day_select);
            }else{
                holder.setBackgroundRes(R.id.rl_calendar, R.drawable.bg_day_unselect);
            }
        } else {
            // Padding cells never carry a highlight, whatever the recycled view showed before.
            holder.setSelected(R.id.rl_calendar, true);
            holder.setBackgroundRes(R.id.rl_calendar, R.drawable.bg_day_unselect);
        }
    }
}

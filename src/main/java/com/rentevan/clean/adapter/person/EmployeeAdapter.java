/*
 * Lists employees with a single-choice marker: the row whose position equals selectedPosition gets
 * one icon glyph and every other row gets another, and each row shows the employee name. Callers
 * move the choice with setSelectedPosition, which rebinds every row so the old marker is cleared,
 * and read it back with getSelectedPosition.
 */
package com.rentevan.clean.adapter.person;

import android.content.Context;

import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.ViewHolder;
import com.rentevan.clean.model.person.EmployeeDataModel;
import com.rentevan.clean.view.IconView;

import java.util.List;

public class EmployeeAdapter extends BaseRecyclerAdapter<EmployeeDataModel> {
    /**
     * -1 means no row is chosen, since no bound position is negative.
     */
    private int selectedPosition = -1;

    public EmployeeAdapter(Context context, List<EmployeeDataModel> list) {
        super(context, list);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    protected void convert(ViewHolder viewHolder, EmployeeDataModel dataModel, int position) {
        IconView checkIcon = viewHolder.getView(2131231014);
        if (position == selectedPosition) {
            checkIcon.setText(2131755043);
        } else {
            checkIcon.setText(2131755106);
        }
        viewHolder.setText(2131231400, dataModel.getEmployeeName());


    }

    @Override
    protected int getLayoutId() {
        return 2131427481;
    }
}

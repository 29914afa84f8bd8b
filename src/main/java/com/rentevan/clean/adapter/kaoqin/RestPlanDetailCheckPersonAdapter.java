/*
 * Lists employees for a rest-plan detail, putting only each employee's name into an
 * item_rest_plan_person row, with no click handling or selection state.
 */
package com.rentevan.clean.adapter.kaoqin;

import android.content.Context;

import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.ViewHolder;
import com.rentevan.clean.model.person.EmployeeDataModel;

import java.util.List;

public class RestPlanDetailCheckPersonAdapter extends BaseRecyclerAdapter<EmployeeDataModel> {
    public RestPlanDetailCheckPersonAdapter(Context context, List<EmployeeDataModel> datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_rest_plan_person;
    }

    @Override
    protected void convert(ViewHolder holder, EmployeeDataModel model, int position) {
        // Only the name from the model is shown; nothing else in the record is displayed.
        holder.setText(R.id.item_rest_plan_person_name, model.getEmployeeName());
    }
}

/*
 * Lets the user pick one employee from a list, marking the chosen row with the checked string and
 * every other row with the unchecked one. The selected position lives in curIndex. It is set at
 * construction, changed by a row tap, and read back by callers through getCurIndex.
 */
package com.rentevan.clean.adapter.kaoqin;

import android.content.Context;
import android.view.View;

import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.ViewHolder;
import com.rentevan.clean.model.person.EmployeeDataModel;

import java.util.List;

public class SingleCheckPersonAdapter extends BaseRecyclerAdapter<EmployeeDataModel> {
    /**
     * Adapter position of the selected row. A value that matches no position, such as -1, leaves
     * every row unchecked.
     */
    private int curIndex;

    public SingleCheckPersonAdapter(Context context, List<EmployeeDataModel> datas, int curIndex) {
        super(context, datas);
        this.curIndex = curIndex;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_single_select_person;
    }

    private void refreshCheckBox(ViewHolder holder, EmployeeDataModel model, int position) {
        if (position == curIndex) {
            holder.setText(R.id.item_single_select_person_check, mContext.getResources().getString(R.string.checked));
        } else {
            holder.setText(R.id.item_single_select_person_check, mContext.getResources().getString(R.string.uncheck));
        }
    }

    public void changeIndex(int curIndex) {
        this.curIndex = curIndex;
        // A full refresh is needed because the previously checked row must also be rebound to show
        // the unchecked text.
        notifyDataSetChanged();
    }

    public int getCurIndex() {
        return curIndex;
    }


    @Override
    protected void convert(ViewHolder holder, EmployeeDataModel model, final int position) {
        holder.setText(R.id.item_single_select_person_name, model.getEmployeeName());
        refreshCheckBox(holder, model, position);
        // The position used here is the one captured at bind time. Tapping the row at position 2
        // sets curIndex to 2 and redraws the whole list.
        holder.setOnClickListener(R.id.item_single_select_person_layout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                curIndex = position;
                changeIndex(position);
            }
        });
    }
}

/*
 * Shows one row per wage entry, with the employee name and amount, plus a nested three-column grid
 * of that entry's amount details. Each bind builds a fresh AmountAdapter over the entry's detail
 * list, so the inner grid follows whichever record the recycled row now holds.
 */
package com.rentevan.clean.adapter.kaoqin;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.ViewHolder;
import com.rentevan.clean.model.kaoqin.WagesListModel;
import com.rentevan.clean.util.StringUtil;

import java.util.List;

public class SalaryPersonAdapter extends BaseRecyclerAdapter<WagesListModel> {
    public SalaryPersonAdapter(Context context, List<WagesListModel> datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_salary_person;
    }

    @Override
    protected void convert(ViewHolder holder, WagesListModel model, int position) {
        holder.setText(R.id.item_salary_person_name, StringUtil.nullToEmpty(model.getEmployeeName()));
        holder.setText(R.id.item_salary_person_value, StringUtil.nullToEmpty(model.getAmount()));
        RecyclerView rvContent = holder.getView(R.id.item_salary_person_content);
        AmountAdapter amountAdapter = new AmountAdapter(mContext, model.getAmountDetailsVoList());
        // The layout manager is replaced on every bind. With three columns, six detail items fill
        // two grid rows.
        rvContent.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvContent.setAdapter(amountAdapter);
    }
}

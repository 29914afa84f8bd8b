package com.rentevan.clean.recycler.salary;

import android.app.Activity;

import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.ViewHolder;
import com.rentevan.clean.model.person.SalaryModel;

import java.util.List;

/**
 * Unpaid-wage lines of a quitting employee. Each row shows the name and the amount in one text
 * view, separated by a space, like AmountAdapter.
 */
public class SalaryAdapter extends BaseRecyclerAdapter<SalaryModel> {

    public SalaryAdapter(Activity activity, List<SalaryModel> list) {
        super(activity, list);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_content;
    }

    @Override
    protected void convert(ViewHolder holder, SalaryModel item, int position) {
        // Both values share the single text view in item_content, so there is no separate amount
        // field to set.
        holder.setText(R.id.tv_content, item.getName() + " " + item.getMoney());
    }
}

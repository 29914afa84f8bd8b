/*
 * Lists salary totals by project and month. The title passed in picks one value colour for the
 * whole list.
 */
package com.rentevan.clean.adapter.kaoqin;

import android.content.Context;

import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.ViewHolder;
import com.rentevan.clean.model.kaoqin.SalaryProdectModel;
import com.rentevan.clean.util.StringUtil;

import java.util.List;

public class SalaryProjectAdapter extends BaseRecyclerAdapter<SalaryProdectModel> {
    /**
     * Title given at construction. It is compared only with "已发" (issued) and is not changed
     * afterwards.
     */
    private String title;

    public SalaryProjectAdapter(Context context, List<SalaryProdectModel> datas, String title) {
        super(context, datas);
        this.title = title;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_salary_project;
    }

    @Override
    protected void convert(ViewHolder holder, SalaryProdectModel model, int position) {
        // Any title other than exactly "已发", null included, falls to colore8. Because the title is
        // fixed, every row of one adapter gets the same colour.
        if ("已发".equals(title)) {
            holder.setTextColorRes(R.id.item_salary_project_value, R.color.color2f);
        } else {
            holder.setTextColorRes(R.id.item_salary_project_value, R.color.colore8);
        }
        holder.setText(R.id.item_salary_project_name, StringUtil.nullToEmpty(model.getProjectName()));
        holder.setText(R.id.item_salary_project_date, model.getYear() + "-" + model.getMonth());
        holder.setText(R.id.item_salary_project_value, StringUtil.nullToEmpty(model.getTotalAmount()));
    }
}

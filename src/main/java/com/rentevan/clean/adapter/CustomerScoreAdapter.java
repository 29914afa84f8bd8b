/*
 * Binds CustomerScoreModel rows into the item_customer_score layout through the base adapter's
 * convert and getLayoutId hooks, with one text view per model field.
 */
package com.rentevan.clean.adapter;

import android.content.Context;

import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.ViewHolder;
import com.rentevan.clean.model.qingjie.CustomerScoreModel;
import com.rentevan.clean.util.StringUtil;

import java.util.List;

/**
 * Binds one customer score row; every field passes through StringUtil.nullToEmpty before display.
 */
public class CustomerScoreAdapter extends BaseRecyclerAdapter<CustomerScoreModel> {

    public CustomerScoreAdapter(Context context, List<CustomerScoreModel> mDatas) {
        super(context, mDatas);
    }

    @Override
    protected void convert(ViewHolder holder, CustomerScoreModel customerScoreModel, int position) {
        holder.setText(R.id.item_customer_score_title, StringUtil.nullToEmpty(customerScoreModel.getProName()));
        holder.setText(R.id.item_customer_score_type, StringUtil.nullToEmpty(customerScoreModel.getIndustryName()));
        // The label is prefixed outside nullToEmpty, so it always appears, even when the person's
        // name is missing.
        holder.setText(R.id.item_customer_score_person, "负责人：" + StringUtil.nullToEmpty(customerScoreModel.getFzr()));
        holder.setText(R.id.item_customer_score_time, StringUtil.nullToEmpty(customerScoreModel.getDate()));
        // The state is displayed exactly as the model holds it. Unlike RepairReportAdapter, no
        // status code is mapped to text here.
        holder.setText(R.id.item_customer_score_status, StringUtil.nullToEmpty(customerScoreModel.getState()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_customer_score;
    }
}

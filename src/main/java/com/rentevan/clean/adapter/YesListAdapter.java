/*
 * Shows YesListModel areas with person and area names. Each area holds a nested read-only list of
 * its children, drawn by YesListItemAdapter in mode 0. The child list object is passed straight to
 * the nested adapter.
 */
package com.rentevan.clean.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.ViewHolder;
import com.rentevan.clean.model.qingjie.YesListModel;
import com.rentevan.clean.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class YesListAdapter extends BaseRecyclerAdapter<YesListModel> {

    public YesListAdapter(Context context, List<YesListModel> mDatas) {
        super(context, mDatas);
    }


    @Override
    protected void convert(ViewHolder holder, YesListModel dataBean, int position) {
        holder.setText(R.id.status_date_result, StringUtil.nullToEmpty(dataBean.getRenName()));
        holder.setText(R.id.status_date_name, StringUtil.nullToEmpty(dataBean.getQuyuName()));
        RecyclerView listView = holder.getView(R.id.item_report_clean_date_rv);
        ArrayList<YesListModel> list = dataBean.getChild();
        // In mode 0 the check result is hidden and each child is numbered. A fresh adapter is set
        // on each bind, so a recycled row shows only this area's children.
        listView.setAdapter(new YesListItemAdapter(mContext, list, 0));
        listView.setLayoutManager(new LinearLayoutManager(mContext));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.item_report_clean_date_yes;
    }


}

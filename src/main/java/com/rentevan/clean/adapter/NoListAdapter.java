/*
 * Shows a list of NoListModel areas, each with its child items in a nested vertical list bound by
 * NoListDetailAdapter. The row's own model supplies the area name and person name, and its
 * getChild list feeds the nested adapter.
 */
package com.rentevan.clean.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.ViewHolder;
import com.rentevan.clean.model.qingjie.NoListModel;
import com.rentevan.clean.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class NoListAdapter extends BaseRecyclerAdapter<NoListModel> {

    public NoListAdapter(Context context, List<NoListModel> mDatas) {
        super(context, mDatas);
    }


    @Override
    protected void convert(ViewHolder holder, NoListModel dataBean, int position) {
        // The area name is passed as it stands, while the person name goes through nullToEmpty.
        holder.setText(R.id.report_date_name, dataBean.getQuyuName());
        holder.setText(R.id.report_date_price, StringUtil.nullToEmpty(dataBean.getRenName()));
        ArrayList<NoListModel> list = dataBean.getChild();
        // The nested list is rebuilt only when children exist; otherwise it is emptied, so a
        // recycled row does not keep the previous row's nested items.
        if (list != null && list.size() > 0) {
            RecyclerView listView = holder.getView(R.id.item_report_clean_date_rv);
            // The new NoListDetailAdapter wraps the child list object itself, so the nested rows
            // read the same NoListModel instances that the parent holds.
            listView.setAdapter(new NoListDetailAdapter(mContext, list));
            listView.setLayoutManager(new LinearLayoutManager(mContext));
        } else {
            ((RecyclerView) holder.getView(R.id.item_report_clean_date_rv)).setAdapter(null);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.item_report_clean_date;
    }


}

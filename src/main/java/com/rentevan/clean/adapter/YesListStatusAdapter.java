/*
 * Shows YesListModel areas with a finish status and a nested read-only list of children, drawn by
 * YesListItemAdapter in mode 0.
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

public class YesListStatusAdapter extends BaseRecyclerAdapter<YesListModel> {

    public YesListStatusAdapter(Context context, List<YesListModel> mDatas) {
        super(context, mDatas);
    }


    @Override
    protected void convert(ViewHolder holder, YesListModel dataBean, int position) {
        holder.setText(R.id.status_date_name, StringUtil.nullToEmpty(dataBean.getQuyuName()));
        // Only the exact string "1" counts as finished. Null, "0" or any other value shows "未完成".
        holder.setText(R.id.status_date_result, "1".equals(dataBean.getIsFinish()) ? "完成" : "未完成");
        RecyclerView listView = holder.getView(R.id.item_report_clean_date_rv);
        ArrayList<YesListModel> list = dataBean.getChild();
        // A new nested adapter and layout manager are set on each bind, replacing those of the
        // holder's previous row.
        listView.setAdapter(new YesListItemAdapter(mContext, list,0));
        listView.setLayoutManager(new LinearLayoutManager(mContext));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.item_report_clean_date_status;
    }


}

/*
 * Fills a consumption-list row from a ConsumeListDataModel with project name, order number,
 * supervisor name and distribution time, each passed through StringUtil.nullToEmpty. The
 * constructor takes a raw List, so the compiler does not check element types; the items must be
 * ConsumeListDataModel for convert to receive them.
 */
package com.rentevan.clean.adapter.matter2;

import android.content.Context;

import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.ViewHolder;
import com.rentevan.clean.model.wuliao.ConsumeListDataModel;
import com.rentevan.clean.util.StringUtil;

import java.util.List;

public class ConsumeListAdapter extends BaseRecyclerAdapter<ConsumeListDataModel> {

    public ConsumeListAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutId() {
        return 2131427467;
    }

    @Override
    protected void convert(ViewHolder holder, ConsumeListDataModel item, int pos) {
        holder.setText(R.id.tv_title, StringUtil.nullToEmpty(item.getProjectName()));
        holder.setText(R.id.tv_number, StringUtil.nullToEmpty(item.getOrderNo()));
        holder.setText(R.id.tv_employ_name, "项目主管：" + StringUtil.nullToEmpty(item.getEmployeeName()));
        holder.setText(R.id.tv_time, StringUtil.nullToEmpty(item.getDistributionTime()));
    }
}

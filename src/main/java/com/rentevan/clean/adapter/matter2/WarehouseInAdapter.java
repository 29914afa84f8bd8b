/*
 * Binds warehouse receipt rows with project name, order number, distribution time and a status
 * label derived from the record's status code. The divider is hidden under the last row.
 */
package com.rentevan.clean.adapter.matter2;

import android.content.Context;

import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.ViewHolder;
import com.rentevan.clean.model.wuliao.WarehouseInModel;
import com.rentevan.clean.util.StringUtil;

import java.util.List;

/**
 * 仓库入库列表适配器
 */
public class WarehouseInAdapter extends BaseRecyclerAdapter<WarehouseInModel> {

    public WarehouseInAdapter(Context context, List<WarehouseInModel> datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutId() {
        return 2131427507;
    }


    @Override
    protected void convert(ViewHolder holder, WarehouseInModel item, int pos) {
        // Every row except the last shows the divider. Setting both states keeps recycled rows
        // correct.
        if (pos == mDatas.size() - 1) {
            holder.setVisible(R.id.bottom_line, false);
        } else {
            holder.setVisible(R.id.bottom_line, true);
        }
        holder.setText(R.id.tv_project_name, StringUtil.nullToEmpty(item.getProjectName()));
        holder.setText(R.id.tv_number, StringUtil.nullToEmpty(item.getOrderNo()));
        holder.setText(R.id.tv_time, StringUtil.nullToEmpty(item.getDistributionTime()));
        holder.setText(R.id.tv_status, getStatus(item.getStatus()));
    }

    /**
     * Maps status codes to labels: "1" gives 待确认, "2" gives 已入库, and any other value gives 未知.
     * Calling equals on the literal means a null status falls through to 未知 without throwing.
     */
    private String getStatus(String status) {
        if ("1".equals(status)) {
            return "待确认";
        } else if ("2".equals(status)) {
            return "已入库";
        } else {
            return "未知";
        }
    }
}

/*
 * Lists attendance records in one of two modes, chosen by jumpFrom at construction. Mode 0 shows
 * the project, date and liable employee, and hides the title and status. Any other value shows a
 * "补卡申请" title, a coloured status label and the leader name. Each bind sets visibility explicitly,
 * so recycled rows match the current mode.
 */
package com.rentevan.clean.adapter.kaoqin;

import android.content.Context;
import android.widget.TextView;

import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.ViewHolder;
import com.rentevan.clean.util.StringUtil;

import java.util.List;

public class KaoQinListAdapter extends BaseRecyclerAdapter<AttendanceModel> {

    private int jumpFrom;

    public KaoQinListAdapter(Context context, List<AttendanceModel> list, int jumpFrom) {
        super(context, list);
        this.jumpFrom = jumpFrom;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_kaoqin2;
    }

    /**
     * Unlike the overtime mapping, there is no "4" here, so "4", null and any other code all show
     * "未知".
     */
    private String getStatus(String status) {
        if ("1".equals(status)) {
            return "待审核";
        } else if ("2".equals(status)) {
            return "已审核";
        } else if ("3".equals(status)) {
            return "已驳回";
        } else {
            return "未知";
        }
    }

    @Override
    protected void convert(ViewHolder holder, AttendanceModel item, int position) {
        holder.setText(R.id.tv_project_name1, StringUtil.nullToEmpty(item.getProjectName()));
        holder.setText(R.id.tv_date, StringUtil.nullToEmpty(item.getCreateTime()));

        // Only 0 hides the title and status; any other value, such as 1 or 2, shows them.
        if (jumpFrom == 0) {
            holder.setVisible(R.id.tv_kaoqin_name, false);
            holder.setVisible(R.id.tv_status, false);
            // Mode 0 takes the name from getLiableEmployeeName, while the other mode uses
            // getLeaderName under the same label.
            holder.setText(R.id.tv_region_name, "项目领班：" + StringUtil.nullToEmpty(item.getLiableEmployeeName()));
        } else {
            holder.setVisible(R.id.tv_kaoqin_name, true);
            holder.setVisible(R.id.tv_status, true);
            holder.setText(R.id.tv_kaoqin_name, "补卡申请");
            TextView textView = holder.getView(R.id.tv_status);
            // Codes "1" and "3" colour the label red; every other code uses tab_color.
            if ("待审核".equals(getStatus(item.getStatus()))||"已驳回".equals(getStatus(item.getStatus()))) {
                textView.setTextColor(mContext.getResources().getColor(R.color.red_money));
            } else {

                textView.setTextColor(mContext.getResources().getColor(R.color.tab_color));
            }
            holder.setText(R.id.tv_status, getStatus(item.getStatus()));

            holder.setText(R.id.tv_region_name, "项目领班：" + StringUtil.nullToEmpty(item.getLeaderName()));
        }

    }
}

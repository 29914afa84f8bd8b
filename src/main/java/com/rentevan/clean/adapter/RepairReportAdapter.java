/*
 * Binds repair ReportModel rows: project, device, review status, creation time and a repair-state
 * label. getStatus maps the review status code to text, and that text then picks the status
 * colour. The repair-state label, mapped by formatRepairStatus, is visible only for approved
 * reports.
 */
package com.rentevan.clean.adapter;

import android.content.Context;
import android.widget.TextView;

import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.ViewHolder;
import com.rentevan.clean.model.wuliao.ReportModel;
import com.rentevan.clean.util.StringUtil;

import java.util.List;

public class RepairReportAdapter extends BaseRecyclerAdapter<ReportModel> {

    public RepairReportAdapter(Context context, List<ReportModel> datas) {
        super(context, datas);
    }

    /**
     * Maps the review codes "1", "2" and "3" to their labels. Any other value, null included,
     * gives "未知".
     */
    private String getStatus(String status){
        if ("1".equals(status)){
            return "待审核";
        }else if ("2".equals(status)){
            return "已审核";
        }else if ("3".equals(status)){
            return "已驳回";
        }
        return "未知";
    }

    @Override
    protected void convert(ViewHolder holder, ReportModel model, int position) {

        holder.setText(R.id.tv_report_clean_title, StringUtil.nullToEmpty(model.getProjectName()));
        holder.setText(R.id.tv_clean_register_order, "报修设备：" + model.getMatterName());
        TextView statusView= holder.getView(R.id.item_customer_score_status);
        // Codes "1" and "3" get the liuse colour, and every other code, unknown ones included,
        // gets heise. Both branches set a colour, so a recycled view never keeps the colour of its
        // previous row.
        if ("待审核".equals(getStatus(model.getStatus()))||"已驳回".equals(getStatus(model.getStatus()))){
            statusView.setTextColor(mContext.getResources().getColor(R.color.liuse));
        }else {
            statusView.setTextColor(mContext.getResources().getColor(R.color.heise));
        }
        holder.setText(R.id.item_customer_score_status, StringUtil.nullToEmpty(getStatus(model.getStatus())));
        holder.setText(R.id.item_customer_score_time, StringUtil.nullToEmpty(model.getCreateTime()));
        holder.setText(R.id.btn_clean_register_recheck,formatRepairStatus(model.getRepairStatus()));
        // the repair state is shown only for approved reports
        if ("2".equals(model.getStatus())){
            holder.setVisible(R.id.btn_clean_register_recheck,true);
        }else {
            holder.setVisible(R.id.btn_clean_register_recheck,false);
        }


    }

    /**
     * Follows the same scheme as getStatus, but for the repair state: "1" and "2" have labels, and
     * anything else gives "未知".
     */
    private CharSequence formatRepairStatus(String repairStatus) {
        if ("1".equals(repairStatus)){
            return "待确认";
        }else if ("2".equals(repairStatus)){
            return "已确认";
        }else {
            return "未知";
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_repair_report;
    }
}

/*
 * Lists resignation records. Each row shows the project, the employee and the creation time, with
 * a title that depends on type. When type is not 0, the row also shows a status label mapped from
 * codes "1" to "4". The label is colored one way for pending or rejected records and another way
 * for the rest.
 */
package com.rentevan.clean.adapter.person;

import android.content.Context;
import android.widget.TextView;

import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.ViewHolder;
import com.rentevan.clean.model.person.EmployeeDataModel;
import com.rentevan.clean.util.StringUtil;

import java.util.List;

public class ResignListAdapter extends BaseRecyclerAdapter<EmployeeDataModel> {
    /**
     * 0 gives application rows without a status label. Any other value gives report rows with a
     * colored status.
     */
    private int type;

    public ResignListAdapter(Context context, List<EmployeeDataModel> list, int type) {
        super(context, list);
        this.type = type;
    }

    /**
     * Unknown or null codes return an empty label, which then takes the second color.
     */
    private String getStatus(String status) {
        //1 待审核 2 审核通过 3 已驳回 4 已失效
        if ("1".equals(status)) {
            return "待审核";
        } else if ("2".equals(status)) {
            return "审核通过";
        } else if ("3".equals(status)) {
            return "已驳回";
        } else if ("4".equals(status)) {
            return "已失效";
        }
        return "";
    }

    @Override
    protected void convert(ViewHolder viewHolder, EmployeeDataModel dataModel, int position) {
        // One view is hidden on the last row only. Both branches set it because holders are
        // recycled.
        if (position == mDatas.size() - 1) {
            viewHolder.setVisible(2131231043, false);
        } else {
            viewHolder.setVisible(2131231043, true);
        }
        viewHolder.setText(2131231437, StringUtil.nullToEmpty(dataModel.getProjectName()));
        viewHolder.setText(2131231371, type == 0 ? "离职申请" : "离职报告");
        viewHolder.setText(2131231364, "离职人员：" + StringUtil.nullToEmpty(dataModel.getEmployeeName()));
        viewHolder.setText(2131231361, StringUtil.nullToEmpty(dataModel.getCreateTime()));
        // In mode 0 the status view is never written, so it keeps whatever its layout or a
        // recycled holder left in it.
        if (type != 0) {
            TextView status = viewHolder.getView(2131231426);
            if (("待审核").equals(getStatus(dataModel.getStatus())) || ("已驳回").equals(getStatus(dataModel.getStatus()))) {
                status.setTextColor(mContext.getResources().getColor(2131034354));
            } else {
                status.setTextColor(mContext.getResources().getColor(2131034162));
            }
            viewHolder.setText(2131231426, getStatus(dataModel.getStatus()));
        }
    }

    @Override
    protected int getLayoutId() {
        return 2131427491;
    }
}

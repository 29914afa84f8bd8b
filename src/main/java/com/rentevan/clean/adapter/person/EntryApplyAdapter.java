/*
 * Renders entry applications or entry reports, chosen by applyType, showing project, title, person
 * and creation time. Only in report mode (applyType not 0) is the status button filled and
 * coloured from the status code. In application mode the adapter does not touch that view.
 */
package com.rentevan.clean.adapter.person;

import android.content.Context;
import android.widget.TextView;

import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.ViewHolder;
import com.rentevan.clean.model.person.EntryApplyListDataModel;
import com.rentevan.clean.util.StringUtil;

import java.util.List;

public class EntryApplyAdapter extends BaseRecyclerAdapter<EntryApplyListDataModel> {
    /**
     * 0 selects application mode. Any other value selects report mode and turns on the status
     * button.
     */
    private int applyType;

    public EntryApplyAdapter(Context context, List<EntryApplyListDataModel> datas, int applyType) {
        super(context, datas);
        this.applyType = applyType;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_entry_apply;
    }

    /**
     * Same mapping as the rest-plan list, plus "4" for expired. Null or any other code gives the
     * unknown label.
     */
    private CharSequence getStatus(String status) {
        if ("1".equals(status)) {
            return "待审核";
        } else if ("2".equals(status)) {
            return "已审核";
        } else if ("3".equals(status)) {
            return "已驳回";
        } else if ("4".equals(status)) {
            return "已失效";
        } else {
            return "未知";
        }
    }

    @Override
    protected void convert(ViewHolder holder, EntryApplyListDataModel model, int position) {
        holder.setText(R.id.item_entry_apply_project, StringUtil.nullToEmpty(model.getProjectName()));
        holder.setText(R.id.item_entry_apply_title, applyType == 0 ? "入职申请" : "入职报告");
        holder.setText(R.id.item_entry_apply_pesron, "入职人员：" + model.getEmployeeName());
        holder.setText(R.id.item_entry_apply_date, model.getCreateTime());
        if (applyType != 0) {
            TextView tvStatus = holder.getView(R.id.item_entry_apply_btn);
            // For example, status "1" gives the pending label in colore8, while "2" or "4" give
            // color8f.
            if ("待审核".equals(getStatus(model.getStatus())) || "已驳回".equals(getStatus(model.getStatus()))) {
                tvStatus.setTextColor(mContext.getResources().getColor(R.color.colore8));
            } else {
                tvStatus.setTextColor(mContext.getResources().getColor(R.color.color8f));
            }
            holder.setText(R.id.item_entry_apply_btn, getStatus(model.getStatus()));
        }
    }

}

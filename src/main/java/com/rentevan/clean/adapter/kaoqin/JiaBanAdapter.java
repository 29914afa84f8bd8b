/*
 * Lists overtime records. jumpFrom is fixed at construction and chooses one title for every row.
 * Each row also shows the employee, project and creation time, with nulls shown as empty text, and
 * a status label mapped from the codes "1" to "4". Pending and rejected labels use the red_money
 * colour and the others use tab_color. The divider is hidden on the last row.
 */
package com.rentevan.clean.adapter.kaoqin;

import android.content.Context;
import android.widget.TextView;

import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.ViewHolder;
import com.rentevan.clean.model.kaoqin.JiaBanModel;
import com.rentevan.clean.util.StringUtil;

import java.util.List;

/**
 * 加班
 */
public class JiaBanAdapter extends BaseRecyclerAdapter<JiaBanModel> {
    /*
    0:加班申请
    1:加班报告
    2:外出加班
     */
    private int jumpFrom;

    public JiaBanAdapter(Context context, List<JiaBanModel> list, int jumpFrom) {
        super(context, list);
        this.jumpFrom = jumpFrom;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_jiaban;
    }

    /**
     * The literal comes first in each equals call, so a null status falls through safely to "未知",
     * as does any code outside "1" to "4".
     */
    private String getStatus(String status) {
        if ("1".equals(status)) {
            return "待审核";
        } else if ("2".equals(status)) {
            return "已审核";
        } else if ("3".equals(status)) {
            return "已驳回";
        } else if ("4".equals(status)) {
            return "已失效";
        }else {
            return "未知";
        }
    }

    @Override
    protected void convert(ViewHolder holder, JiaBanModel item, int position) {
        // The divider is set on every bind, visible or not, so a recycled view that was last in
        // the list gets its line back.
        if (position == mDatas.size() - 1) {
            holder.setVisible(R.id.v_line, false);
        } else {
            holder.setVisible(R.id.v_line, true);
        }

        // A jumpFrom outside 0 to 2 sets no title, and the layout's own text stays in place.
        if (jumpFrom == 0) {
            holder.setText(R.id.tv_jiaban_name, "加班申请");
        } else if (jumpFrom == 1) {
            holder.setText(R.id.tv_jiaban_name, "加班报告");
        } else if (jumpFrom == 2) {
            holder.setText(R.id.tv_jiaban_name, "外出加班");
        }

        holder.setText(R.id.tv_name,"加班人员："+ StringUtil.nullToEmpty(item.getEmployeeName()));
        holder.setText(R.id.tv_project_name1, StringUtil.nullToEmpty(item.getProjectName()));
        holder.setText(R.id.tv_create_time, StringUtil.nullToEmpty(item.getCreateTime()));


        TextView textView = holder.getView(R.id.tv_status);
        // The colour is chosen by the mapped label: codes "1" and "3" give red, while "2", "4" and
        // unknown codes give tab_color.
        if ("待审核".equals(getStatus(item.getStatus()))||"已驳回".equals(getStatus(item.getStatus()))) {
            textView.setTextColor(mContext.getResources().getColor(R.color.red_money));
        } else {

            textView.setTextColor(mContext.getResources().getColor(R.color.tab_color));
        }
        holder.setText(R.id.tv_status, getStatus(item.getStatus()));
    }
}

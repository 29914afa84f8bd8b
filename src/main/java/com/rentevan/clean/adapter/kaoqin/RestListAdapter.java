/*
 * Binds each rest-plan record into an item_rest_plan row with project name, supervisor and
 * year/month. It then turns the row's action label into either an edit button or a read-only
 * status badge. The choice depends on the signed-in post from UserSession and on the record's
 * status code. Only edit rows get a click handler, which opens AddRestPlanActivity for that
 * record's id.
 */
package com.rentevan.clean.adapter.kaoqin;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.ViewHolder;
import com.rentevan.clean.activity.business.kaoqin.AddRestPlanActivity;
import com.rentevan.clean.model.kaoqin.RestModel;
import com.rentevan.clean.util.StringUtil;
import com.rentevan.clean.util.UserSession;

import java.util.List;

public class RestListAdapter extends BaseRecyclerAdapter<RestModel> {

    public RestListAdapter(Context context, List<RestModel> datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_rest_plan;
    }

    /**
     * Maps the status code to its label: "1" pending review, "2" approved, "3" rejected. Any other
     * value, null included, gives the unknown label.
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
    protected void convert(ViewHolder holder, final RestModel model, int position) {
        holder.setText(R.id.item_rest_plan_project, "项目名称：" + StringUtil.nullToEmpty(model.getProjectName()));
        holder.setText(R.id.item_rest_plan_person, "项目主管：" + StringUtil.nullToEmpty(model.getLeaderName()));
        holder.setText(R.id.item_rest_plan_date,
                StringUtil.nullToEmpty(model.getYear()) + "年" + StringUtil.nullToEmpty(model.getMonth()) + "月");
        TextView tvAction = holder.getView(R.id.item_rest_plan_action);
        // Supervisors may still edit plans that have not been approved
        if (UserSession.getPost() == UserSession.POST_SUPERVISOR && !"2".equals(model.getStatus())) {
            // A supervisor reaches this branch for any status except "2", so "1", "3" or an
            // unknown code all yield the edit label "修改".
            tvAction.setText("修改");
            tvAction.setBackground(mContext.getResources().getDrawable(2131165307));
            tvAction.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            tvAction.setText(getStatus(model.getStatus()));
            tvAction.setBackground(mContext.getResources().getDrawable(2131165456));
            // Pending ("1") and rejected ("3") take colore8 and every other label takes color8f.
            // For example, a non-supervisor viewing status "3" sees the rejected label in colore8.
            if ("待审核".equals(getStatus(model.getStatus())) || "已驳回".equals(getStatus(model.getStatus()))) {
                tvAction.setTextColor(mContext.getResources().getColor(R.color.colore8));
            } else {
                tvAction.setTextColor(mContext.getResources().getColor(R.color.color8f));
            }
        }
        // The handler is chosen from the label set just above, so this check must stay after that
        // branch and match its "修改" text exactly.
        if ("修改".equals(tvAction.getText().toString())) {
            holder.setOnClickListener(R.id.item_rest_plan_action, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, AddRestPlanActivity.class);
                    intent.putExtra("from", 1);
                    intent.putExtra("id", model.getId());
                    mContext.startActivity(intent);
                }
            });
        } else {
            // Rows are recycled, so the listener is cleared here; otherwise a row last bound as
            // editable would keep opening the editor for a record that is no longer editable.
            tvAction.setOnClickListener(null);
        }

    }
}

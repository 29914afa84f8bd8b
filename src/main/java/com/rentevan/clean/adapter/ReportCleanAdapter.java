/*
 * Binds ReportCleanModel rows with a title, supervisor, date and a point status text from
 * StatusTextUtil, and gives each row one action button. Button clicks go to a ReportCleanListener
 * that the owner registers with setListener.
 */
package com.rentevan.clean.adapter;

import android.content.Context;
import android.view.View;

import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.ViewHolder;
import com.rentevan.clean.model.qingjie.ReportCleanModel;
import com.rentevan.clean.util.StatusTextUtil;
import com.rentevan.clean.util.StringUtil;
import com.rentevan.clean.util.UserSession;

import java.util.List;

public class ReportCleanAdapter extends BaseRecyclerAdapter<ReportCleanModel> {

    public ReportCleanAdapter(Context context, List<ReportCleanModel> mDatas) {
        super(context, mDatas);
    }

    @Override
    protected void convert(ViewHolder holder, final ReportCleanModel model, int position) {
        // Title and supervisor name are not passed through nullToEmpty, unlike the date.
        holder.setText(R.id.tv_report_clean_title, model.getProName());
        holder.setText(R.id.tv_report_clean_executiribecharge, "项目主管：" + model.getSuperName());
        holder.setText(R.id.tv_report_clean_time, StringUtil.nullToEmpty(model.getRiqi()));
        holder.setText(R.id.tv_report_point,
                StatusTextUtil.getStatusText(model.getPoint()));
        // the button is shown only for point "0" and a leader post
        if ("0".equals(model.getPoint())) {
            // The post is read from UserSession at bind time, so a change of post takes effect
            // only when the rows are bound again.
            if (UserSession.getPost() == UserSession.POST_LEADER) {
                holder.setVisible(R.id.btn_report_state, true);
            } else {
                holder.setVisible(R.id.btn_report_state, false);
            }
        } else {
            holder.setVisible(R.id.btn_report_state, false);
        }
        // The click handler is set on every bind, whether or not the button is visible. It
        // captures this row's model, so the listener receives the model of the row that was
        // tapped.
        holder.setOnClickListener(R.id.btn_report_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(model);
            }
        });

    }

    /**
     * setListener must be called before any row's button can be clicked, because onClick calls
     * this field without a null check.
     */
    private ReportCleanListener listener;

    public void setListener(ReportCleanListener listener) {
        this.listener = listener;
    }

    public interface ReportCleanListener {
        void onItemClick(ReportCleanModel model);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_report_clean;
    }
}

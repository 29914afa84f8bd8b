/*
 * Binds each TrainModel to an item_train row. It fills in the training type, dates, lecturer and
 * trainees, and hides the divider on the last row. It shows the review button only to leaders, and
 * only for items with status "1". It sets the status label's text and colour from getStatus.
 * Tapping the review button opens the review screen for that record's id, started from the host
 * TrainListActivity with request code 1.
 */
package com.rentevan.clean.adapter.person;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.ViewHolder;
import com.rentevan.clean.activity.business.person.TrainListActivity;
import com.rentevan.clean.activity.business.person.TrainResultReportActivity;
import com.rentevan.clean.model.person.TrainModel;
import com.rentevan.clean.util.StringUtil;
import com.rentevan.clean.util.UserSession;

import java.util.List;

public class TrainListAdapter extends BaseRecyclerAdapter<TrainModel> {

    public TrainListAdapter(Context context, List<TrainModel> datas) {
        super(context, datas);
    }


    /**
     * 1待审核 2已审核，其余状态返回空字符串
     * @param status 状态值
     * @return 状态文字
     */
    private String getStatus(String status) {
        // Example: "1" gives 待审核 and "2" gives 已审核. Null or "3" falls through to the empty string;
        // equals is called on the literal, so a null status never throws.
        String statusText = "";
        if ("1".equals(status)) { //待审核的
            statusText = "待审核";
        } else if ("2".equals(status)) { //已审核的
            statusText = "已审核";
        }
        return statusText;
    }


    @Override
    protected void convert(ViewHolder holder, final TrainModel model, final int position) {

        // With 3 items, position 2 hides the divider and positions 0 and 1 show it. Rows are
        // recycled, so both branches must set visibility explicitly.
        if(mDatas.size()-1==position){
            holder.setVisible(R.id.v_line,false);
        }else{
            holder.setVisible(R.id.v_line,true);
        }
        holder.setOnClickListener(R.id.tv_shenhe, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到审核页面
                Intent intent=new Intent(mContext, TrainResultReportActivity.class);
                // mContext must be a TrainListActivity or the cast below throws
                // ClassCastException; the result comes back to that activity with request code 1.
                intent.putExtra("id", model.getId());
                ((TrainListActivity)mContext).startActivityForResult(intent,1);
            }
        });

        //1、培训类型
        holder.setText(R.id.tv_nickname, StringUtil.nullToEmpty(model.getTrainTypeName()));
        holder.setText(R.id.tv_type,"培训日期："+model.getTrainStartTime()+"至"+ model.getTrainEndTime());
        holder.setText(R.id.tv_lecturer,"培训讲师："+ model.getLecturerName());
        holder.setText(R.id.tv_num,"培训对象："+  model.getTraineeNames());
        holder.setText(R.id.tv_bt,model.isReportOrNo()?"已上报":"未上报");
        //审核按钮只对待审核状态的主管显示
        holder.setVisible(R.id.tv_shenhe,"1".equals(model.getStatus())&& UserSession.getPost()==UserSession.POST_LEADER);
        TextView statusView = holder.getView(R.id.tv_bt);
        // The label colour is worked out from the same getStatus text that the last line then
        // writes into this view.
        if("待审核".equals(getStatus(model.getStatus()))||"已驳回".equals(getStatus(model.getStatus()))){
            // getStatus returns only 待审核, 已审核 or empty, so this blue branch is taken only for
            // status "1" and every other status is grey.
            statusView.setTextColor(mContext.getResources().getColor(R.color.text_blue));
        }else{
            statusView.setTextColor(mContext.getResources().getColor(R.color.color_grey1));
        }
        // Written last, this text replaces the report flag set earlier, so tv_bt ends up showing
        // the status text.
        holder.setText(R.id.tv_bt, getStatus(model.getStatus()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_train;
    }
}

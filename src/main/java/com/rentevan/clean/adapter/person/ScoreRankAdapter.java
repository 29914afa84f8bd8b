/*
 * Renders an average-score ranking where the rank shown is the list position, so the caller
 * supplies the list already in rank order. Supervisors see only the group name, while other posts
 * also see the project. The first three rows show a badge in one of three colors, and later rows
 * show position + 1 as text.
 */
package com.rentevan.clean.adapter.person;

import android.content.Context;

import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.ViewHolder;
import com.rentevan.clean.model.person.ScoreModel;
import com.rentevan.clean.util.StringUtil;
import com.rentevan.clean.util.UserSession;

import java.util.List;

public class ScoreRankAdapter extends BaseRecyclerAdapter<ScoreModel> {


    public ScoreRankAdapter(Context context, List<ScoreModel> list) {
        super(context, list);
    }

    @Override
    protected void convert(ViewHolder holder, ScoreModel dataModel, int position) {
        // The project view is hidden for supervisors. Both branches set its visibility because
        // holders are recycled.
        if (UserSession.getPost() == UserSession.POST_SUPERVISOR) {
            holder.setVisible(2131231411, false);
            holder.setText(2131231434, StringUtil.nullToEmpty(dataModel.getGroupName()));
        } else {
            holder.setVisible(2131231411, true);
            holder.setText(2131231434, StringUtil.nullToEmpty(dataModel.getGroupName()));
            holder.setText(2131231411, StringUtil.nullToEmpty(dataModel.getProjectName()));
        }


        // the first three ranks get a colored badge instead of a number
        if (position <= 2) {
            // The badge and the number view are toggled in both branches so a recycled holder
            // never shows both.
            holder.setVisible(2131231024, true);
            holder.setVisible(2131231401, false);
            if (position == 0) {
                holder.setTextColorRes(2131231024, 2131034374);
            } else if (position == 1) {
                holder.setTextColorRes(2131231024, 2131034375);
            } else if (position == 2) {
                holder.setTextColorRes(2131231024, 2131034376);
            }
        } else {
            holder.setVisible(2131231024, false);
            holder.setVisible(2131231401, true);
            // Addition runs left to right, so position 3 gives 3 + 1 = 4 before + "" turns it into
            // the text "4".
            holder.setText(2131231401, position + 1 + "");
        }
        holder.setText(2131231400, StringUtil.nullToEmpty(dataModel.getEmployeeName()));
        holder.setText(2131231421, StringUtil.nullToEmpty(dataModel.getAvgScore()));
    }

    @Override
    protected int getLayoutId() {
        return 2131427500;
    }
}

/*
 * Binds each score model to a row that shows its group name and its score time, turning null
 * values into empty text through StringUtil.nullToEmpty so a recycled row never keeps the previous
 * row's text.
 */
package com.rentevan.clean.adapter.person;

import android.content.Context;

import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.ViewHolder;
import com.rentevan.clean.model.person.ScoreModel;
import com.rentevan.clean.util.StringUtil;

import java.util.List;

public class GroupScoreAdapter extends BaseRecyclerAdapter<ScoreModel> {


    public GroupScoreAdapter(Context context, List<ScoreModel> list) {
        super(context, list);
    }

    @Override
    protected void convert(ViewHolder holder, ScoreModel dataModel, int position) {
        holder.setText(2131231400, StringUtil.nullToEmpty(dataModel.getGroupName()));
        holder.setText(2131231361, StringUtil.nullToEmpty(dataModel.getScoreTime()));
    }

    @Override
    protected int getLayoutId() {
        return 2131427501;
    }
}

/*
 * Shows one score per row in a CommonCheckLayout, with the employee name as its title and the
 * score as its content. Unlike the other score adapters, it passes values through without
 * null-to-empty conversion.
 */
package com.rentevan.clean.adapter.person;

import android.content.Context;

import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.ViewHolder;
import com.rentevan.clean.model.person.ScoreModel;
import com.rentevan.clean.view.home.CommonCheckLayout;

import java.util.List;

public class ScoreAdapter extends BaseRecyclerAdapter<ScoreModel> {


    public ScoreAdapter(Context context, List<ScoreModel> list) {
        super(context, list);
    }

    @Override
    protected void convert(ViewHolder holder, ScoreModel model, int position) {
        CommonCheckLayout scoreLayout = holder.getView(2131230848);
        scoreLayout.setTitle(model.getEmployeeName());
        scoreLayout.setContent(model.getScore());
    }

    @Override
    protected int getLayoutId() {
        return 2131427480;
    }
}

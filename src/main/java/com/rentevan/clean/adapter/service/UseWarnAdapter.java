/*
 * Fills one table row per UseWarnModel across seven text cells. Null fields become empty text,
 * spec and unit share one cell, and only the date part of distributionTime is shown.
 */
package com.rentevan.clean.adapter.service;

import android.content.Context;
import android.text.TextUtils;

import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.ViewHolder;
import com.rentevan.clean.model.message.UseWarnModel;
import com.rentevan.clean.util.StringUtil;

import java.util.List;

public class UseWarnAdapter extends BaseRecyclerAdapter<UseWarnModel> {
    public UseWarnAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    protected void convert(ViewHolder holder, UseWarnModel item, int position) {

        // Note the cell order: code goes to "second" and name to "first".
        holder.setText(R.id.second, StringUtil.nullToEmpty(item.getMatterCode()));
        holder.setText(R.id.first, StringUtil.nullToEmpty(item.getMatterName()));
        holder.setText(R.id.third, StringUtil.nullToEmpty(item.getNumber()));
        holder.setText(R.id.fourth, StringUtil.nullToEmpty(item.getDuration()));
        holder.setText(R.id.fifth, StringUtil.nullToEmpty(item.getUseDay()));
        // Spec and unit are joined with no separator; a null on either side adds nothing.
        holder.setText(R.id.sixth, StringUtil.nullToEmpty(item.getMatterSpec()) + StringUtil.nullToEmpty(item.getMatterUnit()));
        // A null time passes through firstWord unchanged and nullToEmpty then turns it into blank.
        holder.setText(R.id.seventh, StringUtil.nullToEmpty(firstWord(item.getDistributionTime())));

    }

    /**
     * Returns the text before the first space, for example "x y" gives "x". Null or empty input is
     * returned as is.
     */
    private String firstWord(String str) {
        if (!TextUtils.isEmpty(str)) {
            return str.split(" ")[0];
        }
        return str;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_table_item;
    }
}

/*
 * Binds each TongzhiBean to a row of item_notice: title, the part of createTime before the first
 * space, and msgRangeName. Only the last row drops its divider.
 */
package com.rentevan.clean.adapter.message;

import android.content.Context;
import android.text.TextUtils;

import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.ViewHolder;
import com.rentevan.clean.model.tongzhi.TongzhiBean;

import java.util.List;

public class TongzhiAdapter extends BaseRecyclerAdapter<TongzhiBean> {

    public TongzhiAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    protected void convert(ViewHolder holder, TongzhiBean item, int position) {
        // Visibility is set in both branches so a reused row keeps no divider state from its
        // previous item.
        if (position == mDatas.size() - 1) {
            holder.setVisible(R.id.line, false);
        } else {
            holder.setVisible(R.id.line, true);
        }

        holder.setText(R.id.tv_title, item.title);
        // The date cell gets only the first space-separated token of createTime.
        holder.setText(R.id.tv_notice_date, firstWord(item.createTime));
        holder.setText(R.id.tv_ringName, item.msgRangeName);

    }

    /**
     * Returns the text before the first space, so "x y" gives "x". Null or empty input is returned
     * unchanged rather than split.
     */
    private String firstWord(String str) {
        if (!TextUtils.isEmpty(str)) {
            return str.split(" ")[0];
        }
        return str;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_notice;
    }
}

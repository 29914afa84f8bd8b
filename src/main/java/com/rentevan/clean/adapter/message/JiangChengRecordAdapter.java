/*
 * Binds each JiangChengRecordList item to a row of item_jiangcheng_record, showing project name,
 * reType, price, the date part of riqi and a coloured review-state label. The state handling
 * matches the other record adapter in this package.
 */
package com.rentevan.clean.adapter.message;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.ViewHolder;
import com.rentevan.clean.model.jiangcheng.JiangChengRecordList;

import java.util.List;

public class JiangChengRecordAdapter extends BaseRecyclerAdapter<JiangChengRecordList> {

    public JiangChengRecordAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    protected void convert(ViewHolder holder, JiangChengRecordList item, int position) {
        // Only the last row hides its divider. Both branches set visibility so a reused row never
        // keeps the wrong state.
        if (position == mDatas.size() - 1) {
            holder.setVisible(R.id.line, false);
        } else {
            holder.setVisible(R.id.line, true);
        }
        holder.setText(R.id.tv_proname, item.proName);
        holder.setText(R.id.tv_research, item.reType);
        // Concatenating with "" turns price into text whatever its declared type.
        holder.setText(R.id.tv_money, "" + item.price);
        // Shows the text before the first space, for example "x y" becomes "x". Null or empty riqi
        // becomes blank.
        holder.setText(R.id.tv_jiangcheng_date, TextUtils.isEmpty(item.riqi) ? "" : item.riqi.split(" ")[0]);
        TextView state = holder.getView(R.id.tv_state);
        // Red for state "0" or "2"; any other value, null included, gets the title colour.
        if ("0".equals(item.state) || "2".equals(item.state)) {
            state.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            state.setTextColor(mContext.getResources().getColor(R.color.title_color));
        }
        // "0" gives the pending label and "1" the approved label. Anything else, including null,
        // shows the rejected label.
        if ("0".equals(item.state)) {
            state.setText("待审核");
        } else if ("1".equals(item.state)) {
            state.setText("已同意");
        } else {
            state.setText("已拒绝");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_jiangcheng_record;
    }
}

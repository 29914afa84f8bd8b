/*
 * Binds each BaoXiaoRecordBean to one row of layout_baoxiao_record_item, showing project name,
 * amount, the date part of riqi and a review-state label. The label's colour and text both come
 * from the bean's state code.
 */
package com.rentevan.clean.adapter.message;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.ViewHolder;
import com.rentevan.clean.model.baoxiao.BaoXiaoRecordBean;

import java.util.List;

public class BaoXiaoRecordAdapter extends BaseRecyclerAdapter<BaoXiaoRecordBean> {

    public BaoXiaoRecordAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    protected void convert(ViewHolder holder, BaoXiaoRecordBean item, int position) {
        // The divider is hidden only on the last row and set in both branches, so a reused row
        // view keeps no stale visibility.
        if (position == mDatas.size() - 1) {
            holder.setVisible(R.id.line, false);
        } else {
            holder.setVisible(R.id.line, true);
        }
        holder.setText(R.id.name_text, "项目名称：" + item.proName);
        holder.setText(R.id.tv_money, "报销金额：" + item.price);
        // Keeps the text before the first space, so "x y" shows as "x". Null or empty riqi shows
        // as blank instead of being split.
        String riqi = TextUtils.isEmpty(item.riqi) ? "" : item.riqi.split(" ")[0];
        holder.setText(R.id.tv_baoxiao_date, riqi);
        TextView textView = holder.getView(R.id.state);
        // State "0" or "2" is drawn red; any other value, null included, uses the title colour.
        if ("0".equals(item.state) || "2".equals(item.state)) {
            textView.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            textView.setTextColor(mContext.getResources().getColor(R.color.title_color));
        }
        // "0" maps to pending and "1" to approved. Every other value, including null or an unknown
        // code, falls through to the rejected label.
        if ("0".equals(item.state)) {
            textView.setText("待审核");
        } else if ("1".equals(item.state)) {
            textView.setText("已同意");
        } else {
            textView.setText("已拒绝");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_baoxiao_record_item;
    }
}

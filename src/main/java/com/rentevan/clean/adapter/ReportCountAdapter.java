/*
 * Binds YesListModel rows as numbered lines, each with a title and a frequency count followed by
 * "次".
 */
package com.rentevan.clean.adapter;

import android.content.Context;

import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.ViewHolder;
import com.rentevan.clean.model.qingjie.YesListModel;
import com.rentevan.clean.util.StringUtil;

import java.util.List;

public class ReportCountAdapter extends BaseRecyclerAdapter<YesListModel> {

    public ReportCountAdapter(Context context, List<YesListModel> mDatas) {
        super(context, mDatas);

    }


    @Override
    protected void convert(ViewHolder holder, YesListModel dataBean, int position) {
        // Numbering is one-based and local to this adapter: position 0 shows "1.", so each nested
        // list starts again at 1.
        holder.setText(R.id.item_report_clean_date_num, (position+1)+".");
        holder.setText(R.id.item_report_date_detail_item, StringUtil.nullToEmpty(dataBean.getTitle()));
        // A null frequency shows as "null次".
        holder.setText(R.id.report_count_result, dataBean.getPinci()+"次");

    }


    @Override
    protected int getLayoutId() {
        return R.layout.item_report_count;
    }


}

/*
 * Binds each child NoListModel as a numbered line made of range, process, service area and an
 * optional frequency. A remark field is shown only when a remark exists.
 */
package com.rentevan.clean.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.ViewHolder;
import com.rentevan.clean.model.qingjie.NoListModel;
import com.rentevan.clean.util.StringUtil;

import java.util.List;

public class NoListDetailAdapter extends BaseRecyclerAdapter<NoListModel> {

    public NoListDetailAdapter(Context context, List<NoListModel> mDatas) {
        super(context, mDatas);

    }


    @Override
    protected void convert(ViewHolder holder, NoListModel dataBean, int position) {
        // Numbering starts at 1: position 0 shows "1." and position 4 shows "5.".
        holder.setText(R.id.item_report_clean_date_num, (position+1)+".");
        // With range "A", gongyi "B", fuwuqu "C" and pinci "2", the text is "A   B--C（2）". An
        // empty pinci drops the bracketed part.
        holder.setText(R.id.item_report_date_detail_item, StringUtil.nullToEmpty(dataBean.getRange()+"   "+dataBean.getGongyiName()+"--"+dataBean.getFuwuquName()+(TextUtils.isEmpty(dataBean.getPinci())?"":"（"+dataBean.getPinci()+"）")));
        if (TextUtils.isEmpty(dataBean.getRemark())){
            holder.setVisible(R.id.edt_clean_unready,false);
        }else {
            holder.setVisible(R.id.edt_clean_unready,true);
            holder.setText(R.id.edt_clean_unready,dataBean.getRemark());
        }

    }


    @Override
    protected int getLayoutId() {
        return R.layout.item_no_list_detail;
    }


}

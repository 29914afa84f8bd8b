/*
 * Renders a numbered material row with number, name and distribution time, hiding the divider
 * under the final row and showing blanks for null fields.
 */
package com.rentevan.clean.adapter.matter2;

import android.content.Context;

import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.ViewHolder;
import com.rentevan.clean.model.wuliao.MaterialModel;
import com.rentevan.clean.util.StringUtil;

import java.util.List;

public class MaterialNumberAdapter extends BaseRecyclerAdapter<MaterialModel> {

    public MaterialNumberAdapter(Context context, List<MaterialModel> datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutId() {
        return 2131427476;
    }

    @Override
    protected void convert(ViewHolder holder, MaterialModel item, int pos) {
        // mDatas is the base adapter's list. The last position hides the divider and every other
        // position shows it, which also resets rows that are reused.
        if (pos == mDatas.size() - 1) {
            holder.setVisible(R.id.bottom_line, false);
        } else {
            holder.setVisible(R.id.bottom_line, true);
        }
        // Displayed index is position plus one.
        holder.setText(R.id.tv_number, (pos + 1) + "");
        holder.setText(R.id.tv_num, StringUtil.nullToEmpty(item.getNumber()));
        holder.setText(R.id.tv_name, StringUtil.nullToEmpty(item.getMatterName()));
        holder.setText(R.id.tv_time, StringUtil.nullToEmpty(item.getDistributionTime()));
    }
}

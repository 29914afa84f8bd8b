/*
 * Renders a numbered row of a material detail table with name, spec, total and type name, each
 * made null-safe through StringUtil.nullToEmpty.
 */
package com.rentevan.clean.adapter.matter2;

import android.content.Context;

import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.ViewHolder;
import com.rentevan.clean.model.wuliao.MaterialModel;
import com.rentevan.clean.util.StringUtil;

import java.util.List;

public class MaterialDetailAdapter extends BaseRecyclerAdapter<MaterialModel> {

    public MaterialDetailAdapter(Context context, List<MaterialModel> datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutId() {
        return 2131427477;
    }

    @Override
    protected void convert(ViewHolder holder, MaterialModel item, int pos) {
        // Only the last row hides its divider: with three items, position 2 has none. Both
        // branches set visibility because a recycled row may still carry the other state.
        if (pos == mDatas.size() - 1) {
            holder.setVisible(R.id.bottom_line, false);
        } else {
            holder.setVisible(R.id.bottom_line, true);
        }
        // Numbering starts at 1, so position 0 shows "1".
        holder.setText(R.id.tv_number, (pos + 1) + "");
        holder.setText(R.id.tv_name, StringUtil.nullToEmpty(item.getMatterName()));
        holder.setText(R.id.tv_spec, StringUtil.nullToEmpty(item.getMatterSpec()));
        holder.setText(R.id.tv_num, StringUtil.nullToEmpty(item.getTotal()));
        holder.setText(R.id.tv_remarks, StringUtil.nullToEmpty(item.getMatterTypeName()));
    }
}

/*
 * Lists main material types as a single-selection column, using the same layout and color
 * resources as MatterStockTypeAdapter. The selected position, starting at 0, gets the highlight
 * colors and all others the normal ones. Selection changes rebind the full list.
 */
package com.rentevan.clean.adapter.matter2;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.ViewHolder;
import com.rentevan.clean.model.wuliao.MatterTypeMainModel;
import com.rentevan.clean.util.StringUtil;

import java.util.List;

/**
 * 物料类别适配器，选中项高亮显示
 */
public class MatterTypeAdapter extends BaseRecyclerAdapter<MatterTypeMainModel> {

    /**
     * Only the position is stored, not the item, so after the data list changes it may point to a
     * different type.
     */
    private int selectedPosition = 0;

    public MatterTypeAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutId() {
        return 2131427474;
    }

    @Override
    protected void convert(ViewHolder holder, MatterTypeMainModel item, int pos) {
        // Both the selected and unselected branches set background and text color so reused views
        // do not keep a stale highlight.
        if (selectedPosition == pos) {
            int selectcolor = ContextCompat.getColor(mContext, 2131034169);
            int selectTextColor = ContextCompat.getColor(mContext, 2131034396);
            holder.setBackgroundColor(R.id.tv_type_name, selectcolor);
            holder.setTextColor(R.id.tv_type_name, selectTextColor);
        } else {
            int normalcolor = ContextCompat.getColor(mContext, 2131034173);
            int normalTextColor = ContextCompat.getColor(mContext, 2131034193);
            holder.setBackgroundColor(R.id.tv_type_name, normalcolor);
            holder.setTextColor(R.id.tv_type_name, normalTextColor);
        }
        holder.setText(R.id.tv_type_name, StringUtil.nullToEmpty(item.getMainTypeName()));
    }

    /**
     * A repeated position is ignored. Otherwise notifyDataSetChanged redraws every row so exactly
     * the new position shows highlighted, provided it lies within the list.
     */
    public void setSelectedPosition(int selectedPosition) {
        if (selectedPosition != this.selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }
    }

}

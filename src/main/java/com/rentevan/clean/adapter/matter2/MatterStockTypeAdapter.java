/*
 * Lists stock categories as a single-selection column. The selected row gets one pair of
 * background and text colors, and every other row gets another. The choice is only a position held
 * in selectedPosition, which starts at 0, so the first row is highlighted before anything is
 * picked.
 */
package com.rentevan.clean.adapter.matter2;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.ViewHolder;
import com.rentevan.clean.model.wuliao.MatterStockModel;
import com.rentevan.clean.util.StringUtil;

import java.util.List;

/**
 * 物料库存类别适配器，选中项高亮显示
 */
public class MatterStockTypeAdapter extends BaseRecyclerAdapter<MatterStockModel> {

    private int selectedPosition = 0;

    public MatterStockTypeAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutId() {
        return 2131427474;
    }

    @Override
    protected void convert(ViewHolder holder, MatterStockModel item, int pos) {
        // Both branches set both colors because a recycled view keeps whatever colors its previous
        // row had.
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
        holder.setText(R.id.tv_type_name, StringUtil.nullToEmpty(item.getMatterTypeName()));
    }

    /**
     * Callers can read the current choice, for example to fetch that category's items.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Passing the current position again does nothing. A change rebinds the whole list so the old
     * row loses its highlight and the new one gains it. The value is not range-checked, and a
     * position outside the list leaves no row highlighted.
     */
    public void setSelectedPosition(int selectedPosition) {
        if (selectedPosition != this.selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }
    }
}

/*
 * Binds each AmountListModel to a single text row showing its name and amount, separated by one
 * space.
 */
package com.rentevan.clean.adapter.kaoqin;

import android.content.Context;

import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.ViewHolder;
import com.rentevan.clean.model.kaoqin.AmountListModel;

import java.util.List;

public class AmountAdapter extends BaseRecyclerAdapter<AmountListModel> {


    @Override
    protected int getLayoutId() {
        return R.layout.item_content;
    }

    public AmountAdapter(Context context, List<AmountListModel> list) {
        super(context, list);
    }

    @Override
    protected void convert(ViewHolder holder, AmountListModel item, int position) {
        // For example, a name of "Rice" with an amount of 3 shows "Rice 3". A null name appears as
        // the text "null" because of string concatenation.
        holder.setText(R.id.tv_content,item.getName()+" "+item.getAmount());
    }
}

/*
 * Draws one divider row per map in the list. The map contents are never read; only the list size
 * and the position matter, and the last row hides its divider.
 */
package com.rentevan.clean.adapter.person;

import android.content.Context;

import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.ViewHolder;

import java.util.List;
import java.util.Map;

public class PersonDividerAdapter extends BaseRecyclerAdapter<Map> {
    public PersonDividerAdapter(Context context, List<Map> datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_person_divider;
    }

    @Override
    protected void convert(ViewHolder holder, Map model, int position) {
        // With four entries, positions 0 to 2 show the divider and position 3 hides it.
        if (mDatas.size() - 1 == position) {
            holder.setVisible(R.id.item_person_divider, false);
        } else {
            holder.setVisible(R.id.item_person_divider, true);
        }
    }
}

/*
 * Shows each group row with a nested vertical list drawn by ReportCountAdapter. The nested data
 * does not come from the row's map: every bind builds a fresh list of four empty HashMaps, so each
 * group shows four nested rows whatever its own data holds.
 */
package com.rentevan.clean.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountGroupAdapter extends BaseRecyclerAdapter<Map> {

    public CountGroupAdapter(Context context, List<Map> mDatas) {
        super(context, mDatas);

    }


    @Override
    protected void convert(ViewHolder holder, Map map, int position) {
        // Each bind sets a new adapter and layout manager, replacing those of whatever row this
        // holder showed before.
        RecyclerView listView = holder.getView(R.id.item_report_clean_date_rv);
        List list = new ArrayList<>();
        list.add(new HashMap());
        list.add(new HashMap());
        list.add(new HashMap());
        list.add(new HashMap());
        listView.setAdapter(new ReportCountAdapter(mContext, list));
        listView.setLayoutManager(new LinearLayoutManager(mContext));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.item_report_count_group;
    }


}

/*
 * Shows each string in the list as one text row, passing it through FileNameUtil.getFileName
 * first. The last row has no divider.
 */
package com.rentevan.clean.adapter.message;

import android.content.Context;

import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.ViewHolder;
import com.rentevan.clean.util.FileNameUtil;

import java.util.List;

public class TextItemAdapter extends BaseRecyclerAdapter<String>{
    public TextItemAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    protected void convert(ViewHolder holder, String item, int position) {
        // Only the last row hides its divider. The else branch resets visibility on reused rows.
        if (position == mDatas.size() - 1) {
            holder.setVisible(R.id.line, false);
        } else {
            holder.setVisible(R.id.line, true);
        }
        // The row shows what FileNameUtil.getFileName returns for the item, not the raw string.
        holder.setText(R.id.text, FileNameUtil.getFileName(item));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_text_item;
    }
}

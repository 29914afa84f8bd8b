/*
 * Binds each MessageModel to a row of item_message: title, text (with a fallback label when
 * empty), time, and an unread indicator chosen from getNumber(). That indicator is a numeric
 * badge, a plain dot, or nothing.
 */
package com.rentevan.clean.adapter.message;

import android.content.Context;
import android.text.TextUtils;

import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.ViewHolder;
import com.rentevan.clean.model.message.MessageModel;

import java.util.List;

public class MessageAdapter extends BaseRecyclerAdapter<MessageModel> {

    public MessageAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    protected void convert(ViewHolder holder, MessageModel item, int position) {
        // Only the last row hides its divider line. Both states are set so a reused row is always
        // correct.
        if (position == mDatas.size() - 1) {
            holder.setVisible(R.id.line, false);
        } else {
            holder.setVisible(R.id.line, true);
        }
        holder.setText(R.id.name_text, item.getTitle());
        holder.setText(R.id.tv_content, TextUtils.isEmpty(item.getText()) ? "暂无" : item.getText());    //内容

        holder.setText(R.id.tv_date, item.getTime());
        // Counts over 99 are capped, so 150 shows "99+". Counts from 1 to 99 show as the number,
        // for example 7 shows "7". Either way the dot is hidden.
        if (item.getNumber() > 99) {
            holder.setVisible(R.id.tv_read_num, true);
            holder.setVisible(R.id.dot, false);
            holder.setText(R.id.tv_read_num, "99+");
        } else if (item.getNumber() > 0 && item.getNumber() <= 99) {
            holder.setVisible(R.id.tv_read_num, true);
            holder.setVisible(R.id.dot, false);
            holder.setText(R.id.tv_read_num, item.getNumber() + "");
        } else if (item.getNumber() == 0) {
            holder.setVisible(R.id.tv_read_num, false);
            holder.setVisible(R.id.dot, false);
        } else {
            holder.setVisible(R.id.tv_read_num, false);
            holder.setVisible(R.id.dot, true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_message;
    }
}

/*
 * Binds each ServiceModel to a row of item_wuye_service. The row shows project name, a label
 * mapped from reType, the supervisor, the date part of riqi, and a status label mapped from point.
 * The status label's colour is chosen by comparing that mapped text with two fixed strings.
 */
package com.rentevan.clean.adapter.service;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.ViewHolder;
import com.rentevan.clean.model.message.ServiceModel;
import com.rentevan.clean.util.StringUtil;

import java.util.List;

public class ServiceAdapter extends BaseRecyclerAdapter<ServiceModel> {
    public ServiceAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    protected void convert(ViewHolder holder, ServiceModel item, int position) {

        // StringUtil.nullToEmpty guards the project name before display.
        String name = StringUtil.nullToEmpty(item.getProName());
        holder.setText(R.id.service_name, name);

        String reTypeName = formatReType(item.getReType());
        holder.setText(R.id.service_state, reTypeName);

        // String concatenation means a null supervisor name shows as the text "null".
        String superName = "项目主管：" + item.getSuperName();
        holder.setText(R.id.tv_superName, superName);

        // firstWord keeps a null or empty date as is; otherwise only the text before the first
        // space is shown.
        String time = firstWord(item.getRiqi());
        holder.setText(R.id.tv_date, time);

        TextView status = holder.getView(R.id.sta_name);

        // The colour check compares getStatus's output with "待审核" and "已驳回"; any other label uses
        // the title colour.
        if ("待审核".equals(getStatus(item.getPoint())) || "已驳回".equals(getStatus(item.getPoint()))) {
            status.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            status.setTextColor(mContext.getResources().getColor(R.color.title_color));
        }

        holder.setText(R.id.sta_name, getStatus(item.getPoint()));
    }

    /**
     * Returns the token before the first space, so "x y" gives "x". Null or empty input is
     * returned unchanged.
     */
    private String firstWord(String str) {
        if (!TextUtils.isEmpty(str)) {
            return str.split(" ")[0];
        }
        return str;
    }

    /**
     * Maps "1", "2" and "3" to their labels; anything else, null included, gives "未知".
     */
    private String formatReType(String reType) {

        if ("1".equals(reType)) {
            return "日清洁";
        } else if ("2".equals(reType)) {
            return "日保洁";
        } else if ("3".equals(reType)) {
            return "月清洁";
        }
        return "未知";
    }

    /**
     * 判定审核状态
     */
    private CharSequence getStatus(String state) {
        if ("0".equals(state)) {
            return "未完成";
        } else if ("1".equals(state)) {
            return "完成";
        } else if ("2".equals(state)) {
            return "待评价";
        } else if ("3".equals(state)) {
            return "已整改";
        }
        return "未知";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_wuye_service;
    }
}

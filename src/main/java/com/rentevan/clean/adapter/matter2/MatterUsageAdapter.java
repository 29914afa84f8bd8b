/*
 * Binds material usage rows showing image, name, days used, spec, unit and consumed number. Text
 * fields are wrapped with StringUtil.nullToEmpty so that missing values appear as blanks next to
 * their labels.
 */
package com.rentevan.clean.adapter.matter2;

import android.content.Context;

import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.ViewHolder;
import com.rentevan.clean.model.wuliao.MatterModel;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.util.StringUtil;

import java.util.List;

public class MatterUsageAdapter extends BaseRecyclerAdapter<MatterModel> {

    public MatterUsageAdapter(Context context, List<MatterModel> datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutId() {
        return 2131427510;
    }

    @Override
    protected void convert(ViewHolder holder, MatterModel matterModel, int pos) {
        // 物料图片
        holder.setImagePath(R.id.iv_photo, NetTools.getImgUrl(matterModel.getMainImgUrl()));
        holder.setText(R.id.tv_name, StringUtil.nullToEmpty(matterModel.getMatterName()));
        holder.setText(R.id.tv_times, "用时:" + StringUtil.nullToEmpty(matterModel.getUseDay()) + "天");
        holder.setText(R.id.tv_spec, "规格:" + StringUtil.nullToEmpty(matterModel.getMatterSpec()));
        holder.setText(R.id.tv_unit, "单位:" + StringUtil.nullToEmpty(matterModel.getMatterUnit()));
        // Concatenating with "" turns the number into a String before the call, so nullToEmpty
        // always receives a non-null argument here.
        holder.setText(R.id.tv_num, "消耗:" + StringUtil.nullToEmpty("" + matterModel.getNumber()));
    }
}

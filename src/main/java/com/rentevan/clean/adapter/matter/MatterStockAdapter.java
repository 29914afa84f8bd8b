/*
 * Binds each material stock record to a list row showing name, spec, duration in days, unit,
 * image, stock and warning number. The stock line is built as a SpannableString. When stock is
 * below the warning number, the label and the number get separate foreground colors. Otherwise the
 * text is shown without added color.
 */
package com.rentevan.clean.adapter.matter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.ViewHolder;
import com.rentevan.clean.model.wuliao.MatterModel;
import com.rentevan.clean.okhttp.NetTools;

import java.util.List;

public class MatterStockAdapter extends BaseRecyclerAdapter<MatterModel> {

    public MatterStockAdapter(Context context, List<MatterModel> datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutId() {
        return 2131427509;
    }

    @Override
    protected void convert(ViewHolder holder, MatterModel item, int pos) {
        holder.setText(R.id.tv_name, item.getMatterName());
        holder.setText(R.id.tv_spec, "规格：" + item.getMatterSpec());
        holder.setText(R.id.tv_baseV, "基数：" + item.getDuration() + "天");
        holder.setText(R.id.tv_unit, "单位：" + item.getMatterUnit());
        // 物料图片
        holder.setImagePath(R.id.iv_photo, NetTools.getImgUrl(item.getMainImgUrl()));
        // 当前值
        TextView stock = holder.getView(R.id.tv_stock);
        String stockText = "库存：" + item.getStock();
        // 库存值小于预警值时，数值标红
        SpannableString stockSpan = new SpannableString(stockText);
        // Span offsets count characters. "库存：" is three characters, so 0–3 covers the label and 3
        // to the end covers the number. With stock 5 and warning 10 the text "库存：5" has length 4,
        // giving spans 0–3 and 3–4. Stock equal to the warning number gets no color.
        if (item.getStock() < item.getWarningNumber()) {
            int gray = Color.parseColor("#535055");
            ForegroundColorSpan labelSpan = new ForegroundColorSpan(gray);
            stockSpan.setSpan(labelSpan, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            int red = Color.parseColor("#fd2222");
            ForegroundColorSpan valueSpan = new ForegroundColorSpan(red);
            stockSpan.setSpan(valueSpan, 3, stockSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        stock.setText(stockSpan);
        // 预警值
        holder.setText(R.id.tv_warning, "预警值：" + item.getWarningNumber());
    }


}

/*
 * Binds child YesListModel rows in one of two modes, fixed at construction. Mode 0 shows a
 * numbered, read-only line. Any other mode shows the line without a number, adds a
 * qualified/unqualified toggle and a reason input, and writes both the toggle and the typed reason
 * back into the model. updateCheckView keeps the result text and the reason input's visibility in
 * step with the model's check flag.
 */
package com.rentevan.clean.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.ViewHolder;
import com.rentevan.clean.model.qingjie.YesListModel;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.util.StringUtil;

import java.util.List;

public class YesListItemAdapter extends BaseRecyclerAdapter<YesListModel> {

    private int mode=0;//0: numbered read-only rows, otherwise: check toggle with reason input
    public YesListItemAdapter(Context context, List<YesListModel> mDatas,int mode) {
        super(context, mDatas);
        this.mode=mode;
    }


    @Override
    protected void convert(final ViewHolder holder, final YesListModel model, final int position) {
        if (mode==0){
            holder.setVisible(R.id.item_report_clean_date_result,false);
            // Example: position 2, range "A", gongyi "B", fuwuqu "C" and an empty pinci give "3.
            // A   B--C".
            holder.setText(R.id.item_report_clean_date_area, StringUtil.nullToEmpty((position+1)+".  "+model.getRange()+"   "+model.getGongyiName()+"--"+model.getFuwuquName()+(!TextUtils.isEmpty(model.getPinci())?"（"+model.getPinci()+"）":"")));
        }else {
            holder.setText(R.id.item_report_clean_date_area, StringUtil.nullToEmpty(model.getRange()+"   "+model.getGongyiName()+"--"+model.getFuwuquName()+(!TextUtils.isEmpty(model.getPinci())?"（"+model.getPinci()+"）":"")));
            // The view is first drawn from the model's current flag, so a recycled holder shows
            // this row's state rather than that of the row it showed before.
            updateCheckView(holder, model);
            holder.setOnClickListener(R.id.ll_clean_date_result, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is flipped in the model before the redraw, so the state belongs to
                    // the data and survives scrolling and rebinding.
                    model.setCheck(!model.isCheck());
                    updateCheckView(holder,model);
                }
            });
            EditText edtReport = holder.getView(R.id.edt_clean_unready);
            // The watcher of the row's previous bind (kept in the tag) is removed before the
            // reason of this model is shown, so typing writes only into this row's model.
            edtReport.removeTextChangedListener((TextWatcher) edtReport.getTag());
            // The text is set while no watcher is attached, so showing the stored reason does not
            // write back into any model.
            edtReport.setText(model.getReason());
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    LogUtil.debug("fufufu", "after " + s.toString());
                    model.setReason(s.toString());
                }
            };
            edtReport.addTextChangedListener(watcher);
            // The tag keeps this watcher so that the next bind of the same EditText can remove it.
            edtReport.setTag(watcher);

        }



    }

    /**
     * Both branches set the result text and the input's visibility. Nothing from a row bound
     * earlier survives: checked hides the reason input, and unchecked shows it.
     */
    private void updateCheckView(ViewHolder holder, YesListModel dataBean) {
        if (dataBean.isCheck()) {
            holder.setText(R.id.item_report_clean_date_result, mContext.getResources().getString(R.string.qualified));
            holder.setVisible(R.id.edt_clean_unready, false);
        } else {
            holder.setText(R.id.item_report_clean_date_result, mContext.getResources().getString(R.string.unqualified));
            holder.setVisible(R.id.edt_clean_unready, true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_report_new_clean_detail;
    }


}

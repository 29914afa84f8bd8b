/*
 * Shows materials with a number field and minus and plus buttons, on BaseQuickAdapter with Glide
 * loading the images. The adapter keeps no count of its own. Typing or tapping passes the new
 * number and the row's layout position to an OnNumberChangeListener, and each bind reads the count
 * from MatterModel.getInputNum(). Because the buttons also start from getInputNum(), repeated taps
 * keep counting only if the listener writes the number back into the model.
 */
package com.rentevan.clean.adapter.matter2;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rentevan.clean.R;
import com.rentevan.clean.model.wuliao.MatterModel;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.util.StringUtil;

import java.util.List;

public class InputNumberAdapter extends BaseQuickAdapter<MatterModel, BaseViewHolder> {

    public InputNumberAdapter(int layoutResId, List<MatterModel> datas) {
        super(layoutResId, datas);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MatterModel model) {
        helper.setText(R.id.tv_name, StringUtil.nullToEmpty(model.getMatterName()));
        helper.setText(R.id.tv_spec, "规格：" + StringUtil.nullToEmpty(model.getMatterSpec()));
        helper.setText(R.id.tv_unit, "单位：" + StringUtil.nullToEmpty(model.getMatterUnit()));
        ImageView photo = helper.getView(R.id.iv_photo);
        // 使用Glide框架加载图片
        Glide.with(getContext()).load(NetTools.getImgUrl(model.getMainImgUrl())).into(photo);

        final EditText numberEdit = helper.getView(R.id.num_edit);
        // 行复用时先去掉上一次绑定的监听，再填入本行的数量
        if (numberEdit.getTag() instanceof TextWatcher) {
            numberEdit.removeTextChangedListener((TextWatcher) numberEdit.getTag());
        }
        // Filled before the new watcher is added, so binding a row never fires onNumberChanged.
        numberEdit.setText(model.getInputNum() + "");
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();
                // An empty field reports nothing, so the last reported number stays in effect
                // until digits are typed again.
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                try {
                    int num = Integer.parseInt(s);
                    if (numberChangeListener != null) {
                        // The position is read when the text changes rather than captured at bind
                        // time, so it reflects where the row currently sits.
                        numberChangeListener.onNumberChanged(num, helper.getLayoutPosition());
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        };
        numberEdit.addTextChangedListener(watcher);
        numberEdit.setTag(watcher);

        helper.getView(R.id.tv_reduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int number = model.getInputNum();
                // The count stops at zero: a tap at 0 does nothing. Without a listener the field
                // is not updated either.
                if (number > 0) {
                    number--;
                    if (numberChangeListener != null) {
                        numberChangeListener.onNumberChanged(number, helper.getLayoutPosition());
                        // This setText passes through the watcher attached above, which reports
                        // the same number to the listener once more.
                        numberEdit.setText(number + "");
                    }
                }
            }
        });

        helper.getView(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int number = model.getInputNum();
                number++;
                if (numberChangeListener != null) {
                    numberChangeListener.onNumberChanged(number, helper.getLayoutPosition());
                    numberEdit.setText(number + "");
                }
            }
        });
    }

    /**
     * Sole receiver of count changes; null until setOnNumberChangeListener is called, in which
     * case edits and taps report nothing.
     */
    private OnNumberChangeListener numberChangeListener;

    public void setOnNumberChangeListener(OnNumberChangeListener listener) {
        this.numberChangeListener = listener;
    }

    public interface OnNumberChangeListener {
        void onNumberChanged(int number, int pos);
    }
}

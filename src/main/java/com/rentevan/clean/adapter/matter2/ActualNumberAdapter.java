/*
 * Lists materials with image, name, the XunLiang value, spec, ordered number and an
 * actual-received number that is editable or read-only depending on mode. In editable mode each
 * MatterModel holds the received number: the constructor seeds it from the ordered number, and a
 * TextWatcher created on every bind writes edits back. That watcher is kept in the EditText tag so
 * the next bind of a recycled row can detach it before attaching its own.
 */
package com.rentevan.clean.adapter.matter2;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.ViewHolder;
import com.rentevan.clean.model.wuliao.MatterModel;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.util.StringUtil;

import java.util.List;

public class ActualNumberAdapter extends BaseRecyclerAdapter<MatterModel> {

    /**
     * Zero makes the received number editable; any other value shows it as text. Set once in the
     * constructor.
     */
    private int mode;

    // mode 为 0 时可编辑实收数量，否则只展示实收数量
    public ActualNumberAdapter(Context context, List<MatterModel> datas, int mode) {
        super(context, datas);
        this.mode = mode;
        // 可编辑时实收数量默认为数量，只在建立时设一次，行重新绑定时保留用户输入
        if (mode == 0) {
            for (MatterModel model : datas) {
                model.setActualNumber(model.getNumber());
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return 2131427508;
    }

    @Override
    protected void convert(ViewHolder holder, MatterModel matterModel, int pos) {
        holder.setImagePath(R.id.iv_photo, NetTools.getImgUrl(matterModel.getMainImgUrl()));

        final EditText editText = holder.getView(R.id.et_actual_number);
        // 行复用时先去掉上一次绑定的监听，以免它把本行的数字写进上一行的数据
        if (editText.getTag() instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
        }
        if (mode == 0) {
            holder.setVisible(R.id.et_actual_number, true);
            // The field is filled before the new watcher is attached, so showing the stored value
            // does not write back into the model.
            holder.setText(R.id.et_actual_number, matterModel.getActualNumber() + "");
        } else {
            holder.setVisible(R.id.et_actual_number, false);
            holder.setText(R.id.tv_actual_num, "实收：" + matterModel.getActualNumber());
        }
        holder.setText(R.id.tv_title, StringUtil.nullToEmpty(matterModel.getMatterName()));
        holder.setText(R.id.tv_xun_number, "旬用量：" + StringUtil.nullToEmpty(matterModel.getXunLiang()));
        holder.setText(R.id.tv_spec, "规格：" + StringUtil.nullToEmpty(matterModel.getMatterSpec()));
        holder.setText(R.id.tv_num, "数量：" + matterModel.getNumber());

        // The watcher writes into this row's model; in read-only mode the field is hidden but the
        // watcher is still attached.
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
                // Clearing the field records zero received rather than keeping the last typed
                // value.
                if (TextUtils.isEmpty(s)) {
                    matterModel.setActualNumber(0L);
                    return;
                }
                // Text that does not parse as an int, such as a number past int range, is only
                // logged, and the model keeps its previous value.
                try {
                    int num = Integer.parseInt(s);
                    matterModel.setActualNumber(num);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        };
        editText.addTextChangedListener(watcher);
        editText.setTag(watcher);

    }
}

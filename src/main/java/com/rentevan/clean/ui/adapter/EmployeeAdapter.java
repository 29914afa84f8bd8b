/*
 * Binds each employee to a score row whose typed number is written straight back into that
 * employee's model, so the list itself holds the scores. Because rows are recycled, each bind
 * first removes the previous watcher kept in the EditText's tag. It then shows this employee's
 * score and attaches a new watcher.
 */
package com.rentevan.clean.ui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.ViewHolder;
import com.rentevan.clean.model.person.EmployeeDataModel;
import com.rentevan.clean.view.home.CommonCheckLayout;

import java.util.List;

/**
 * 每日评分：每行一名员工，左边姓名，右边输入评分，输入的分数写回该员工的 score
 */
public class EmployeeAdapter extends BaseRecyclerAdapter<EmployeeDataModel> {

    public EmployeeAdapter(Context context, List<EmployeeDataModel> list) {
        super(context, list);
    }

    @Override
    protected void convert(ViewHolder holder, final EmployeeDataModel model, int position) {
        CommonCheckLayout scoreLayout = holder.getView(R.id.ccl_score);
        scoreLayout.setTitle(model.getEmployeeName());
        scoreLayout.setInputType(InputType.TYPE_CLASS_NUMBER);
        scoreLayout.setEditable(true);
        scoreLayout.setHint("请输入评分");
        EditText input = scoreLayout.getmEtInput();
        // At most three characters, so a parsed score stays within 0 to 999.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        // 行复用时先去掉上一名员工的监听，再填入本员工已评的分数
        if (input.getTag() instanceof TextWatcher) {
            input.removeTextChangedListener((TextWatcher) input.getTag());
        }
        // Set before the new watcher is attached, so filling the field writes to no model. A score
        // of 0 shows as empty, with the hint.
        scoreLayout.setContent(model.getScore() > 0 ? model.getScore() + "" : "");
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field stores 0, the same value that an unscored employee shows as
                // blank.
                model.setScore(TextUtils.isEmpty(s) ? 0 : Integer.parseInt(s.toString()));
            }
        };
        input.addTextChangedListener(watcher);
        // Kept in the tag so the next bind of this recycled row can remove it.
        input.setTag(watcher);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_score;
    }
}

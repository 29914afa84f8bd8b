/*
 * Lists employees with a tap-to-toggle selection. Each row shows the name and a selected or
 * not-selected label taken from the item's check flag. A tap flips that flag on the model itself,
 * redraws the label and notifies the optional listener. Because the state lives in the
 * EmployeeDataModel objects, it survives rebinding and is visible to any code holding the same
 * list.
 */
package com.rentevan.clean.adapter.kaoqin;

import android.content.Context;
import android.view.View;

import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.ViewHolder;
import com.rentevan.clean.model.person.EmployeeDataModel;

import java.util.List;

/**
 * 员工列表
 */
public class CheckPersonAdapter extends BaseRecyclerAdapter<EmployeeDataModel> {

    /**
     * Optional. While it is null, taps still toggle selection but nothing outside the adapter is
     * told.
     */
    private PersonCheckListner personCheckListner;

    public CheckPersonAdapter(Context context, List<EmployeeDataModel> list) {
        super(context, list);
    }

    /**
     * 刷新按钮
     * @param holder 行布局
     * @param item 数据
     */
    private void refreshCheckBox(ViewHolder holder, EmployeeDataModel item){
        if (item.isCheck()) {
            holder.setText(R.id.tv_class_type, mContext.getResources().getString(R.string.have_select));
        } else {
            holder.setText(R.id.tv_class_type, mContext.getResources().getString(R.string.not_select));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_check_person;
    }

    /**
     * 监听
     *
     * @param personCheckListner PersonCheckListner
     */
    public void setOnPersonCheckListener(PersonCheckListner personCheckListner) {
        this.personCheckListner = personCheckListner;
    }

    @Override
    protected void convert(final ViewHolder holder, final EmployeeDataModel item, int position) {
        holder.setText(R.id.tv_name, item.getEmployeeName());
        refreshCheckBox(holder, item);// 刷新按钮
        // A new listener is attached on each bind and captures this bind's holder and item, so a
        // recycled row always toggles the item it currently shows.
        holder.setOnClickListener(R.id.ll_person, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this row's label is redrawn; other rows and the adapter are not refreshed.
                item.setCheck(!item.isCheck());// 反选
                refreshCheckBox(holder, item);// 刷新按钮
                if (personCheckListner != null) {
                    personCheckListner.onPersonCheckListener();
                }
            }
        });
    }

    /**
     * 选中状态变化监听
     */
    public interface PersonCheckListner {
        void onPersonCheckListener();
    }
}

package com.rentevan.clean.adapter.business;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rentevan.clean.R;

import java.util.List;

/**
 * Menu tiles of the workbench and business screens: binds each label into tv_title of the given
 * tile layout (item_menu / item_business). Callers dispatch clicks on the label text.
 */
public class MenuAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * The layout must contain a TextView with id tv_title, since convert writes each label there.
     */
    public MenuAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_title, item);
    }
}

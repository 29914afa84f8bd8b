/*
 * Shows a list of strings, putting each one unchanged into the name_text view of the layout given
 * to the constructor.
 */
package com.rentevan.clean.adapter.service;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rentevan.clean.R;

import java.util.List;

public class TextListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * The caller supplies the layout, which must contain a view with id name_text.
     */
    public TextListAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Sets the raw string with no formatting.
        helper.setText(R.id.name_text, item);
    }
}

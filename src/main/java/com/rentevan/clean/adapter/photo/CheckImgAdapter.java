/*
 * Shows a thumbnail for each CheckImgModel. It prefers the local path and falls back to the
 * service path. Tapping any thumbnail opens PhotoViewPagerActivity with the whole list and the
 * tapped position.
 */
package com.rentevan.clean.adapter.photo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.ViewHolder;
import com.rentevan.clean.activity.PhotoViewPagerActivity;
import com.rentevan.clean.model.CheckImgModel;

import java.util.ArrayList;
import java.util.List;

public class CheckImgAdapter extends BaseRecyclerAdapter<CheckImgModel> {

    public CheckImgAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    protected void convert(ViewHolder holder, CheckImgModel item, final int position) {
        // A non-empty local path wins. Only when it is null or empty is getServiceImgPath used.
        if (!TextUtils.isEmpty(item.getImgPath())) {
            holder.setImagePath(R.id.check_img, item.getImgPath());
        } else {
            holder.setImagePath(R.id.check_img, item.getServiceImgPath());
        }
        // The listener captures the position as it was at bind time, so it sends that index when
        // clicked.
        holder.setOnClickListener(R.id.check_img, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PhotoViewPagerActivity.class);
                // ArrayList is Serializable, so this call uses the Serializable overload of
                // putExtra. The list given to the constructor must really be an ArrayList, and its
                // models must be serializable at runtime.
                intent.putExtra("images", (ArrayList) mDatas);
                intent.putExtra("clickPosition", position);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_checkimg_item;
    }
}

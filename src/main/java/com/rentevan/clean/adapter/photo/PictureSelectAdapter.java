/*
 * Binds PictureSelectModel items into the photo grid layout, choosing by getPicType between an add
 * tile and a picture cell. A picture cell loads the local path first, then the service path,
 * prefixing it via NetTools.getImgUrl when it lacks "http". Taps on the delete area report the
 * position and a flag telling whether the service path was used.
 */
package com.rentevan.clean.adapter.photo;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.ViewHolder;
import com.rentevan.clean.model.PictureSelectModel;
import com.rentevan.clean.okhttp.NetTools;

import java.util.List;

public class PictureSelectAdapter extends BaseRecyclerAdapter<PictureSelectModel> {

    /**
     * Set through setListener; left null, delete taps are ignored.
     */
    OnPicClickListener listener;

    public PictureSelectAdapter(Context context, List<PictureSelectModel> list) {
        super(context, list);
    }

    @Override
    protected void convert(ViewHolder holder, PictureSelectModel item, final int position) {
        // flag stays 0 unless the service-path branch runs, in which case it becomes 1.
        int flag = 0;
        // Type 113 shows the add drawable and hides delete. Type 114 shows the picture and delete.
        // Other values set neither.
        if (item.getPicType() == 113) {
            holder.setImageResource(R.id.fiv, R.drawable.photo_addimg);
            holder.setVisible(R.id.ll_del, false);
        } else if (item.getPicType() == 114) {
            // The local path is checked first. With both paths empty, no image is set but the
            // delete area still shows.
            if (!TextUtils.isEmpty(item.getLocalPath())) {
                holder.setImagePath(R.id.fiv, item.getLocalPath());
            } else if (!TextUtils.isEmpty(item.getServicePath())) {
                String servicePath = item.getServicePath();
                flag = 1;
                // A path containing "http" is used as-is; any other value goes through
                // NetTools.getImgUrl first.
                holder.setImagePath(R.id.fiv, servicePath.contains("http") ? servicePath : NetTools.getImgUrl(servicePath));
            }
            holder.setVisible(R.id.ll_del, true);
        }
        // Copied into a final local so the anonymous listener can capture it.
        final int state = flag;
        // Sends the bind-time position and the state: 1 when the service path was shown, 0
        // otherwise.
        holder.setOnClickListener(R.id.ll_del, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPicClick(position, state);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener. Rows already bound pick it up because they read the field at
     * click time.
     */
    public void setListener(OnPicClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_photo_gird_item;
    }

    public interface OnPicClickListener{
        void onPicClick(int pos, int state);
    }
}

/*
 * Drives a photo grid where medias holds the picked items and one extra "add" tile follows them
 * until maxCount is reached. getItemCount and isAddButton together place that tile at index
 * medias.size(). onBindViewHolder then either wires the tile to OnAddClickListener or shows a
 * media thumbnail with a delete button. Deleting removes from medias in place and sends
 * RecyclerView change notifications, restoring the add tile when a full grid drops below maxCount.
 * setMedias and setMaxCount only store values, so callers must request a refresh themselves.
 */
package com.rentevan.clean.adapter.photo;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DateUtils;
import com.rentevan.clean.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoViewHolder> {
    private LayoutInflater inflater;
    private OnAddClickListener addListener;
    /**
     * Holds the reference given to setMedias, so deletions in this adapter also change the
     * caller's list.
     */
    private List<LocalMedia> medias = new ArrayList<LocalMedia>();
    //显示最大数，可不设置
    private int maxCount = 9;

    /**
     * The listener is stored as given; it is invoked whenever the add tile is tapped.
     */
    public PhotoGridAdapter(Context context, OnAddClickListener listener) {
        inflater = LayoutInflater.from(context);
        addListener = listener;
    }

    @Override
    public int getItemCount() {
        // With maxCount 9, three medias give 4 cells (three thumbnails plus the add tile). Nine
        // medias give 9 cells and no add tile.
        if (medias.size() < maxCount) {
            return medias.size() + 1;
        }
        return medias.size();
    }

    /**
     * Type 1 marks the add tile and type 2 a media cell. Both inflate the same layout.
     */
    @Override
    public int getItemViewType(int position) {
        //判断最后一个item为加号
        if (isAddButton(position)) {
            return 1;
        }
        return 2;
    }

    private boolean isAddButton(int position) {
        // Both arms of the ternary equal medias.size(), so the add tile is always the index just
        // past the last media. When the grid is full, getItemCount never reaches that index.
        return position == ((medias.size() == 0) ? 0 : medias.size());
    }

    /**
     * Does not notify the RecyclerView, so the new limit only shows after the caller refreshes.
     */
    public void setMaxCount(int count) {
        maxCount = count;
    }

    @Override
    public PhotoGridAdapter.PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every cell uses the same layout; the bind step decides what it shows.
        View view = inflater.inflate(R.layout.layout_photo_gird_item, parent, false);
        return new PhotoViewHolder(view);
    }

    /**
     * Keeps the caller's list by reference and triggers no refresh.
     */
    public void setMedias(List<LocalMedia> list) {
        this.medias = list;
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, int position) {
        // The add tile shows the add drawable and hides the delete area with INVISIBLE, which
        // keeps the cell's layout size.
        if (getItemViewType(position) == 1) {
            holder.image.setImageResource(R.drawable.photo_addimg);
            //设置点击的监听
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addListener.onAddClick();
                }
            });
            //最后一个添加图片的按钮不显示删除按钮
            holder.deleteLayout.setVisibility(View.INVISIBLE);
        } else {
            //显示删除按钮
            holder.deleteLayout.setVisibility(View.VISIBLE);
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the live position at click time instead of the bind-time one, so
                    // earlier removals don't shift the index.
                    int index = holder.getAdapterPosition();
                    // 这里有时会返回-1，造成数据下标越界
                    if (index != RecyclerView.NO_POSITION) {
                        // Example: 9 of 9 full and index 2 deleted leaves 8 items, which equals
                        // maxCount - 1. The add tile is then inserted at 8, and rows from 2 on are
                        // told to rebind.
                        medias.remove(index);
                        notifyItemRemoved(index);
                        // A full grid showed no add tile; it comes back as the last cell now.
                        if (medias.size() == maxCount - 1) {
                            notifyItemInserted(medias.size());
                        }
                        notifyItemRangeChanged(index, medias.size());
                    }
                }
            });
            // Safe to index here because non-add positions are always below medias.size().
            LocalMedia localMedia = medias.get(position);
            // getChooseModel is compared with PictureMimeType.ofAudio() below to pick the audio
            // placeholder.
            int type = localMedia.getChooseModel();
            String path = "";
            // A compressed file is preferred whenever one exists. A crop-only result uses the cut
            // path, and otherwise the original path is shown. The second condition's extra clause
            // is already covered by isCompressed().
            if (localMedia.isCut() && !localMedia.isCompressed()) {
                // 裁剪过
                path = localMedia.getCutPath();
            } else if (localMedia.isCompressed() || (localMedia.isCut() && localMedia.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = localMedia.getCompressPath();
            } else {
                // 原图
                path = localMedia.getPath();
            }

            // Logging only: compressed size in KB (file length / 1024) and the various paths.
            if (localMedia.isCompressed()) {
                Log.i("compress image result:", new File(localMedia.getCompressPath()).length() / 1024 + "k");
                Log.i("压缩地址::", localMedia.getCompressPath());
            }

            Log.i("原图地址::", localMedia.getPath());
            // The video check uses the MIME type of the original path, not of the displayed path.
            int pictureType = PictureMimeType.getMimeType(localMedia.getPath());
            if (localMedia.isCut()) {
                Log.i("裁剪地址::", localMedia.getCutPath());
            }
            long duration = localMedia.getDuration();
            // The duration label shows for video; the audio branch below forces it visible as
            // well.
            holder.durationText.setVisibility(pictureType == PictureConfig.TYPE_VIDEO
                    ? View.VISIBLE : View.GONE);
            // The icon beside the duration depends on the choose model: the no_audio drawable for
            // audio, the video icon otherwise.
            if (type == PictureMimeType.ofAudio()) {
                holder.durationText.setVisibility(View.VISIBLE);
                holder.durationText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.no_audio, 0, 0, 0);
            } else {
                holder.durationText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.video_icon, 0, 0, 0);
            }
            // The duration text is set every time, even when the label is hidden.
            holder.durationText.setText(DateUtils.formatDurationTime(duration));


            // Audio gets a fixed placeholder. Everything else loads the chosen path through Glide,
            // center-cropped, with a flat colour while loading, caching both source and
            // transformed images on disk.
            if (type == PictureMimeType.ofAudio()) {
                holder.image.setImageResource(R.drawable.audio_placeholder);
            } else {
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.f5f5f5)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(holder.itemView.getContext()).load(path).apply(options).into(holder.image);
            }

            // Only media cells get this listener, and only if one was set before this bind.
            // Setting it later affects only rows bound afterwards.
            if (itemClickListener != null) {
                //判断最后一个item不设置点击的监听
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time so it reflects any removals since
                        // binding.
                        int adapterPosition = holder.getAdapterPosition();
                        itemClickListener.onItemClick(adapterPosition, v);
                    }
                });
            }
        }
    }


    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per holder from layout_photo_gird_item: the thumbnail, the
         * delete area and the duration label.
         */
        ImageView image;
        LinearLayout deleteLayout;
        TextView durationText;

        public PhotoViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.fiv);
            deleteLayout = view.findViewById(R.id.ll_del);
            durationText = view.findViewById(R.id.tv_duration);
        }
    }

    /**
     * Called when the add tile is tapped; the adapter itself never opens a picker.
     */
    public interface OnAddClickListener {
        void onAddClick();
    }

    /**
     * 自定义的item监听器
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    /**
     * May stay null, in which case media cells get no item click handler.
     */
    protected OnItemClickListener itemClickListener;
    /**
     * 自定义条目点击监听器
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}

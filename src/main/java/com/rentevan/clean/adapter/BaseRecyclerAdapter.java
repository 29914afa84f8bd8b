/*
 * Keeps the caller's list itself as mDatas, so addItems and outside changes followed by a notify
 * call both show up in the rows. Each bind attaches a new click listener that captures that bind's
 * item and position, and convert fills in the row.
 */
package com.rentevan.clean.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Base of the app's list adapters: one row layout (getLayoutId) bound by convert(), with an
 * optional whole-row click listener.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    protected List<T> mDatas;
    private OnItemClickListener<T> onItemClickListener;

    public BaseRecyclerAdapter(Context context, List<T> list) {
        this.mContext = context;
        this.mDatas = list;
    }

    protected abstract int getLayoutId();

    protected abstract void convert(ViewHolder holder, T item, int position);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The listener field is read when the click happens, so setting it after rows are bound
        // still works.
        final T item = mDatas.get(position);
        final int pos = position;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, pos, item);
                }
            }
        });
        convert(holder, item, position);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return mDatas == null ? 0 : mDatas.size();
    }

    /** Appends a page to the list being shown. */
    public void addItems(List<T> items) {
        // Appends into the same list the caller passed, so the caller's list grows too. items must
        // not be null, and the full notify redraws every row.
        mDatas.addAll(items);
        notifyDataSetChanged();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, int position, T item);
    }
}

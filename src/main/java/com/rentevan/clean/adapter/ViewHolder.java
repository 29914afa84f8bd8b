/*
 * Binds text, colours, images and click listeners into the child views of one list row, finding
 * each child by id through getView. The first lookup of an id searches the row with findViewById
 * and stores the result in a per-holder SparseArray. Later setters for the same id reuse the
 * cached view instead of walking the row's view tree again.
 */
package com.rentevan.clean.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * Row holder of BaseRecyclerAdapter; caches the child views looked up by id.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Child views keyed by view id. getView fills it lazily, and it lives as long as this holder.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        // On a cache miss the row is searched once, and the result is stored under that id.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // Unchecked cast to the type the caller assigns to. An id whose view is of another type
        // fails with ClassCastException at the caller.
        return (V) view;
    }

    public void setText(int id, CharSequence text) {
        TextView view = getView(id);
        view.setText(text);
    }

    public void setVisible(int id, boolean visible) {
        // GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTextColor(int id, int color) {
        TextView view = getView(id);
        view.setTextColor(color);
    }

    public void setTextColorRes(int id, int colorRes) {
        TextView view = getView(id);
        // colorRes is a resource id, resolved against the row's context into the colour int that
        // setTextColor expects.
        view.setTextColor(ContextCompat.getColor(itemView.getContext(), colorRes));
    }

    public void setBackgroundColor(int id, int color) {
        getView(id).setBackgroundColor(color);
    }

    public void setBackgroundRes(int id, int backgroundRes) {
        getView(id).setBackgroundResource(backgroundRes);
    }

    public void setSelected(int id, boolean selected) {
        getView(id).setSelected(selected);
    }

    public void setImageResource(int id, int resId) {
        ImageView view = getView(id);
        view.setImageResource(resId);
    }

    /** Loads a URL (or a local file path) into the ImageView with Glide. */
    public void setImagePath(int id, String path) {
        ImageView view = getView(id);
        // Glide binds the load to the row's context and runs it asynchronously, so the image
        // appears after this method returns.
        Glide.with(itemView.getContext()).load(path).into(view);
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
    }
}

/*
 * Pages through a list of CheckImgModel as zoomable, rotatable PhotoViews. Each page loads the
 * local file when getImgPath is non-empty and the service path otherwise. Pages are created in
 * instantiateItem and removed in destroyItem, with the PhotoView itself as the page key.
 */
package com.rentevan.clean.adapter.photo;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.rentevan.clean.model.CheckImgModel;
import com.rentevan.clean.view.photoview.PhotoView;

import java.io.File;
import java.util.ArrayList;

public class PhotoPagerAdapter extends PagerAdapter {
    Context context;
    ArrayList<CheckImgModel> images = null;

    public PhotoPagerAdapter(ArrayList<CheckImgModel> images, Context context) {
        this.images = images;
        this.context = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object here is the PhotoView returned from instantiateItem, so it can be removed
        // directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The list must be non-null; its size is the page count.
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fresh PhotoView is built for every page, with zoom and rotation enabled.
        PhotoView photoView = new PhotoView(context);
        photoView.enable();
        photoView.enableRotate();
        // A non-empty local path is loaded as a File; otherwise the service path is passed to
        // Glide as-is.
        if (!TextUtils.isEmpty(images.get(position).getImgPath())) {
            File file = new File(images.get(position).getImgPath());
            Glide.with(context).load(file).into(photoView);
        } else {
            Glide.with(context).load(images.get(position).getServiceImgPath()).into(photoView);
        }
        container.addView(photoView);
        return photoView;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Works because instantiateItem returns the very view it added to the container.
        return view == o;
    }
}

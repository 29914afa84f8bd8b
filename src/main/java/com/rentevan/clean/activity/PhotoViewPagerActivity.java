/*
 * Full-screen image browser. initData reads the image list and the tapped index from the launching
 * intent and shows the images in a ViewPager starting at that index. A one-based position/total
 * counter is kept in step as pages change. The title bar's back button behaves like the system
 * back.
 */
package com.rentevan.clean.activity;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.clean.R;
import com.rentevan.clean.adapter.photo.PhotoPagerAdapter;
import com.rentevan.clean.model.CheckImgModel;
import com.rentevan.clean.view.titlebar.TitleBarLayout;

import java.util.ArrayList;

/**
 * 功能描述: 查看大图
 */
public class PhotoViewPagerActivity extends BaseActivity {
    private ViewPager viewPager;
    private TitleBarLayout titleBar;
    private TextView pageCounter;
    /**
     * The images extra must be present, since its size is read right away for the counter.
     */
    private ArrayList<CheckImgModel> images;
    private int clickPosition;

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_view_pager;
    }

    @Override
    public void initViews() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.black)
                .statusBarDarkFont(true)
                .init();
        viewPager = findViewById(R.id.photo_view_pager);
        titleBar = findViewById(R.id.titleBar);
        pageCounter = findViewById(R.id.pageCounter);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
    }

    @Override
    public void initData() {
        images = (ArrayList<CheckImgModel>) getIntent().getSerializableExtra("images");
        clickPosition = getIntent().getIntExtra("clickPosition", 0);
        // A 15 dp gap between pages converted to pixels, for example 45 px at density 3.0; the
        // cast truncates any fraction.
        int pageMargin = (int) (getResources().getDisplayMetrics().density * 15);
        viewPager.setPageMargin(pageMargin);
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(images, this);
        viewPager.setAdapter(adapter);
        // The listener is added after the initial item is set, so the first counter text is
        // written by hand: index 2 of 5 images shows 3/5.
        viewPager.setCurrentItem(clickPosition);
        pageCounter.setText((clickPosition + 1) + "/" + images.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pageCounter.setText((position + 1) + "/" + images.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}

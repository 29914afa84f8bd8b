/*
 * Shows salary records in two tabs, paid and unpaid, each backed by a SalaryListFragment, filtered
 * by a month and a search text. initViews binds the views and sets the month to the current one in
 * yyyy-MM form. initData then builds one fragment per tab title and attaches them to the pager, so
 * initViews must run first. The search button and the month picker both post a SalarySearch event
 * that holds only a flag, and the text and month are read back through getSearchText and getDate.
 */
package com.rentevan.clean.activity.business.kaoqin;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.clean.R;
import com.rentevan.clean.activity.BaseActivity;
import com.rentevan.clean.fragment.salary.SalaryListFragment;
import com.rentevan.clean.model.eventbus.SalarySearch;
import com.rentevan.clean.util.DateUtil;
import com.rentevan.clean.util.UserSession;
import com.rentevan.clean.view.titlebar.TitleBarLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Date;

/**
 * 工资明细
 */
public class SalaryProjectActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarLayout titleBar;

    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private SalaryPagerAdapter pagerAdapter;

    private EditText searchEdit;
    private TextView dateText;
    private LinearLayout footerLayout;

    /**
     * Filled in initData with one entry per tabTitles element, in the same order; the adapter
     * takes its count from this list but its titles from tabTitles, so both must keep the same
     * length.
     */
    private ArrayList<SalaryListFragment> fragments = new ArrayList<>();
    private final String[] tabTitles = new String[]{"已发", "未发"};

    /**
     * Month filter in yyyy-MM form; the picker is seeded by parsing this string with that pattern,
     * so any value stored here must keep it.
     */
    private String date;


    @Override
    public int getLayoutId() {
        return 2131427404;
    }

    @Override
    public void initViews() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(2131034396)     //状态栏颜色，不写默认透明色
                .statusBarDarkFont(true)   //状态栏字体是深色，不写默认为亮色
                .keyboardEnable(true)//解决软键盘与底部输入框冲突问题，默认为false，还有一个重载方法，可以指定软键盘mode
                .init();

        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });

        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        searchEdit = findViewById(R.id.edit_search);
        dateText = findViewById(R.id.tv_date);
        footerLayout = findViewById(R.id.ll_footer);

        dateText.setOnClickListener(this);

        //默认当月
        date = DateUtil.formatDateWithPattern(new Date(), "yyyy-MM");
        dateText.setText(date);

        findViewById(R.id.btn_search).setOnClickListener(this);

        // Only users whose post equals the director post see the footer; for everyone else GONE
        // removes it from the layout so it takes no space.
        if (UserSession.getPost() == UserSession.POST_DIRECTOR) {
            footerLayout.setVisibility(View.VISIBLE);
        } else {
            footerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Public so the query can be read on demand, since the posted SalarySearch event carries only
     * a flag and not the text.
     */
    public String getSearchText() {
        return searchEdit.getText().toString();
    }

    @Override
    public void initData() {
        for (String title : tabTitles) {
            SalaryListFragment fragment = SalaryListFragment.newInstance(title);
            fragments.add(fragment);
        }

        pagerAdapter = new SalaryPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
    }

    /**
     * Read on demand like the search text; it holds the last picked month, or the current month
     * before any pick.
     */
    public String getDate() {
        return date;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both branches post the same event; in the date branch the new month is stored before
            // posting, so getDate already returns the chosen value when the event is handled.
            case R.id.btn_search: {
                //执行搜索
                EventBus.getDefault()
                        .post(new SalarySearch(true));
                break;
            }
            case R.id.tv_date: {
                //弹出日期选择
                DateUtil.showMonthPicker(this, new Date(DateUtil.parseDate(date, "yyyy-MM")), new DateUtil.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(String selectedDate) {
                        date = selectedDate;
                        dateText.setText(date);
                        //日期选择后自动更新列表
                        EventBus.getDefault()
                                .post(new SalarySearch(true));
                    }
                });
                break;
            }
        }
    }

    /**
     * Positions map one to one onto fragments and tabTitles, so position 0 is the first title and
     * its fragment.
     */
    private class SalaryPagerAdapter extends FragmentPagerAdapter {

        public SalaryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}

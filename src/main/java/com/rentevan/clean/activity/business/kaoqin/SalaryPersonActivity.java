/*
 * Shows wage details for one project period as a tabbed pager of salary lists. initViews reads the
 * period model and a status title from the intent, and loadWagesList posts them as JSON and parses
 * the reply with fastjson. A user whose post equals POST_LEADER gets one untitled page with the
 * tab strip hidden, and the request identifies the period by the model's id. Other users send the
 * project id, year and month, and get one page per returned group. Titles and fragments are
 * cleared and refilled together on each successful load, and the pager adapter reads both lists by
 * position.
 */
package com.rentevan.clean.activity.business.kaoqin;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.flyco.tablayout.SlidingTabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.clean.R;
import com.rentevan.clean.activity.BaseActivity;
import com.rentevan.clean.fragment.salary.SalaryFragment;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.util.ToastUtils;
import com.rentevan.clean.util.UserSession;
import com.rentevan.clean.model.kaoqin.SalaryGroupModel;
import com.rentevan.clean.model.kaoqin.SalaryProdectModel;
import com.rentevan.clean.model.kaoqin.WagesListModel;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.okhttp.OkHttpUtils;
import com.rentevan.clean.okhttp.callback.StringCallback;
import com.rentevan.clean.view.status.StatusViewHelper;
import com.rentevan.clean.view.titlebar.TitleBarLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工资详情
 */
public class SalaryPersonActivity extends BaseActivity implements StatusViewHelper.OnRetryListener {
    private TitleBarLayout titleBar;
    // 工资左右滑动
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private WagesPagerAdapter pagerAdapter;
    private ArrayList<SalaryFragment> pageFragments = new ArrayList<>();
    private List<String> pageTitles = new ArrayList<>();
    private LinearLayout statusContainer;
    private StatusViewHelper loadStateHelper;
    /**
     * Period model from the "model" extra; leaders send only its id, other users send its project
     * id, year and month.
     */
    private SalaryProdectModel project;
    /**
     * Status text from the "title" extra; it prefixes the screen title and decides the boolean
     * "status" parameter.
     */
    private String salaryStatus;


    @Override
    public int getLayoutId() {
        return R.layout.activity_salary;
    }

    private void hideLoading() {
        loadStateHelper.showContent();
    }

    private void loadWagesList() {
        showLoading();
        JSONObject params = new JSONObject();
        try {
            params.put("post", UserSession.getPost()+"");
            // "status" is true only when the title equals "已发"; any other title, including null,
            // sends false.
            params.put("status","已发".equals(salaryStatus));
            if(UserSession.getPost()==UserSession.POST_LEADER)
                params.put("id", project.getId());
            else {
                params.put("projectId", project.getProjectId());
                params.put("year", project.getYear());
                params.put("month", project.getMonth());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(NetTools.WAGES_LIST_DETAILS_CMD )
                .content(params.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String json, int i) {
                        com.alibaba.fastjson.JSONObject result = JSON.parseObject(json);
                        // The reply is parsed generically first. "data" is then parsed again as a
                        // typed array, and its element type depends on the user's post.
                        if (result.getInteger("code") == 200) {
                            hideLoading();
                            String data = result.getString("data");
                            pageTitles.clear();
                            pageFragments.clear();
                            if(UserSession.getPost()== UserSession.POST_LEADER) {

                                List<WagesListModel> list = JSON.parseArray(data, WagesListModel.class);
                                // A single empty title keeps pageTitles the same length as
                                // pageFragments, even though the tab strip is hidden.
                                pageTitles.add("");
                                tabLayout.setVisibility(View.GONE);
                                pageFragments.add(SalaryFragment.newInstance(list));
                                pagerAdapter = new WagesPagerAdapter(getSupportFragmentManager());
                                viewPager.setAdapter(pagerAdapter);
                                tabLayout.setViewPager(viewPager);
                            }else {
                                List<SalaryGroupModel> groList = JSON.parseArray(data, SalaryGroupModel.class);

                                for (SalaryGroupModel model : groList) {
                                    // An empty or null group name becomes a single full-width
                                    // space, so getPageTitle never returns an empty title for a
                                    // group.
                                    pageTitles.add(TextUtils.isEmpty(model.getGroupName())?"　":model.getGroupName());
                                    pageFragments.add(SalaryFragment.newInstance(model.getWagesListDetailsVoList()));
                                }
                                // With no groups, no new adapter is set; the loading view has
                                // already been hidden above.
                                if (pageTitles != null && pageTitles.size() > 0) {
                                    pagerAdapter = new WagesPagerAdapter(getSupportFragmentManager());
                                    viewPager.setAdapter(pagerAdapter);
                                    tabLayout.setViewPager(viewPager);
                                }
                            }
                        } else {
                            showError();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.show(SalaryPersonActivity.this, "获取数据失败，请重试");
                        showError();
                    }
                });

    }


    private void initLoadStateHelper() {
        statusContainer = findViewById(R.id.lay_loadState);
        loadStateHelper = new StatusViewHelper(this, statusContainer, this);
    }


    private void showError() {
        loadStateHelper.showError(null, -1);

    }

    private void showLoading() {
        loadStateHelper.showLoading();
    }

    @Override
    public void initData() {
        loadWagesList();
    }

    @Override
    public void onRetry() {
        loadWagesList();
    }

    @Override
    public void initViews() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
        initLoadStateHelper();
        // 获取上个页面的model实体
        project = (SalaryProdectModel) getIntent().getSerializableExtra("model");
        salaryStatus = getIntent().getStringExtra("title");

        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }

        });
        // For example, the title "已发" gives the screen title "已发工资".
        titleBar.setTitle(salaryStatus+"工资");
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);

    }


    /**
     * Pages come from pageFragments and titles from pageTitles at the same position, so both lists
     * must stay the same length.
     */
    private class WagesPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        public WagesPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            return pageFragments.get(position);
        }

        @Override
        public int getCount() {
            return pageFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            LogUtil.debug("fufufu", "当前小组    "+pageTitles.get(position));
            return pageTitles.get(position);
        }
    }
}

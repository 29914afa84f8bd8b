/*
 * Loads one service record, by the id passed in the intent, and shows its project name, date,
 * message and grouped item lists as tabbed pages. Leaders call the by-group endpoint and get a
 * single tab named after their group. Other posts call the general endpoint and get one tab per
 * group. StatusViewHelper switches the screen between loading, error and content. The activity is
 * that helper's retry listener, so a retry repeats the request that matches the user's post.
 * pageFragments and pageTitles are parallel lists shared with GroupPagerAdapter; each successful
 * load clears and refills them before a new adapter is set.
 */
package com.rentevan.clean.activity.message;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.SlidingTabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.clean.R;
import com.rentevan.clean.activity.BaseActivity;
import com.rentevan.clean.fragment2.BaseFragment;
import com.rentevan.clean.fragment.list.ListFragment;
import com.rentevan.clean.model.message.ListByGroupModel;
import com.rentevan.clean.model.message.ServiceGroupDataModel;
import com.rentevan.clean.model.message.ServiceSuperDataModel;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.okhttp.OkHttpUtils;
import com.rentevan.clean.okhttp.callback.JsonCallback;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.util.ToastUtils;
import com.rentevan.clean.util.UserSession;
import com.rentevan.clean.view.MyViewpager;
import com.rentevan.clean.view.status.StatusViewHelper;
import com.rentevan.clean.view.home.CommonCheckLayout;
import com.rentevan.clean.view.titlebar.TitleBarLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

public class ServiceDetailActivity extends BaseActivity implements StatusViewHelper.OnRetryListener {
    private TitleBarLayout titleBar;
    private CommonCheckLayout proNameView;
    private CommonCheckLayout dateView;
    private CommonCheckLayout groupNameView;
    private SlidingTabLayout tabLayout;
    private MyViewpager viewPager;
    private TextView msgView;
    private LinearLayout contentLayout;

    private LinearLayout statusContainer;
    private StatusViewHelper statusHelper;
    /**
     * This is filled from the "id" extra in initViews and sent as "id" in both request bodies.
     */
    private long serviceId;

    /**
     * A fresh adapter is created on each successful load that has data. It reads the shared lists
     * below rather than copies of them.
     */
    private GroupPagerAdapter pagerAdapter;
    /**
     * Index i here must match index i in pageTitles, because the adapter looks both lists up by
     * the same position.
     */
    private ArrayList<BaseFragment> pageFragments=new ArrayList<>();
    private List<String> pageTitles=new ArrayList<>();

    /**
     * 初始化加载状态容器
     */
    private void initStatusHelper() {
        // This must run before initData, since both requests start by calling showLoading on the
        // helper.
        statusContainer = findViewById(R.id.layout_upload_container);
        statusHelper = new StatusViewHelper(this, statusContainer, this);
    }

    /**
     * 显示加载错误
     */
    private void showError() {
        // A null message and -1 are passed on to the helper unchanged.
        statusHelper.showError(null, -1);
    }

    /**
     * 显示加载中
     */
    private void showLoading() {
        statusHelper.showLoading();
    }

    @Override
    public void initData() {
        // The post decides which fields are shown and which endpoint is used. The by-group view
        // hides contentLayout and shows the group name.
        if (UserSession.getPost() == UserSession.POST_LEADER) {
            contentLayout.setVisibility(View.GONE);
            groupNameView.setVisibility(View.VISIBLE);
            requestGroupDetail();
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            groupNameView.setVisibility(View.GONE);
            requestSuperDetail();
        }
    }

    /**
     * 隐藏加载中
     */
    private void hideLoading() {
        // Switching to the content state is how loading is hidden.
        statusHelper.showContent();
    }

    /**
     * 按组获取详细内容
     */
    private void requestGroupDetail(){
        showLoading();
        // The request body is a JSON object holding only the service id, posted as UTF-8 JSON.
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("id", serviceId);
        OkHttpUtils.postString().url(NetTools.HOME_SERVICE_DETAIL_BY_GROUP_CMD)
                .content(jsonParam.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JsonCallback<ServiceGroupDataModel>() {
                    @Override
                    public void onResponse(ServiceGroupDataModel response, int id) {
                        // Only code 200 shows data. Any other code switches to the error state,
                        // from which the user can retry.
                        if (response.getCode() == 200) {
                            hideLoading();
                            ServiceGroupDataModel.ServiceGroupData data = response.getData();
                            proNameView.setContent(data.getProName());
                            groupNameView.setContent(data.getGroupName());
                            dateView.setContent(data.getRiqi());
                            // A null or empty message shows the "暂无" placeholder instead.
                            msgView.setText(TextUtils.isEmpty(data.getMsg())?"暂无":data.getMsg());

                            // Both lists are emptied before refilling, so a repeated load does not
                            // append duplicate tabs.
                            pageTitles.clear();
                            pageFragments.clear();
                            // If the item list is null or empty, no new adapter is set and a toast
                            // reports that no data was found.
                            if(data.getListItem()!=null&&data.getListItem().size()>0){
                                // There is exactly one tab, titled with the group name and holding
                                // all list items.
                                pageTitles.add(data.getGroupName());
                                pageFragments.add(ListFragment.newInstance(data.getListItem()));
                                pagerAdapter = new GroupPagerAdapter(getSupportFragmentManager());
                                viewPager.setAdapter(pagerAdapter);
                                // Up to 100 pages on each side of the current one stay created, so
                                // the listener below can find the selected page among the pager's
                                // children.
                                viewPager.setOffscreenPageLimit(100);
                                tabLayout.setViewPager(viewPager);
                                // This is captured once, right after the adapter is set, and does
                                // not change as the user swipes.
                                int currentIndex = viewPager.getCurrentItem();
                                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                    }

                                    // 按所选页面的高度调整ViewPager的高度
                                    @Override
                                    public void onPageSelected(int position) {
                                        View currentView;
                                        // With the single page built here, size minus one is 0.
                                        // Selecting page 0 therefore reads the child at the
                                        // captured currentIndex.
                                        if(position==pageFragments.size()-1){
                                            currentView=viewPager.getChildAt(currentIndex);
                                        }else {
                                            currentView=viewPager.getChildAt(position);
                                        }
                                        // The measured height of the selected page becomes the
                                        // pager's fixed height.
                                        int currentHeight = currentView.getMeasuredHeight();
                                        // This cast requires the pager's parent to be a
                                        // LinearLayout; any other parent throws ClassCastException
                                        // here.
                                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)viewPager.getLayoutParams();
                                        layoutParams.height = currentHeight;
                                        viewPager.setLayoutParams(layoutParams);
                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int state) {

                                    }
                                });
                            }else {
                                ToastUtils.show(ServiceDetailActivity.this, "未查询到数据");
                            }

                        } else {
                            showError();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network or parse failure logs the message, shows a retry toast and
                        // switches to the error state.
                        LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.show(ServiceDetailActivity.this, "获取数据失败，请重试");
                        showError();
                    }
                });
    }

    /**
     * 获取详细内容
     */
    private void requestSuperDetail(){
        showLoading();
        JSONObject jsonParam = new JSONObject();
        // This uses the same body as the by-group request but a different endpoint and response
        // model.
        jsonParam.put("id", serviceId);
        OkHttpUtils.postString().url(NetTools.HOME_SERVICE_DETAIL_CMD)
                .content(jsonParam.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JsonCallback<ServiceSuperDataModel>() {
                    @Override
                    public void onResponse(ServiceSuperDataModel response, int id) {
                        if (response.getCode() == 200) {
                            hideLoading();
                            ServiceSuperDataModel.ServiceSuperData data = response.getData();
                            proNameView.setContent(data.getProName());
                            dateView.setContent(data.getRiqi());
                            msgView.setText(TextUtils.isEmpty(data.getMsg())?"暂无":data.getMsg());

                            pageTitles.clear();
                            pageFragments.clear();
                            // Each group in the response becomes one tab. For example, three
                            // groups give three titles and three ListFragments at indexes 0 to 2.
                            if(data.getListByGroupName()!=null&&data.getListByGroupName().size()>0){
                                for (ListByGroupModel groupModel : data.getListByGroupName()) {
                                    pageTitles.add(groupModel.getGroupName());
                                    pageFragments.add(ListFragment.newInstance(groupModel.getGroupData()));
                                }
                                pagerAdapter = new GroupPagerAdapter(getSupportFragmentManager());
                                viewPager.setAdapter(pagerAdapter);
                                viewPager.setOffscreenPageLimit(100);
                                tabLayout.setViewPager(viewPager);
                                int currentIndex = viewPager.getCurrentItem();
                                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                    }

                                    // 按所选页面的高度调整ViewPager的高度
                                    @Override
                                    public void onPageSelected(int position) {
                                        View currentView;
                                        // Both branches read the pager child at the selected
                                        // position.
                                        if(position==pageFragments.size()-1){
                                            currentView=viewPager.getChildAt(position);
                                        }else {
                                            currentView=viewPager.getChildAt(position);
                                        }
                                        int currentHeight = currentView.getMeasuredHeight();
                                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)viewPager.getLayoutParams();
                                        layoutParams.height = currentHeight;
                                        viewPager.setLayoutParams(layoutParams);
                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int state) {

                                    }
                                });
                            }else {
                                // Here the lists are already cleared, so the adapter set by an
                                // earlier load now reports no pages.
                                ToastUtils.show(ServiceDetailActivity.this, "未查询到数据");
                            }

                        } else {
                            showError();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.show(ServiceDetailActivity.this, "获取数据失败，请重试");
                        showError();
                    }
                });
    }

    @Override
    public void onRetry() {
        // This repeats the same role check as initData, so a retry reaches the endpoint that first
        // failed.
        if (UserSession.getPost() == UserSession.POST_LEADER) {
            requestGroupDetail();
        } else {
            requestSuperDetail();
        }
    }

    /**
     * It is an inner class, so it reads the activity's lists live. The page count and titles
     * follow whatever the lists hold when the pager asks.
     */
    private class GroupPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        public GroupPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions run from 0 to getCount() - 1, and each one indexes pageFragments.
            return pageFragments.get(position);
        }

        @Override
        public int getCount() {
            return pageFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // This relies on pageTitles having at least as many entries as pageFragments.
            return pageTitles.get(position);
        }
    }

    @Override
    public void initViews() {
        // A missing extra gives 0, which is then sent as the id.
        serviceId=getIntent().getLongExtra("id",0);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.statusBar)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
        // The status helper is created before initData runs.
        initStatusHelper();
        titleBar = findViewById(R.id.tlb);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        // All views are found here because the request callbacks and initData use them.
        viewPager = findViewById(R.id.vp_pages);
        tabLayout = findViewById(R.id.tab_pages);
        proNameView = findViewById(R.id.ctl_pro_name);
        dateView = findViewById(R.id.ctl_date);
        msgView = findViewById(R.id.tv_msg);
        contentLayout = findViewById(R.id.content_layout);
        groupNameView = findViewById(R.id.ctl_group_name);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_service_detail;
    }
}

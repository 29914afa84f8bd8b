/*
 * Shows one rest-schedule record: its date, project, group and leader fields, a tabbed pager of
 * per-group day lists, and an audit button. initViews takes the record id and the date string from
 * the launching intent. loadDetails then posts the user's post to a details command suffixed with
 * that id and builds the pages from the response. A user whose post equals POST_LEADER sees a
 * single page for their own group; other users see a "全部" page followed by one page per group. The
 * audit button opens a dialog tied to the same record id and is shown only to directors, for
 * records whose status is not 2.
 */
package com.rentevan.clean.activity.business.kaoqin;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.flyco.tablayout.SlidingTabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.clean.R;
import com.rentevan.clean.activity.BaseActivity;
import com.rentevan.clean.fragment.salary.RestPlanDetailFragment;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.util.ToastUtils;
import com.rentevan.clean.util.UserSession;
import com.rentevan.clean.view.dialog.AuditDialogHelper;
import com.rentevan.clean.model.kaoqin.GroupListModel;
import com.rentevan.clean.model.kaoqin.KaoQinDetailModel;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.okhttp.OkHttpUtils;
import com.rentevan.clean.okhttp.builder.PostFormBuilder;
import com.rentevan.clean.okhttp.callback.JsonCallback;
import com.rentevan.clean.view.PersonalViewpager;
import com.rentevan.clean.view.status.StatusViewHelper;
import com.rentevan.clean.view.home.CommonCheckLayout;
import com.rentevan.clean.view.titlebar.TitleBarLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 排休计划详情
 */
public class RestPlanDetailActivity extends BaseActivity implements StatusViewHelper.OnRetryListener,View.OnClickListener {
    private TitleBarLayout titleBar;
    private PersonalViewpager viewPager;
    private PlanPagerAdapter pagerAdapter;
    private ArrayList<RestPlanDetailFragment> fragments = new ArrayList<>();
    private SlidingTabLayout tabLayout;

    private CommonCheckLayout dateLayout;
    private CommonCheckLayout projectLayout;
    private CommonCheckLayout groupLayout;
    private CommonCheckLayout leaderLayout;

    private View  summaryView;
    private LinearLayout statusContainer;
    private StatusViewHelper loadStateHelper;
    private LinearLayout groupTabContainer;
    private Button auditButton;
    /**
     * Date text from the intent's "date" extra; the list screen fills it in as year-month.
     */
    private String date;
    /**
     * Record id from the "id" extra, or 0 when the extra is missing; it is used both in the
     * details URL and by the audit dialog.
     */
    private long recordId;
    /**
     * Tab titles, kept index-aligned with fragments; both lists are cleared and refilled together
     * on each successful load.
     */
    private final List<String> pageTitles = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_rest_plan_detail;
    }

    @Override
    public void initData() {
        // Uses views found in initViews, so initViews must have run first. Leaders lose the tab
        // strip container; everyone else loses the group field and the summary view.
        if(UserSession.getPost()==UserSession.POST_LEADER) {
            groupTabContainer.setVisibility(View.GONE);

        }else {
            groupLayout.setVisibility(View.GONE);
            summaryView.setVisibility(View.GONE);

        }

        loadDetails();
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btn_audit){
            // The audit command is suffixed with the user's post, like the other commands, and the
            // record id tells the dialog which record to act on.
            AuditDialogHelper.showEditDialog(RestPlanDetailActivity.this, "审核", "请选择审核意见", "通过", "拒绝",
                    NetTools.PAI_XIU_SHEN_HE_CMD + UserSession.getPost(), recordId);
        }

    }

    private void showError() {
        loadStateHelper.showError(null, -1);

    }
    private void showLoading() {
        loadStateHelper.showLoading();
    }


    private void hideLoading() {
        loadStateHelper.showContent();
    }

    private void loadDetails() {
        showLoading();


        Map<String, String> params = new HashMap<>();
        // The post is sent as a form string, while the record id travels in the URL.
        params.put("post", UserSession.getPost()+"");

        PostFormBuilder builder = OkHttpUtils.post()
                .url(NetTools.RETIREMENT_DETAILS_CMD +recordId);
        builder.params(params)
                .build()
                .execute(new JsonCallback<KaoQinDetailModel>() {
                    @Override
                    public void onResponse(KaoQinDetailModel response, int i) {
                        if (response.getCode() == 200) {
                            // The rule below hides the button when the record status is 2 or the
                            // user is not a director, then hides it again for leaders. For
                            // example, a director viewing a record with status 1 sees the button.
                            hideLoading();
                            //判断是否已审核，和当前用户角色
                            if(response.getData().getStatus()==2 || UserSession.getPost() !=UserSession.POST_DIRECTOR )
                                auditButton.setVisibility(View.GONE);
                            else
                                auditButton.setVisibility(View.VISIBLE);

                            //推修人不显示审核按钮
                            if(UserSession.getPost()==UserSession.POST_LEADER)
                                auditButton.setVisibility(View.GONE);

                            projectLayout.setContent(response.getData().getProjectName());
                            if(UserSession.getPost()==UserSession.POST_LEADER) {
                                groupLayout.setContent(response.getData().getGroupName());
                                // 推修人登录，默认只展示本组汇总数据，不展示tab页
                              groupTabContainer.setVisibility(View.GONE);
                            }
                            leaderLayout.setContent(response.getData().getLeaderName());
                            if(UserSession.getPost()==UserSession.POST_LEADER) {
                                // Clearing both lists first keeps titles and fragments aligned and
                                // stops a retry from adding duplicate pages.
                                pageTitles.clear();
                                fragments.clear();
                                pageTitles.add(response.getData().getGroupName());
                                // The leader's only page carries the group's employee day list as
                                // well as the record's full day list.
                                fragments.add(RestPlanDetailFragment.newInstance(response.getData().getGroupName(),response.getData().getEmpDayList(),
                                        response.getData().getAllDayList()));
                            }else {
                                pageTitles.clear();
                                fragments.clear();
                                pageTitles.add("全部");
                                // The "全部" page passes null for the employee list and gets only
                                // the full day list. Each group page after it gets that group's
                                // employee list plus the same full day list.
                                fragments.add(RestPlanDetailFragment.newInstance("全部",null,
                                        response.getData().getAllDayList()));

                                List<GroupListModel> groupList = response.getData().getGroList();
                                for (GroupListModel model : groupList) {
                                    pageTitles.add(model.getGroupName());
                                    LogUtil.debug("fufufu",model.getEmpDayList().size()+"");
                                    fragments.add(RestPlanDetailFragment.newInstance(model.getGroupName(), model.getEmpDayList(),
                                            response.getData().getAllDayList()));
                                }
                            }

                            // A new adapter is created on every successful load, and swiping is
                            // turned off so pages change only through the tabs.
                            viewPager.setCanScroll(false);//禁止左右滑动
                            pagerAdapter = new PlanPagerAdapter(getSupportFragmentManager());
                            viewPager.setAdapter(pagerAdapter);
                            tabLayout.setViewPager(viewPager);

                        } else {
                            showError();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.show(RestPlanDetailActivity.this, "获取数据失败，请重试");
                        showError();
                    }
                });
    }


    private void initLoadStateHelper() {
        statusContainer = findViewById(R.id.lay_loadState);
        loadStateHelper = new StatusViewHelper(this, statusContainer, this);
    }


    @Override
    public void onRetry() {
        // Retrying repeats the whole details request, including the loading view.
        loadDetails();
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

        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }

        });
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.pagerTabStrip);
        dateLayout = findViewById(R.id.lay_date);
        projectLayout = findViewById(R.id.lay_project);
        groupLayout = findViewById(R.id.lay_group);
        leaderLayout = findViewById(R.id.lay_leader);
        summaryView = findViewById(R.id.summaryView);
        groupTabContainer = findViewById(R.id.lay_tab);
        auditButton = findViewById(R.id.btn_audit);
        auditButton.setOnClickListener(this);
        date = getIntent().getStringExtra("date");
        recordId = getIntent().getLongExtra("id",0);
        dateLayout.setContent(date);

    }

    /**
     * Returns the date string received in the intent, unchanged.
     */
    public String getDate(){
        return date;
    }

    /**
     * Pages come from fragments and titles from pageTitles at the same position, so the two lists
     * must have equal length whenever the pager queries them.
     */
    private class PlanPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        public PlanPagerAdapter(FragmentManager fm) {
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
            return pageTitles.get(position);
        }
    }
}

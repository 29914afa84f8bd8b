/*
 * Shows one of three kinds of cleaning report, chosen by the "type" intent extra, by loading it
 * from a server and showing it as tabbed fragment pages with header rows, remark, message and
 * record images. initViews reads the extras and binds views, then initData sets titles and
 * visibility from "comeFrom" and the user's post, and calls loadDetail for leaders or loadAddData
 * for everyone else; onRetry repeats that choice. Both loaders refill the shared pageTitles and
 * pageFragments lists, which the inner DetailPagerAdapter reads by position. loadAddData also
 * stores reportModels, which the submit button checks before submitReport posts the typed remark.
 */
package com.rentevan.clean.activity.business.plan;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.clean.R;
import com.rentevan.clean.activity.BaseActivity;
import com.rentevan.clean.adapter.photo.CheckImgAdapter;
import com.rentevan.clean.fragment2.BaseFragment;
import com.rentevan.clean.fragment.qingjie.QingJieDemoFragment;
import com.rentevan.clean.fragment.qingjie.QingJieDetailFragment;
import com.rentevan.clean.model.BaseModel;
import com.rentevan.clean.model.CheckImgModel;
import com.rentevan.clean.model.qingjie.CleanAddDataModel;
import com.rentevan.clean.model.qingjie.CleanAddModel;
import com.rentevan.clean.model.qingjie.NoListModel;
import com.rentevan.clean.model.qingjie.RiQingJieDataModel;
import com.rentevan.clean.model.qingjie.RiQingJieModel;
import com.rentevan.clean.model.qingjie.YesListModel;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.okhttp.OkHttpUtils;
import com.rentevan.clean.okhttp.callback.JsonCallback;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.util.StatusTextUtil;
import com.rentevan.clean.util.StringUtil;
import com.rentevan.clean.util.ToastUtils;
import com.rentevan.clean.util.UserSession;
import com.rentevan.clean.view.LoadingDialog;
import com.rentevan.clean.view.MyViewpager;
import com.rentevan.clean.view.dialog.ConfirmDialog;
import com.rentevan.clean.view.home.CommonCheckLayout;
import com.rentevan.clean.view.recycleview.DividerDecoration;
import com.rentevan.clean.view.status.StatusViewHelper;
import com.rentevan.clean.view.titlebar.TitleBarLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 背景描述：日清洁-详情  日保洁－详情  月清洁－详情
 */

public class RiQingJieDetailActivity extends BaseActivity implements StatusViewHelper.OnRetryListener, View.OnClickListener {
    private TitleBarLayout titleBar;
    private MyViewpager viewPager;
    private SlidingTabLayout tabLayout;
    private int type;//0-日清洁，1-日保洁，2-月清洁
    private LinearLayout statusContainer;
    private StatusViewHelper statusHelper;
    /**
     * Parallel to pageTitles: index i of each list describes the same tab, and both are cleared
     * and refilled together by each loader before a new adapter is set.
     */
    private ArrayList<BaseFragment> pageFragments = new ArrayList<>();
    private List<String> pageTitles = new ArrayList<>();
    /**
     * Read from the "id" extra and sent as the "id" request parameter, as an empty string when the
     * extra is absent.
     */
    private String reportId;
    /**
     * Starts empty, so pressing submit before any load finds no report items; loadAddData replaces
     * it with the server's group list, and hasReportItems is its only reader.
     */
    private List<RiQingJieModel> reportModels = new ArrayList<>();
    private DetailPagerAdapter pagerAdapter;
    /**
     * Taken from the "comeFrom" extra with default 0: 0 hides actionLayout, 1 shows it along with
     * the title bar icon, and in loadAddData the value 0 combined with a supervisor post selects
     * the detail-by-super URLs.
     */
    private int comeFrom;
    private LinearLayout actionLayout, submitLayout;
    private CommonCheckLayout projectItem, industryItem, groupItem, pointItem;
    private TextView tipText;

    private EditText remarkEdit;
    private TextView remarkLabel, remarkText;
    private TextView msgLabel, msgText;
    private RecyclerView recyclerView;

    @Override
    public int getLayoutId() {
        return 2131427400;
    }

    @Override
    public void initViews() {
        //状态栏修改颜色
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(2131034396)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
        // Must run before any load, because showLoading, showContent and showError all go through
        // statusHelper.
        initStatusHelper();
        // A missing extra gives type 0, so the titles and every URL choice then follow the type 0
        // branches.
        type = getIntent().getIntExtra("type", 0);
        reportId = getIntent().getStringExtra("id");
        titleBar = findViewById(R.id.tb_title);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {

            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        titleBar.setTitleBarActionListener(new TitleBarLayout.TitleBarActionListener() {
            @Override
            public void onActionClick() {
                Intent intent = new Intent(RiQingJieDetailActivity.this, RiQingJieListActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });
        viewPager = findViewById(R.id.vp);
        tabLayout = findViewById(R.id.stl);
        actionLayout = findViewById(R.id.ll_action);
        projectItem = findViewById(R.id.item_project);
        industryItem = findViewById(R.id.item_industry);
        groupItem = findViewById(R.id.item_group);
        pointItem = findViewById(R.id.item_point);
        submitLayout = findViewById(R.id.ll_submit);
        // Clicks on the submit button come back to this activity's onClick.
        findViewById(R.id.btn_submit).setOnClickListener(this);
        remarkEdit = findViewById(R.id.et_remark);
        remarkLabel = findViewById(R.id.tv_remark_label);
        remarkText = findViewById(R.id.tv_remark);
        msgLabel = findViewById(R.id.tv_msg_label);
        msgText = findViewById(R.id.tv_msg);
        recyclerView = findViewById(R.id.recycler_view);
        tipText = findViewById(R.id.tv_tip);
    }

    @Override
    public void initData() {
        // A type other than 0, 1 or 2 leaves the title and tip text as the layout sets them.
        if (type == 0) {
            titleBar.setTitle("日清洁详情");
            tipText.setText("上传日清洁工作记录表");
        } else if (type == 1) {
            titleBar.setTitle("日保洁详情");
            tipText.setText("上传日保洁工作记录表");
        } else if (type == 2) {
            titleBar.setTitle("月清洁详情");
            tipText.setText("上传月清洁工作记录表");
        }
        comeFrom = getIntent().getIntExtra("comeFrom", 0);
        // A comeFrom other than 0 or 1 leaves actionLayout in its layout visibility.
        if (comeFrom == 0) {
            actionLayout.setVisibility(View.GONE);
        } else if (comeFrom == 1) {
            actionLayout.setVisibility(View.VISIBLE);
            titleBar.setIvActionVisible(true);
            titleBar.setIvIcon(getResources().getString(2131755047));
            // In this mode the remark and message views are hidden up front; the loaders may later
            // set their text but never make them VISIBLE again, so they stay hidden.
            remarkLabel.setVisibility(View.GONE);
            remarkText.setVisibility(View.GONE);
            msgLabel.setVisibility(View.GONE);
            msgText.setVisibility(View.GONE);
        }
        // Leaders get the read-only detail with no submit bar or upload tip; other posts lose the
        // group and point rows, which loadAddData never fills, and load the editable data instead.
        if (UserSession.getPost() == UserSession.POST_LEADER) {
            submitLayout.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);
            loadDetail();
        } else {
            groupItem.setVisibility(View.GONE);
            pointItem.setVisibility(View.GONE);
            loadAddData();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            // Checks run in order: at least one group item, then a non-empty remark, then a
            // confirm dialog; only its positive button sends the report, and a remark of spaces
            // alone passes the empty check.
            if (!hasReportItems()) {
                ToastUtils.show(this, "当前没有小组汇报，不能提交");
                return;
            }
            if (TextUtils.isEmpty(remarkEdit.getText().toString())) {
                ToastUtils.show(this, "请填写工作内容概述");
                return;
            }
            ConfirmDialog.showDialog(this, "提交成功后，未提交的小组将不能提交计划,是否确认提交数据？", "确认", "取消", new ConfirmDialog.DialogListener() {
                @Override
                public void onPositive() {
                    submitReport();
                }

                @Override
                public void onNegative() {
                }
            });
        }
    }

    /**
     * Returns true at the first model whose yes list or no list has an entry, and false for a null
     * or empty reportModels. Example: two groups where the first has both lists empty and the
     * second has one entry in listNo gives true.
     */
    private boolean hasReportItems() {
        if (reportModels != null && reportModels.size() > 0) {
            for (RiQingJieModel model : reportModels) {
                ArrayList<YesListModel> yesLists = model.getListYes();
                ArrayList<NoListModel> noLists = model.getListNo();
                if ((yesLists != null && yesLists.size() > 0) || (noLists != null && noLists.size() > 0)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 显示内容布局
     */
    private void showContent() {
        statusHelper.showContent();
    }


    /**
     * Picks the URL by type, falling back to the type 0 URL for any other value, posts the report
     * id, and on code 200 fills the header rows and builds a single tab from the returned report.
     */
    private void loadDetail() {
        showLoading();
        String url = NetTools.REPORT_CLEAN_DETAIL_CMD;
        Map<String, String> params = new HashMap<>();
        params.put("id", StringUtil.nullToEmpty(reportId));
        if (type == 0) {
            url = NetTools.REPORT_CLEAN_DETAIL_CMD;
        } else if (type == 1) {
            url = NetTools.REPORT_CLEAN2_DETAIL_CMD;
        } else if (type == 2) {
            url = NetTools.REPORT_CLEAN3_DETAIL_CMD;
        }
        OkHttpUtils.post().url(url).params(params)
                .build()
                .execute(new JsonCallback<RiQingJieDataModel>() {
                    @Override
                    public void onResponse(RiQingJieDataModel model, int id) {
                        // Any code other than 200 switches to the error view; network or parse
                        // failures reach onError instead, which also shows a toast.
                        if (model.getCode() == 200) {
                            showContent();
                            RiQingJieModel data = model.getData();
                            // An empty remark hides both label and text; otherwise only the text
                            // is set and visibility is left as it was, so views hidden in initData
                            // stay hidden.
                            if (TextUtils.isEmpty(data.getRemark())) {
                                remarkText.setVisibility(View.GONE);
                                remarkLabel.setVisibility(View.GONE);
                            } else {
                                remarkText.setText(data.getRemark());
                            }
                            if (TextUtils.isEmpty(data.getMsg())) {
                                msgText.setVisibility(View.GONE);
                                msgLabel.setVisibility(View.GONE);
                            } else {
                                msgText.setText(data.getMsg());
                            }
                            projectItem.setContent(data.getProName());
                            industryItem.setContent(data.getIndustryName());
                            groupItem.setContent(data.getGroupName());
                            // The point value is turned into display text by StatusTextUtil before
                            // it is shown.
                            pointItem.setContent(StatusTextUtil.getStatusText(data.getPoint()));
                            pageTitles.clear();
                            pageFragments.clear();
                            // nullToEmpty keeps the single tab title non-null for getPageTitle.
                            pageTitles.add(StringUtil.nullToEmpty(data.getGroupName()));
                            pageFragments.add(QingJieDetailFragment.newInstance(data));

                            // A new adapter is made on each successful load so that the tab strip
                            // rebinds to the refreshed lists.
                            pagerAdapter = new DetailPagerAdapter(getSupportFragmentManager());
                            viewPager.setAdapter(pagerAdapter);
                            // With a limit of 100, up to 100 pages on each side of the current one
                            // stay attached as child views of the pager.
                            viewPager.setOffscreenPageLimit(100); // 当前页面左右缓存100页面
                            tabLayout.setViewPager(viewPager);
                            // Captured once, when the listener is added, and read later by the
                            // page-change callback.
                            final int currentPosition = viewPager.getCurrentItem();

                            //添加页卡切换监听
                            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                }

                                @Override
                                public void onPageSelected(int position) {
                                    //页卡变换动态改变ViewPager的高度
                                    int currentHeight = viewPager.getChildAt(currentPosition).getMeasuredHeight();
                                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) viewPager.getLayoutParams(); //取ViewPager当前的布局参数
                                    linearParams.height = currentHeight;
                                    viewPager.setLayoutParams(linearParams);
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {

                                }
                            });

                        } else {
                            showError();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.show(RiQingJieDetailActivity.this, "获取数据失败，请重试");
                        showError();
                    }
                });
    }

    /**
     * For each type, a supervisor arriving with comeFrom 0 gets the detail-by-super URL, any other
     * leader or supervisor gets the add-by-super URL along with a new title, and every other post
     * gets the detail-by-direct URL. Any type other than 0 or 1 uses the type 2 URLs. Example:
     * type 1, comeFrom 1, supervisor gives REPORT_CLEAN2_ADD_BY_SUPER_CMD and the matching title.
     */
    private void loadAddData() {
        showLoading();
        String url;
        if (type == 0) {
            if (comeFrom == 0 && UserSession.getPost() == UserSession.POST_SUPERVISOR) {
                url = NetTools.REPORT_CLEAN_DETAIL_BY_SUPER_CMD;
            } else if (UserSession.getPost() == UserSession.POST_LEADER || UserSession.getPost() == UserSession.POST_SUPERVISOR) {
                titleBar.setTitle("日清洁工作内容");
                url = NetTools.REPORT_CLEAN_ADD_BY_SUPER_CMD;
            } else {
                url = NetTools.REPORT_CLEAN_DETAIL_BY_DIRECT_CMD;
            }
        } else if (type == 1) {
            if (comeFrom == 0 && UserSession.getPost() == UserSession.POST_SUPERVISOR) {
                url = NetTools.REPORT_CLEAN2_DETAIL_BY_SUPER_CMD;
            } else if (UserSession.getPost() == UserSession.POST_LEADER || UserSession.getPost() == UserSession.POST_SUPERVISOR) {
                titleBar.setTitle("日保洁工作内容");
                url = NetTools.REPORT_CLEAN2_ADD_BY_SUPER_CMD;
            } else {
                url = NetTools.REPORT_CLEAN2_DETAIL_BY_DIRECT_CMD;
            }
        } else {
            if (comeFrom == 0 && UserSession.getPost() == UserSession.POST_SUPERVISOR) {
                url = NetTools.REPORT_CLEAN3_DETAIL_BY_SUPER_CMD;
            } else if (UserSession.getPost() == UserSession.POST_LEADER || UserSession.getPost() == UserSession.POST_SUPERVISOR) {
                titleBar.setTitle("月清洁工作内容");
                url = NetTools.REPORT_CLEAN3_ADD_BY_SUPER_CMD;
            } else {
                url = NetTools.REPORT_CLEAN3_DETAIL_BY_DIRECT_CMD;
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("id", StringUtil.nullToEmpty(reportId));
        OkHttpUtils.post().url(url).params(params)
                .build()
                .execute(new JsonCallback<CleanAddDataModel>() {
                    @Override
                    public void onResponse(CleanAddDataModel model, int id) {
                        if (model.getCode() == 200) {
                            showContent();
                            CleanAddModel data = model.getData();
                            // Replaces the list that the submit check reads; the same list drives
                            // the tabs built further down.
                            reportModels = data.getListForAddBySuper();
                            String pic = data.getPic();
                            // An empty or missing pic only hides the tip; it still reaches the
                            // JSONObject parse below as empty text, which then throws and is caught,
                            // so images are skipped.
                            if(TextUtils.isEmpty(pic)){
                                tipText.setVisibility(View.GONE);
                            }
                            try {
                                // Expects pic to be a JSON object whose "resume" string holds
                                // comma-separated image paths. Example: "a.jpg,b.jpg" gives two
                                // CheckImgModels with URLs from NetTools.getImgUrl, shown in a
                                // four-column grid. A missing "resume" key throws JSONException,
                                // which is caught, so no images are shown.
                                JSONObject jsonObject = new JSONObject(StringUtil.nullToEmpty(pic));
                                String path = jsonObject.getString("resume");
                                LogUtil.debug("fufufu", "resume     " + path);
                                if (!TextUtils.isEmpty(path)) {
                                    String[] imagePaths = path.split(",");
                                    List<CheckImgModel> list = new ArrayList<>();
                                    for (String p : imagePaths) {
                                        CheckImgModel imgModel = new CheckImgModel();
                                        imgModel.setServiceImgPath(NetTools.getImgUrl(p));
                                        list.add(imgModel);
                                    }
                                    CheckImgAdapter checkImgAdapter = new CheckImgAdapter(RiQingJieDetailActivity.this, list);
                                    recyclerView.setAdapter(checkImgAdapter);
                                    recyclerView.setLayoutManager(new GridLayoutManager(RiQingJieDetailActivity.this, 4));
                                    DividerDecoration.RecyclerDividerBuilder recyclerDividerBuilder = new DividerDecoration.RecyclerDividerBuilder(RiQingJieDetailActivity.this);
                                    recyclerDividerBuilder.setHorizontalSpan(2131099732);
                                    recyclerDividerBuilder.setVerticalSpan(2131099732);
                                    recyclerDividerBuilder.setColorResource(2131034377);
                                    recyclerDividerBuilder.setShowLastLine(false);

                                    recyclerView.addItemDecoration(recyclerDividerBuilder.build());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Same as in loadDetail: an empty remark hides its label and text, and
                            // otherwise only the text is set.
                            if (TextUtils.isEmpty(data.getRemark())) {
                                remarkText.setVisibility(View.GONE);
                                remarkLabel.setVisibility(View.GONE);
                            } else {
                                remarkText.setText(data.getRemark());
                            }
                            // Unlike loadDetail, an empty message shows the placeholder "暂无"
                            // instead of hiding the row.
                            if (TextUtils.isEmpty(data.getMsg())) {
                                msgText.setText("暂无");
                            } else {
                                msgText.setText(data.getMsg());
                            }
                            // Group and point are not set here; initData already hid those rows
                            // for this path.
                            projectItem.setContent(data.getProName());
                            industryItem.setContent(data.getIndustryName());

                            pageTitles.clear();
                            pageFragments.clear();
                            // One tab per group, titled with the group name as returned; a group
                            // named "全部" gets QingJieDemoFragment and every other group gets
                            // QingJieDetailFragment.
                            for (RiQingJieModel item : data.getListForAddBySuper()) {
                                pageTitles.add(item.getGroupName());
                                if ("全部".equals(item.getGroupName())) {
                                    pageFragments.add(QingJieDemoFragment.newInstance(item));
                                } else {
                                    pageFragments.add(QingJieDetailFragment.newInstance(item));
                                }
                            }
                            pagerAdapter = new DetailPagerAdapter(getSupportFragmentManager());
                            viewPager.setAdapter(pagerAdapter);
                            viewPager.setOffscreenPageLimit(100); // 当前页面左右缓存100页面
                            tabLayout.setViewPager(viewPager);
                            final int currentPosition = viewPager.getCurrentItem();

                            //添加页卡切换监听
                            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                }

                                @Override
                                public void onPageSelected(int position) {
                                    //页卡变换动态改变ViewPager的高度
                                    View calView;
                                    // The last page measures the child at the position captured
                                    // during setup, and any other page measures the child at the
                                    // selected position. Example with three tabs: selecting 1 uses
                                    // child 1, and selecting 2 uses the child at currentPosition.
                                    if(position == pageFragments.size() - 1){
                                        calView = viewPager.getChildAt(currentPosition);
                                    }else{
                                        calView = viewPager.getChildAt(position);
                                    }
                                    int currentHeight = calView.getMeasuredHeight();
                                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) viewPager.getLayoutParams(); //取ViewPager当前的布局参数
                                    linearParams.height = currentHeight;
                                    viewPager.setLayoutParams(linearParams);
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {

                                }
                            });
                        } else {
                            showError();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.show(RiQingJieDetailActivity.this, "获取数据失败，请重试");
                        showError();
                    }
                });
    }

    /**
     * Serves fragments and titles straight from the activity's shared lists by position, so the
     * count is pageFragments.size() and pageTitles must hold at least as many entries.
     */
    private class DetailPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

        public DetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pageFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return pageFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles.get(position);
        }

    }

    /**
     * 初始化StatusViewHelper
     */
    private void initStatusHelper() {
        statusContainer = findViewById(R.id.ll_status_container);
        statusHelper = new StatusViewHelper(this, statusContainer, this);
    }

    /**
     * Chooses the type 1 or type 2 submit URL and otherwise the type 0 one, then posts a JSON body
     * that holds only the remark; the blocking LoadingDialog is dismissed in both callbacks.
     */
    private void submitReport() {
        LoadingDialog.show(this);
        String url = NetTools.REPORT_CLEAN_ADD_ITEM_BY_SUPER_CMD;
        if (type == 1) {
            url = NetTools.REPORT_CLEAN2_ADD_ITEM_BY_SUPER_CMD;
        } else if (type == 2) {
            url = NetTools.REPORT_CLEAN3_ADD_ITEM_BY_SUPER_CMD;
        }
        JSONObject bodyJson = new JSONObject();
        // The try block is there because JSONObject.put declares the checked JSONException.
        try {
            bodyJson.put("remark", remarkEdit.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .content(bodyJson.toString())
                .mediaType(MediaType.parse("application/json;charset=UTF-8"))
                .url(url).build()
                .execute(new JsonCallback<BaseModel>() {
                    @Override
                    public void onResponse(BaseModel baseModel, int id) {
                        LoadingDialog.dismiss();
                        // On code 200 the server's message is shown and the screen closes; on any
                        // other code the message is shown and the screen stays open so the user
                        // can submit again.
                        if (baseModel.getCode() == 200) {
                            ToastUtils.show(RiQingJieDetailActivity.this, baseModel.getMessage());
                            finish();
                        } else {
                            ToastUtils.show(RiQingJieDetailActivity.this, baseModel.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.show(RiQingJieDetailActivity.this, "请求失败");
                        LoadingDialog.dismiss();
                    }
                });
    }

    /**
     * Switches the status container to its error view; this activity was registered as the
     * helper's retry listener in initStatusHelper.
     */
    private void showError() {
        statusHelper.showError(null, -1);
    }

    /**
     * 显示Loading布局
     */
    private void showLoading() {
        statusHelper.showLoading();
    }

    /**
     * Repeats only the role-based part of initData, so titles, comeFrom visibility and the remark
     * and message rows keep whatever state they already had before the new load.
     */
    @Override
    public void onRetry() {
        if (UserSession.getPost() == UserSession.POST_LEADER) {
            submitLayout.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);
            loadDetail();
        } else {
            groupItem.setVisibility(View.GONE);
            pointItem.setVisibility(View.GONE);
            loadAddData();
        }
    }
}

/*
 * Shows an overtime form for work crews, whose layout and data source depend on an integer mode
 * read from the launching Intent and on the signed-in user's post. initData picks one of three
 * loaders: loadProjectList for a director in mode 2, loadDetailData for mode 3 or a non-director
 * in mode 4, and loadInitData for everything else. The list loaders rebuild the shared titles and
 * fragments lists, one editable page per group, and show them through a tabbed ViewPager. The
 * detail loaders hide the pager and put a single edit fragment into a frame container instead.
 * Picking a project or a document number from a picker reloads the pages or the detail view, and
 * onRetry repeats initData's loader choice.
 */
package com.rentevan.clean.activity.business.kaoqin;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.flyco.tablayout.SlidingTabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.clean.R;
import com.rentevan.clean.activity.BaseActivity;
import com.rentevan.clean.fragment.salary.OvertimeEditFragment;
import com.rentevan.clean.model.kaoqin.InitProjectModel;
import com.rentevan.clean.model.kaoqin.JiaBanDetailModel;
import com.rentevan.clean.model.kaoqin.JiaBanGroupModel;
import com.rentevan.clean.model.kaoqin.JiaBanInitModel;
import com.rentevan.clean.model.kaoqin.ProjectModel;
import com.rentevan.clean.model.person.GroupModel;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.okhttp.OkHttpUtils;
import com.rentevan.clean.okhttp.builder.PostFormBuilder;
import com.rentevan.clean.okhttp.callback.JsonCallback;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.util.ToastUtils;
import com.rentevan.clean.util.UserSession;
import com.rentevan.clean.view.LoadingDialog;
import com.rentevan.clean.view.MyViewpager;
import com.rentevan.clean.view.status.StatusViewHelper;
import com.rentevan.clean.view.home.CommonCheckLayout;
import com.rentevan.clean.view.titlebar.TitleBarLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Activity that hosts the overtime pages and reacts to the title bar's action icon and to the
 * status helper's retry request.
 */
public class JiaBanActivity extends BaseActivity implements TitleBarLayout.TitleBarActionListener, StatusViewHelper.OnRetryListener {

    private TitleBarLayout titleBar;
    private MyViewpager viewPager;
    private SlidingTabLayout tabLayout;
    private LinearLayout listLayout, statusContainer;
    private CommonCheckLayout projectLayout, groupLayout, documentLayout;
    private FrameLayout fragmentContainer;
    private View groupLabelView, reportView;

    /**
     * Kept index-aligned with titles: each rebuild clears both lists and adds a title and a
     * fragment together, so tab i always names page i.
     */
    private ArrayList<OvertimeEditFragment> fragments = new ArrayList<>();  // 加班申请显示的工人列表
    private final List<String> titles = new ArrayList<>();
    private GroupPagerAdapter pagerAdapter;
    /**
     * Stays null until loadInitData succeeds, and the document picker refuses to open while it is
     * null or empty.
     */
    private List<String> applyNoList;   // 加班单号
    private List<ProjectModel> projects = new ArrayList<>();    // 项目列表
    /**
     * Remains -1 until loadProjectList succeeds, which sets it to 0; the project picker then
     * overwrites it with the chosen position.
     */
    private int selectedProjectIndex = -1;          // 当前选中项目的索引值

    private StatusViewHelper statusHelper;

    /**
     * Read from the "jumpFrom" Intent extra in initData; it selects the title, the visible views,
     * the loader and the URL, and it is passed on to each fragment and to the list screen.
     */
    private int jumpFrom = 0;           // 0申请，1报告，2、4外出加班，3查看
    /**
     * Taken from the "id" extra, defaulting to 0, and appended to the detail URL in
     * loadDetailData.
     */
    private long activityId;            // 报告ID

    @Override
    public int getLayoutId() {
        return R.layout.activity_jiaban_layout;
    }

    private void showLoading() {
        statusHelper.showLoading();
    }

    @Override
    public void initViews() {
        // Gives the status bar a light colour with dark icons, fits content below it and lets the
        // layout move up for the soft keyboard.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.color_f8f9fa)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();

        // Runs before any loader can start, because every loader calls showLoading or
        // showErrorState through statusHelper.
        initStatusHelper();
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleBarActionListener(this);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });

        viewPager = findViewById(R.id.viewpager_kaoqin_list);
        tabLayout = findViewById(R.id.tab_kaoqin_layout);
        listLayout = findViewById(R.id.jiaban_list_layout);
        projectLayout = findViewById(R.id.project_name_layout);
        groupLayout = findViewById(R.id.group_name_layout);
        groupLabelView = findViewById(R.id.view_group_label);
        documentLayout = findViewById(R.id.document_layout);
        reportView = findViewById(R.id.view_jiaban_report);
        fragmentContainer = findViewById(R.id.fg_container);

        // 点击加班单号
        documentLayout.setOnCheckClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker needs at least one number; otherwise only a toast is shown and
                // nothing loads.
                if (applyNoList != null && applyNoList.size() > 0) {
                    // 选择加班单号
                    OptionsPickerView pvJiaBanNo = new OptionsPickerBuilder(
                            JiaBanActivity.this, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            // options1 is a position in applyNoList. An empty entry is ignored, so
                            // no request is sent for a blank number.
                            if (!TextUtils.isEmpty(applyNoList.get(options1))) {
                                documentLayout.setContent(applyNoList.get(options1));
                                // setContent runs first because loadDocumentByNo takes the number
                                // from documentLayout rather than from a parameter.
                                loadDocumentByNo();
                            }
                        }
                    }).build();
                    pvJiaBanNo.setPicker(applyNoList);
                    pvJiaBanNo.show();
                } else {
                    ToastUtils.show(JiaBanActivity.this, "当前没有可选加班单号");
                }
            }
        });
        // 点击项目
        projectLayout.setOnCheckClickListener(new View.OnClickListener() {
            // A non-director taps nothing here; only a director gets the project picker.
            @Override
            public void onClick(View v) {
                // 只有总监可以操作
                if (UserSession.getPost() != UserSession.POST_DIRECTOR) return;
                // 选择项目
                List<String> names = new ArrayList<>();
                // Names are added in the same order as projects, so the picker's options1 is also
                // a valid index into projects.
                for (ProjectModel model : projects) {
                    names.add(model.getProjectName());
                }
                OptionsPickerView pvProjects = new OptionsPickerBuilder(JiaBanActivity.this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        if (!TextUtils.isEmpty(names.get(options1))) {
                            // Stored before the pages are rebuilt, so getSelectedProjectIndex
                            // already points to the new project when the rebuilt fragments use it.
                            selectedProjectIndex = options1;
                            projectLayout.setContent(names.get(options1));
                            // 更新数据
                            titles.clear();
                            fragments.clear();
                            // A project with a null or empty group list leaves zero pages, giving
                            // an empty pager with no tabs.
                            List<GroupModel> groupEmpList = projects.get(selectedProjectIndex).getGroupEmpList();
                            if (groupEmpList != null && groupEmpList.size() > 0) {
                                for (GroupModel model : groupEmpList) {
                                    titles.add(model.getGroupName());
                                    // Each page receives its own group's employees, the current
                                    // mode and that group's id.
                                    fragments.add(OvertimeEditFragment.newInstanceForNew(model.getEmployeeList(), jumpFrom, model.getGroupId()));
                                }
                            }
                            // Both refreshes are needed: the tab strip redraws its titles, and the
                            // adapter, returning POSITION_NONE, drops the old fragments and builds
                            // pages from the new list.
                            tabLayout.notifyDataSetChanged();  // 刷新title头部
                            pagerAdapter.notifyDataSetChanged();
                        }
                    }
                }).build();
                pvProjects.setPicker(names);
                pvProjects.show();
            }
        });
    }

    @Override
    public void initData() {
        // Defaults are mode 0 (apply) and id 0 when the extras are missing.
        jumpFrom = getIntent().getIntExtra("jumpFrom", 0);
        activityId = getIntent().getLongExtra("id", 0);
        // Mode 0 hides the document number and the report view, while mode 1 shows both so a
        // report can be tied to an earlier application.
        if (jumpFrom == 0) {
            titleBar.setTitle("加班申请");
            documentLayout.setVisibility(View.GONE);
            reportView.setVisibility(View.GONE);
        } else if (jumpFrom == 1) {
            titleBar.setTitle("加班报告");
            documentLayout.setVisibility(View.VISIBLE);
            reportView.setVisibility(View.VISIBLE);
        } else if (jumpFrom == 2 || jumpFrom == 4) {
            documentLayout.setVisibility(View.GONE);
            reportView.setVisibility(View.GONE);
            titleBar.setTitle("外出加班");
            if (jumpFrom == 4) {
                // The setters return the layout, so both flags can be set in one chained call.
                documentLayout.setEditable(false).setSelectable(false);
                titleBar.setIvActionVisible(false);
            }
        }
        // Mode 3 matches none of the branches above, so this separate check only locks the
        // document field and hides the title bar's action icon.
        if (jumpFrom == 3) {
            documentLayout.setSelectable(false);
            documentLayout.setEditable(false);
            titleBar.setIvActionVisible(false);
        }
        // Runs after the mode-specific settings, so the post-based rules can further hide the
        // project, group and list views.
        updateViewsByMode();
        // Example: a supervisor in mode 4 goes to loadDetailData, a director in mode 4 goes to
        // loadInitData, and a director in mode 2 goes to loadProjectList.
        if (jumpFrom == 2 && UserSession.getPost() == UserSession.POST_DIRECTOR) {
            loadProjectList();
        } else if (jumpFrom == 3 || (jumpFrom == 4 && UserSession.getPost() != UserSession.POST_DIRECTOR)) {
            loadDetailData();
        } else {
            loadInitData();
        }
    }

    private void hideLoading() {
        statusHelper.showContent();
    }

    /**
     * Returns -1 until a project list has loaded.
     */
    public int getSelectedProjectIndex() {
        return selectedProjectIndex;
    }

    /**
     * Returns the live list rather than a copy, so changes made by a caller also show in the
     * project picker.
     */
    public List<ProjectModel> getProjects() {
        return projects;
    }

    /**
     * 初始化数据
     */
    private void loadInitData() {
        showLoading();
        // Mode 1 switches to the report-init command. In every mode the user's post is appended to
        // the URL, so the server answers for that role.
        String baseUrl = NetTools.WORK_OVERTIME_INIT_CMD;
        if (jumpFrom == 1) {
            // 请求初始化报告
            baseUrl = NetTools.WORK_OVERTIME_REPORT_INIT_CMD;
        }
        OkHttpUtils.post()
                .url(baseUrl + UserSession.getPost())
                .build()
                .execute(new JsonCallback<JiaBanInitModel>() {

                    @Override
                    public void onResponse(JiaBanInitModel response, int id) {
                        // Only code 200 counts as success; any other code replaces the screen with
                        // the error state and shows no toast.
                        if (response.getCode() == 200) {
                            JiaBanActivity.this.hideLoading();
                            applyNoList = response.getData().getApplyNoList();
                            projectLayout.setContent(response.getData().getProjectName());
                            // Both lists are cleared together so a repeated load, such as a retry,
                            // doesn't append duplicate pages.
                            titles.clear();
                            fragments.clear();
                            // A leader gets one page for their own group, with -1 as the group id.
                            // A supervisor gets one page per group in groList. Any other post adds
                            // no page here.
                            if (UserSession.getPost() == UserSession.POST_LEADER) {
                                // 班组长
                                groupLayout.setContent(response.getData().getGroupName());
                                titles.add(response.getData().getGroupName());
                                // 加班的数据
                                fragments.add(OvertimeEditFragment.newInstanceForNew(response.getData().getEmpList(), jumpFrom, -1L));
                            } else if (UserSession.getPost() == UserSession.POST_SUPERVISOR) {
                                // 工长，按班组分页显示
                                List<JiaBanGroupModel> groList = response.getData().getGroList();
                                if (groList != null && groList.size() > 0) {
                                    for (JiaBanGroupModel model : groList) {
                                        titles.add(model.getGroupName());
                                        fragments.add(OvertimeEditFragment.newInstanceForNew(model.getEmployeeList(),
                                                jumpFrom, model.getGroupId()));
                                    }
                                }
                            }
                            // A new adapter is built on each successful load, and the tab layout
                            // is bound to the pager only after the adapter is set, so it reads the
                            // current titles.
                            pagerAdapter = new GroupPagerAdapter(getSupportFragmentManager());
                            viewPager.setAdapter(pagerAdapter);
                            tabLayout.setViewPager(viewPager);
                            int currentItem = viewPager.getCurrentItem();
                            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                }

                                @Override
                                public void onPageSelected(int position) {
                                    // Sets the pager's height to the measured height of one child
                                    // view. The cast requires the pager's parent to be a
                                    // LinearLayout.
                                    int measuredHeight = viewPager.getChildAt(currentItem).getMeasuredHeight();
                                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
                                    params.height = measuredHeight;
                                    viewPager.setLayoutParams(params);
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {

                                }
                            });
                        } else {
                            showErrorState();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure logs the message, shows a toast and switches to the
                        // error state, from which onRetry can reload.
                        LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.show(JiaBanActivity.this, "获取数据失败，请重试");
                        showErrorState();
                    }
                });
    }

    /**
     * 请求详情数据
     */
    private void loadDetailData() {
        showLoading();
        // 报告和外出加班需要带上当前职务
        Map<String, String> params = new HashMap<>();
        // Modes 1, 2 and 4 send the user's post as the "post" form field, and mode 3 sends an
        // empty form.
        if (jumpFrom == 1 || jumpFrom == 2 || jumpFrom == 4) {
            params.put("post", UserSession.getPost() + "");
        }
        PostFormBuilder builder = OkHttpUtils
                .post()
                .url(NetTools.WORK_OVERTIME_REPORT_DETAILS_CMD + activityId);
        builder.params(params)
                .build()
                .execute(new JsonCallback<JiaBanDetailModel>() {
                    @Override
                    public void onResponse(JiaBanDetailModel response, int id) {
                        if (response.getCode() == 200) {
                            JiaBanActivity.this.hideLoading();
                            projectLayout.setContent(response.getData().getProjectName());
                            // Switches from the tabbed list to the single-fragment container, and
                            // shows the group row that updateViewsByMode may have hidden for
                            // supervisors and directors.
                            listLayout.setVisibility(View.GONE);
                            viewPager.setVisibility(View.GONE);
                            fragmentContainer.setVisibility(View.VISIBLE);
                            groupLayout.setVisibility(View.VISIBLE);
                            groupLabelView.setVisibility(View.VISIBLE);
                            // 获取数据成功
                            groupLayout.setContent(response.getData().getGroupName());
                            documentLayout.setContent(response.getData().getDocumentNo());
                            // The whole detail record and the mode go to one edit fragment, which
                            // replaces anything already in fg_container.
                            replaceFragment(OvertimeEditFragment.newInstanceForEdit(response.getData(), jumpFrom));
                        } else {
                            showErrorState();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.show(JiaBanActivity.this, "获取数据失败，请重试");
                        showErrorState();
                    }
                });
    }

    /**
     * 根据单号请求数据
     */
    private void loadDocumentByNo() {
        // Uses a modal dialog instead of the status helper, so the current form stays on screen
        // while the number is looked up.
        LoadingDialog.show(JiaBanActivity.this);
        Map<String, String> map = new HashMap<>();
        // The form field "documentNo" carries the number that the picker wrote into
        // documentLayout.
        map.put("documentNo", documentLayout.getEditText());    // 输入的单号
        PostFormBuilder builder = OkHttpUtils
                .post()
                .url(NetTools.GET_APPLY_BY_NO_CMD);
        builder.params(map)
                .build()
                .execute(new JsonCallback<JiaBanDetailModel>() {
                    @Override
                    public void onResponse(JiaBanDetailModel response, int id) {
                        // The dialog is dismissed before the code is checked, so it closes in both
                        // branches; onError dismisses it separately.
                        LoadingDialog.dismiss();
                        if (response.getCode() == 200) {
                            projectLayout.setContent(response.getData().getProjectName());
                            listLayout.setVisibility(View.GONE);
                            viewPager.setVisibility(View.GONE);
                            fragmentContainer.setVisibility(View.VISIBLE);
                            groupLayout.setVisibility(View.VISIBLE);
                            groupLabelView.setVisibility(View.VISIBLE);

                            // 获取数据成功
                            groupLayout.setContent(response.getData().getGroupName());
                            // The document field is left as is, since it already holds the number
                            // the user picked.
                            replaceFragment(OvertimeEditFragment.newInstanceForEdit(response.getData(), jumpFrom));
                        } else {
                            // A non-200 code replaces the whole screen with the error state, while
                            // a network error below only shows a toast and keeps the form.
                            showErrorState();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.show(JiaBanActivity.this, "获取数据失败，请重试");
                        LoadingDialog.dismiss();
                    }
                });
    }

    /**
     * 获取项目列表，总监使用
     */
    private void loadProjectList() {
        // Appends the user's post to the URL, as loadInitData does.
        showLoading();
        OkHttpUtils
                .post()
                .url(NetTools.WORK_OVERTIME_REPORT_GET_DD_PRO_CMD + UserSession.getPost())
                .build()
                .execute(new JsonCallback<InitProjectModel>() {

                    @Override
                    public void onResponse(InitProjectModel response, int id) {
                        if (response.getCode() == 200) {
                            // 获取数据成功
                            JiaBanActivity.this.hideLoading();
                            projects.clear();
                            // Null or empty data counts as a failure even with code 200. The error
                            // state is shown over the content just revealed, and the method
                            // returns before any page is built.
                            if (response.getData() == null || response.getData().size() <= 0) {
                                showErrorState();
                                ToastUtils.show(JiaBanActivity.this, "未请求到数据");
                                return;
                            }
                            projects.addAll(response.getData());
                            // Defaults to the first project, so the picker and the pages start on
                            // index 0.
                            selectedProjectIndex = 0;
                            projectLayout.setContent(projects.get(selectedProjectIndex).getProjectName());
                            titles.clear();
                            fragments.clear();
                            // 获取项目成功后，按当前选择的项目刷新工人列表
                            List<GroupModel> groupEmpList = projects.get(selectedProjectIndex).getGroupEmpList();
                            if (groupEmpList != null && groupEmpList.size() > 0) {
                                for (GroupModel model : groupEmpList) {
                                    titles.add(model.getGroupName());
                                    fragments.add(OvertimeEditFragment.newInstanceForNew(model.getEmployeeList(), jumpFrom, model.getGroupId()));
                                }
                            }
                            // The adapter is first created here for a director; the project
                            // picker's later notifyDataSetChanged calls reuse this instance.
                            pagerAdapter = new GroupPagerAdapter(getSupportFragmentManager());
                            viewPager.setAdapter(pagerAdapter);
                            tabLayout.setViewPager(viewPager);
                            int currentItem = viewPager.getCurrentItem();
                            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                }

                                @Override
                                public void onPageSelected(int position) {
                                    int measuredHeight = viewPager.getChildAt(currentItem).getMeasuredHeight();
                                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
                                    params.height = measuredHeight;
                                    viewPager.setLayoutParams(params);
                                }

                                @Override
                                public void onPageScrollStateChanged(int state) {

                                }
                            });
                        } else {
                            showErrorState();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.show(JiaBanActivity.this, "获取数据失败，请重试");
                        showErrorState();
                    }
                });
    }

    /**
     * Passes the activity as the retry listener, so a tap on the error view's retry control calls
     * onRetry.
     */
    private void initStatusHelper() {
        statusContainer = findViewById(R.id.view_status_container);
        statusHelper = new StatusViewHelper(this, statusContainer, this);
    }

    /**
     * Only leader, supervisor and director change the layout; any other post keeps the views as
     * defined in the layout file.
     */
    private void updateViewsByMode() {
        // 根据职位，显示相关布局
        if (UserSession.getPost() == UserSession.POST_LEADER) {
            // 如果是班组长，就不需要选择项目和班组了
            projectLayout.setSelectable(false);
            groupLayout.setSelectable(false);
            listLayout.setVisibility(View.GONE);
        } else if (UserSession.getPost() == UserSession.POST_SUPERVISOR) {
            // 如果是工长，就不需要勾选项目
            projectLayout.setSelectable(false);
            // Supervisors and directors pick from tabs per group, so the single group row and its
            // label are hidden.
            groupLayout.setVisibility(View.GONE);
            groupLabelView.setVisibility(View.GONE);
        } else if (UserSession.getPost() == UserSession.POST_DIRECTOR) {
            // 如果是总监，添加默认提示文本
            projectLayout.setSelectable(true).setHint("请选择");
            groupLayout.setVisibility(View.GONE);
            groupLabelView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the overtime list, passing on the current mode so that screen knows which kind of
     * records to show.
     */
    @Override
    public void onActionClick() {
        // 打开加班列表
        Intent intent = new Intent(this, JiaBanListActivity.class);
        intent.putExtra("jumpFrom", jumpFrom);
        startActivity(intent);
    }

    @Override
    public void onRetry() {
        if (jumpFrom == 2 && UserSession.getPost() == UserSession.POST_DIRECTOR) {
            loadProjectList();
        } else if (jumpFrom == 3 || (jumpFrom == 4 && UserSession.getPost() != UserSession.POST_DIRECTOR)) {
            loadDetailData();
        } else {
            loadInitData();
        }
    }

    /**
     * Reads the activity's titles and fragments lists directly, so those lists must be rebuilt
     * before notifyDataSetChanged or setAdapter is called.
     */
    private class GroupPagerAdapter extends FragmentStatePagerAdapter {

        public GroupPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance rather than a new one, so page i is the fragment built
            // for group i.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged remove all existing pages and request
            // them again from getItem, which is what lets a new project's groups replace the old
            // ones.
            return POSITION_NONE;
        }
    }

    private void showErrorState() {
        // Replaces the content with the helper's error view, from which onRetry can be triggered.
        statusHelper.showError(null, -1);
    }

    private void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment fg_container held, so loading a second document swaps
        // the form instead of stacking it.
        transaction.replace(R.id.fg_container, fragment);
        transaction.commit();
    }

}

/*
 * Loads the data for one report by id, shows its project, industry and group names with a list of
 * people, and lets the user pick a start and end time before submitting. The pickers keep the
 * start no later than the end, and once both are set they fill the duration as whole minutes.
 * submitReport posts the report as JSON, with the people's names joined into the remark. A 200
 * reply sets result 3 and closes the screen, which the list screen answers by reloading.
 */
package com.rentevan.clean.activity.business.plan;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.clean.R;
import com.rentevan.clean.activity.BaseActivity;
import com.rentevan.clean.adapter.NoListAdapter;
import com.rentevan.clean.model.BaseModel;
import com.rentevan.clean.model.qingjie.NoListModel;
import com.rentevan.clean.model.qingjie.RiQingJieDataModel;
import com.rentevan.clean.model.qingjie.RiQingJieModel;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.okhttp.OkHttpUtils;
import com.rentevan.clean.okhttp.callback.JsonCallback;
import com.rentevan.clean.util.DateUtil;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.util.StringUtil;
import com.rentevan.clean.util.TimeUtils;
import com.rentevan.clean.util.ToastUtils;
import com.rentevan.clean.view.LoadingDialog;
import com.rentevan.clean.view.status.StatusViewHelper;
import com.rentevan.clean.view.home.CommonCheckLayout;
import com.rentevan.clean.view.titlebar.TitleBarLayout;

import java.util.Date;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class RiQingJieReportActivity extends BaseActivity implements StatusViewHelper.OnRetryListener, View.OnClickListener {

    private TitleBarLayout titleBar;
    private LinearLayout statusContainer;
    private StatusViewHelper statusHelper;

    private CommonCheckLayout proNameView;
    private CommonCheckLayout industryView;
    private CommonCheckLayout groupView;
    private CommonCheckLayout startTimeView;
    private CommonCheckLayout endTimeView;
    private CommonCheckLayout durationView;
    private RecyclerView recyclerView;

    /**
     * Read from the "id" extra; 0 when absent.
     */
    private long reportId;
    /**
     * The type number passed by the list screen as its own type plus one.
     */
    private int reType;
    private String riqi;
    private String proId;

    /**
     * The picker values in yyyy-MM-dd HH:mm form. They start as the current time, so a picker
     * opens at now even before anything is chosen.
     */
    private String startTime;
    private String endTime;

    public RiQingJieReportActivity() {
        String[] corps = {"王小明", "赵大海", "陈晓东", "周文",
                "吴芳", "郑强", "刘洋", "何平"};
    }

    private void showErrorView() {
        statusHelper.showError(null, -1);
    }

    private void showLoadingView() {
        statusHelper.showLoading();
    }

    @Override
    public void initData() {
        // Depends on initViews having read the id extra and bound the views this fills.
        loadReportData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ri_qing_jie_report_lay;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            // Submitting needs text in both time fields; the duration field is not checked.
            if (TextUtils.isEmpty(startTimeView.getEditText().toString())) {
                ToastUtils.show(this, "请选择开始时间");
            } else if (TextUtils.isEmpty(endTimeView.getEditText().toString())) {
                ToastUtils.show(this, "请选择结束时间");
            } else {
                submitReport();
            }
        }
    }

    /**
     * 显示数据区域
     */
    private void showContentView() {
        statusHelper.showContent();
    }

    /**
     * Set only after a successful load; submitReport reads its people list from it, so it needs a
     * load to have succeeded first.
     */
    private RiQingJieModel reportModel;

    /**
     * Posts a JSON body whose only field is the report id, showing the loading placeholder until
     * the reply arrives.
     */
    private void loadReportData() {
        showLoadingView();
        JSONObject object = new JSONObject();
        try {
            object.put("id", StringUtil.nullToEmpty(reportId + ""));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(NetTools.RECTIFY_ADD_RECTIFY_PAGE_CMD)
                .content(object.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new JsonCallback<RiQingJieDataModel>() {
            @Override
            public void onResponse(RiQingJieDataModel response, int id) {
                if (response.getCode() == 200) {
                    showContentView();
                    reportModel = response.getData();
                    proNameView.setContent(reportModel.getProName());
                    industryView.setContent(reportModel.getIndustryName());
                    groupView.setContent(reportModel.getGroupName());
                    // A new adapter is built on every successful load, so a retry replaces the
                    // rows rather than adding to them.
                    NoListAdapter adapter = new NoListAdapter(RiQingJieReportActivity.this, reportModel.getListNo4Rectify());
                    recyclerView.setAdapter(adapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(RiQingJieReportActivity.this));
                } else {
                    // A non-200 reply shows the error state with no toast, and the retry action
                    // calls this method again.
                    showErrorView();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                ToastUtils.show(RiQingJieReportActivity.this, "获取数据失败，请重试");
                showErrorView();
            }
        });
    }

    private void initStatusView() {
        statusContainer = findViewById(R.id.status_container);
        statusHelper = new StatusViewHelper(this, statusContainer, this);
    }

    /**
     * 提交报告
     */
    private void submitReport() {
        // The dialog blocks further taps until the reply; both callbacks dismiss it.
        LoadingDialog.show(RiQingJieReportActivity.this);
        JSONObject object = new JSONObject();
        try {

            // Numbers are sent as strings, and twoForIsDelete is always the string 1.
            object.put("reType", StringUtil.nullToEmpty("" + reType));
            object.put("twoForIsDelete", StringUtil.nullToEmpty("1"));
            object.put("reportId", StringUtil.nullToEmpty("" + reportId));

            // Joins the people's names with single spaces, for example three people A, B and C
            // give "A B C". While the joined text is still empty, the next name replaces it rather
            // than being appended.
            String names = "";
            for (NoListModel noListModel : reportModel.getListNo4Rectify()) {
                if (TextUtils.isEmpty(names)) {
                    names = noListModel.getRenName();
                } else {
                    names = names + " " + noListModel.getRenName();
                }
            }
            object.put("remark", names);
            object.put("riqi", StringUtil.nullToEmpty(riqi + ""));
            object.put("proId", StringUtil.nullToEmpty(proId + ""));
            // The start, end and duration go as the text shown in the fields, not the parsed
            // times.
            object.put("startTimeStr", StringUtil.nullToEmpty(startTimeView.getEditText()));
            object.put("endTimeStr", StringUtil.nullToEmpty(endTimeView.getEditText()));
            object.put("diffTimeStr", StringUtil.nullToEmpty(durationView.getEditText()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString().url(NetTools.RECTIFY_ADD_RECTIFY_CMD)
                .content(object.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new JsonCallback<BaseModel>() {
            @Override
            public void onResponse(BaseModel response, int id) {
                LoadingDialog.dismiss();
                // The server message is toasted whatever the code; only 200 closes the screen.
                ToastUtils.show(RiQingJieReportActivity.this, response.getMessage());
                if (response.getCode() == 200) {
                    // Result 3 is the value the list screen checks before reloading.
                    setResult(3);
                    finish();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                ToastUtils.show(RiQingJieReportActivity.this, "请求失败，请重试");
                LoadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onRetry() {
        loadReportData();
    }

    @Override
    public void initViews() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();


        initStatusView();
        // Both times start equal to now, so the first comparison cannot reject a choice for being
        // in the wrong order.
        startTime = DateUtil.formatDateWithPattern(new Date(), "yyyy-MM-dd HH:mm");
        endTime = DateUtil.formatDateWithPattern(new Date(), "yyyy-MM-dd HH:mm");

        // Extras are read here rather than in initData, so they are set before loadReportData
        // runs.
        reportId = getIntent().getLongExtra("id", 0l);
        reType = getIntent().getIntExtra("reType", 0);
        riqi = getIntent().getStringExtra("riqi");
        proId = getIntent().getStringExtra("proId");
        titleBar = findViewById(R.id.title_bar_layout);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        proNameView = findViewById(R.id.ccl_pro_name);
        industryView = findViewById(R.id.ccl_industry_name);
        groupView = findViewById(R.id.ccl_group_name);

        recyclerView = findViewById(R.id.recycler_view);
        findViewById(R.id.btn_submit).setOnClickListener(this);

        startTimeView = findViewById(R.id.start_time_view);
        endTimeView = findViewById(R.id.end_time_view);
        durationView = findViewById(R.id.duration_view);

        startTimeView.setOnCheckClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateUtil.showPickerWithFormat(RiQingJieReportActivity.this, new Date(DateUtil.parseDate(startTime, "yyyy-MM-dd HH:mm")),
                        new boolean[]{true, true, true, true, true, false}, "yyyy-MM-dd HH:mm", new DateUtil.OnDateSelectedListener() {
                            @Override
                            public void onDateSelected(String dateStr) {
                                // The order check runs only once the end field shows a time; until
                                // then endTime still holds its default and is ignored. A rejected
                                // choice leaves startTime and the field unchanged.
                                if (!TextUtils.isEmpty(endTimeView.getEditText())) {
                                    long startMillis = DateUtil.parseDate(dateStr, "yyyy-MM-dd HH:mm");
                                    long endMillis = DateUtil.parseDate(endTime, "yyyy-MM-dd HH:mm");
                                    if (startMillis > endMillis) {
                                        ToastUtils.show(RiQingJieReportActivity.this, "开始时间不能晚于结束时间");
                                        return;
                                    }
                                }
                                startTime = dateStr;
                                startTimeView.setContent(startTime);
                                if (!TextUtils.isEmpty(startTimeView.getEditText()) && !TextUtils.isEmpty(endTimeView.getEditText())) {
                                    // The duration is whole minutes: each time is converted from
                                    // milliseconds to minutes before subtracting. For example,
                                    // 08:00 to 09:30 gives 90 minutes, which formatDuration then
                                    // turns into text.
                                    long end = DateUtil.parseDate(endTime, "yyyy-MM-dd HH:mm") / 1000 / 60;
                                    long start = DateUtil.parseDate(startTime, "yyyy-MM-dd HH:mm") / 1000 / 60;
                                    durationView.setContent(TimeUtils.formatDuration(end - start));
                                }
                            }
                        });
            }
        });

        // The end picker follows the same rules as the start picker, with the roles swapped: it
        // compares against startTime only once the start field has text, and equal times are
        // allowed.
        endTimeView.setOnCheckClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateUtil.showPickerWithFormat(RiQingJieReportActivity.this, new Date(DateUtil.parseDate(endTime, "yyyy-MM-dd HH:mm")),
                        new boolean[]{true, true, true, true, true, false}, "yyyy-MM-dd HH:mm", new DateUtil.OnDateSelectedListener() {
                            @Override
                            public void onDateSelected(String dateStr) {
                                if (!TextUtils.isEmpty(startTimeView.getEditText())) {
                                    long startMillis = DateUtil.parseDate(startTime, "yyyy-MM-dd HH:mm");
                                    long endMillis = DateUtil.parseDate(dateStr, "yyyy-MM-dd HH:mm");
                                    if (startMillis > endMillis) {
                                        ToastUtils.show(RiQingJieReportActivity.this, "结束时间不能早于开始时间");
                                        return;
                                    }
                                }
                                endTime = dateStr;
                                endTimeView.setContent(endTime);
                                if (!TextUtils.isEmpty(startTimeView.getEditText()) && !TextUtils.isEmpty(endTimeView.getEditText())) {
                                    // Recomputed here so the duration follows whichever time was
                                    // changed last.
                                    long end = DateUtil.parseDate(endTime, "yyyy-MM-dd HH:mm") / 1000 / 60;
                                    long start = DateUtil.parseDate(startTime, "yyyy-MM-dd HH:mm") / 1000 / 60;
                                    durationView.setContent(TimeUtils.formatDuration(end - start));
                                }
                            }
                        });
            }
        });
    }
}

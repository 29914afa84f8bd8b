/*
 * Loads the employees to be scored for the current user's post, shows them in a list through
 * EmployeeAdapter, and posts every employee's score back as a JSON array when submit is pressed.
 * initViews sets up the title bar, status view and date header, then initData starts the first
 * load; the status view's retry repeats that load. The employees field is filled from the load
 * response and is the same list given to the adapter, so submit and the scored check read the
 * scores held in those model objects. Scores are sent only once every employee has a positive
 * score, and a successful reply closes the screen.
 */
package com.rentevan.clean.activity.business.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.clean.R;
import com.rentevan.clean.ui.adapter.EmployeeAdapter;
import com.rentevan.clean.activity.BaseActivity;
import com.rentevan.clean.util.DateUtil;
import com.rentevan.clean.util.UserSession;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.util.ToastUtils;
import com.rentevan.clean.view.LoadingDialog;
import com.rentevan.clean.view.status.StatusViewHelper;
import com.rentevan.clean.model.person.EmployeeDataModel;
import com.rentevan.clean.model.person.EmployeeInitModel;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.okhttp.OkHttpUtils;
import com.rentevan.clean.okhttp.callback.JsonCallback;
import com.rentevan.clean.okhttp.callback.StringCallback;
import com.rentevan.clean.view.home.CommonCheckLayout;
import com.rentevan.clean.view.titlebar.TitleBarLayout;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评分
 */
public class ScoreActivity extends BaseActivity implements View.OnClickListener, StatusViewHelper.OnRetryListener {

    private TitleBarLayout titleBar;
    private CommonCheckLayout checkLayout;
    private RecyclerView recyclerView;

    private EmployeeAdapter adapter;
    /**
     * Set from the init response and passed to the adapter as is; isAllScored and submitScores
     * both walk this list in order.
     */
    private List<EmployeeDataModel> employees;
    private LinearLayout statusLayout;
    /**
     * Switches the status layout between loading, error, empty and content states; it is built in
     * initStatusView and must exist before any load calls it.
     */
    private StatusViewHelper statusView;

    @Override
    public int getLayoutId() {
        return 2131427405;
    }

    @Override
    public void initViews() {
        // Fits content below the status bar, draws dark status icons over the given colour, and
        // enables the library's keyboard handling for this window.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(2131034396)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
        // Runs first so that statusView exists before loadEmployees, whose first step is
        // showLoading.
        initStatusView();
        titleBar = findViewById(R.id.tb_title_bar);
        titleBar
                .setTitleBarListener(new TitleBarLayout.TitleBarListener() {
                    @Override
                    public void onBackClick() {
                        onBackPressed();
                    }
                });

        // The title bar action opens the team score list on top of this screen.
        titleBar.setTitleBarActionListener(new TitleBarLayout.TitleBarActionListener() {
            @Override
            public void onActionClick() {
                //跳转至 团队评分
                Intent intent = new Intent(ScoreActivity.this, ScoreTeamListActivity.class);
                startActivity(intent);
            }
        });
        checkLayout = findViewById(R.id.check_layout);

        recyclerView = findViewById(R.id.recyclerView);
        // The header shows today's date as DateUtil.formatDate gives it; it is display only and is
        // not sent with the scores.
        checkLayout.setContent(DateUtil.formatDate(new java.util.Date()));

        findViewById(R.id.tv_submit).setOnClickListener(this);

    }

    @Override
    public void initData() {
        loadEmployees();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_submit: {
                //是否所有员工 都有所评分
                if (isAllScored()) {
                    // On false, isAllScored has already shown a toast naming the unscored
                    // employee, so nothing more is done here.
                    submitScores();
                }


            }
            break;
            default:
                break;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onRetry() {
        loadEmployees();
    }


    /**
     * Returns true only when every employee has a score above zero. The first score at 0 or below
     * shows a toast and ends the check, so for scores 3, 0, 0 only the second employee is named.
     * An empty list returns true.
     */
    private boolean isAllScored() {
        for (EmployeeDataModel employeeDataModel : employees) {
            if (employeeDataModel.getScore() <= 0) {
                ToastUtils.show(ScoreActivity.this, "员工" + employeeDataModel.getEmployeeName() + "未评分，请评分后再提交");
                return false;
            }
        }
        return true;
    }


    private void showLoading() {
        statusView.showLoading();
    }

    private void showError() {
        statusView.showError(null, -1);
    }

    private void hideLoading() {

        statusView.showContent();
    }

    /**
     * Posts to the init endpoint with the user's post appended to the URL and no body. Code 200
     * builds a new adapter over the returned list each time, so a retry replaces the adapter
     * rather than updating it. Code 500 shows the server message in the empty-state view; any
     * other code or a network failure shows the error view, whose retry calls this again.
     */
    private void loadEmployees() {
        showLoading();
        String url = NetTools.EVALUATION_INIT_CMD + UserSession.getPost();

        OkHttpUtils
                .post()
                .url(url)
                .build()
                .execute(new JsonCallback<EmployeeInitModel>() {
                    @Override
                    public void onResponse(EmployeeInitModel response, int id) {
                        if (response.getCode() == 200) {
                            hideLoading();
                            employees = response.getData().getEmpList();
                            adapter = new EmployeeAdapter(ScoreActivity.this, employees);
                            recyclerView.setAdapter(adapter);
                            recyclerView.setLayoutManager(new LinearLayoutManager(ScoreActivity.this));

                        } else if (response.getCode() == 500) {
                            showErrorMessage(response.getMessage());
                        } else {
                            showError();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                        LogUtil.debug("fufufu", "访问错误getLocalizedMessage：" + e.getLocalizedMessage());
                        ToastUtils.show(ScoreActivity.this, "获取数据失败，请重试");
                        showError();
                    }
                });
    }

    /**
     * Builds a body such as [{"id":…,"score":4},…], one object per employee in list order. A
     * JSONException is only printed, and the request is still sent with the objects built up to
     * that point.
     */
    private void submitScores() {
        JSONArray items = new JSONArray();
        try {
            for (EmployeeDataModel employee : employees) {
                JSONObject item = new JSONObject();
                item.put("id", employee.getId());
                item.put("score", employee.getScore());
                items.put(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
        String url = NetTools.EVALUATION_SET_CMD + UserSession.getPost();
        OkHttpUtils.postString()
                .content(items.toString())
                .mediaType(MediaType.parse("application/json;charset=UTF-8"))
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // LoadingDialog is dismissed on both reply and failure.
                        LoadingDialog.dismiss();
                        try {
                            JSONObject result = new JSONObject(response);
                            // The code is read with getString and compared as text; Android's
                            // org.json coerces a numeric 200 to "200", so either form matches.
                            if ("200".equals(result.getString("code"))) {
                                ToastUtils.show(ScoreActivity.this, "数据提交成功");
                                // Only success closes the screen; any other code leaves it open
                                // with the server message so the scores can be sent again.
                                finish();
                            } else {
                                ToastUtils.show(ScoreActivity.this, result.getString("message"));
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON is only printed; no toast is shown
                            // and the screen stays open.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                        LoadingDialog.dismiss();
                        LogUtil.error("fufufu", e.getMessage());
                        ToastUtils.show(ScoreActivity.this, "请求失败，请检查网络连接");
                    }
                });
    }

    private void initStatusView() {
        statusLayout = findViewById(R.id.ll_status_layout);
        statusView = new StatusViewHelper(this, statusLayout, this);
    }

    /**
     * The server message is shown in the empty-state view, not the error view.
     */
    private void showErrorMessage(String msg) {
        statusView.showEmpty(msg, 2131165332);
    }
}

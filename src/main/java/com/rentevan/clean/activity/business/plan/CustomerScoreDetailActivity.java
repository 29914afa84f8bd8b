/*
 * Shows one customer rating in detail, loaded by a single POST for the id passed in the launching
 * intent. initViews stores that id in scoreId and binds the labelled rows, and both initData and
 * onRetry call loadDetail. loadDetail shows the loading view and, on code 200, fills each row from
 * the response. Each of the five checks A1 to A5 shows its positive wording only when the value is
 * "1" and its negative wording for any other value, including null. A non-200 code or a network
 * error leaves the empty view.
 */
package com.rentevan.clean.activity.business.plan;

import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.clean.R;
import com.rentevan.clean.activity.BaseActivity;
import com.rentevan.clean.model.qingjie.CustomerScoreDetailDataModel;
import com.rentevan.clean.model.qingjie.CustomerScoreModel;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.okhttp.OkHttpUtils;
import com.rentevan.clean.okhttp.callback.JsonCallback;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.util.StringUtil;
import com.rentevan.clean.util.ToastUtils;
import com.rentevan.clean.view.home.CommonCheckLayout;
import com.rentevan.clean.view.status.StatusViewHelper;
import com.rentevan.clean.view.titlebar.TitleBarLayout;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class CustomerScoreDetailActivity extends BaseActivity implements StatusViewHelper.OnRetryListener {
    private TitleBarLayout titleBar;
    private LinearLayout stateLayout;
    private StatusViewHelper stateHelper;
    private CommonCheckLayout dateLayout;
    private CommonCheckLayout proNameLayout;
    private CommonCheckLayout renLayout;
    private CommonCheckLayout callOnTimeLayout;
    private CommonCheckLayout contractLayout;
    private CommonCheckLayout requirementLayout;
    private CommonCheckLayout civilizedLayout;
    private CommonCheckLayout responseLayout;
    private TextView remarkView;
    /**
     * Id of the rating to show, read from the "id" extra in initViews, so loadDetail must run
     * after initViews.
     */
    private long scoreId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_customerscoredetail;
    }

    private void showEmptyView() {
        stateHelper.showEmpty(null, -1);
    }

    private void showLoadingView() {
        stateHelper.showLoading();
    }

    @Override
    public void initData() {
        loadDetail();
    }

    /**
     * Switches the status helper to the content view.
     */
    private void showContentView() {
        stateHelper.showContent();
    }

    /**
     * 获取详情数据
     */
    private void loadDetail() {
        // The loading view is shown on every call, so a retry also replaces the error or empty
        // state while the request runs.
        showLoadingView();
        Map<String, String> params = new HashMap<>();
        // scoreId is a primitive long, so the string is never null; a missing "id" extra is
        // sent as "0".
        params.put("id", StringUtil.nullToEmpty("" + scoreId));
        OkHttpUtils.post().url(NetTools.IMPRESSION_DETAIL_CMD).params(params).build().execute(new JsonCallback<CustomerScoreDetailDataModel>() {
            @Override
            public void onResponse(CustomerScoreDetailDataModel response, int id) {
                if (response.getCode() == 200) {
                    showContentView();

                    CustomerScoreModel customerScoreModel = response.getData();
                    dateLayout.setContent(customerScoreModel.getDate());
                    proNameLayout.setContent(customerScoreModel.getProName());
                    renLayout.setContent(customerScoreModel.getRen());
                    // Calling equals on the literal keeps a null value from throwing; it simply
                    // falls through to the negative wording.
                    callOnTimeLayout.setContent("1".equals(customerScoreModel.getA1()) ? "按时召开" : "未召开");
                    contractLayout.setContent("1".equals(customerScoreModel.getA2()) ? "与合同相符" : "缺岗缺勤");
                    requirementLayout.setContent("1".equals(customerScoreModel.getA3()) ? "符合要求" : "不符合");
                    civilizedLayout.setContent("1".equals(customerScoreModel.getA4()) ? "文明端正" : "不满意");
                    responseLayout.setContent("1".equals(customerScoreModel.getA5()) ? "积极响应" : "消极懈怠");
                    // A null or empty remark is shown as the placeholder text instead of leaving
                    // the view blank.
                    remarkView.setText(TextUtils.isEmpty(customerScoreModel.getRemark()) ? "无" : customerScoreModel.getRemark());
                } else {
                    // A non-200 code gives no toast, only the empty view.
                    showEmptyView();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                ToastUtils.show(CustomerScoreDetailActivity.this, "获取数据失败，请重试");
                // A network failure also ends on the empty view, after a toast asking the user to
                // try again.
                showEmptyView();
            }
        });
    }

    private void initStateView() {
        stateLayout = findViewById(R.id.setup_act_state_ll);
        // The activity passes itself as the retry listener, so onRetry repeats loadDetail.
        stateHelper = new StatusViewHelper(CustomerScoreDetailActivity.this, stateLayout, this);
    }

    @Override
    public void onRetry() {
        loadDetail();
    }

    @Override
    public void initViews() {
        ImmersionBar.with(CustomerScoreDetailActivity.this).fitsSystemWindows(true)
                .statusBarColor(R.color.res_white)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();

        initStateView();

        // Read before initData's request; without the extra the value is 0 and that is what
        // loadDetail sends.
        scoreId = getIntent().getLongExtra("id", 0);

        titleBar = findViewById(R.id.cart_tb);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });

        dateLayout = findViewById(R.id.date_ccl);
        proNameLayout = findViewById(R.id.project_name_ccl);
        renLayout = findViewById(R.id.ren_ccl);
        callOnTimeLayout = findViewById(R.id.callontime_ccl);
        contractLayout = findViewById(R.id.contract_ccl);
        requirementLayout = findViewById(R.id.requirement_ccl);
        civilizedLayout = findViewById(R.id.civilied_ccl);
        responseLayout = findViewById(R.id.response_ccl);
        remarkView = findViewById(R.id.remark_tv);
    }
}

/*
 * Shows the score entries recorded for one scoring date, which arrives as the "scoreTime" intent
 * extra. initViews reads that extra and shows it in the header, then initData posts it as
 * {"scoreTime": …} to the detail endpoint for the user's post. The scores list is created once and
 * kept for the screen's life: each successful reply clears and refills it, and the adapter built
 * on the first success over that same list is only notified after that. A non-200 reply or a
 * network failure shows the error view, whose retry runs the same load again.
 */
package com.rentevan.clean.activity.business.person;

import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.clean.R;
import com.rentevan.clean.activity.BaseActivity;
import com.rentevan.clean.adapter.person.ScoreAdapter;
import com.rentevan.clean.util.UserSession;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.util.ToastUtils;
import com.rentevan.clean.view.status.StatusViewHelper;
import com.rentevan.clean.model.person.ScoreDetailModel;
import com.rentevan.clean.model.person.ScoreModel;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.okhttp.OkHttpUtils;
import com.rentevan.clean.okhttp.callback.JsonCallback;
import com.rentevan.clean.view.home.CommonCheckLayout;
import com.rentevan.clean.view.titlebar.TitleBarLayout;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 员工评分 详情
 */
public class ScoreDetailActivity extends BaseActivity implements StatusViewHelper.OnRetryListener {
    private TitleBarLayout titleBar;
    private LinearLayout statusLayout;
    private StatusViewHelper statusView;
    private RecyclerView recyclerView;
    private ScoreAdapter adapter;
    private CommonCheckLayout checkLayout;
    /**
     * Owned by the activity and shared with the adapter, so it is cleared and refilled in place
     * instead of being replaced.
     */
    private ArrayList<ScoreModel> scores = new ArrayList<>();
    /**
     * Null when the extra is absent; the header then gets null and the request omits the key,
     * since JSONObject.put with a null value removes the name.
     */
    private String scoreTime;
    @Override
    public int getLayoutId() {
        return 2131427406;
    }

    @Override
    public void initViews() {
        // Read before anything else in initViews, because the header and every later request use
        // it.
        scoreTime=getIntent().getStringExtra("scoreTime");
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(2131034396)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
        // Must run before initData, since loadDetail calls showLoading at once.
        initStatusView();
        titleBar = findViewById(R.id.tb_title_bar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        recyclerView=findViewById(R.id.rv_score_detail);
        checkLayout = findViewById(R.id.check_layout);
        checkLayout.setContent(scoreTime);
    }

    @Override
    public void initData() {
        loadDetail();

    }

    /**
     * Posts the scoring date as a JSON body to the detail endpoint, with the user's post appended
     * to the URL. Only code 200 fills the list; every other outcome shows the generic error view
     * with no message.
     */
    private void loadDetail() {
        String url= NetTools.EVALUATION_DETAIL_CMD+ UserSession.getPost();
        showLoading();
        JSONObject params=new JSONObject();
        try {
            params.put("scoreTime",scoreTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

                OkHttpUtils
                .postString()
                .url(url)
                .content(params.toString())
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new JsonCallback<ScoreDetailModel>() {
                    @Override
                    public void onResponse(ScoreDetailModel response, int id) {
                        if (response.getCode() == 200) {
                            // hideLoading runs even when data is empty, so an empty result shows
                            // an empty list, not an empty-state message.
                            hideLoading();
                            // Clearing first keeps a retry from adding the same rows twice.
                            scores.clear();
                            ArrayList<ScoreModel> data=response.getData();
                            if(data!=null&&data.size()>0){
                                scores.addAll(data);
                            }

                            // Adapter, layout manager and divider are set up once;
                            // addItemDecoration adds another decoration on each call, so repeating
                            // it would stack dividers.
                            if(adapter==null){
                                adapter = new ScoreAdapter(ScoreDetailActivity.this, scores);
                                recyclerView.setAdapter(adapter);
                                recyclerView.setLayoutManager(new LinearLayoutManager(ScoreDetailActivity.this));
                                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(ScoreDetailActivity.this, DividerItemDecoration.VERTICAL);
                                // The divider drawable is taken from a resource and replaces the
                                // default divider.
                                dividerItemDecoration.setDrawable(ContextCompat.getDrawable(ScoreDetailActivity.this, 2131165330));
                                recyclerView.addItemDecoration(dividerItemDecoration);
                            }else {
                                adapter.notifyDataSetChanged();
                            }

                        } else {
                            showError();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                        LogUtil.debug("fufufu", "访问错误getLocalizedMessage：" + e.getLocalizedMessage());
                        ToastUtils.show(ScoreDetailActivity.this, "获取数据失败，请重试");
                        showError();
                    }
                });
    }


    /**
     * Shows the list area in place of the loading or error view.
     */
    private void hideLoading(){
        statusView.showContent();
    }

    private void showLoading() {
        statusView.showLoading();
    }

    private void showError() {
        statusView.showError(null,-1);
    }

    @Override
    public void onRetry() {
        loadDetail();
    }

    private void initStatusView() {
        statusLayout = findViewById(R.id.ll_status_layout);
        statusView = new StatusViewHelper(this,statusLayout,this);
    }
}

/*
 * Shows one reward-or-penalty record, passed in the intent under "jcValue", as read-only rows and
 * lays its attachments out in a four-column image grid. The submit button is visible only to a
 * director when the record's state is not "1". Tapping it opens the audit dialog from
 * AuditDialogHelper with REWARD_CHECK_CMD and the record id.
 */
package com.rentevan.clean.activity.business.other;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.clean.R;
import com.rentevan.clean.activity.BaseActivity;
import com.rentevan.clean.adapter.photo.CheckImgAdapter;
import com.rentevan.clean.model.CheckImgModel;
import com.rentevan.clean.model.jiangcheng.JiangChengRecordList;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.util.UserSession;
import com.rentevan.clean.view.dialog.AuditDialogHelper;
import com.rentevan.clean.view.home.CommonCheckLayout;
import com.rentevan.clean.view.recycleview.DividerDecoration;
import com.rentevan.clean.view.titlebar.TitleBarLayout;

import java.util.ArrayList;
import java.util.List;

public class JiangChengApplyDetailActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public int getLayoutId() {
        return 2131427376;
    }


    private TitleBarLayout titleBar;
    private RecyclerView recyclerView;
    private Button submitButton;
    private CommonCheckLayout rewardRenLayout;
    private TextView picLabel;

    @Override
    public void initViews() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(2131034396).statusBarDarkFont(true).keyboardEnable(true).init();
        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        recyclerView = findViewById(R.id.detail_recyclerView);
        findViewById(R.id.submit_apply_btn).setOnClickListener(this);
        submitButton = findViewById(R.id.submit_apply_btn);
        rewardRenLayout = findViewById(R.id.reward_ren_layout);
        picLabel = findViewById(R.id.pic_text);
    }

    private JiangChengRecordList record;

    @Override
    public void initData() {
        // Callers must put a JiangChengRecordList under "jcValue"; every line below dereferences
        // record.
        record = (JiangChengRecordList) getIntent().getSerializableExtra("jcValue");
        //如果是主管领导审核
        if (UserSession.getPost() == UserSession.POST_DIRECTOR && !"1".equals(record.state)) {
            submitButton.setVisibility(View.VISIBLE);
        } else {
            submitButton.setVisibility(View.GONE);
        }
        //奖惩项目
        CommonCheckLayout proLayout = findViewById(R.id.detail_pro_layout);
        //奖惩人
        CommonCheckLayout rewardLayout = findViewById(R.id.reward_layout);
        //申报日期
        CommonCheckLayout applyTimeLayout = findViewById(R.id.apply_time_layout);
        //奖惩类型
        CommonCheckLayout typeLayout = findViewById(R.id.detail_type_layout);
        //费用类型
        CommonCheckLayout feeLayout = findViewById(R.id.fee_layout);
        //金额
        CommonCheckLayout amountLayout = findViewById(R.id.detail_amount_layout);
        proLayout.setContent(record.proName);
        rewardLayout.setContent(record.renName);
        // Keeps only the text before the first space, so a value with a trailing time part shows
        // just the leading part; null or empty shows blank.
        applyTimeLayout.setContent(TextUtils.isEmpty(record.riqi) ? "" : record.riqi.split(" ")[0]);
        typeLayout.setContent(record.reType);
        feeLayout.setContent(record.feeType);
        amountLayout.setContent("" + record.price);
        rewardRenLayout.setContent(record.rewardRenName);
        if (!TextUtils.isEmpty(record.pic)) {
            //截取附件
            String pics = JSON.parseObject(record.pic).getString("resume");
            LogUtil.debug("fufufu", "resume   " + pics);
            String[] pictures = pics.split(",");
            List<CheckImgModel> images = new ArrayList<>();
            for (int i=0;i<pictures.length;i++){
                CheckImgModel checkImgModel = new CheckImgModel();
                checkImgModel.setServiceImgPath(NetTools.getImgUrl(pictures[i]));
                images.add(checkImgModel);
            }
            CheckImgAdapter adapter = new CheckImgAdapter(this, images);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
            //初始化划分器drawable设置划分颜色
            DividerDecoration.RecyclerDividerBuilder builder =
                    new DividerDecoration.RecyclerDividerBuilder(this);
            builder.setHorizontalSpan(2131099732);
            builder.setVerticalSpan(2131099732);
            builder.setColorResource(2131034377);
            // The divider builder gets the same spacing resource horizontally and vertically, and
            // no line after the last row.
            builder.setShowLastLine(false);
            DividerDecoration divider = builder.build();
            recyclerView.addItemDecoration(divider);
        }else {
            // Without attachments only the label is hidden; the grid gets no adapter and so shows
            // nothing.
            picLabel.setVisibility(View.GONE);
        }


    }

    @Override
    public void onClick(View v) {
        // The submit button is the only view registered with this listener.
        if (v.getId() == R.id.submit_apply_btn) {
            //审核意见输入框
            AuditDialogHelper.showRemarkDialog(this, "审核", "请输入审核意见", "通过", "拒绝", NetTools.REWARD_CHECK_CMD, record.id);
        }
    }
}

/*
 * Shows one record handed over in the launching Intent under the key "value". It fills six
 * labelled rows from the record's fields and builds a four-column image grid from the
 * comma-separated "resume" entry of its pic JSON. An audit button is shown only to users whose
 * post is POST_DIRECTOR while the record's state is not "1". initData reads the button, grid and
 * empty-text views that initViews looks up, so initViews must run first. onClick depends on
 * record, which initData sets.
 */
package com.rentevan.clean.activity.business.other;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.clean.R;
import com.rentevan.clean.activity.BaseActivity;
import com.rentevan.clean.adapter.photo.CheckImgAdapter;
import com.rentevan.clean.model.CheckImgModel;
import com.rentevan.clean.model.baoxiao.BaoXiaoRecordBean;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.util.UserSession;
import com.rentevan.clean.view.dialog.AuditDialogHelper;
import com.rentevan.clean.view.home.CommonCheckLayout;
import com.rentevan.clean.view.recycleview.DividerDecoration;
import com.rentevan.clean.view.titlebar.TitleBarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 报销详情页面
 */

public class ExpenseApplyDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set once in initData from the Intent extra; onClick later sends its id with the audit
     * command.
     */
    private BaoXiaoRecordBean record;
    private RecyclerView recyclerView;
    private TitleBarLayout titleBar;
    private TextView emptyView;
    private Button submitButton;
    @Override
    public void initViews() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.bg_f7f7f7)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();

        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        recyclerView = findViewById(R.id.recycleview);
        // The button's clicks go to this activity's onClick, which dispatches on the view id.
        findViewById(R.id.but_submit).setOnClickListener(this);
        submitButton = findViewById(R.id.but_submit);
        emptyView = findViewById(R.id.tv_empty_picture);
    }

    @Override
    public void initData() {
        // The list screen puts the tapped row here; the fields below are read without a null
        // check, so the extra must be present.
        record = (BaoXiaoRecordBean) getIntent().getSerializableExtra("value");

        //只有特定岗位且状态不为"1"时才显示审核按钮
        if (UserSession.getPost() == UserSession.POST_DIRECTOR && !"1".equals(record.state)){
            submitButton.setVisibility(View.VISIBLE);
        }else{
            submitButton.setVisibility(View.GONE);
        }

        CommonCheckLayout proNameLayout = findViewById(R.id.common_check_report_name);
        CommonCheckLayout renNameLayout = findViewById(R.id.common_check_yongren_name);
        CommonCheckLayout reTypeLayout = findViewById(R.id.common_check_report_type);
        CommonCheckLayout riqiLayout = findViewById(R.id.common_check_time);
        CommonCheckLayout priceLayout = findViewById(R.id.common_check_price);
        CommonCheckLayout feeRemarkLayout = findViewById(R.id.common_check_remark);
        proNameLayout.setContent(record.proName);
        renNameLayout.setContent(record.renName);
        reTypeLayout.setContent(record.reType);
        // Keeps only the text before the first space, so a value "A B" shows "A", and a value with
        // no space shows whole; null or empty shows nothing.
        riqiLayout.setContent(TextUtils.isEmpty(record.riqi) ? "" : record.riqi.split(" ")[0]);
        // Concatenating with an empty string turns price into text whatever its numeric type.
        priceLayout.setContent(""+record.price);
        feeRemarkLayout.setContent(record.feeRemark);


        String resume = "";
        List<CheckImgModel> data = new ArrayList<>();

        if (!TextUtils.isEmpty(record.pic)){
            // pic is a JSON object; only its "resume" string is used, and it holds image paths
            // joined by commas.
            JSONObject jsonObject = JSON.parseObject(record.pic);
            resume = jsonObject.getString("resume");
            LogUtil.debug("fufufu","resume   "+resume);
            // A resume of "a.jpg,b.jpg" gives two grid items, each path made into a full address
            // by NetTools.getImgUrl.
            String[] paths = resume.split(",");
            for (int i = 0 ; i < paths.length; i++){
                String path=paths[i];
                CheckImgModel imgModel = new CheckImgModel();
                imgModel.setServiceImgPath(NetTools.getImgUrl(path));
                data.add(imgModel);
            }
            CheckImgAdapter adapter = new CheckImgAdapter(this, data);
            recyclerView.setAdapter(adapter);
            // Four images per row.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
            // The dividers are transparent and divide_gray_width wide both ways, so they only
            // space the images apart; no line is drawn after the last row.
            DividerDecoration.RecyclerDividerBuilder builder = new DividerDecoration.RecyclerDividerBuilder(this);
            builder.setHorizontalSpan(R.dimen.divide_gray_width);
            builder.setVerticalSpan(R.dimen.divide_gray_width);
            builder.setColorResource(R.color.transparent);
            builder.setShowLastLine(false);
            DividerDecoration dividerDecoration = builder.build();
            recyclerView.addItemDecoration(dividerDecoration);
        }else{
            // With no pic at all, the placeholder text is shown and the grid is left without an
            // adapter.
            emptyView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_submit:
                // Passes the dialog title, hint, the two button labels, the audit command and the
                // record id to the helper.
                AuditDialogHelper.showRemarkDialog(this, "审核", "请输入审核意见", "通过", "拒绝", NetTools.BAOXIAO_CHECK_CMD, record.id);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_baoxiao_detail;
    }
}

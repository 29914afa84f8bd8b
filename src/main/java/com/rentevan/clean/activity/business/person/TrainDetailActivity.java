/*
 * Shows one training record, fetched by a POST to the detail endpoint with the record id from the
 * intent's "id" extra appended to the URL. initViews binds the labelled rows, the remark text and
 * the image grid. initData and the status view's retry both call loadDetail, which shows loading
 * and fills the views when the server answers code 200. The record's comma-separated image paths
 * become a four-column grid, and its passOrNo value is turned into display text by passOrNoToText.
 */
package com.rentevan.clean.activity.business.person;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.clean.R;
import com.rentevan.clean.activity.BaseActivity;
import com.rentevan.clean.adapter.photo.CheckImgAdapter;
import com.rentevan.clean.model.CheckImgModel;
import com.rentevan.clean.model.person.TrainDetailModel;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.okhttp.OkHttpUtils;
import com.rentevan.clean.okhttp.callback.JsonCallback;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.util.ToastUtils;
import com.rentevan.clean.view.home.CommonCheckLayout;
import com.rentevan.clean.view.recycleview.DividerDecoration;
import com.rentevan.clean.view.status.StatusViewHelper;
import com.rentevan.clean.view.titlebar.TitleBarLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TrainDetailActivity extends BaseActivity implements StatusViewHelper.OnRetryListener {

    private TitleBarLayout titleBar;

    private RecyclerView imageList;
    private TextView noImageText;

    /**
     * Labelled rows whose values are set with setContent from the response.
     */
    private CommonCheckLayout trainType, trainTime, lecturer, trainees, passStatus;

    private TextView content;

    /**
     * Read once in initViews; it is 0 when the "id" extra is absent and is appended to the URL as
     * it is.
     */
    private long trainId;

    private StatusViewHelper loadingView;
    private LinearLayout loadingLayout;

    /**
     * Binds the status helper with this activity as retry listener; initViews calls it before
     * initData can start loadDetail.
     */
    private void initLoadingView() {
        loadingLayout = findViewById(R.id.ll_loading_layout);
        loadingView = new StatusViewHelper(this, loadingLayout, this);
    }

    private void showError() {
        loadingView.showError(null, -1);
    }

    private void showLoading() {
        loadingView.showLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_train_detail;
    }

    @Override
    public void initViews() {
        ImmersionBar.with(TrainDetailActivity.this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();

        initLoadingView();

        // Read with getLongExtra, so the value comes back as 0 unless a long was stored under
        // "id".
        trainId = getIntent().getLongExtra("id", 0);
        trainType = findViewById(R.id.train_type_tl);
        trainTime = findViewById(R.id.train_time_tl);
        lecturer = findViewById(R.id.lecturer_tl);
        trainees = findViewById(R.id.trainees_tl);
        content = findViewById(R.id.remark_tv);
        passStatus = findViewById(R.id.status_tl);
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }

        });

        imageList = findViewById(R.id.image_list);
        noImageText = findViewById(R.id.no_image_text_tv);
    }

    @Override
    public void onRetry() {
        loadDetail();
    }

    @Override
    public void initData() {
        loadDetail();
    }

    private void showContent() {
        loadingView.showContent();
    }

    private void loadDetail() {
        showLoading();
        // The id travels in the URL path; the request has no body.
        String url = NetTools.GET_EMPTRAIN_DETAILS_CMD + trainId;
        OkHttpUtils.post().url(url)
                .build().execute(new JsonCallback<TrainDetailModel>() {
            @Override
            public void onResponse(TrainDetailModel response, int id) {
                if (response.getCode() == 200) {
                    // Content is shown for any code 200, even when data is null, in which case the
                    // rows keep whatever the layout gives them.
                    showContent();
                    if (response.getData() != null) {
                        trainType.setContent(response.getData().getTrainTypeName());
                        // The period is the start time, the separator and the end time joined by
                        // string concatenation.
                        trainTime.setContent(response.getData().getTrainStartTime() + "至" + response.getData().getTrainEndTime());
                        lecturer.setContent(response.getData().getLecturerName());
                        trainees.setContent(response.getData().getTraineeNames());
                        // A null or empty training content shows the fallback text instead of a
                        // blank.
                        content.setText(TextUtils.isEmpty(response.getData().getTrainContent()) ? "无" : response.getData().getTrainContent());
                        passStatus.setContent(passOrNoToText(response.getData().getPassOrNo()));
                        String picsUrl = response.getData().getMainImgUrl();
                        if (!TextUtils.isEmpty(picsUrl)) {
                            // For "a.jpg,b.jpg" the split gives two pieces and so two grid cells;
                            // each piece goes to NetTools.getImgUrl as it is, without trimming.
                            String[] pics = picsUrl.split(",");
                            List<CheckImgModel> imgs = new ArrayList<>();
                            for (String p : pics) {
                                CheckImgModel img = new CheckImgModel();
                                img.setServiceImgPath(NetTools.getImgUrl(p));
                                imgs.add(img);
                            }
                            // A new adapter and a new divider are added on every successful load.
                            // Calling onRetry() after a success would therefore add one more
                            // decoration each time.
                            CheckImgAdapter adapter = new CheckImgAdapter(TrainDetailActivity.this, imgs);
                            imageList.setAdapter(adapter);
                            // Four images per row.
                            imageList.setLayoutManager(new GridLayoutManager(TrainDetailActivity.this, 4));
                            // The divider has x20 spacing both ways, the common blue colour, and
                            // no line after the last row.
                            DividerDecoration.RecyclerDividerBuilder builder = new DividerDecoration
                                    .RecyclerDividerBuilder(TrainDetailActivity.this);
                            builder.setHorizontalSpan(R.dimen.x20);
                            builder.setVerticalSpan(R.dimen.x20);
                            builder.setColorResource(R.color.common_blue_bg);
                            builder.setShowLastLine(false);
                            DividerDecoration divider = builder.build();
                            imageList.addItemDecoration(divider);
                        } else {
                            // When there are no pictures, the grid is hidden and the no-image text
                            // shown.
                            noImageText.setVisibility(View.VISIBLE);
                            imageList.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // A non-200 code shows the error state, whose retry runs loadDetail again.
                    showError();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                ToastUtils.show(TrainDetailActivity.this, "获取数据失败，请重试");
                showError();
            }
        });
    }

    /**
     * "1" gives the first text and "2" the second; any other value, including null, gives the
     * third. Calling equals on the literal keeps a null argument from throwing.
     */
    private String passOrNoToText(String passOrNo) {
        if ("1".equals(passOrNo)) {
            return "未操作";
        } else if ("2".equals(passOrNo)) {
            return "已通过";
        }
        return "未通过";
    }
}

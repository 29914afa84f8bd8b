/*
 * Shows one stock-in order fetched from the server and, while the order is still open, lets the
 * user attach receipt photos and confirm it. loadDetail fills the header, the item list and the
 * main image grid from the response and keeps the response in detailModel. The order status then
 * picks either a read-only receipt grid or a photo picker grid with a submit button. Submitting
 * runs as a chain: onClick confirms, uploadImages sends the picked files, its success stores
 * receiptResume and calls submitReceipt, which posts the order with the item quantities. The
 * picked photos live in selectedMedia, which the picker, the grid adapter and the upload all use.
 */
package com.rentevan.clean.activity.business.wuliao;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.rentevan.clean.R;
import com.rentevan.clean.adapter.matter2.ActualNumberAdapter;
import com.rentevan.clean.activity.BaseActivity;
import com.rentevan.clean.adapter.photo.CheckImgAdapter;
import com.rentevan.clean.adapter.photo.PhotoGridAdapter;
import com.rentevan.clean.util.FileSizeUtil;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.util.ToastUtils;
import com.rentevan.clean.util.UserSession;
import com.rentevan.clean.model.CheckImgModel;
import com.rentevan.clean.model.UploadImgModel;
import com.rentevan.clean.model.wuliao.ConsumeDetailModel;
import com.rentevan.clean.model.wuliao.MatterModel;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.okhttp.OkHttpUtils;
import com.rentevan.clean.okhttp.callback.JsonCallback;
import com.rentevan.clean.okhttp.callback.StringCallback;
import com.rentevan.clean.view.LoadingDialog;
import com.rentevan.clean.view.status.StatusViewHelper;
import com.rentevan.clean.view.dialog.ConfirmDialog;
import com.rentevan.clean.view.home.CommonCheckLayout;
import com.rentevan.clean.view.recycleview.DividerDecoration;
import com.rentevan.clean.view.recycleview.FullyGridLayoutManager;
import com.rentevan.clean.view.titlebar.TitleBarLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import com.rentevan.clean.util.GlideEngine;

/**
 * Acts as its own retry listener for the status view, so the error view's retry reruns loadDetail,
 * and as its own click listener for the submit button.
 */
public class WarehouseInDetailActivity extends BaseActivity implements StatusViewHelper.OnRetryListener, View.OnClickListener {

    private TitleBarLayout titleBar;
    private RecyclerView matterRecycler;
    private ActualNumberAdapter matterAdapter;
    private RecyclerView mainImageRecycler, receiptImageRecycler;
    private CommonCheckLayout orderNoLayout, projectNameLayout, distributionTimeLayout;
    private LinearLayout loadingContainer;
    private StatusViewHelper loadingView;
    private TextView mainImageLabel, receiptImageLabel;

    private PhotoGridAdapter imageAdapter;
    private Button submitButton;

    /**
     * Read from the launching intent's "id" extra and 0 when that extra is missing; it is appended
     * to the detail URL and sent as "id" on submit.
     */
    private long orderId;
    /**
     * Last successful detail response. submitReceipt reads the distribution time and the item list
     * from it, so submit depends on a load having succeeded first; the submit button only becomes
     * visible after one has.
     */
    private ConsumeDetailModel detailModel;

    /**
     * Backing list of the item adapter. It holds the same MatterModel objects as detailModel's son
     * list, because addAll copies references, so any change made to those objects is what
     * submitReceipt sends.
     */
    private List<MatterModel> matterList = new ArrayList<>();

    //图片选择器
    // 最大图片选择数量
    private int maxImageCount = 12;
    // 图片选择结果集
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Value returned by the image upload, kept only so that submitReceipt can send it as
     * "receipt".
     */
    private String receiptResume;
    /**
     * Preview theme for the picked photos. openGallery sets it, and a preview needs picked media,
     * which only come back from the picker that openGallery starts, so it is set before any
     * preview runs.
     */
    private int themeId;
    //-- 裁剪宽高比
    private int aspectRatioX = 0, aspectRatioY = 0;


    @Override
    public int getLayoutId() {
        return 2131427419;
    }

    @Override
    public void initViews() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(2131034396).statusBarDarkFont(true).keyboardEnable(true).init();
        initLoadingView();

        orderId = getIntent().getLongExtra("id", 0);

        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });

        matterRecycler = findViewById(R.id.matter_detail_recycler);
        mainImageRecycler = findViewById(R.id.main_recycler);
        receiptImageRecycler = findViewById(R.id.receipt_recycler);
        orderNoLayout = findViewById(R.id.layout_commonCheck_orderNo);
        projectNameLayout = findViewById(R.id.layout_commonCheck_projectName);
        distributionTimeLayout = findViewById(R.id.layout_commonCheck_distributionTime);
        mainImageLabel = findViewById(R.id.label_mainImage);
        receiptImageLabel = findViewById(R.id.label_receiptImage);
        submitButton = findViewById(R.id.button_submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        loadDetail();
    }

    @Override
    public void onRetry() {
        loadDetail();
    }

    private void hideLoading() {
        loadingView.showContent();
    }

    /**
     * 获取详情
     */
    private void loadDetail() {
        // Shows the loading state first. Success switches to content through hideLoading, while a
        // non-200 code or a failed request shows the error view, whose retry calls this method
        // again.
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("post", UserSession.getPost() + "");
        OkHttpUtils.post()
                .url(NetTools.INTO_STOCK_DETAILS_CMD + orderId)
                .params(params)
                .build()
                .execute(new JsonCallback<ConsumeDetailModel>() {
                    @Override
                    public void onResponse(ConsumeDetailModel result, int id) {
                        // Only code 200 fills the page. Any other code leaves the fields as they
                        // were and shows the error view with no toast, unlike onError.
                        if (result.getCode() == 200) {
                            hideLoading();
                            detailModel = result;
                            orderNoLayout.setContent(result.getData().getOrderNo());
                            projectNameLayout.setContent(result.getData().getProjectName());
                            distributionTimeLayout.setContent(result.getData().getDistributionTime());
                            // Cleared before refilling so that a reload does not append to the
                            // previous items; a null or empty son list leaves it empty.
                            matterList.clear();
                            if (result.getData().getSonList() != null && result.getData().getSonList().size() > 0) {
                                matterList.addAll(result.getData().getSonList());
                            }
                            // The third argument is 0 when the status is "1" and 1 for every other
                            // status, the same test that later decides whether the submit button
                            // shows.
                            matterAdapter = new ActualNumberAdapter(WarehouseInDetailActivity.this, matterList, "1".equals(result.getData().getStatus()) ? 0 : 1);
                            matterRecycler.setAdapter(matterAdapter);
                            matterRecycler.setLayoutManager(new LinearLayoutManager(WarehouseInDetailActivity.this));

                            // Main images arrive as one comma-separated string of paths, and each
                            // piece becomes a full URL through NetTools.getImgUrl; for
                            // "a.jpg,b.jpg" the grid gets two entries. An empty or null string
                            // hides the label and the grid, but an empty adapter is still set
                            // below.
                            String main = result.getData().getMain();
                            List<CheckImgModel> mainList = new ArrayList<>();
                            if (TextUtils.isEmpty(main)) {
                                mainImageLabel.setVisibility(View.GONE);
                                mainImageRecycler.setVisibility(View.GONE);
                            } else {
                                mainImageLabel.setVisibility(View.VISIBLE);
                                mainImageRecycler.setVisibility(View.VISIBLE);
                                String[] imgArray = main.split(",");
                                for (String img : imgArray) {
                                    CheckImgModel model = new CheckImgModel();
                                    model.setServiceImgPath(NetTools.getImgUrl(img));
                                    mainList.add(model);
                                }
                            }
                            CheckImgAdapter mainAdapter = new CheckImgAdapter(WarehouseInDetailActivity.this, mainList);
                            mainImageRecycler.setAdapter(mainAdapter);
                            mainImageRecycler.setLayoutManager(new GridLayoutManager(WarehouseInDetailActivity.this, 4));
                            DividerDecoration.RecyclerDividerBuilder builder = new DividerDecoration.RecyclerDividerBuilder(WarehouseInDetailActivity.this);
                            builder.setHorizontalSpan(2131099732);
                            builder.setVerticalSpan(2131099732);
                            builder.setColorResource(2131034377);
                            builder.setShowLastLine(false);
                            DividerDecoration divider = builder.build();
                            mainImageRecycler.addItemDecoration(divider);

                            // Status "1" is the only case where the user can act: the submit
                            // button shows and the receipt grid becomes the photo picker. Any
                            // other status shows the server's receipt images read-only in the same
                            // receiptImageRecycler, built the same way as the main images.
                            if ("1".equals(result.getData().getStatus())) {
                                submitButton.setVisibility(View.VISIBLE);
                                setupImageAdapter();
                            } else {
                                submitButton.setVisibility(View.GONE);
                                String receiptStr = result.getData().getReceipt();
                                List<CheckImgModel> receiptList = new ArrayList<>();
                                if (TextUtils.isEmpty(receiptStr)) {
                                    receiptImageLabel.setVisibility(View.GONE);
                                    receiptImageRecycler.setVisibility(View.GONE);
                                } else {
                                    receiptImageLabel.setVisibility(View.VISIBLE);
                                    receiptImageRecycler.setVisibility(View.VISIBLE);
                                    String[] imgArray = receiptStr.split(",");
                                    for (String img : imgArray) {
                                        CheckImgModel model = new CheckImgModel();
                                        model.setServiceImgPath(NetTools.getImgUrl(img));
                                        receiptList.add(model);
                                    }
                                }
                                CheckImgAdapter receiptAdapter = new CheckImgAdapter(WarehouseInDetailActivity.this, receiptList);
                                receiptImageRecycler.setAdapter(receiptAdapter);
                                receiptImageRecycler.setLayoutManager(new GridLayoutManager(WarehouseInDetailActivity.this, 4));
                                DividerDecoration.RecyclerDividerBuilder receiptDividerBuilder = new DividerDecoration.RecyclerDividerBuilder(WarehouseInDetailActivity.this);
                                receiptDividerBuilder.setHorizontalSpan(2131099732);
                                receiptDividerBuilder.setVerticalSpan(2131099732);
                                receiptDividerBuilder.setColorResource(2131034377);
                                receiptDividerBuilder.setShowLastLine(false);
                                DividerDecoration receiptDivider = receiptDividerBuilder.build();
                                receiptImageRecycler.addItemDecoration(receiptDivider);
                            }
                        } else {
                            showErrorView();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Logs the failure, shows a toast and then the error view with its retry.
                        LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.show(WarehouseInDetailActivity.this, "获取数据失败，请重试");
                        showErrorView();
                    }
                });
    }

    /**
     * Turns receiptImageRecycler into a 4-column picker grid. The add tile opens the gallery with
     * request code 110, which onActivityResult matches. It reads the selectedMedia field at click
     * time, so earlier picks come back preselected.
     */
    private void setupImageAdapter() {
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, OrientationHelper.VERTICAL, false);
        receiptImageRecycler.setLayoutManager(manager);
        imageAdapter = new PhotoGridAdapter(this, new PhotoGridAdapter.OnAddClickListener() {
            @Override
            public void onAddClick() {
                openGallery(110, selectedMedia);
            }
        });
        imageAdapter.setMedias(selectedMedia);
        // Same limit as maxSelectNum in openGallery, since both read maxImageCount.
        imageAdapter.setMaxCount(maxImageCount);
        receiptImageRecycler.setAdapter(imageAdapter);

        imageAdapter.setItemClickListener(new PhotoGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The position indexes selectedMedia directly, so the adapter's item positions
                // must match that list. The empty-list check keeps a click from calling get on an
                // empty list.
                if (selectedMedia.size() > 0) {
                    LocalMedia media = selectedMedia.get(position);
                    int pictureType = media.getChooseModel();
                    // Images open in the external preview with the whole list, while videos and
                    // audio are played by their path; any other choose model does nothing.
                    switch (pictureType) {
                        case PictureConfig.TYPE_IMAGE:
                            PictureSelector.create(WarehouseInDetailActivity.this)
                                    .themeStyle(themeId)
                                    .openExternalPreview(position, selectedMedia);
                            break;
                        case PictureConfig.TYPE_VIDEO:
                            PictureSelector.create(WarehouseInDetailActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case PictureConfig.TYPE_AUDIO:
                            PictureSelector.create(WarehouseInDetailActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
    }

    /**
     * 初始化loading布局帮助类
     */
    private void initLoadingView() {
        loadingContainer = findViewById(R.id.loading_container);
        loadingView = new StatusViewHelper(this, loadingContainer, this);
    }

    /**
     * 打开相册选择图片
     *
     * @param requestCode
     */
    private void openGallery(int requestCode, List<LocalMedia> selectList) {
        // Stored in the field so that the preview in setupImageAdapter uses the same theme as the
        // picker.
        themeId = 2131821253;

        // Picks images only, from 1 up to maxImageCount, in multiple selection, with a camera tile
        // and compression on and cropping off. selectList preselects the current picks, and the
        // result comes back to onActivityResult under requestCode.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .theme(themeId)
                .maxSelectNum(maxImageCount)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(true)
                .synOrAsy(true)
                .withAspectRatio(aspectRatioX, aspectRatioY)
                .hideBottomControls(false)
                .isGif(false)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(true)
                .openClickSound(false)
                .selectionMedia(selectList)
                .minimumCompressSize(100)
                .forResult(requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only picker results with request code 110 are handled; if the picker is cancelled, the
        // old selection stays.
        if (resultCode == RESULT_OK && requestCode == 110) {
            // 图片选择结果回调
            selectedMedia = PictureSelector.obtainMultipleResult(data);
            for (LocalMedia media : selectedMedia) {
                // The compressed paths come from compress(true) in openGallery, and uploadImages
                // sends these compressed files rather than the originals.
                Log.i("图片-----》", media.getCompressPath());
                Log.i("图片-----》", "文件长度：" + FileSizeUtil.getFileSize(media.getCompressPath(), 2));
            }
            imageAdapter.setMedias(selectedMedia);
            imageAdapter.notifyDataSetChanged();
        }
    }

    private void showLoading() {
        loadingView.showLoading();
    }

    private void showErrorView() {
        loadingView.showError(null, -1);
    }

    @Override
    public void onClick(View view) {
        // Only the submit button is registered with this listener.
        switch (view.getId()) {
            case R.id.button_submit:
                // Nothing is uploaded without at least one picked photo; an empty or null
                // selection stops here with a prompt.
                if (selectedMedia == null || selectedMedia.size() <= 0) {
                    ToastUtils.show(WarehouseInDetailActivity.this, "请上传附件");
                    return;
                }
                ConfirmDialog.showDetailDialog(this, "提示", "是否确认提交？", "确认", "取消", new ConfirmDialog.DialogListener() {
                    @Override
                    public void onPositive() {
                        // The upload is started from onPositive, which is the callback this dialog
                        // gives for the "确认" choice here. The loading dialog stays up until upload
                        // or submit finishes.
                        LoadingDialog.show(WarehouseInDetailActivity.this);
                        uploadImages();
                    }

                    @Override
                    public void onNegative() {

                    }
                });
                break;
        }
    }

    /**
     * Files are keyed by name, so two picks whose compressed files share a name collapse into one
     * entry and only one of them is uploaded. All files go in one multipart request under the
     * field "file".
     */
    private void uploadImages() {
        Map<String, File> fileMap = new HashMap<>();
        for (LocalMedia media : selectedMedia) {
            File file = new File(media.getCompressPath());
            fileMap.put(file.getName(), file);
        }
        OkHttpUtils.post()
                .addHeader("Content-Type", "multipart/form-data")
                .files("file", fileMap)
                .url(NetTools.UPLOOD_IMAGE)
                .build()
                .connTimeOut(1000000L)
                .readTimeOut(1000000L)
                .writeTimeOut(1000000L)
                .execute(new JsonCallback<UploadImgModel>() {
                    @Override
                    public void onResponse(UploadImgModel result, int id) {
                        LogUtil.debug("fufufu", "图片上传成功：" + result);
                        // On code 200 the returned resume value is kept and submitReceipt starts,
                        // with the loading dialog still up. Every other outcome dismisses the
                        // dialog here, and a non-200 code also shows the server message.
                        if (result.getCode() == 200) {
                            receiptResume = result.getData().getResume();
                            submitReceipt();
                        } else {
                            ToastUtils.show(WarehouseInDetailActivity.this, result.getMessage());
                            LoadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed upload only logs and dismisses the dialog, with no toast, and
                        // the picks stay in place for another try.
                        LogUtil.debug("fufufu", "图片上传异常：" + e.getMessage());
                        LoadingDialog.dismiss();
                    }
                });
    }

    /**
     * 提交单据
     */
    private void submitReceipt() {
        // Body fields are "post" from the session, the order id, the distribution time from the
        // loaded detail, the upload result as "receipt", and status 2.
        JSONObject param = new JSONObject();
        try {
            param.put("post", UserSession.getPost() + "");
            param.put("id", orderId);
            param.put("distributionTime", detailModel.getData().getDistributionTime());
            param.put("receipt", receiptResume);
            param.put("status", 2);
            List<MatterModel> matters = detailModel.getData().getSonList();
            // Only items with an actual number above 0 are sent: with actual numbers 3, 0 and 5,
            // the array gets two entries, for the first and third items. If the son list is null
            // or empty, the "sonList" key is left out; if every number is 0, an empty array is
            // sent.
            if (matters != null && matters.size() > 0) {
                JSONArray sonList = new JSONArray();
                for (MatterModel model : matters) {
                    if (model.getActualNumber() > 0) {
                        JSONObject sonObject = new JSONObject();
                        sonObject.put("sonId", model.getSonId());
                        sonObject.put("actualNumber", model.getActualNumber());
                        sonList.add(sonObject);
                    }
                }
                param.put("sonList", sonList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sent as a raw JSON string body, unlike the form posts used for the detail load and the
        // upload.
        OkHttpUtils
                .postString()
                .content(param.toString())
                .mediaType(MediaType.parse("application/json;charset=UTF-8"))
                .url(NetTools.INTO_STOCK_SET_CMD)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // The dialog is dismissed before parsing, so it closes even when the
                        // response cannot be parsed. A parse failure only prints the stack trace
                        // and shows no message.
                        LoadingDialog.dismiss();
                        try {
                            org.json.JSONObject result = new org.json.JSONObject(response);
                            // The code is read as a string and compared to "200". Success closes
                            // the activity; any other code shows the server message and keeps the
                            // page open for another submit.
                            if ("200".equals(result.getString("code"))) {
                                ToastUtils.show(WarehouseInDetailActivity.this, "数据提交成功");
                                WarehouseInDetailActivity.this.finish();
                            } else {
                                ToastUtils.show(WarehouseInDetailActivity.this, result.getString("message"));
                            }
                        } catch (org.json.JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A new submit goes back through onClick, so the photos are uploaded again
                        // before the order is posted.
                        LoadingDialog.dismiss();
                        LogUtil.error("fufufu", e.getMessage());
                        ToastUtils.show(WarehouseInDetailActivity.this, "请求失败，请检查网络连接");
                    }
                });
    }
}

/*
 * Runs a repair report form: it loads the project name and device list for the user's post, then
 * collects a device, a fault date that defaults to today, a description, and images picked from
 * the gallery. Submitting takes two chained requests. After validation and a confirm dialog,
 * uploadImages sends the compressed images as multipart. On success it stores the returned resume
 * and calls submitRepair, which posts the JSON form. One loading dialog spans both requests, and
 * each ending path dismisses it. selectedMedia is the one list that the picker result, the photo
 * grid and the upload all use, and the title bar action opens the report list.
 */
package com.rentevan.clean.activity.business.wuliao;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.rentevan.clean.R;
import com.rentevan.clean.adapter.photo.PhotoGridAdapter;
import com.rentevan.clean.activity.BaseActivity;
import com.rentevan.clean.util.DateUtil;
import com.rentevan.clean.util.FileSizeUtil;
import com.rentevan.clean.util.UserSession;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.util.ToastUtils;
import com.rentevan.clean.view.LoadingDialog;
import com.rentevan.clean.view.status.StatusViewHelper;
import com.rentevan.clean.view.dialog.ConfirmDialog;
import com.rentevan.clean.model.UploadImgModel;
import com.rentevan.clean.model.wuliao.MatterModel;
import com.rentevan.clean.model.wuliao.RepairReportInitModel;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.okhttp.OkHttpUtils;
import com.rentevan.clean.okhttp.callback.JsonCallback;
import com.rentevan.clean.okhttp.callback.StringCallback;
import com.rentevan.clean.view.home.CommonCheckLayout;
import com.rentevan.clean.view.recycleview.FullyGridLayoutManager;
import com.rentevan.clean.view.titlebar.TitleBarLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import com.rentevan.clean.util.GlideEngine;

/**
 * 上报维修
 */
public class ReportRepairActivity extends BaseActivity implements TitleBarLayout.TitleBarActionListener, StatusViewHelper.OnRetryListener,
        View.OnClickListener {

    private TitleBarLayout titleBar;
    private CommonCheckLayout projectLayout, matterLayout, timeLayout;
    private EditText faultDescribe;
    private RecyclerView recyclerView;
    /**
     * Passed to the adapter as its display limit and to the picker as its cap.
     */
    private int maxSelectNum = 12;
    /**
     * Set each time the gallery opens and reused by the full-screen image preview. Preview only
     * runs on picked media, so the gallery has already set it by then.
     */
    private int themeStyle;
    private PhotoGridAdapter photoAdapter;
    /**
     * Shared by the grid adapter, the picker preselection and the upload. onActivityResult
     * replaces the whole object, so the adapter must be given the new list again.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Null until the init request succeeds. The device picker lists names in this same order, so
     * selectedMatterIndex indexes straight into it.
     */
    private List<MatterModel> matterList;
    /**
     * -1 means no device chosen yet, and the commit check looks for that value.
     */
    private int selectedMatterIndex = -1;
    private String faultTime;
    /**
     * The resume value from the image upload response, sent as the "fault" field of the report.
     */
    private String uploadedResume;

    private LinearLayout statusLayout;
    private StatusViewHelper statusLayoutHelper;

    private void initStatusLayout() {
        statusLayout = findViewById(R.id.statusLayout);
        statusLayoutHelper = new StatusViewHelper(this, statusLayout, this);
    }

    /**
     * Second step of submission, called only after the image upload succeeds. The loading dialog
     * shown before the upload is dismissed here on both success and error.
     */
    private void submitRepair() {

        // Built from the form state at the moment the upload finishes. matterId is looked up by
        // selectedMatterIndex, which onClick has already checked is not -1.
        JSONObject params = new JSONObject();
        try {
            // Appending an empty string sends post as a JSON string, not a number.
            params.put("post", UserSession.getPost() + "");
            params.put("matterId", matterList.get(selectedMatterIndex).getId());
            params.put("faultTime", faultTime);
            params.put("faultDescribe", faultDescribe.getText().toString());
            params.put("fault", uploadedResume);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sent as a raw JSON body, not as form fields.
        OkHttpUtils.postString().content(params.toString())
                .mediaType(MediaType.parse("application/json;charset=UTF-8"))
                .url(NetTools.REPAIR_SET_CMD)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {

                        LoadingDialog.dismiss();

                        try {
                            // This response is parsed with org.json, not fastjson. A body that is
                            // not JSON or has no "code" lands in the catch and shows the failure
                            // toast.
                            org.json.JSONObject result = new org.json.JSONObject(response);

                            // The code is compared as the string "200". Any other value shows the
                            // server's message and leaves the form open for another try.
                            if ("200".equals(result.getString("code"))) {
                                ToastUtils.show(ReportRepairActivity.this, "数据提交成功");
                                // Only a successful submit closes the screen.
                                finish();
                            } else {
                                ToastUtils.show(ReportRepairActivity.this, result.getString("message"));
                            }

                        } catch (org.json.JSONException e) {
                            e.printStackTrace();
                            ToastUtils.show(ReportRepairActivity.this, "数据提交失败，请重试");
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadingDialog.dismiss();
                        LogUtil.error("fufufu", e.getMessage());
                        ToastUtils.show(ReportRepairActivity.this, "请求失败，请检查网络连接");
                    }
                });
    }

    private void showStatusError() {
        statusLayoutHelper.showError(null, -1);
    }

    private void showLoading() {
        statusLayoutHelper.showLoading();
    }

    /**
     * First step of submission, started from the confirm dialog while the loading dialog is
     * showing. Each file is read from the compressed path, which the picker fills because
     * compress(true) is set.
     */
    private void uploadImages() {

        Map<String, File> fileMap = new HashMap<>();
        for (LocalMedia media : selectedMedia) {
            File file = new File(media.getCompressPath());
            // Keys are file names, so two files with the same name keep only the last one in the
            // map.
            fileMap.put(file.getName(), file);
        }

        // Connect, read and write timeouts are all set very high so a multi-image upload is not
        // cut short.
        OkHttpUtils.post().addHeader("Content-Type", "multipart/form-data")
                .files("file", fileMap)
                .url(NetTools.UPLOOD_IMAGE)
                .build().connTimeOut(1000000).readTimeOut(1000000).writeTimeOut(1000000)
                .execute(new JsonCallback<UploadImgModel>() {
                    @Override
                    public void onResponse(UploadImgModel response, int id) {
                        LogUtil.debug("fufufu", "图片上传成功：" + response);

                        // On code 200 the loading dialog stays up, because submitRepair dismisses
                        // it when the second request ends. On any other code it is dismissed here
                        // and the server message is shown.
                        if (response.getCode() == 200) {
                            uploadedResume = response.getData().getResume();
                            submitRepair();
                        } else {
                            ToastUtils.show(ReportRepairActivity.this, response.getMessage());
                            LoadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error it logs and dismisses the dialog but shows no toast.
                        LogUtil.debug("fufufu", "图片上传异常：" + e.getMessage());
                        LoadingDialog.dismiss();
                    }
                });
    }

    @Override
    public void initData() {
        // The photo grid is built only once. Later calls only reload the server data.
        if (photoAdapter == null) {
            setupPhotoPicker();
        }

        loadRepairDetail();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 110 is the request code the grid's add cell passes to startPictureSelector. The current
        // picks were preselected, so the result holds the whole new selection, with any removals
        // applied.
        if (resultCode == RESULT_OK && requestCode == 110) {
            selectedMedia = PictureSelector.obtainMultipleResult(data);
            for (LocalMedia media : selectedMedia) {
                Log.i("图片-----》", media.getCompressPath());
                Log.i("图片-----》", "文件长度：" + FileSizeUtil.getFileSize(media.getCompressPath(), 2));
            }
            // The adapter is given the new list object, because the old reference no longer
            // matches selectedMedia.
            photoAdapter.setMedias(selectedMedia);
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.commitBtn) {
            // The checks run in order: attachments, then device, then description. The first one
            // that fails shows its toast and stops the submit.
            if (selectedMedia == null || selectedMedia.size() <= 0) {
                ToastUtils.show(this, "请上传附件");
                return;
            }

            if (selectedMatterIndex == -1) {
                ToastUtils.show(this, "请选择设备名称");
                return;
            }

            if (TextUtils.isEmpty(faultDescribe.getText().toString())) {
                ToastUtils.show(this, "请输入故障问题");
                return;
            }

            // The dialog's positive callback is wired to "确认" and starts the upload. The negative
            // callback, "取消", does nothing.
            ConfirmDialog.showDetailDialog(this, "提示", "是否确认提交？", "确认",
                    "取消", new ConfirmDialog.DialogListener() {
                        @Override
                        public void onPositive() {
                            // This dialog stays up across both the upload and the submit. Both
                            // error callbacks, the upload's non-200 path and submitRepair's
                            // response close it.
                            LoadingDialog.show(ReportRepairActivity.this);
                            uploadImages();
                        }

                        @Override
                        public void onNegative() {
                        }
                    });
        }
    }

    @Override
    public void onRetry() {
        loadRepairDetail();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_report_repair;
    }

    private void showStatusContent() {
        statusLayoutHelper.showContent();
    }

    /**
     * Loads the project name and the device list for the current post. It is also the retry target
     * from the status view through onRetry.
     */
    private void loadRepairDetail() {
        // Switches the status view to loading until the callback shows content or the retryable
        // error view.
        showLoading();
        //维修报告初始化
        OkHttpUtils.post()
                .url(NetTools.REPAIR_INIT_CMD + UserSession.getPost())
                .build()
                .execute(new JsonCallback<RepairReportInitModel>() {
                    @Override
                    public void onResponse(RepairReportInitModel response, int id) {

                        // On 200 the content view is shown and the device list is replaced. Any
                        // earlier selectedMatterIndex is kept and is read against the new list.
                        if (response.getCode() == 200) {
                            showStatusContent();
                            projectLayout.setContent(response.getData().getProjectName());
                            matterList = response.getData().getMatterList();
                        } else {
                            // A non-200 code shows the error view, whose retry calls onRetry and
                            // reloads.
                            showStatusError();
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.show(ReportRepairActivity.this, "获取数据失败，请重试");
                        showStatusError();
                    }
                });
    }

    private void setupPhotoPicker() {

        // A four-column vertical grid for the picked images.
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        photoAdapter = new PhotoGridAdapter(this, new PhotoGridAdapter.OnAddClickListener() {
            @Override
            public void onAddClick() {
                // The current selection is passed in so the gallery opens with it already checked.
                startPictureSelector(110, selectedMedia);
            }
        });
        photoAdapter.setMedias(selectedMedia);
        photoAdapter.setMaxCount(maxSelectNum);
        recyclerView.setAdapter(photoAdapter);

        photoAdapter.setItemClickListener(new PhotoGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // A tap opens a viewer chosen by the media's choose model. Any other type does
                // nothing.
                if (selectedMedia.size() > 0) {
                    LocalMedia media = selectedMedia.get(position);
                    int chooseModel = media.getChooseModel();
                    switch (chooseModel) {
                        case PictureConfig.TYPE_IMAGE:
                            //预览图片
                            PictureSelector.create(ReportRepairActivity.this)
                                    .themeStyle(themeStyle)
                                    .openExternalPreview(position, selectedMedia);
                            break;
                        case PictureConfig.TYPE_VIDEO:

                            PictureSelector.create(ReportRepairActivity.this).externalPictureVideo(media.getPath());

                            break;
                        case PictureConfig.TYPE_AUDIO:

                            PictureSelector.create(ReportRepairActivity.this).externalPictureAudio(media.getPath());

                            break;
                    }
                }

            }
        });
    }

    @Override
    public void onActionClick() {
        // The title bar action opens the list of submitted reports.
        startActivity(new Intent(this, ReportRepairListActivity.class));
    }

    @Override
    public void initViews() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white_bg)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();

        initStatusLayout();

        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitleBarActionListener(this);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });

        findViewById(R.id.commitBtn).setOnClickListener(this);

        faultDescribe = findViewById(R.id.faultDescribe);

        projectLayout = findViewById(R.id.projectLayout);
        matterLayout = findViewById(R.id.matterLayout);
        recyclerView = findViewById(R.id.recyclerView);
        timeLayout = findViewById(R.id.timeLayout);

        // Defaults to today in yyyy-MM-dd. The same pattern is parsed back below so the date
        // picker opens on the current choice.
        faultTime = DateUtil.formatDateWithPattern(new Date(), "yyyy-MM-dd");
        timeLayout.setContent(faultTime);
        timeLayout.setOnCheckClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DateUtil.showDatePicker(ReportRepairActivity.this,
                        new Date(DateUtil.parseDate(faultTime, "yyyy-MM-dd")),
                        new DateUtil.OnDateSelectedListener() {
                            @Override
                            public void onDateSelected(String date) {
                                // The picker's date string is stored as it is and sent as
                                // faultTime.
                                faultTime = date;
                                timeLayout.setContent(faultTime);
                            }
                        });


            }
        });

        matterLayout.setOnCheckClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no device list loaded, or an empty one, only a toast is shown.
                if (matterList != null && matterList.size() > 0) {

                    // The names are built in matterList order, so the picker's first-column index
                    // maps straight back to a device.
                    final List<String> names = new ArrayList<>();
                    for (MatterModel model : matterList) {
                        names.add(model.getMatterName());
                    }

                    OptionsPickerView picker = new OptionsPickerBuilder(ReportRepairActivity.this, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {

                            // Single-column picker, so only options1 is read. The index is stored
                            // even when the name below is empty; only the label update is skipped
                            // then.
                            selectedMatterIndex = options1;

                            String matterName = names.get(options1);
                            if (!TextUtils.isEmpty(matterName)) {
                                matterLayout.setContent(matterName);
                            }
                        }
                    }).build();
                    picker.setPicker(names);
                    picker.show();
                } else {
                    ToastUtils.show(ReportRepairActivity.this, "当前没有可选设备");
                }
            }
        });

    }

    /**
     * Opens the gallery for images only, with up to maxSelectNum picks and at least 1. Compression
     * is on with a 100 minimum size. Passing localMedias preselects the current photos, so the
     * result is the full new selection.
     */
    private void startPictureSelector(int requestCode, List<LocalMedia> localMedias) {
        // Stored so the item-click preview uses the same theme as the gallery.
        themeStyle = R.style.picture_default_style;
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .theme(themeStyle)
                .maxSelectNum(maxSelectNum)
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
                .selectionMedia(localMedias)
                .minimumCompressSize(100)
                .forResult(requestCode);
    }

    /**
     * Passed to withAspectRatio in startPictureSelector. Both stay 0, and cropping is turned off
     * there.
     */
    private int aspectRatioX = 0;
    private int aspectRatioY = 0;

}

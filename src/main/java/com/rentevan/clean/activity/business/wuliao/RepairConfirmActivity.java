/*
 * Shows one repair record, fetched by the id passed in the launching intent, and lets the
 * signed-in user act on it according to their post. initViews binds the views and reads the id;
 * initData fills both image grids with placeholder entries and then calls loadRepairDetail. The
 * detail response fills the text rows and decides whether the submit button appears. It also
 * decides whether the repair grid is read-only or becomes a photo picker. On submit a director
 * gets an approve/reject dialog, while a supervisor's picked photos are uploaded, the returned
 * address is kept in uploadedResume and submitRepair then posts it. selectedMedia is shared by the
 * picker result, the photo grid adapter and the upload.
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
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.rentevan.clean.R;
import com.rentevan.clean.activity.BaseActivity;
import com.rentevan.clean.adapter.photo.CheckImgAdapter;
import com.rentevan.clean.adapter.photo.PhotoGridAdapter;
import com.rentevan.clean.model.CheckImgModel;
import com.rentevan.clean.model.UploadImgModel;
import com.rentevan.clean.model.wuliao.ReportDetailModel;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.okhttp.OkHttpUtils;
import com.rentevan.clean.okhttp.callback.JsonCallback;
import com.rentevan.clean.okhttp.callback.StringCallback;
import com.rentevan.clean.util.FileSizeUtil;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.util.ToastUtils;
import com.rentevan.clean.util.UserSession;
import com.rentevan.clean.view.LoadingDialog;
import com.rentevan.clean.view.status.StatusViewHelper;
import com.rentevan.clean.view.dialog.AuditDialogHelper;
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

import org.json.JSONException;
import org.json.JSONObject;
import com.rentevan.clean.util.GlideEngine;

/**
 * 维修确认
 */
public class RepairConfirmActivity extends BaseActivity implements StatusViewHelper.OnRetryListener, View.OnClickListener {

    /**
     * Read from the intent extra "id" in initViews. It is appended to the detail URL and sent as
     * the id form field on submit.
     */
    private long repairId;//维修ID

    private LinearLayout statusLayout;
    /**
     * Created in initStatusLayout; switches the status area between loading, content and error
     * views.
     */
    private StatusViewHelper statusLayoutHelper;//加载状态帮助类

    private TitleBarLayout titleBar;
    private RecyclerView faultImages;//故障图片
    private RecyclerView repairImages;//维修信息图片
    private TextView faultTitle;//故障图片
    private TextView faultDescribe;//故障描述
    private TextView repairTitle;//维修信息图片
    private Button submitButton;//通过、提交
    /**
     * Label rows filled from the detail response with project name, fault time and matter name, in
     * that order.
     */
    private CommonCheckLayout projectLayout, timeLayout, matterLayout;

    /**
     * Set from the upload response and read by submitRepair as the repair form field, so it only
     * holds a usable value after an upload in the same submit has returned code 200.
     */
    private String uploadedResume;//上传图片后，返回的图片地址

    //Image picker
    private PhotoGridAdapter photoAdapter;
    /**
     * One limit used in two places: the picker's maxSelectNum and the photo grid adapter's max
     * count.
     */
    private int maxSelectNum = 12;
    /**
     * Replaced with the picker result in onActivityResult. The photo adapter displays it, the item
     * click handler indexes into it, and uploadImages sends each entry. It starts empty, so a
     * supervisor has to pick at least one photo before submit does anything but show a toast.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Set in startPictureSelector and reused when previewing a picked image, so previews match the
     * picker's style.
     */
    private int themeStyle;//照片、视频选择样式
    /**
     * Both stay zero and go to withAspectRatio; the picker call also sets enableCrop(false).
     */
    private int aspectRatioX = 0, aspectRatioY = 0;//裁剪宽高比

    @Override
    public int getLayoutId() {
        return R.layout.activity_repair_confirm;
    }

    @Override
    public void initViews() {

        // White status bar with dark icons, with content kept below it; keyboardEnable lets the
        // layout adjust when the soft keyboard opens.
        ImmersionBar.with(RepairConfirmActivity.this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();

        // Must run before loadRepairDetail, since statusLayoutHelper is created here and
        // showLoading uses it.
        initStatusLayout();

        // A missing extra gives 0, which is still placed in the request URL as is.
        repairId = getIntent().getLongExtra("id", 0);

        titleBar = findViewById(R.id.titlebar);
        // Back in the title bar behaves like the system back key.
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        faultImages = findViewById(R.id.img_fault);
        repairImages = findViewById(R.id.img_repair);
        faultTitle = findViewById(R.id.tv_fault_title);
        faultDescribe = findViewById(R.id.tv_fault_describe);
        repairTitle = findViewById(R.id.tv_repair_title);
        submitButton = findViewById(R.id.bt_submit);
        projectLayout = findViewById(R.id.ccl_1);
        timeLayout = findViewById(R.id.ccl_2);
        matterLayout = findViewById(R.id.ccl_3);

        // Clicks go to onClick; the button's visibility is set later from the detail response.
        submitButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The same placeholder entry is added twice, so each grid shows two items until the detail
        // response replaces the adapters.
        List<CheckImgModel> images = new ArrayList<>();
        CheckImgModel placeholderImg = new CheckImgModel();
        placeholderImg.setServiceImgPath("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1602649164910&di=c83b038d8a109a81340104bff85cea00&imgtype=0&src=http%3A%2F%2Fwww.13k.co%2Fdown368%2Fallimg%2F161124%2F1331555940-0.jpg");
        images.add(placeholderImg);
        images.add(placeholderImg);

        // Both grids share the images list here; the response handler later gives each grid a list
        // of its own.
        CheckImgAdapter faultAdapter = new CheckImgAdapter(this, images);
        faultImages.setAdapter(faultAdapter);
        // Four columns per row.
        faultImages.setLayoutManager(new GridLayoutManager(this, 4));
        // Every divider in this activity uses these same span and colour resource values, and none
        // draws its last line.
        DividerDecoration.RecyclerDividerBuilder faultDividerBuilder = new DividerDecoration.RecyclerDividerBuilder(this);
        faultDividerBuilder.setHorizontalSpan(2131099732);
        faultDividerBuilder.setVerticalSpan(2131099732);
        faultDividerBuilder.setColorResource(2131034377);
        faultDividerBuilder.setShowLastLine(false);
        DividerDecoration faultDivider = faultDividerBuilder.build();
        faultImages.addItemDecoration(faultDivider);

        CheckImgAdapter repairAdapter = new CheckImgAdapter(this, images);
        repairImages.setAdapter(repairAdapter);
        repairImages.setLayoutManager(new GridLayoutManager(this, 4));
        DividerDecoration.RecyclerDividerBuilder repairDividerBuilder = new DividerDecoration.RecyclerDividerBuilder(this);
        repairDividerBuilder.setHorizontalSpan(2131099732);
        repairDividerBuilder.setVerticalSpan(2131099732);
        repairDividerBuilder.setColorResource(2131034377);
        repairDividerBuilder.setShowLastLine(false);
        DividerDecoration repairDivider = repairDividerBuilder.build();
        repairImages.addItemDecoration(repairDivider);

        // Detail loading starts here on first open; onRetry repeats it for retries.
        loadRepairDetail();
    }

    @Override
    public void onRetry() {
        // Re-issues the detail request, which shows the loading view again first.
        loadRepairDetail();
    }

    private void showStatusContent() {
        statusLayoutHelper.showContent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; a cancelled picker leaves selectedMedia and the
        // grid unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Matches the request code passed to startPictureSelector from the add tile.
                case 110://图片、视频选择结果回调
                    // The whole list is replaced rather than appended to; because the picker was
                    // opened with the previous selection, items kept there come back in the new
                    // list.
                    selectedMedia = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectedMedia) {
                        Log.i("图片-----》", media.getCompressPath());
                        Log.i("图片-----》", "文件长度：" + FileSizeUtil.getFileSize(media.getCompressPath(), 2));
                    }
                    // The adapter exists by now, because the picker can only be opened from the
                    // add tile that setupPhotoPicker creates.
                    photoAdapter.setMedias(selectedMedia);
                    photoAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only bt_submit has this activity registered as its click listener.
        switch (v.getId()) {
            case R.id.bt_submit:
                // The post decides the action: a director reviews, a supervisor uploads and
                // submits, and any other post does nothing.
                if (UserSession.getPost() == UserSession.POST_DIRECTOR) {
                    // The dialog gets a title, a prompt, approve and reject labels, the examine
                    // URL with the post number appended, and the repair id.
                    AuditDialogHelper.showConfirmDialog(this,
                            "审核",
                            "请选择审核意见",
                            "通过",
                            "拒绝",
                            NetTools.REPAIR_EXAMINE_CMD + UserSession.getPost(),
                            repairId);
                } else if (UserSession.getPost() == UserSession.POST_SUPERVISOR) {
                    // LoadingDialog stays up across the upload and the following submit request,
                    // and is closed by whichever callback ends that chain.
                    if (selectedMedia != null && selectedMedia.size() > 0) {
                        LoadingDialog.show(RepairConfirmActivity.this);
                        uploadImages();
                    } else {
                        ToastUtils.show(RepairConfirmActivity.this, "请上传维修图片");
                    }
                }
                break;
        }
    }

    //获取详情数据
    private void loadRepairDetail() {
        // The status area shows loading until the response arrives, then showStatusContent or
        // showStatusError replaces it.
        showLoading();
        Map<String, String> params = new HashMap<>();
        // The post number goes in as the post form field and the repair id is appended to the URL;
        // for example, id 57 gives REPAIR_DETAILS_CMD followed by 57.
        params.put("post", UserSession.getPost() + "");
        OkHttpUtils.post()
                .url(NetTools.REPAIR_DETAILS_CMD + repairId)
                .params(params)
                .build()
                .execute(new JsonCallback<ReportDetailModel>() {
                    @Override
                    public void onResponse(ReportDetailModel response, int id) {
                        // Any code other than 200 leaves the loading layout in its error state,
                        // from which the retry calls onRetry.
                        if (response.getCode() == 200) {
                            showStatusContent();
                            // The button shows for a director when status is "1", or for a
                            // supervisor when repairStatus is "1" and status is "2". For example,
                            // a supervisor whose record has status "1" gets no button. Calling
                            // equals on the literal keeps a null field from throwing.
                            if ((("1".equals(response.getData().getStatus()) && UserSession.getPost() == UserSession.POST_DIRECTOR) ||
                                    (("1".equals(response.getData().getRepairStatus()) && "2".equals(response.getData().getStatus())) && UserSession.getPost() == UserSession.POST_SUPERVISOR))) {
                                submitButton.setVisibility(View.VISIBLE);
                            } else {
                                submitButton.setVisibility(View.GONE);
                            }
                            // A null or empty description shows 无.
                            faultDescribe.setText(TextUtils.isEmpty(response.getData().getFaultDescribe()) ? "无" : response.getData().getFaultDescribe());
                            projectLayout.setContent(response.getData().getProjectName());
                            timeLayout.setContent(response.getData().getFaultTime());
                            matterLayout.setContent(response.getData().getMatterName());
                            // fault is a comma-separated list of image paths, each turned into a
                            // full URL by NetTools.getImgUrl; for example, "a.jpg,b.jpg" gives two
                            // grid items. When it is empty, the title and grid are hidden and the
                            // adapter gets an empty list.
                            String faultImgs = response.getData().getFault();
                            List<CheckImgModel> faultImgData = new ArrayList<>();
                            if (TextUtils.isEmpty(faultImgs)) {
                                faultTitle.setVisibility(View.GONE);
                                faultImages.setVisibility(View.GONE);
                            } else {
                                faultTitle.setVisibility(View.VISIBLE);
                                faultImages.setVisibility(View.VISIBLE);
                                String faultImgsList[] = faultImgs.split(",");
                                for (String imgPath : faultImgsList) {
                                    CheckImgModel imgModel = new CheckImgModel();
                                    imgModel.setServiceImgPath(NetTools.getImgUrl(imgPath));
                                    faultImgData.add(imgModel);
                                }
                            }
                            // A fresh adapter and layout manager replace the placeholder ones set
                            // in initData.
                            CheckImgAdapter faultImgAdapter = new CheckImgAdapter(RepairConfirmActivity.this, faultImgData);
                            faultImages.setAdapter(faultImgAdapter);
                            faultImages.setLayoutManager(new GridLayoutManager(RepairConfirmActivity.this, 4));
                            DividerDecoration.RecyclerDividerBuilder faultDividerBuilder = new DividerDecoration.RecyclerDividerBuilder(RepairConfirmActivity.this);
                            faultDividerBuilder.setHorizontalSpan(2131099732);
                            faultDividerBuilder.setVerticalSpan(2131099732);
                            faultDividerBuilder.setColorResource(2131034377);
                            faultDividerBuilder.setShowLastLine(false);
                            DividerDecoration faultDivider = faultDividerBuilder.build();
                            faultImages.addItemDecoration(faultDivider);

                            // The same supervisor condition that showed the submit button. Here it
                            // turns the repair grid into the editable picker instead of a
                            // read-only list.
                            if (("1".equals(response.getData().getRepairStatus()) && "2".equals(response.getData().getStatus())) && UserSession.getPost() == UserSession.POST_SUPERVISOR) {
                                setupPhotoPicker();
                            } else {
                                List<CheckImgModel> imgData = new ArrayList<>();
                                CheckImgModel placeholderImg = new CheckImgModel();
                                placeholderImg.setServiceImgPath("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1602649164910&di=c83b038d8a109a81340104bff85cea00&imgtype=0&src=http%3A%2F%2Fwww.13k.co%2Fdown368%2Fallimg%2F161124%2F1331555940-0.jpg");
                                imgData.add(placeholderImg);
                                imgData.add(placeholderImg);
                                // Parsed the same way as fault: paths are split on commas and
                                // turned into full URLs, and the title and grid are hidden when
                                // the value is empty.
                                String repairImgs = response.getData().getRepair();
                                List<CheckImgModel> repairImgData = new ArrayList<>();
                                if (TextUtils.isEmpty(repairImgs)) {
                                    repairTitle.setVisibility(View.GONE);
                                    repairImages.setVisibility(View.GONE);
                                } else {
                                    repairTitle.setVisibility(View.VISIBLE);
                                    repairImages.setVisibility(View.VISIBLE);
                                    String repairImgsList[] = repairImgs.split(",");
                                    for (String imgPath : repairImgsList) {
                                        CheckImgModel imgModel = new CheckImgModel();
                                        imgModel.setServiceImgPath(NetTools.getImgUrl(imgPath));
                                        repairImgData.add(imgModel);
                                    }
                                }
                                CheckImgAdapter repairImgAdapter = new CheckImgAdapter(RepairConfirmActivity.this, repairImgData);
                                repairImages.setAdapter(repairImgAdapter);
                                repairImages.setLayoutManager(new GridLayoutManager(RepairConfirmActivity.this, 4));
                                DividerDecoration.RecyclerDividerBuilder repairDividerBuilder = new DividerDecoration.RecyclerDividerBuilder(RepairConfirmActivity.this);
                                repairDividerBuilder.setHorizontalSpan(2131099732);
                                repairDividerBuilder.setVerticalSpan(2131099732);
                                repairDividerBuilder.setColorResource(2131034377);
                                repairDividerBuilder.setShowLastLine(false);
                                DividerDecoration repairDivider = repairDividerBuilder.build();
                                repairImages.addItemDecoration(repairDivider);
                            }
                        } else {
                            showStatusError();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network or parse failure shows a toast and the error view, from which
                        // a retry runs the request again.
                        LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.show(RepairConfirmActivity.this, "获取数据失败，请重试");
                        showStatusError();
                    }
                });

    }

    //设置图片选择器
    private void setupPhotoPicker() {
        // Four vertical columns; on this branch the read-only repair adapter is never set, so this
        // picker grid takes the place of the placeholder one.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        repairImages.setLayoutManager(manager);
        // The add tile opens the picker with request code 110 and the current selection, so
        // earlier picks start already checked.
        photoAdapter = new PhotoGridAdapter(this, new PhotoGridAdapter.OnAddClickListener() {
            @Override
            public void onAddClick() {
                startPictureSelector(110, selectedMedia);
            }
        });
        // The adapter receives the list as it is now; onActivityResult passes the replacement list
        // in again after each pick.
        photoAdapter.setMedias(selectedMedia);
        // The picker is opened with the same limit of 12.
        photoAdapter.setMaxCount(maxSelectNum);
        repairImages.setAdapter(photoAdapter);

        photoAdapter.setItemClickListener(new PhotoGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // position indexes selectedMedia, the same list the adapter was last given, so a
                // tap maps to the item shown.
                if (selectedMedia.size() > 0) {
                    LocalMedia media = selectedMedia.get(position);
                    // The preview depends on the media kind: images open the gallery preview at
                    // the tapped position, video and audio open their players by path, and any
                    // other kind does nothing.
                    int chooseMode = media.getChooseModel();
                    switch (chooseMode) {
                        case PictureConfig.TYPE_IMAGE:
                            // 预览图片
                            PictureSelector.create(RepairConfirmActivity.this)
                                    .themeStyle(themeStyle) // xml设置主题
                                    .openExternalPreview(position, selectedMedia);
                            break;
                        case PictureConfig.TYPE_VIDEO:
                            //预览视频
                            PictureSelector.create(RepairConfirmActivity.this)
                                    .externalPictureVideo(media.getPath());
                            break;
                        case PictureConfig.TYPE_AUDIO:
                            //预览音频
                            PictureSelector.create(RepairConfirmActivity.this)
                                    .externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
    }

    /**
     * 打开图片选择器
     */
    private void startPictureSelector(int requestCode, List<LocalMedia> selectList) {
        themeStyle = R.style.picture_QQ_style;
        // Only images can be chosen, one to maxSelectNum at a time. The result comes back to
        // onActivityResult under the given request code, and the compressed path of each item
        // there is what uploadImages sends.
        PictureSelector.create(RepairConfirmActivity.this)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .imageEngine(GlideEngine.createGlideEngine())
                .theme(themeStyle)// 主题样式设置
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选or单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩
                .withAspectRatio(aspectRatioX, aspectRatioY)// 裁剪比例
                .hideBottomControls(false)// 是否显示uCrop工具栏
                .isGif(false)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .showCropGrid(true)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音 true or false
                .selectionMedia(selectList)// 是否传入已选图片 List<LocalMedia> list
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(requestCode);//结果回调onActivityResult code
    }

    //上传图片
    private void uploadImages() {
        // Files are keyed by file name, so two selections with the same name end up as a single
        // upload entry.
        Map<String, File> fileMap = new HashMap<>();

        for (LocalMedia media : selectedMedia) {
            // Uploads the compressed copy rather than the original file.
            File file = new File(media.getCompressPath());
            fileMap.put(file.getName(), file);
        }

        // All files go under the form field "file" in one multipart request. Each timeout is
        // 1,000,000 ms, about 16.7 minutes, which leaves room for slow uploads of up to twelve
        // photos.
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
                    public void onResponse(UploadImgModel response, int id) {
                        LogUtil.debug("fufufu", "图片上传成功：" + response);
                        // On code 200 the returned resume value is kept and the submit request
                        // follows while the loading dialog is still shown; otherwise the server
                        // message is shown and the dialog closed.
                        if (response.getCode() == 200) {
                            uploadedResume = response.getData().getResume();
                            submitRepair();
                        } else {
                            ToastUtils.show(RepairConfirmActivity.this, response.getMessage());
                            LoadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure only logs and closes the dialog, leaving the selection in
                        // place so submit can be tapped again.
                        LogUtil.debug("fufufu", "图片上传异常：" + e.getMessage());
                        LoadingDialog.dismiss();
                    }
                });
    }

    //提交维修
    private void submitRepair() {
        // The form fields are the repair id and the uploaded address, and the post number goes
        // into the URL; for example, post 3 gives REPAIR_CONFIRM_CMD followed by 3.
        Map<String, String> params = new HashMap<>();
        params.put("id", repairId + "");
        params.put("repair", uploadedResume);
        OkHttpUtils.post()
                .params(params)
                .url(NetTools.REPAIR_CONFIRM_CMD + UserSession.getPost())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // Closed first, so the dialog goes away whatever the response holds.
                        LoadingDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // code is read with getString, so a numeric 200 in the JSON still
                            // matches the string "200".
                            if ("200".equals(jsonObject.getString("code"))) {
                                ToastUtils.show(RepairConfirmActivity.this, "数据提交成功");
                                // Result code 2 goes back to the launching screen before this one
                                // closes.
                                setResult(2);
                                finish();
                            } else {
                                ToastUtils.show(RepairConfirmActivity.this, jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            // A response that does not parse only prints the stack trace; the
                            // dialog is already closed and the screen stays open.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadingDialog.dismiss();
                        LogUtil.error("fufufu", e.getMessage());
                        ToastUtils.show(RepairConfirmActivity.this, "请求失败，请检查网络连接");
                    }
                });
    }

    private void initStatusLayout() {
        statusLayout = findViewById(R.id.status_loading_layout);
        // The activity itself is the retry listener, so a retry from the error view calls
        // onRetry.
        statusLayoutHelper = new StatusViewHelper(this, statusLayout, this);
    }

    private void showStatusError() {
        // Used by both failure paths of the detail request; the error view's retry reaches
        // onRetry.
        statusLayoutHelper.showError(null, -1);
    }

    private void showLoading() {
        statusLayoutHelper.showLoading();
    }
}

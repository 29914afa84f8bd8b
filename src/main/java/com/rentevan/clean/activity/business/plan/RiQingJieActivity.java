/*
 * Lets the user file one of three kinds of cleaning report, chosen by the integer "type" extra (0,
 * 1 or 2), which sets the title, the hint text and both server endpoints. Opening the screen
 * fetches the project, industry and group names and the grouped work items, and shows them in a
 * list. The user picks images from the gallery into a grid. Commit checks the input and asks for
 * confirmation, then uploads the images as multipart and posts a JSON report carrying the returned
 * picture reference and each item's state. The screen closes only when that last post succeeds.
 */
package com.rentevan.clean.activity.business.plan;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.rentevan.clean.R;
import com.rentevan.clean.adapter.YesListGroupAdapter;
import com.rentevan.clean.adapter.photo.PhotoGridAdapter;
import com.rentevan.clean.activity.BaseActivity;
import com.rentevan.clean.util.FileSizeUtil;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.util.ToastUtils;
import com.rentevan.clean.model.qingjie.CleanAddDataModel;
import com.rentevan.clean.model.qingjie.CleanAddModel;
import com.rentevan.clean.model.qingjie.YesListModel;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.okhttp.OkHttpUtils;
import com.rentevan.clean.okhttp.callback.JsonCallback;
import com.rentevan.clean.okhttp.callback.StringCallback;
import com.rentevan.clean.view.LoadingDialog;
import com.rentevan.clean.view.status.StatusViewHelper;
import com.rentevan.clean.view.dialog.ConfirmDialog;
import com.rentevan.clean.view.home.CommonCheckLayout;
import com.rentevan.clean.view.recycleview.FullyGridLayoutManager;
import com.rentevan.clean.view.titlebar.TitleBarLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.rentevan.clean.util.GlideEngine;

public class RiQingJieActivity extends BaseActivity implements StatusViewHelper.OnRetryListener, View.OnClickListener {

    private TitleBarLayout titleBar;
    private RecyclerView listView;
    private YesListGroupAdapter listAdapter;
    private RecyclerView mediaRecycler;
    private PhotoGridAdapter mediaAdapter;
    private LinearLayout statusContainer;
    private StatusViewHelper statusHelper;
    private CommonCheckLayout proNameLayout, industryLayout, groupLayout;
    private TextView tipText;
    /**
     * Report kind from the "type" extra: 0, 1 and 2 each select their own title and endpoints. Any
     * other value leaves the title unset and falls back to the type-0 URLs.
     */
    private int reportType;
    private int themeStyle;
    /**
     * Cap passed to the photo grid adapter; the gallery's own selection cap is set separately in
     * openGallery.
     */
    private int maxMediaCount = 12;
    /**
     * Shared by the grid, the gallery result and the upload. onActivityResult replaces the whole
     * list, so every reader goes through this field rather than holding the old list.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    private List<YesListModel> dataList = new ArrayList<>();
    /**
     * Passed to withAspectRatio, but cropping is turned off in openGallery.
     */
    private int cropRatioX = 0, cropRatioY = 0;
    /**
     * Set only by a successful fetch. submitReport reads its group list, and onClick lets
     * submitting start only once dataList is filled, which happens in that same success branch.
     */
    private CleanAddModel cleanAddModel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_riqingjie;
    }

    @Override
    public void initViews() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).keyboardEnable(true).init();
        initStatusLayout();
        // Read here, before initData uses it for the titles and in fetchCleanList for the URL.
        reportType = getIntent().getIntExtra("type", 0);
        titleBar = findViewById(R.id.title_bar);

        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });

        titleBar.setTitleBarActionListener(new TitleBarLayout.TitleBarActionListener() {
            @Override
            public void onActionClick() {
                // Opens the list screen for the same report kind by passing reportType on.
                Intent intent = new Intent(RiQingJieActivity.this, RiQingJieListActivity.class);
                intent.putExtra("type", reportType);
                startActivity(intent);
            }
        });

        listView = findViewById(R.id.listView);
        mediaRecycler = findViewById(R.id.mediaRecycler);
        proNameLayout = findViewById(R.id.proName);
        industryLayout = findViewById(R.id.industry);
        groupLayout = findViewById(R.id.group);
        findViewById(R.id.btnCommit).setOnClickListener(this);

        tipText = findViewById(R.id.tipText);
    }

    @Override
    public void initData() {
        // Example: type 1 sets the second title and hint, and fetchCleanList then posts to
        // REPORT_CLEAN2_ADD_CMD.
        if (reportType == 0) {
            titleBar.setTitle("日清洁汇报");
            tipText.setText("上传日清洁工作记录表");
        } else if (reportType == 1) {
            titleBar.setTitle("日保洁汇报");
            tipText.setText("上传日保洁工作记录表");
        } else if (reportType == 2) {
            titleBar.setTitle("月清洁汇报");
            tipText.setText("上传月清洁工作记录表");
        }

        fetchCleanList();
        // The grid is built only once, so if initData runs again the adapter and its listeners are
        // not replaced.
        if (mediaAdapter == null) {
            setupMediaGrid();
        }
    }

    private void setupMediaGrid() {
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        mediaRecycler.setLayoutManager(manager);
        mediaAdapter = new PhotoGridAdapter(this, new PhotoGridAdapter.OnAddClickListener() {
            @Override
            public void onAddClick() {
                // 110 is the request code that onActivityResult matches. The current selection is
                // passed along so the gallery opens with those images already chosen.
                openGallery(110, selectedMedia);
            }
        });
        mediaAdapter.setMedias(selectedMedia);
        mediaAdapter.setMaxCount(maxMediaCount);
        mediaRecycler.setAdapter(mediaAdapter);
        mediaAdapter.setItemClickListener(new PhotoGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Guards against clicks when nothing is selected. The position indexes
                // selectedMedia directly, since the adapter was given that list.
                if (selectedMedia.size() > 0) {
                    LocalMedia media = selectedMedia.get(position);
                    // The choose model picks the viewer: case 1 opens the image preview over the
                    // whole selection, case 2 plays the path as video, and case 3 plays it as
                    // audio. Any other value does nothing.
                    int mimeType = media.getChooseModel();
                    switch (mimeType) {
                        case 1:
                            // themeStyle is assigned only in openGallery, so its value here
                            // depends on whether the gallery has been opened before.
                            PictureSelector.create(RiQingJieActivity.this).themeStyle(themeStyle).openExternalPreview(position, selectedMedia);
                            break;
                        case 2:
                            PictureSelector.create(RiQingJieActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            PictureSelector.create(RiQingJieActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
    }

    private void initStatusLayout() {
        statusContainer = findViewById(R.id.statusLayout);
        statusHelper = new StatusViewHelper(this, statusContainer, this);
    }

    @Override
    public void onRetry() {
        fetchCleanList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCommit:
                // Items are checked first: dataList is filled only by a successful fetch, which
                // also sets cleanAddModel. Passing this check therefore means submitReport has
                // data to read.
                if (dataList == null || dataList.size() <= 0) {
                    ToastUtils.show(this, "没有工作内容无法汇报");
                    return;
                }
                // At least one image is required, because the report's pic value comes from the
                // upload response.
                if (selectedMedia.size() <= 0) {
                    ToastUtils.show(this, "请上传工作记录表");
                    return;
                }
                ConfirmDialog.showDialog(this, "是否确认提交数据？", "确认", "取消", new ConfirmDialog.DialogListener() {
                    @Override
                    public void onPositive() {
                        // Only the positive button starts the upload; cancelling leaves all state
                        // untouched.
                        uploadImages();
                    }

                    @Override
                    public void onNegative() {

                    }
                });
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 110:
                // 图片选择结果回调
                if (resultCode == RESULT_OK) {
                    // The returned list replaces the old one rather than being appended to it. The
                    // adapter must get the new list as well, or the grid and the upload would
                    // disagree.
                    selectedMedia = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectedMedia) {
                        // Compression is on in openGallery, and uploadImages also reads
                        // getCompressPath, so these logs show the exact files that will be sent.
                        Log.i("图片-----》", media.getCompressPath());
                        Log.i("图片-----》", "文件长度：" + FileSizeUtil.getFileSize(media.getCompressPath(), 2));
                    }
                    mediaAdapter.setMedias(selectedMedia);
                    mediaAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * 打开图库
     */
    private void openGallery(int requestCode, List<LocalMedia> selection) {
        // Stored in a field so the grid's preview later uses the same theme as the gallery.
        themeStyle = R.style.picture_QQ_style;
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())// 只选图片
                .imageEngine(GlideEngine.createGlideEngine())
                .theme(themeStyle)// 主题样式设置
                .maxSelectNum(8)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true)// 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)// 同步true或异步false 压缩
                .withAspectRatio(cropRatioX, cropRatioY)// 裁剪比例
                .hideBottomControls(false)// 是否隐藏uCrop工具栏
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .showCropGrid(true)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selection)// 传入已选图片
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(requestCode);// 结果回调onActivityResult code
    }

    /**
     * Shows the status view's loading state. It is cleared by showContent on success or
     * replaced by showEmpty otherwise.
     */
    private void showLoading() {
        statusHelper.showLoading();
    }

    private void showEmpty() {
        statusHelper.showEmpty(null, -1);
    }

    /**
     * Only hides the loading state.
     */
    private void showContent() {
        statusHelper.showContent();
    }

    private void fetchCleanList() {
        showLoading();
        String url = NetTools.REPORT_CLEAN_ADD_CMD;
        if (reportType == 0) {
            url = NetTools.REPORT_CLEAN_ADD_CMD;
        } else if (reportType == 1) {
            url = NetTools.REPORT_CLEAN2_ADD_CMD;
        } else if (reportType == 2) {
            url = NetTools.REPORT_CLEAN3_ADD_CMD;
        }

        OkHttpUtils.post().url(url)
                .build()
                .execute(new JsonCallback<CleanAddDataModel>() {
                    @Override
                    public void onResponse(CleanAddDataModel response, int id) {
                        // Any code other than 200 shows the empty state, which offers retry
                        // through onRetry.
                        if (response.getCode() == 200) {
                            showContent();

                            cleanAddModel = response.getData();
                            proNameLayout.setContent(cleanAddModel.getProName());
                            industryLayout.setContent(cleanAddModel.getIndustryName());
                            groupLayout.setContent(cleanAddModel.getGroupName());

                            // Clearing before adding keeps a retry from doubling the items. A new
                            // adapter is attached on each successful fetch.
                            dataList.clear();
                            dataList.addAll(response.getData().getListForAddByGroup());
                            listAdapter = new YesListGroupAdapter(RiQingJieActivity.this, dataList);
                            listView.setAdapter(listAdapter);
                            listView.setLayoutManager(new LinearLayoutManager(RiQingJieActivity.this));
                        } else {
                            showEmpty();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.show(RiQingJieActivity.this, "获取数据失败，请重试");
                        showEmpty();
                    }
                });
    }

    /**
     * 上传图片
     */
    private void uploadImages() {
        // The loading dialog stays up across both requests. It is dismissed here only on upload
        // failure or a non-200 reply. On success, submitReport's callbacks dismiss it.
        LoadingDialog.show(this);
        Map<String, File> filesMap = new HashMap<>();
        for (LocalMedia media : selectedMedia) {
            File file = new File(media.getCompressPath());
            // Files are keyed by their place in the selection and name, so two selected images with
            // the same file name are both uploaded.
            filesMap.put(filesMap.size() + "_" + file.getName(), file);
        }

        OkHttpUtils.post()
                .addHeader("Content-Type", "multipart/form-data")
                .files("file", filesMap)
                .url(NetTools.UPLOOD_IMAGE)
                .build()
                .connTimeOut(1000000)
                .readTimeOut(1000000)
                .writeTimeOut(1000000)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.debug("fufufu", "图片上传成功：" + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // The code is read with getString, so the compare with "200" matches
                            // whether the server sends the code as a number or as a string.
                            if ("200".equals(object.getString("code"))) {
                                // The upload's data value is passed on unchanged as the report's
                                // pic field.
                                submitReport(object.getString("data"));
                            } else {
                                ToastUtils.show(RiQingJieActivity.this, object.getString("message"));
                                LoadingDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            LoadingDialog.dismiss();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.debug("fufufu", "图片上传异常：" + e.getMessage());
                        LoadingDialog.dismiss();
                    }
                });
    }

    /**
     * 提交清洁汇报
     */
    private void submitReport(String pic) {
        JSONObject object = new JSONObject();
        try {
            object.put("pic", pic);
            JSONArray array = new JSONArray();
            // Walks the groups kept in cleanAddModel and sends one entry for each child item.
            // Groups without children add nothing, so the list can be empty. Each item's check
            // state and reason are read now, at submit time.
            List<YesListModel> groupList = cleanAddModel.getListForAddByGroup();
            for (YesListModel groupModel : groupList) {
                if (groupModel.getChild() != null && groupModel.getChild().size() > 0) {
                    List<YesListModel> childList = groupModel.getChild();
                    for (YesListModel childModel : childList) {
                        LogUtil.debug("fufufu", "------------" + childModel.getTitle());
                        JSONObject model = new JSONObject();
                        model.put("ppId", childModel.getId());
                        // Example: a checked item sends isFinish "1" with an empty remark, even if
                        // a reason was typed. An unchecked item sends "0" plus its reason, or an
                        // empty remark if it has none.
                        model.put("isFinish", childModel.isCheck() ? "1" : "0");
                        String remark = "";
                        if (!TextUtils.isEmpty(childModel.getReason()) && !childModel.isCheck()) {
                            remark = childModel.getReason();
                        }
                        model.put("remark", remark);
                        array.put(model);
                    }
                }
            }
            object.put("list", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The same type mapping as fetchCleanList: type 2 posts to REPORT_CLEAN3_ADD_ITEM_CMD, and
        // any other unmatched type uses the type-0 URL.
        String url = NetTools.REPORT_CLEAN_ADD_ITEM_CMD;
        if (reportType == 0) {
            url = NetTools.REPORT_CLEAN_ADD_ITEM_CMD;
        } else if (reportType == 1) {
            url = NetTools.REPORT_CLEAN2_ADD_ITEM_CMD;
        } else if (reportType == 2) {
            url = NetTools.REPORT_CLEAN3_ADD_ITEM_CMD;
        }
        OkHttpUtils.postString()
                .content(object.toString())
                .mediaType(MediaType.parse("application/json;charset=UTF-8"))
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // Dismissed first, so the dialog closes whatever the reply holds, even
                        // when it fails to parse.
                        LoadingDialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(response);
                            // Only a "200" code closes the screen, after showing the server's
                            // message. Any other code shows the message and keeps the form and its
                            // selection for another try.
                            if ("200".equals(object.getString("code"))) {
                                ToastUtils.show(RiQingJieActivity.this, object.getString("message"));
                                finish();
                            } else {
                                ToastUtils.show(RiQingJieActivity.this, object.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On network failure the form stays as it is. The images were already
                        // uploaded, but pressing Commit again uploads them anew.
                        LoadingDialog.dismiss();
                        LogUtil.error("0000", e.getMessage());
                        ToastUtils.show(RiQingJieActivity.this, "请求失败，请检查网络连接");
                    }
                });
    }
}

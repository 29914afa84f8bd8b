/*
 * Loads a training record by the "id" extra, shows its details, and lists its stored images in a
 * four-column grid. The user can add, remove and preview images and mark pass or fail before
 * submitting. loadTrainDetail fills the text fields and serviceImgUrls, then calls initImageGrid,
 * which creates the adapter over imageModels. The picker result (onActivityResult) and the delete
 * callback (onPicClick) both rebuild imageModels from serviceImgUrls and selectedMedia, so those
 * two lists are the real state and the grid only mirrors them. On submit, any local picks go
 * through uploadImages first, whose success callback calls submitReport; otherwise submitReport
 * runs directly.
 */
package com.rentevan.clean.activity.business.person;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.photo.PictureSelectAdapter;
import com.rentevan.clean.activity.BaseActivity;
import com.rentevan.clean.activity.PhotoViewPagerActivity;
import com.rentevan.clean.util.FileSizeUtil;
import com.rentevan.clean.util.GlideEngine;
import com.rentevan.clean.util.UserSession;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.util.ToastUtils;
import com.rentevan.clean.model.CheckImgModel;
import com.rentevan.clean.model.PictureSelectModel;
import com.rentevan.clean.model.UploadImgModel;
import com.rentevan.clean.model.person.TrainDetailModel;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.okhttp.OkHttpUtils;
import com.rentevan.clean.okhttp.callback.JsonCallback;
import com.rentevan.clean.okhttp.callback.StringCallback;
import com.rentevan.clean.view.IconView;
import com.rentevan.clean.view.LoadingDialog;
import com.rentevan.clean.view.status.StatusViewHelper;
import com.rentevan.clean.view.home.CommonCheckLayout;
import com.rentevan.clean.view.titlebar.TitleBarLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainResultReportActivity extends BaseActivity implements View.OnClickListener, StatusViewHelper.OnRetryListener {
    private TitleBarLayout titleBar;
    private RecyclerView imageRecycler;
    private StatusViewHelper bottomBarHelper;
    private PictureSelectAdapter imageAdapter;
    /**
     * Passed to the picker and recomputed just before each opening as maxImageCount minus the
     * server image count, so with 3 server images the picker allows 5.
     */
    private int maxSelectNum = 8;//本次可选的图片数量
    /**
     * Replaced wholesale by each picker result, because the picker is seeded with this list as its
     * pre-selection, so it holds the full set of local picks rather than just the new ones.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();//上传图片集合
    /**
     * Backing list handed to PictureSelectAdapter; it is cleared and refilled in place, never
     * reassigned, so the adapter keeps seeing the same instance.
     */
    private ArrayList<PictureSelectModel> imageModels = new ArrayList<>();
    private CommonCheckLayout trainTypeLayout;
    private CommonCheckLayout trainTimeLayout;
    private CommonCheckLayout lecturerLayout;
    private CommonCheckLayout traineeLayout;
    private TextView contentView;
    /**
     * Raw paths split from the server's mainImgUrl; the grid shows them through
     * NetTools.getImgUrl, but submitReport sends these raw values back.
     */
    private List<String> serviceImgUrls = new ArrayList<>();
    /**
     * Value returned by a successful upload, placed first in the submitted mainImgUrl string.
     */
    private String resumeUrl;
    private LinearLayout bottomContainer;
    private int aspectX = 0;
    private int aspectY = 0;
    private int themeId;
    private int maxImageCount = 8;//允许选择的最大图片张数
    private IconView tabOneView, tabTwoView;
    /**
     * Read from the "id" extra with default 0; appended to the detail URL and sent as a string in
     * the submit body.
     */
    private long trainId;
    /**
     * If neither option is tapped, the initial "1" is what submitReport sends.
     */
    private String passOrNo = "1";//培训结果：1未操作 2通过 0未通过


    @Override
    public int getLayoutId() {
        return R.layout.activity_train_result_report;
    }

    @Override
    public void initViews() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.color_white).statusBarDarkFont(true).keyboardEnable(true).init();
        // Must run before loadTrainDetail, because loadTrainDetail calls showLoading on
        // bottomBarHelper.
        initBottomBar();
        trainId = this.getIntent().getLongExtra("id", 0);
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                TrainResultReportActivity.this.onBackPressed();
            }
        });
        findViewById(R.id.maintain_content_layout).setOnClickListener(this);
        findViewById(R.id.maintain_plan_layout).setOnClickListener(this);
        tabOneView = findViewById(R.id.tab_left);
        tabTwoView = findViewById(R.id.tab_right);
        imageRecycler = findViewById(R.id.recycler_image);
        findViewById(R.id.complete_btn).setOnClickListener(this);
        trainTypeLayout = findViewById(R.id.train_type_layout);
        trainTimeLayout = findViewById(R.id.train_time_layout);
        lecturerLayout = findViewById(R.id.teacher_layout);
        traineeLayout = findViewById(R.id.trainee_layout);
        contentView = findViewById(R.id.content_view);
    }

    @Override
    public void initData() {
        this.loadTrainDetail();
    }

    @Override
    public void onRetry() {
        this.loadTrainDetail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed result for request 110 changes state; a cancelled picker leaves the
        // lists and grid untouched.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 110) {
                // The returned list includes the earlier picks, since openImagePicker passed them
                // in as the pre-selection.
                selectedMedia = PictureSelector.obtainMultipleResult(data);
                for (LocalMedia media : selectedMedia) {
                    Log.i("图片-----》", media.getCompressPath());
                    Log.i("图片-----》", "文件长度：" + FileSizeUtil.getFileSize(media.getCompressPath(), 2));
                }
                // Rebuild order is server images, then local picks, then the add tile; for
                // example, 2 server images and 3 picks give 6 grid items.
                imageModels.clear();
                if (serviceImgUrls != null && serviceImgUrls.size() > 0) {
                    for (String path : serviceImgUrls) {
                        PictureSelectModel selectModel = new PictureSelectModel();
                        selectModel.setServicePath(NetTools.getImgUrl(path));
                        selectModel.setPicType(114);
                        imageModels.add(selectModel);
                    }
                }
                if (selectedMedia != null && selectedMedia.size() > 0) {
                    for (LocalMedia media : selectedMedia) {
                        PictureSelectModel selectModel = new PictureSelectModel();
                        selectModel.setLocalPath(media.getCompressPath());
                        selectModel.setPicType(114);
                        imageModels.add(selectModel);
                    }
                }

                // Type 113 marks the add tile and 114 marks an image; onItemClick branches on
                // these values, and keeping the add tile last keeps image positions aligned with
                // the two source lists.
                PictureSelectModel lastPic = new PictureSelectModel();
                lastPic.setPicType(113);
                imageModels.add(lastPic);
                // imageAdapter is only created in initImageGrid, so this relies on a detail load
                // having returned data.
                imageAdapter.notifyDataSetChanged();

            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.complete_btn) {
            // Submission needs at least one image, either a new local pick or one already on the
            // server.
            if ((selectedMedia == null || selectedMedia.size() <= 0) && (serviceImgUrls == null || serviceImgUrls.size() <= 0)) {
                ToastUtils.show(TrainResultReportActivity.this, "请上传附件");
                return;
            }
            LoadingDialog.show(TrainResultReportActivity.this);
            // The value of an earlier upload is dropped, so only this attempt's picks are sent.
            resumeUrl = null;
            // Exactly one of these two branches runs; on the upload path, submitReport is called
            // from the upload's success callback, so the loading dialog is dismissed by whichever
            // network callback ends the chain.
            if (selectedMedia.size() > 0) {
                uploadImages();
            }

            if (selectedMedia.size() <= 0) {
                submitReport();
            }
        } else if (viewId == R.id.maintain_plan_layout) {
            // These two handlers toggle the checkbox icons between the two tabs and record the
            // choice that submitReport sends as passOrNo.
            passOrNo = "2";
            tabOneView.setText(getResources().getString(R.string.ic_checkbox_select));
            tabTwoView.setText(getResources().getString(R.string.ic_checkbox_unselected));

        } else if (viewId == R.id.maintain_content_layout) {
            passOrNo = "0";
            tabOneView.setText(getResources().getString(R.string.ic_checkbox_unselected));
            tabTwoView.setText(getResources().getString(R.string.ic_checkbox_select));

        }
    }

    private void showLoading() {
        bottomBarHelper.showLoading();
    }

    private void showContent() {
        bottomBarHelper.showContent();
    }

    /**
     * Shows the error state in the bottom bar; its retry action reaches onRetry, which reloads the
     * details.
     */
    private void showLoadError() {
        bottomBarHelper.showError(null, -1);
    }

    /**
     * 加载培训详情
     */
    private void loadTrainDetail() {
        // The record id is appended to the URL path rather than sent as a parameter.
        showLoading();
        OkHttpUtils.post().url(NetTools.GET_EMPTRAIN_DETAILS_CMD + trainId).
                build().
                execute(new JsonCallback<TrainDetailModel>() {
                    @Override
                    public void onResponse(TrainDetailModel response, int id) {
                        // A 200 code shows the content even when data is null, but the field fill
                        // and initImageGrid are then skipped, leaving no adapter.
                        if (response.getCode() == 200) {
                            showContent();
                            if (response.getData() != null) {
                                trainTypeLayout.setContent(response.getData().getTrainTypeName());
                                // Start and end times are joined with "至", so "09:00" and "11:00"
                                // show as "09:00至11:00".
                                trainTimeLayout.setContent(response.getData().getTrainStartTime() + "至" + response.getData().getTrainEndTime());
                                lecturerLayout.setContent(response.getData().getLecturerName());
                                traineeLayout.setContent(response.getData().getTraineeNames());
                                // An empty training content shows "无" instead of a blank.
                                contentView.setText(TextUtils.isEmpty(response.getData().getTrainContent()) ? "无" : response.getData().getTrainContent());

                                String fileUrls = response.getData().getMainImgUrl();
                                LogUtil.debug("fufufu", "file     " + fileUrls);
                                // The list is only cleared when the server string is non-empty;
                                // "a.jpg,b.jpg" yields two entries, while an empty value keeps
                                // whatever serviceImgUrls already held.
                                if (!TextUtils.isEmpty(fileUrls)) {
                                    String[] fileUrl = fileUrls.split(",");
                                    serviceImgUrls.clear();
                                    for (String url : fileUrl) {
                                        serviceImgUrls.add(url);
                                    }
                                }
                                // Builds a new adapter and listeners each time the details load
                                // successfully with data.
                                initImageGrid();
                            }
                        } else {
                            showLoadError();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.show(TrainResultReportActivity.this, "获取数据失败，请重试");
                        showLoadError();
                    }
                });
    }

    /**
     * 上传图片
     */
    private void uploadImages() {
        // Files are keyed by name, so two picks whose compressed files share a name end up as a
        // single map entry.
        Map<String, File> fileMap = new HashMap<>();
        for (LocalMedia media : selectedMedia) {
            File file = new File(media.getCompressPath());
            fileMap.put(file.getName(), file);
        }

        // Sent as multipart under the form field "file", with very long connect, read and write
        // timeouts.
        OkHttpUtils.post().addHeader("Content-Type", "multipart/form-data").files("file", fileMap).url(NetTools.UPLOOD_IMAGE).build().connTimeOut(1000000).readTimeOut(1000000)
                .writeTimeOut(1000000)
                .execute(new JsonCallback<UploadImgModel>() {
                    @Override
                    public void onResponse(UploadImgModel response, int id) {
                        LogUtil.debug("fufufu", "图片上传成功：" + response);
                        if (response.getCode() == 200) {
                            // Only the returned resume value is kept; submitReport then merges it
                            // with the server paths.
                            resumeUrl = response.getData().getResume();
                            submitReport();
                        } else {
                            ToastUtils.show(TrainResultReportActivity.this, response.getMessage());
                            LoadingDialog.dismiss();
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.debug("fufufu", "图片上传异常：" + e.getMessage());
                        LoadingDialog.dismiss();
                        ToastUtils.show(TrainResultReportActivity.this, "请求失败，请检查网络连接");
                    }
                });
    }

    /**
     * 初始化上传图片相关控件
     */
    private void initImageGrid() {
        // First build of the grid holds only server images plus the add tile, since no local picks
        // exist before the adapter does.
        imageModels.clear();
        if (serviceImgUrls != null && serviceImgUrls.size() > 0) {
            for (String path : serviceImgUrls) {
                PictureSelectModel selectModel = new PictureSelectModel();
                selectModel.setServicePath(NetTools.getImgUrl(path));
                selectModel.setPicType(114);
                imageModels.add(selectModel);
            }
        }
        PictureSelectModel lastPic = new PictureSelectModel();
        lastPic.setPicType(113);
        imageModels.add(lastPic);
        imageAdapter = new PictureSelectAdapter(this, imageModels);
        imageRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        imageRecycler.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<PictureSelectModel>() {
            @Override
            public void onItemClick(View view, int position, PictureSelectModel model) {
                // Add tile: the limit test counts server and local images together, so 3 server
                // and 2 local images give 5, which is below 9, and the picker opens allowing 5
                // with the 2 local picks pre-selected.
                if (model.getPicType() == 113) {
                    maxSelectNum = maxImageCount;
                    LogUtil.debug("fufufu", "selectList.size()     " + selectedMedia.size());
                    LogUtil.debug("fufufu", "serviceImgs.size()     " + serviceImgUrls.size());
                    if ((selectedMedia.size() + serviceImgUrls.size()) >= (maxImageCount + 1)) {
                        ToastUtils.show(TrainResultReportActivity.this, "最多可以选择8张图片");
                    } else {
                        maxSelectNum = maxImageCount - serviceImgUrls.size();
                        openImagePicker(110, selectedMedia);
                    }
                } else if (model.getPicType() == 114) {
                    ArrayList<CheckImgModel> checkImgItems = new ArrayList<>();
                    for (PictureSelectModel selectModel : imageAdapter.getDatas()) {
                        if (!TextUtils.isEmpty(selectModel.getLocalPath())) {
                            CheckImgModel checkImgModel = new CheckImgModel();
                            checkImgModel.setImgPath(selectModel.getLocalPath());
                            checkImgItems.add(checkImgModel);
                        } else if (!TextUtils.isEmpty(selectModel.getServicePath())) {
                            CheckImgModel checkImgModel = new CheckImgModel();
                            checkImgModel.setServiceImgPath(selectModel.getServicePath());
                            checkImgItems.add(checkImgModel);
                        }
                    }
                    Intent intent = new Intent(TrainResultReportActivity.this, PhotoViewPagerActivity.class);
                    intent.putExtra("images", checkImgItems);
                    intent.putExtra("clickPosition", position);
                    startActivity(intent);
                }
            }
        });

        imageAdapter.setListener(new PictureSelectAdapter.OnPicClickListener() {
            @Override
            public void onPicClick(int position, int selectType) {
                // Positions below the server count map to serviceImgUrls, and the rest map to
                // selectedMedia shifted by that count; with 2 server images, position 3 removes
                // selectedMedia[1].
                if (serviceImgUrls != null && serviceImgUrls.size() > 0) {
                    if (position <= (serviceImgUrls.size() - 1)) {
                        serviceImgUrls.remove(position);
                    } else {
                        selectedMedia.remove(position - serviceImgUrls.size());
                    }
                } else {
                    selectedMedia.remove(position);
                }

                // Rebuilds the grid in the same server, local, add-tile order as onActivityResult,
                // so later positions stay consistent with the two lists.
                imageModels.clear();
                if (serviceImgUrls != null && serviceImgUrls.size() > 0) {
                    for (String path : serviceImgUrls) {
                        PictureSelectModel selectModel = new PictureSelectModel();
                        selectModel.setServicePath(NetTools.getImgUrl(path));
                        selectModel.setPicType(114);
                        imageModels.add(selectModel);
                    }
                }
                if (selectedMedia != null && selectedMedia.size() > 0) {
                    for (LocalMedia media : selectedMedia) {
                        PictureSelectModel selectModel = new PictureSelectModel();
                        selectModel.setLocalPath(media.getCompressPath());
                        selectModel.setPicType(114);
                        imageModels.add(selectModel);
                    }
                }

                PictureSelectModel lastPic = new PictureSelectModel();
                lastPic.setPicType(113);
                imageModels.add(lastPic);
                imageAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initBottomBar() {
        bottomContainer = findViewById(R.id.ll_bottom);
        // This activity is passed as the retry listener, which ties the error view to onRetry.
        bottomBarHelper = new StatusViewHelper(this, bottomContainer, TrainResultReportActivity.this);
    }

    /**
     * 打开图片选择器
     */
    private void openImagePicker(int requestCode, List<LocalMedia> selectList) {
        // The chosen images come back to onActivityResult under requestCode; because compression
        // is on, the rest of the file reads getCompressPath for each pick.
        themeId = R.style.picture_default_style;
        PictureSelector.create(TrainResultReportActivity.this)
                .openGallery(PictureMimeType.ofImage())// 只选图片
                .theme(themeId)// 主题样式
                .imageEngine(GlideEngine.createGlideEngine())// 图片加载引擎
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击缩放效果
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)// 同步压缩
                .withAspectRatio(aspectX, aspectY)// 裁剪比例
                .hideBottomControls(false)// 是否隐藏uCrop工具栏
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .showCropGrid(true)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectList)// 传入已选图片
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(requestCode);//结果回调onActivityResult code
    }

    /**
     * 提交培训结果
     */
    private void submitReport() {
        // Builds the JSON body; the id is sent as a string, along with the user's post from
        // UserSession and the current passOrNo.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", trainId + "");
            jsonObject.put("post", UserSession.getPost());
            jsonObject.put("passOrNo", passOrNo);
            // mainImgUrl puts the uploaded resume value first, then the raw server paths,
            // comma-joined: resume "r1" with server ["a","b"] gives "r1,a,b", and with no upload
            // it gives "a,b".
            String imageIds = "";
            if (!TextUtils.isEmpty(resumeUrl)) {
                imageIds = resumeUrl;
            }
            if (serviceImgUrls.size() > 0) {
                for (String path : serviceImgUrls) {
                    if (!TextUtils.isEmpty(imageIds)) {
                        imageIds += ("," + path);
                    } else {
                        imageIds = path;
                    }
                }
            }
            jsonObject.put("mainImgUrl", imageIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is posted as a UTF-8 JSON string, not as form fields.
        OkHttpUtils.postString().
                url(NetTools.SET_REPORT_EMP_TRAIN_CMD).
                content(jsonObject.toString()).
                mediaType(MediaType.parse("application/json; charset=utf-8")).
                build().
                execute(new StringCallback() {

                    @Override
                    public void onResponse(String response, int id) {
                        // The dialog is dismissed before parsing, so it closes whether the code is
                        // 200 or not.
                        LoadingDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The code is compared as a string; getString also turns a numeric 200
                            // into "200".
                            if ("200".equals(jsonObject.getString("code"))) {
                                ToastUtils.show(TrainResultReportActivity.this, "数据提交成功");
                                // Result code 2 is set before finish so the calling screen can
                                // tell a report was submitted.
                                TrainResultReportActivity.this.setResult(2);
                                TrainResultReportActivity.this.finish();
                            } else {
                                ToastUtils.show(TrainResultReportActivity.this, jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadingDialog.dismiss();
                        LogUtil.error("fufufu", e.getMessage());
                        ToastUtils.show(TrainResultReportActivity.this, "请求失败，请检查网络连接");
                    }
                });

    }

}

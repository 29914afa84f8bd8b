/*
 * Records consumed materials, either as a normal entry or as a back-dated supplementary entry
 * chosen by the "from" intent extra. initData sets the date fields for the mode and calls
 * requestConsumeInit, which loads a category tree. Main categories fill a side list, the chosen
 * category's sub-types fill tabs, and the chosen tab's materials are copied into the shared
 * matterList shown by the input adapter. Quantities are written back onto the model objects held
 * in typeMainList, so getTotalInputNum and submitConsume read them across every category.
 * Submitting needs a positive total and at least one photo; it uploads the photos first, then
 * posts the materials with the returned file address.
 */
package com.rentevan.clean.activity.business.wuliao;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.photo.PhotoGridAdapter;
import com.rentevan.clean.activity.BaseActivity;
import com.rentevan.clean.adapter.matter2.InputNumberAdapter;
import com.rentevan.clean.adapter.matter2.MatterTypeAdapter;
import com.rentevan.clean.model.UploadImgModel;
import com.rentevan.clean.model.wuliao.ConsumeInitModel;
import com.rentevan.clean.model.wuliao.MatterModel;
import com.rentevan.clean.model.wuliao.MatterTypeMainModel;
import com.rentevan.clean.model.wuliao.MatterTypeSonModel;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.okhttp.OkHttpUtils;
import com.rentevan.clean.okhttp.callback.JsonCallback;
import com.rentevan.clean.okhttp.callback.StringCallback;
import com.rentevan.clean.util.DateUtil;
import com.rentevan.clean.util.FileSizeUtil;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.util.StringUtil;
import com.rentevan.clean.util.ToastUtils;
import com.rentevan.clean.util.UserSession;
import com.rentevan.clean.view.LoadingDialog;
import com.rentevan.clean.view.status.StatusViewHelper;
import com.rentevan.clean.view.dialog.ConfirmDialog;
import com.rentevan.clean.view.home.CommonCheckLayout;
import com.rentevan.clean.view.recycleview.FullyGridLayoutManager;
import com.rentevan.clean.view.titlebar.TitleBarLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import com.rentevan.clean.util.GlideEngine;

/**
 * @name 消耗品操作界面
 */
public class ExpendRecordActivity extends BaseActivity implements View.OnClickListener, StatusViewHelper.OnRetryListener {

    /** 控件顶部条 */
    private TitleBarLayout titleBar;

    /** 控件日期 */
    private CommonCheckLayout dateLayout;

    /** 控件项目名称 */
    private CommonCheckLayout projectLayout;

    /** 物料大类 */
    private RecyclerView typeRecycler;

    /** 物料列表 */
    private RecyclerView matterRecycler;

    /** Tabs列表 */
    private TabLayout tabLayout;

    /** 物料大类适配器 */
    private MatterTypeAdapter typeAdapter;

    /** 物料适配器 */
    private InputNumberAdapter matterAdapter;

    /**
     * Grid of chosen photos; its adapter is created once, in initPhotoGrid.
     */
    private RecyclerView photoRecycler;
    private PhotoGridAdapter photoAdapter;
    /**
     * Shows the running subtotal, refreshed each time a quantity changes.
     */
    private TextView totalText;
    private LinearLayout stateContainer;
    /**
     * Switches the state container between loading, content and error views; its retry action
     * calls back into onRetry.
     */
    private StatusViewHelper stateLayout;
    /**
     * The repair-date row and its label are shown only in supplementary mode (mode other than 0).
     */
    private View repairDateView;
    private CommonCheckLayout repairDateLayout;
    /**
     * Supplementary date as yyyy-MM-dd; it defaults to yesterday, seeds the date picker and is
     * replaced by the picked value.
     */
    private String repairDate;

    /** 操作物料主种类列表 */
    private List<MatterTypeMainModel> typeMainList = new ArrayList<>();

    /** 操作物料子种类列表 */
    private List<MatterTypeSonModel> typeSonList = new ArrayList<>();

    /** 操作物料列表 */
    private List<MatterModel> matterList = new ArrayList<>();

    /** 当前物料选中索引 */
    private int selectedTypeIndex;

    /** 当前Tab选中索引 */
    private int selectedTabIndex;

    /** 附件路径 */
    private String fileUrl;

    /** 是否是从添加补录界面过来 */
    private int mode;

    public ExpendRecordActivity(){
        String[] strs = {"纸品", "洗消品", "客用品载体", "消毒", "清洁", "工具", "维修", "保养"};
    }

    // 最大图片数量与已选图片
    private int maxSelectNum = 12;
    /**
     * Current photo selection, shared with photoAdapter and passed to the picker as preselected
     * items; onActivityResult replaces the whole list with the picker's result.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();

    /** 宽度 */
    private int aspectX = 0;

    /** 高度 */
    private int aspectY = 0;

    /** 相册主题样式 */
    private int themeId;

    /**
     * Called by the state helper's retry action after a failed load, and reruns the whole initial
     * request.
     */
    @Override
    public void onRetry() {
        requestConsumeInit();
    }

    @Override
    public int getLayoutId() {
        return 2131427365;
    }

    @Override
    public void initViews() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(2131034396)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
        // Must run before initData, because requestConsumeInit calls showLoading on stateLayout.
        initStateLayout();

        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                ExpendRecordActivity.this.onBackPressed();
            }
        });
        // The title-bar action opens the record list and passes on the same mode under "from", so
        // the list matches this screen's entry type.
        titleBar.setTitleBarActionListener(new TitleBarLayout.TitleBarActionListener() {
            @Override
            public void onActionClick() {
                Intent intent = new Intent(ExpendRecordActivity.this, ExpendRecordListActivity.class);
                intent.putExtra("from", mode);
                startActivity(intent);
            }
        });
        dateLayout = findViewById(R.id.date_check_layout);
        repairDateLayout = findViewById(R.id.repair_date_check_layout);
        repairDateView = findViewById(R.id.repair_date);
        typeRecycler = findViewById(R.id.matter_type_recycler);
        matterRecycler = findViewById(R.id.matter_recycler);
        tabLayout = findViewById(R.id.matter_type_tabLayout);
        photoRecycler = findViewById(R.id.photo_recycler);
        totalText = findViewById(R.id.total_text);
        projectLayout = findViewById(R.id.project_layout);
        findViewById(R.id.submit_btn).setOnClickListener(this);
    }

    /**
     * Passing this as the retry listener routes the error view's retry action to onRetry.
     */
    private void initStateLayout() {
        stateContainer = findViewById(R.id.state_layout);
        stateLayout = new StatusViewHelper(this, stateContainer, this);
    }

    @Override
    public void initData() {
        // Defaults to 0 when the extra is absent. Mode 0 is a normal entry; requestConsumeInit and
        // submitConsume treat mode 1 as supplementary.
        mode = getIntent().getIntExtra("from", 0);
        if (mode == 0) {
            titleBar.setTitle("新增消耗记录");
            repairDateLayout.setVisibility(View.GONE);
            repairDateView.setVisibility(View.GONE);
            Calendar calendar = Calendar.getInstance();
            // Adding 0 days leaves the calendar at the current date, so the normal entry is dated
            // today.
            calendar.add(Calendar.DATE, 0);
            Date today = calendar.getTime();
            dateLayout.setContent(DateUtil.formatDateWithPattern(today, "yyyy-MM-dd"));
            dateLayout.setTitle("日期");
        } else {
            titleBar.setTitle("新增补录");
            repairDateLayout.setVisibility(View.VISIBLE);
            repairDateView.setVisibility(View.VISIBLE);
            Date today = new Date();
            dateLayout.setContent(DateUtil.formatDateWithPattern(today, "yyyy-MM-dd"));
            dateLayout.setTitle("补录日期");
            Calendar calendar = Calendar.getInstance();
            // Calendar.add rolls across month and year boundaries, so on the first of a month the
            // default becomes the last day of the previous month.
            calendar.add(Calendar.DATE, -1); // 将日期减少一天
            Date yesterday = calendar.getTime();
            repairDate = DateUtil.formatDateWithPattern(yesterday, "yyyy-MM-dd");
            repairDateLayout.setContent(repairDate);
            repairDateLayout.setOnCheckClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker opens on the currently chosen repair date, parsed back from its
                    // yyyy-MM-dd text.
                    DateUtil.showDatePicker(ExpendRecordActivity.this, new Date(DateUtil.parseDate(repairDate, "yyyy-MM-dd")), new DateUtil.OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(String selectedDate) {
                            repairDate = selectedDate;
                            repairDateLayout.setContent(repairDate);
                        }
                    });
                }
            });
        }
        // The guard keeps the photo grid and its listeners from being built twice.
        if (photoAdapter == null) {
            initPhotoGrid();
        }

        // 请求物料信息
        requestConsumeInit();
    }

    /**
     * 请求消耗品初始数据
     */
    private void requestConsumeInit() {
        showLoading();
        // The URL is the command path with the user's post value appended; supplementary mode
        // switches to the repair init command.
        String headUrl = NetTools.CONSUME_INIT_CMD;
        if (mode == 1) {
            headUrl = NetTools.REPAIR_CONSUME_INIT_CMD;
        }
        OkHttpUtils
                .post()
                .url(headUrl + UserSession.getPost())
                .build()
                .execute(new JsonCallback<ConsumeInitModel>() {
                    @Override
                    public void onResponse(ConsumeInitModel response, int id) {
                        // Only code 200 hides the loading view. Any other code leaves the error
                        // view, whose retry reruns this request.
                        if (response.getCode() == 200) {
                            hideLoading();
                            // nullToEmpty keeps a missing project name from reaching the view.
                            projectLayout.setContent(StringUtil.nullToEmpty(response.getData().getProjectName()));
                            typeMainList = response.getData().getMatterTypeMainList();
                            // With no categories the screen stays empty and nothing else is built.
                            // matterAdapter stays null, and typeMainList is kept as an empty list so
                            // getTotalInputNum returns 0 and submitting only shows the "add
                            // materials" toast.
                            if (typeMainList == null || typeMainList.size() <= 0) {
                                typeMainList = new ArrayList<>();
                                ToastUtils.show(ExpendRecordActivity.this, "未搜索到物流信息");
                                return;
                            }
                            // The type adapter shares typeMainList, and the vertical list of main
                            // categories starts with index 0 selected, matching
                            // selectedTypeIndex's default.
                            typeAdapter = new MatterTypeAdapter(ExpendRecordActivity.this, typeMainList);
                            typeRecycler.setAdapter(typeAdapter);
                            typeRecycler.setLayoutManager(new LinearLayoutManager(ExpendRecordActivity.this));
                            typeAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MatterTypeMainModel>() {
                                @Override
                                public void onItemClick(View view, int position, MatterTypeMainModel data) {
                                    // Clicking the already selected category does nothing.
                                    // Otherwise the tabs are rebuilt from the new category's
                                    // sub-types and the first sub-type's materials are loaded
                                    // directly.
                                    if (position != selectedTypeIndex) {
                                        typeAdapter.setSelectedPosition(position);
                                        selectedTypeIndex = position;
                                        typeSonList = typeMainList.get(position).getMatterTypeSonList();
                                        tabLayout.removeAllTabs();
                                        if (typeSonList != null && typeSonList.size() > 0) {
                                            for (MatterTypeSonModel typeSon : typeSonList) {
                                                tabLayout.addTab(tabLayout.newTab().setText(typeSon.getSonTypeName()).setTag(typeSon.getSonTypeName()));
                                            }
                                            // matterList is cleared and refilled rather than
                                            // replaced, because matterAdapter holds this same list
                                            // instance.
                                            matterList.clear();
                                            if (typeSonList.get(0).getMatterList() != null && typeSonList.get(0).getMatterList().size() > 0) {
                                                matterList.addAll(typeSonList.get(0).getMatterList());
                                            }
                                            // When the new category has no sub-types, the tabs are
                                            // left empty and matterList keeps the previous
                                            // category's items.
                                            matterAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            });
                            // Scrollable mode lets many sub-type tabs fit on one row.
                            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                            if (typeMainList != null && typeMainList.size() > 0) {
                                // The first category's sub-types fill the initial tabs;
                                // typeSonList stays in use for later tab lookups.
                                typeSonList = typeMainList.get(0).getMatterTypeSonList();
                                if (typeSonList != null && typeSonList.size() > 0) {
                                    for (MatterTypeSonModel typeSon : typeSonList) {
                                        tabLayout.addTab(tabLayout.newTab().setText(typeSon.getSonTypeName()).setTag(typeSon.getSonTypeName()));
                                    }
                                }
                            }
                            // The listener is added after the initial tabs, so adding them does
                            // not trigger it.
                            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                                @Override
                                public void onTabSelected(TabLayout.Tab tab) {
                                    // Reselecting the same position is ignored. A new position
                                    // indexes into the current typeSonList and copies that
                                    // sub-type's materials into matterList.
                                    if (selectedTabIndex != tab.getPosition()) {
                                        selectedTabIndex = tab.getPosition();
                                        matterList.clear();
                                        if (typeSonList.get(selectedTabIndex).getMatterList() != null && typeSonList.get(selectedTabIndex).getMatterList().size() > 0) {
                                            matterList.addAll(typeSonList.get(selectedTabIndex).getMatterList());
                                        }
                                        matterAdapter.notifyDataSetChanged();
                                    }
                                }

                                @Override
                                public void onTabUnselected(TabLayout.Tab tab) {

                                }

                                @Override
                                public void onTabReselected(TabLayout.Tab tab) {

                                }
                            });
                            // On first load, matterList is filled only when the first sub-type has
                            // materials; otherwise it stays empty.
                            if (typeSonList != null && typeSonList.size() > 0 && typeSonList.get(0).getMatterList() != null && typeSonList.get(0).getMatterList().size() > 0) {
                                matterList.clear();
                                matterList.addAll(typeSonList.get(0).getMatterList());
                            }
                            // The adapter is created only here, after a successful, non-empty
                            // load, and binds the shared matterList.
                            matterAdapter = new InputNumberAdapter(2131427475, matterList);
                            matterRecycler.setAdapter(matterAdapter);
                            matterRecycler.setLayoutManager(new LinearLayoutManager(ExpendRecordActivity.this));
                            matterAdapter.setOnNumberChangeListener(new InputNumberAdapter.OnNumberChangeListener() {
                                @Override
                                public void onNumberChanged(int number, int position) {
                                    matterList.get(position).setInputNum(number);
                                    totalText.setText("小计：" + getTotalInputNum());
                                }
                            });
                        } else {
                            showError();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failure shows a toast as well as the retryable error view.
                        LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                        ToastUtils.show(ExpendRecordActivity.this, "获取数据失败，请重试");
                        showError();
                    }
                });
    }

    /**
     * 创建photoGrid
     */
    private void initPhotoGrid() {
        // Four columns, vertical.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, RecyclerView.VERTICAL, false);
        photoRecycler.setLayoutManager(manager);
        // The add tile opens the picker with request code 110 and the current selection
        // preselected.
        photoAdapter = new PhotoGridAdapter(this, new PhotoGridAdapter.OnAddClickListener() {
            @Override
            public void onAddClick() {
                openPictureSelector(110, selectedMedia);
            }
        });
        photoAdapter.setMedias(selectedMedia);
        // Limits the grid to the same 12 items the picker allows.
        photoAdapter.setMaxCount(maxSelectNum);
        photoRecycler.setAdapter(photoAdapter);
        photoAdapter.setItemClickListener(new PhotoGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Tapping previews the item by media type: images open a multi-image preview at
                // that position, and videos and audio open by path.
                if (selectedMedia.size() > 0) {
                    LocalMedia media = selectedMedia.get(position);
                    int chooseModel = media.getChooseModel();
                    switch (chooseModel) {
                        case PictureConfig.TYPE_IMAGE:
                            // 预览图片
                            PictureSelector.create(ExpendRecordActivity.this)
                                    .themeStyle(themeId)
                                    .openExternalPreview(position, selectedMedia);
                            break;
                        case PictureConfig.TYPE_VIDEO:
                            // 预览视频
                            PictureSelector.create(ExpendRecordActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case PictureConfig.TYPE_AUDIO:
                            // 预览音频
                            PictureSelector.create(ExpendRecordActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks leave the previous selection unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 110:
                    // 图片选择结果回调
                    selectedMedia = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectedMedia) {
                        Log.i("图片-----》", media.getCompressPath());
                        Log.i("图片-----》", "文件长度：" + FileSizeUtil.getFileSize(media.getCompressPath(), 2));
                    }
                    // The adapter receives the new list object, because selectedMedia was
                    // reassigned.
                    photoAdapter.setMedias(selectedMedia);
                    photoAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn:
                // Checks run in order: first a positive total quantity, then at least one photo,
                // then a confirm dialog.
                if (getTotalInputNum() > 0) {
                    // 检测是否有图片
                    if (selectedMedia != null && selectedMedia.size() > 0) {
                        ConfirmDialog.showDetailDialog(this, "提示", "是否确认提交？", "确认", "取消", new ConfirmDialog.DialogListener() {
                            @Override
                            public void onPositive() {
                                // The loading dialog stays up across both requests; upload failure
                                // or the submit response dismisses it.
                                LoadingDialog.show(ExpendRecordActivity.this);
                                uploadImages();
                            }

                            @Override
                            public void onNegative() {

                            }
                        });
                    } else {
                        ToastUtils.show(this, "请上传附件");
                    }
                } else {
                    ToastUtils.show(this, "请添加物料后再提交！");
                }
                break;
        }
    }

    /**
     * 计算总输入数
     */
    private int getTotalInputNum() {
        // Sums positive inputNum over every material in every sub-type of every category, not just
        // the visible tab. For example, inputs of 2 and 0 in one sub-type and 5 in another give 7;
        // zero and negative counts add nothing.
        int totalNum = 0;
        for (MatterTypeMainModel mainModel : typeMainList) {
            for (MatterTypeSonModel sonModel : mainModel.getMatterTypeSonList()) {
                for (MatterModel model : sonModel.getMatterList()) {
                    if (model.getInputNum() > 0) {
                        totalNum += model.getInputNum();
                    }
                }
            }
        }
        return totalNum;
    }

    /**
     * The request code is matched later in onActivityResult. Only images are offered.
     * Compression is on, and files under 100 KB are left uncompressed.
     */
    private void openPictureSelector(int requestCode, List<LocalMedia> medias) {
        // 进入相册
        themeId = 2131821253;
        // Multiple selection of 1 to maxSelectNum images, with a 4-column gallery and the camera
        // offered; crop settings are set but cropping is off.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .theme(themeId)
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
                .withAspectRatio(aspectX, aspectY)
                .hideBottomControls(false)
                .isGif(false)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(true)
                .openClickSound(false)
                .selectionMedia(medias)
                .minimumCompressSize(100)
                .forResult(requestCode);
    }

    /**
     * Reveals the loaded content in place of the loading view.
     */
    private void hideLoading() {
        stateLayout.showContent();
    }

    private void showLoading() {
        stateLayout.showLoading();
    }

    /**
     * Shows the error view with its retry action.
     */
    private void showError() {
        stateLayout.showError(null, -1);
    }

    /**
     * 上传附件图片，成功后提交消耗品信息
     */
    private void uploadImages() {
        // Files are keyed by name, so two media with the same file name leave one entry. Each file
        // comes from its compressed path.
        Map<String, File> fileMap = new HashMap<>();
        for(LocalMedia media : selectedMedia) {
            File file = new File(media.getCompressPath());
            fileMap.put(file.getName(), file);
        }
        // The files are sent under the "file" form field. Each timeout is 1,000,000 ms, about 16.7
        // minutes, so large uploads are not cut off.
        OkHttpUtils
                .post()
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
                    if(response.getCode() == 200) {
                        // The returned address is kept in fileUrl and sent as "file" by
                        // submitConsume, which runs only after a 200 upload.
                        fileUrl = response.getData().getResume();
                        submitConsume();
                    } else {
                        ToastUtils.show(ExpendRecordActivity.this, response.getMessage());
                        LoadingDialog.dismiss();
                    }
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    LogUtil.debug("fufufu", "图片上传异常：" + e.getMessage());
                    // Upload failure only logs and closes the loading dialog; no toast is shown.
                    LoadingDialog.dismiss();
                }
        });
    }

    /**
     * 提交消耗品信息
     */
    private void submitConsume() {
        JSONObject params = new JSONObject();
        try {
            // post is sent as a string. distributionTime comes from the main date field in mode 0
            // and from the repair-date field otherwise, and repairFlag is true only for mode 1.
            params.put("post", "" + UserSession.getPost());
            params.put("distributionTime", (mode == 0 ? dateLayout.getEditText() : repairDateLayout.getEditText()));
            params.put("file", fileUrl);
            params.put("repairFlag", (mode == 1));
            // sonList gets one matterId/number pair for each material with a positive count,
            // across all categories. For example, counts of 3 and 0 yield one entry with number 3.
            JSONArray matterArray = new JSONArray();
            for (MatterTypeMainModel mainModel : typeMainList) {
                for (MatterTypeSonModel sonModel : mainModel.getMatterTypeSonList()) {
                    for (MatterModel model : sonModel.getMatterList()) {
                        if (model.getInputNum() > 0) {
                            JSONObject matterObject = new JSONObject();
                            matterObject.put("matterId", model.getId());
                            matterObject.put("number", model.getInputNum());
                            matterArray.add(matterObject);
                        }
                    }
                }
            }
            params.put("sonList", matterArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The payload is posted as a UTF-8 JSON string body.
        OkHttpUtils
                .postString()
                .content(params.toString())
                .mediaType(MediaType.parse("application/json;charset=UTF-8"))
                .url(NetTools.CONSUME_SET_CMD)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // The loading dialog opened at confirm is closed here, whatever the
                        // result.
                        LoadingDialog.dismiss();
                        try {
                            org.json.JSONObject result = new org.json.JSONObject(response);
                            // Success closes the screen. Any other code shows the server message
                            // and keeps the form and its entries so the user can submit again.
                            if ("200".equals(result.getString("code"))) {
                                ToastUtils.show(ExpendRecordActivity.this, "数据提交成功");
                                finish();
                            } else {
                                ToastUtils.show(ExpendRecordActivity.this, result.getString("message"));
                            }
                        } catch (org.json.JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadingDialog.dismiss();
                        // Only a non-empty exception message is logged; the user always sees the
                        // network toast.
                        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                            LogUtil.error("fufufu", e.getMessage());
                        }
                        ToastUtils.show(ExpendRecordActivity.this, "请求失败，请检查网络连接");
                    }
                });
    }

}

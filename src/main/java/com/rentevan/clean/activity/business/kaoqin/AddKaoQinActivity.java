/*
 * Builds a form screen that runs in one of two modes picked by the "jumpFrom" intent extra: 0
 * records attendance for checked employees with remarks, and 1 files a missed-punch request with a
 * past date, a reason and photos. initViews reads the mode and binds views, then initData adapts
 * labels and visibility to the mode and fetches the project, group and employee list, checking
 * every employee by default. Pressing commit validates the input, asks for confirmation and shows
 * a loading dialog. Mode 0 posts JSON at once; mode 1 first uploads the compressed photos and,
 * only on success, posts JSON carrying the returned file reference. The employees list,
 * selectedMedia and selectedDate are shared state read at submit time.
 */
package com.rentevan.clean.activity.business.kaoqin;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.rentevan.clean.adapter.kaoqin.CheckPersonAdapter;
import com.rentevan.clean.adapter.photo.PhotoGridAdapter;
import com.rentevan.clean.model.UploadImgModel;
import com.rentevan.clean.model.eventbus.DateChange;
import com.rentevan.clean.model.kaoqin.AttendanceInitModel;
import com.rentevan.clean.model.person.EmployeeDataModel;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.okhttp.OkHttpUtils;
import com.rentevan.clean.okhttp.callback.JsonCallback;
import com.rentevan.clean.okhttp.callback.StringCallback;
import com.rentevan.clean.util.CalendarUtil;
import com.rentevan.clean.util.DateUtil;
import com.rentevan.clean.util.FileSizeUtil;
import com.rentevan.clean.util.GlideEngine;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.util.ToastUtils;
import com.rentevan.clean.util.UserSession;
import com.rentevan.clean.view.LoadingDialog;
import com.rentevan.clean.view.status.StatusViewHelper;
import com.rentevan.clean.view.dialog.ConfirmDialog;
import com.rentevan.clean.view.home.CommonCheckLayout;
import com.rentevan.clean.view.recycleview.DividerDecoration;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增考勤 / 补卡申请页
 */
public class AddKaoQinActivity extends BaseActivity implements TitleBarLayout.TitleBarActionListener, StatusViewHelper.OnRetryListener, View.OnClickListener {
    private TitleBarLayout titleBar;
    private CommonCheckLayout monthLayout, projectLayout, groupLayout, dateLayout;
    private TextView staffLabel, reasonLabel, photoHintText;
    private EditText reasonEdit;
    private CheckPersonAdapter personAdapter;
    private RecyclerView personRecyclerView, photoRecyclerView;
    private LinearLayout loadingContainer;
    private StatusViewHelper loadingView;
    private PhotoGridAdapter mediaAdapter;
    /**
     * mode is the "jumpFrom" extra (0 or 1) and steers every branch below; maxPhotoCount is handed
     * to the photo adapter as its cap; themeRes is set when the picker opens and reused by the
     * image preview.
     */
    private int mode, maxPhotoCount = 12, themeRes;
    /**
     * Passed unchanged to withAspectRatio when the picker opens; nothing in this class changes
     * them.
     */
    private int aspectX = 0, aspectY = 0;
    /**
     * Replaced wholesale in onActivityResult, read by validateInput and uploadImages, and handed
     * back to the picker as the preselection so reopening it keeps earlier choices.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * A yyyy-MM-dd string set in initViews and replaced by the date picker; it is sent as
     * repairTime only in mode 1.
     */
    private String selectedDate;
    /**
     * The same list instance is handed to CheckPersonAdapter, and submit reads each element's
     * check flag, so the selection sent is whatever state these objects hold when commit is
     * confirmed.
     */
    private List<EmployeeDataModel> employees = new ArrayList<>();
    /**
     * Set from the upload response just before submitAttendance runs; it stays null in mode 0, and
     * then no "file" key is added.
     */
    private String uploadedFileUrl;
    private View photoTitleView, photoDivider;

    /**
     * 显示加载中视图
     */
    private void showLoading() {
        loadingView.showLoading();
    }

    /**
     * 提交考勤数据
     */
    private void submitAttendance() {
        String reason = reasonEdit.getText().toString();
        JSONObject jsonObject = new JSONObject();
        try {
            // Both modes send the ids of checked employees as a JSON array, keyed empIdList in
            // mode 0 and empId in mode 1. Example: ids 5, 7 and 9 with only 7 unchecked give
            // [5,9].
            if (mode == 0) {
                jsonObject.put("remarks", reason);
                JSONArray empIds = new JSONArray();
                for (EmployeeDataModel person : employees) {
                    if (person.isCheck())
                        empIds.put(person.getId());
                }
                jsonObject.put("empIdList", empIds);
            } else {
                jsonObject.put("repairTime", selectedDate);
                jsonObject.put("repairReason", reason);
                // The file reference is added only when an upload produced a non-empty value.
                if (!TextUtils.isEmpty(uploadedFileUrl)) {
                    jsonObject.put("file", uploadedFileUrl);
                }
                JSONArray empIds = new JSONArray();
                for (EmployeeDataModel person : employees) {
                    if (person.isCheck())
                        empIds.put(person.getId());
                }
                jsonObject.put("empId", empIds);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The endpoint follows the mode: the attendance command for 0, the repair command for 1.
        String url = NetTools.ATTENDANCE_SET_CMD;
        if (mode == 1) {
            url = NetTools.ATTENDANCE_REPAIR_SET_CMD;
        }
        OkHttpUtils.postString().content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json;charset=UTF-8"))
                .url(url).build().execute(new StringCallback() {
            @Override
            public void onResponse(String res, int id) {
                // Closes the dialog that onPositive opened before either submit path started.
                LoadingDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    String code = jsonObject.getString("code");
                    // The code is compared as the string "200". Both branches set result 1 and
                    // finish, so the caller gets the same result code either way; only the toast
                    // text differs.
                    if ("200".equals(code)) {
                        ToastUtils.show(AddKaoQinActivity.this, "数据提交成功");
                        AddKaoQinActivity.this.setResult(1);
                        AddKaoQinActivity.this.finish();
                    } else {
                        AddKaoQinActivity.this.setResult(1);
                        AddKaoQinActivity.this.finish();
                        ToastUtils.show(AddKaoQinActivity.this, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A transport failure keeps the screen and its input open, so the user can press
                // commit again.
                LoadingDialog.dismiss();
                LogUtil.error("fufufu", e.getMessage());
                ToastUtils.show(AddKaoQinActivity.this, "请求失败，请检查网络连接");
            }
        });
    }

    /**
     * 上传图片并提交考勤数据
     */
    private void uploadImages() {
        // Files are keyed by file name, so two selections whose compressed files share a name
        // collapse into one entry.
        Map<String, File> fileMap = new HashMap<>();
        for (LocalMedia media : selectedMedia) {
            // Relies on compress(true) in the picker so each selected item has a compressed path.
            File file = new File(media.getCompressPath());
            fileMap.put(file.getName(), file);
        }
        // All files go under the form field "file" in one multipart request, with connect, read
        // and write timeouts of 1,000,000 ms each (about 16.7 minutes).
        OkHttpUtils.post().addHeader("Content-Type", "multipart/form-data").files("file", fileMap)
                .url(NetTools.UPLOOD_IMAGE).build().connTimeOut(1000000L).readTimeOut(1000000L)
                .writeTimeOut(1000000L).execute(new JsonCallback<UploadImgModel>() {
            @Override
            public void onResponse(UploadImgModel res, int id) {
                LogUtil.debug("fufufu", "图片上传成功：" + res);
                // On code 200 the response's resume value becomes uploadedFileUrl and submission
                // is chained; the loading dialog stays up until the submit callback closes it.
                if (res.getCode() == 200) {
                    uploadedFileUrl = res.getData().getResume();
                    submitAttendance();
                } else {
                    ToastUtils.show(AddKaoQinActivity.this, res.getMessage());
                    LoadingDialog.dismiss();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Upload failure only logs and closes the dialog; no toast is shown.
                LogUtil.debug("fufufu", "图片上传异常：" + e.getMessage());
                LoadingDialog.dismiss();
            }
        });
    }

    /**
     * 补卡时校验原因和照片
     */
    private boolean validateInput() {
        // Mode 0 always passes. Mode 1 checks a non-empty reason first, then at least one photo;
        // the first failing check toasts and returns false.
        String reason = reasonEdit.getText().toString();
        if (mode == 1 && TextUtils.isEmpty(reason)) {
            ToastUtils.show(this, "请输入补卡原因");
            return false;
        }
        if (mode == 1 && selectedMedia.size() <= 0) {
            ToastUtils.show(this, "请上传补卡照片");
            return false;
        }
        return true;
    }

    /**
     * 隐藏加载中视图
     */
    private void hideLoading() {
        loadingView.showContent();
    }

    /**
     * 加载初始化数据
     */
    private void loadInitData() {
        showLoading();
        // The request URL is the mode-specific endpoint with UserSession.getPost() appended
        // directly.
        String url = NetTools.ATTENDANCE_INIT_CMD;
        if (mode == 1) {
            url = NetTools.ATTENDANCE_REPAIR_INIT_CMD;
        }
        OkHttpUtils.post().url(url + UserSession.getPost()).build().execute(new JsonCallback<AttendanceInitModel>() {
            @Override
            public void onResponse(AttendanceInitModel res, int id) {
                // Content is shown only on code 200; any other code switches to the error state,
                // whose retry reloads.
                if (res.getCode() == 200) {
                    hideLoading();
                    projectLayout.setContent(res.getData().getProjectName());
                    groupLayout.setContent(res.getData().getGroupName());
                    // Clearing first keeps a retry from duplicating employees; every loaded
                    // employee is then checked, so the default selection is everyone.
                    employees.clear();
                    if (res.getData().getEmpList() != null && res.getData().getEmpList().size() > 0) {
                        employees.addAll(res.getData().getEmpList());
                        for (EmployeeDataModel employee : employees) {
                            employee.setCheck(true);
                        }
                    }
                    // A new adapter over the same employees list is built on each successful load
                    // and laid out in a four-column grid.
                    personAdapter = new CheckPersonAdapter(AddKaoQinActivity.this, employees);
                    personRecyclerView.setAdapter(personAdapter);
                    GridLayoutManager layoutManager = new GridLayoutManager(AddKaoQinActivity.this, 4);
                    personRecyclerView.setLayoutManager(layoutManager);
                    DividerDecoration.RecyclerDividerBuilder builder = new DividerDecoration.RecyclerDividerBuilder(AddKaoQinActivity.this);
                    builder.setHorizontalSpan(2131099732);
                    builder.setVerticalSpan(2131099732);
                    builder.setColorResource(2131034377);
                    builder.setShowLastLine(false);
                    DividerDecoration decoration = builder.build();
                    personRecyclerView.addItemDecoration(decoration);
                } else {
                    AddKaoQinActivity.this.showErrorState();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.debug("fufufu", "访问错误：" + e.getMessage());
                ToastUtils.show(AddKaoQinActivity.this, "获取数据失败，请重试");
                // The error state's retry action reaches onRetry, which calls loadInitData again.
                AddKaoQinActivity.this.showErrorState();
            }
        });
    }

    /**
     * 初始化加载视图
     */
    private void initLoadingView() {
        loadingContainer = findViewById(R.id.loading_container);
        // The activity itself is passed as the retry listener.
        loadingView = new StatusViewHelper(this, loadingContainer, this);
    }

    /**
     * Passing null and -1 leaves the error text and image to StatusViewHelper's own handling;
     * retry calls onRetry().
     */
    private void showErrorState() {
        loadingView.showError(null, -1);
    }

    @Override
    public void onRetry() {
        loadInitData();
    }

    @Override
    public int getLayoutId() {
        return 2131427356;
    }

    @Override
    public void initViews() {
        // Defaults to 0, the plain attendance mode, when the extra is absent.
        mode = getIntent().getIntExtra("jumpFrom", 0);
        // Sets the status bar colour and dark text; keyboardEnable lets the bar library adjust the
        // layout when the soft keyboard opens.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(2131034396)
                .statusBarDarkFont(true).keyboardEnable(true).init();
        initLoadingView();
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleBarActionListener(this);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                AddKaoQinActivity.this.onBackPressed();
            }
        });
        monthLayout = findViewById(R.id.month);
        // Mode 0 uses today. Mode 1 defaults to yesterday, e.g. opened on the 15th it shows the
        // 14th; on the first of the month it only toasts and selectedDate stays null.
        if (mode == 0) {
            selectedDate = DateUtil.formatDateWithPattern(new Date(), "yyyy-MM-dd");
        } else {
            if (!CalendarUtil.isFirstDayOfMonth()) {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                selectedDate = DateUtil.formatDateWithPattern(calendar.getTime(), "yyyy-MM-dd");
            } else {
                ToastUtils.show(AddKaoQinActivity.this, "今天为本月的第一天，不能补卡");
            }
        }
        monthLayout.setContent(selectedDate);
        monthLayout.setOnCheckClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning here on the first of the month also means the parse of selectedDate
                // below only runs once mode 1 has set a date.
                if (CalendarUtil.isFirstDayOfMonth()) {
                    ToastUtils.show(AddKaoQinActivity.this, "今天为本月的第一天，不能补卡");
                    return;
                }
                // The picker range runs from the first of the current month to yesterday; on the
                // 15th that is the 1st through the 14th.
                Calendar today = Calendar.getInstance();
                today.add(Calendar.DAY_OF_MONTH, -1);
                Calendar firstDayOfMonth = Calendar.getInstance();
                // Adding zero months leaves the month as is; setting day 1 moves this calendar to
                // the first of the current month.
                firstDayOfMonth.add(Calendar.MONTH, 0);
                firstDayOfMonth.set(Calendar.DAY_OF_MONTH, 1);
                DateUtil.showDatePickerInRange(AddKaoQinActivity.this,
                        new Date(DateUtil.parseDate(selectedDate, "yyyy-MM-dd")), firstDayOfMonth, today,
                        new DateUtil.OnDateSelectedListener() {
                            @Override
                            public void onDateSelected(String date) {
                                // A picked date is stored, shown, and announced on the default
                                // EventBus as a DateChange(true).
                                selectedDate = date;
                                monthLayout.setContent(selectedDate);
                                EventBus.getDefault().post(new DateChange(true));
                            }
                        });
            }
        });
        personRecyclerView = findViewById(R.id.person_recycler);
        photoRecyclerView = findViewById(R.id.photo_recycler);
        staffLabel = findViewById(R.id.person_label);
        reasonLabel = findViewById(R.id.reason_label);
        photoHintText = findViewById(R.id.photo_hint);
        projectLayout = findViewById(R.id.project);
        groupLayout = findViewById(R.id.group);
        findViewById(R.id.commit_btn).setOnClickListener(this);
        reasonEdit = findViewById(R.id.reason_edit);
        // Looks up the same view id as monthLayout, so the visibility set in initData applies to
        // the date row itself.
        dateLayout = findViewById(R.id.month);
        photoTitleView = findViewById(R.id.photo_txt_title);
        photoDivider = findViewById(R.id.photo_line);
    }

    @Override
    public void initData() {
        // Mode 0 hides the date row and the whole photo section; mode 1 shows them and marks the
        // reason as required with an asterisk.
        if (mode == 0) {
            monthLayout.setTitle("选择月份");
            titleBar.setTitle("新增考勤");
            staffLabel.setText("出勤人员");
            reasonLabel.setText("备注");
            dateLayout.setVisibility(View.GONE);
            photoTitleView.setVisibility(View.GONE);
            photoRecyclerView.setVisibility(View.GONE);
            photoHintText.setVisibility(View.GONE);
            photoDivider.setVisibility(View.GONE);
        } else {
            monthLayout.setTitle("补卡日期");
            titleBar.setTitle("补卡申请");
            staffLabel.setText("请选择人员");
            reasonLabel.setText("补卡原因*");
            photoHintText.setText("上传补卡照片");
            dateLayout.setVisibility(View.VISIBLE);
            photoTitleView.setVisibility(View.VISIBLE);
            photoRecyclerView.setVisibility(View.VISIBLE);
            photoHintText.setVisibility(View.VISIBLE);
            photoDivider.setVisibility(View.VISIBLE);
        }
        // The photo grid is built at most once and only in mode 1, before the initial load starts.
        if (mode == 1 && mediaAdapter == null) {
            initPhotoGrid();
        }
        loadInitData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit_btn:
                // The first-of-month check repeats at commit because a mode 1 screen opened on
                // that day never got a date.
                if (mode != 0) {
                    if (CalendarUtil.isFirstDayOfMonth()) {
                        ToastUtils.show(AddKaoQinActivity.this, "今天为本月的第一天，不能补卡");
                        return;
                    }
                }
                if (validateInput()) {
                    // Nothing is sent until the user confirms; cancel does nothing. Confirm shows
                    // the loading dialog, which the submit or upload callbacks later close.
                    ConfirmDialog.showDialog(this, "是否确认提交？", "确认", "取消", new ConfirmDialog.DialogListener() {
                        @Override
                        public void onPositive() {
                            LoadingDialog.show(AddKaoQinActivity.this);
                            if (mode == 0) {
                                submitAttendance();
                            } else {
                                uploadImages();
                            }
                        }

                        @Override
                        public void onNegative() {
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onActionClick() {
        // Opens KaoQinListActivity and passes the same mode on as its "jumpFrom" extra.
        Intent intent = new Intent(this, KaoQinListActivity.class);
        intent.putExtra("jumpFrom", mode);
        startActivity(intent);
    }

    /**
     * Opens the picker for images only, 1 to 8 per pick, with camera and compression on. The
     * current selection is passed in as preselected, and the result comes back to onActivityResult
     * under requestCode.
     */
    private void openPictureSelector(int requestCode, List<LocalMedia> medias) {
        themeRes = 2131821253;
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .theme(themeRes)
                .maxSelectNum(8)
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 110, the code used by the add tile, is
        // handled.
        if (resultCode != RESULT_OK || requestCode != 110) return;
        // The returned list replaces selectedMedia rather than being appended, so the adapter must
        // be given the new list again below.
        selectedMedia = PictureSelector.obtainMultipleResult(data);
        for (LocalMedia media : selectedMedia) {
            Log.i("图片-----》", media.getCompressPath());
            // Logs each compressed path and its file size for inspection.
            Log.i("图片-----》", "文件长度：" + FileSizeUtil.getFileSize(media.getCompressPath(), 2));
        }
        mediaAdapter.setMedias(selectedMedia);
        mediaAdapter.notifyDataSetChanged();
    }

    private void initPhotoGrid() {
        // Photos are laid out in a four-column grid.
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(this, 4, 1, false);
        photoRecyclerView.setLayoutManager(gridLayoutManager);
        mediaAdapter = new PhotoGridAdapter(this, new PhotoGridAdapter.OnAddClickListener() {
            @Override
            public void onAddClick() {
                // Uses request code 110 to match the check in onActivityResult.
                AddKaoQinActivity.this.openPictureSelector(110, AddKaoQinActivity.this.selectedMedia);
            }
        });
        mediaAdapter.setMedias(selectedMedia);
        // The adapter is capped at maxPhotoCount, which is 12.
        mediaAdapter.setMaxCount(maxPhotoCount);
        photoRecyclerView.setAdapter(mediaAdapter);
        mediaAdapter.setItemClickListener(new PhotoGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // A tap previews the tapped item by its choose model: 1 opens the external image
                // preview at that position, 2 plays the path as video, and 3 as audio. Other
                // values do nothing, and nothing happens when the list is empty.
                if (AddKaoQinActivity.this.selectedMedia.size() > 0) {
                    LocalMedia media = AddKaoQinActivity.this.selectedMedia.get(position);
                    int mediaType = media.getChooseModel();
                    switch (mediaType) {
                        case 1:
                            PictureSelector.create(AddKaoQinActivity.this)
                                    .themeStyle(AddKaoQinActivity.this.themeRes)
                                    .openExternalPreview(position, AddKaoQinActivity.this.selectedMedia);
                            break;
                        case 2:
                            PictureSelector.create(AddKaoQinActivity.this)
                                    .externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            PictureSelector.create(AddKaoQinActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
    }
}

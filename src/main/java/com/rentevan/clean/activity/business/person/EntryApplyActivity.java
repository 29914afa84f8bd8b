/*
 * Lets a user enter one or more new employees and send them as an entry application (jumpFrom 0),
 * an entry report (1) or an edit of one existing report (3, with id). Setup loads project,
 * industry and group from the init endpoint, or from the report detail when editing, which also
 * builds the single person. PersonInfoAdapter callbacks write field edits and picture choices into
 * the EntryPersonInfo objects in persons. Submitting validates, starts one upload per non-empty
 * photo category per person, and counts them down in uploadCount. The upload that brings the count
 * to zero calls submitApply, which joins new and existing paths into one JSON body.
 */
package com.rentevan.clean.activity.business.person;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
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
import com.rentevan.clean.activity.BaseActivity;
import com.rentevan.clean.activity.PhotoViewPagerActivity;
import com.rentevan.clean.adapter.person.PersonInfoAdapter;
import com.rentevan.clean.model.BaseModel;
import com.rentevan.clean.model.CheckImgModel;
import com.rentevan.clean.model.UploadImgModel;
import com.rentevan.clean.model.person.EmployeeDataModel;
import com.rentevan.clean.model.person.EmployeeModel;
import com.rentevan.clean.model.person.EntryApplyInitDataModel;
import com.rentevan.clean.model.person.EntryApplyInitModel;
import com.rentevan.clean.model.person.EntryPersonInfo;
import com.rentevan.clean.model.person.GroupModel;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.okhttp.OkHttpUtils;
import com.rentevan.clean.okhttp.builder.PostFormBuilder;
import com.rentevan.clean.okhttp.callback.JsonCallback;
import com.rentevan.clean.util.GlideEngine;
import com.rentevan.clean.util.ToastUtils;
import com.rentevan.clean.util.UserSession;
import com.rentevan.clean.view.LoadingDialog;
import com.rentevan.clean.view.home.CommonCheckLayout;
import com.rentevan.clean.view.status.StatusViewHelper;
import com.rentevan.clean.view.titlebar.TitleBarLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 入职申请 / 入职报告。extra "jumpFrom"：0 申请，1 报告，3 修改报告（同时带 "id"）
 */
public class EntryApplyActivity extends BaseActivity implements TitleBarLayout.TitleBarActionListener, View.OnClickListener, StatusViewHelper.OnRetryListener {

    //四类照片（照片框 1000~1003）提交时的字段：简历、劳动合同、须知、津贴
    private static final String[] FILE_KEYS = {"resume", "labor", "notice", "allowance"};

    private TitleBarLayout titleBar;
    private CommonCheckLayout projectLayout;       //项目
    private CommonCheckLayout industryLayout;      //行业
    private CommonCheckLayout groupLayout;         //小组
    private View addPersonText;                    //添加人员
    private StatusViewHelper statusHelper;

    /**
     * Handles both text and picture callbacks; positions it reports index into persons.
     */
    private PersonInfoAdapter personAdapter;
    /**
     * Passed to personAdapter as its data, so every change here is followed by
     * notifyDataSetChanged.
     */
    private List<EntryPersonInfo> persons = new ArrayList<>();      //入职人员
    /**
     * Stays null when editing a report, because loadInitData is not called in that mode;
     * submitApply checks it before reading ids.
     */
    private EntryApplyInitModel initInfo;
    /**
     * Null until a group is picked or supplied by the server; checkInput refuses to submit while
     * it is null.
     */
    private Long groupId;
    /**
     * Any value other than 0 gives the report title, adapter mode 1 and the report endpoint; 3
     * also switches loading to the report detail.
     */
    private int jumpFrom;
    /**
     * 0 when the intent has no id; it is sent only when jumpFrom is 3.
     */
    private long recordId;
    /**
     * Set by each picture callback and read in onActivityResult, because the gallery result
     * arrives without the row it belongs to.
     */
    private int picturePosition;        //正在选照片的人员
    /**
     * Counts category uploads not yet finished. Example: two persons, the first with resume and
     * contract photos and the second with none, gives 2. submitApply runs when the second success
     * brings it to 0.
     */
    private int uploadCount;            //未完成的上传

    @Override
    public int getLayoutId() {
        return R.layout.activity_entry_apply;
    }

    @Override
    public void initViews() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).keyboardEnable(true).init();
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleBarActionListener(this);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        statusHelper = new StatusViewHelper(this, findViewById(R.id.status_container), this);
        projectLayout = findViewById(R.id.project);
        industryLayout = findViewById(R.id.industry);
        groupLayout = findViewById(R.id.group);
        addPersonText = findViewById(R.id.tv_add);
        addPersonText.setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void initData() {
        jumpFrom = getIntent().getIntExtra("jumpFrom", 0);
        recordId = getIntent().getLongExtra("id", 0);
        titleBar.setTitle(jumpFrom == 0 ? "入职申请" : "入职报告");
        // jumpFrom 0 gives adapter mode 0, and both report modes (1 and 3) give mode 1.
        personAdapter = new PersonInfoAdapter(R.layout.item_person_info, persons, this, jumpFrom == 0 ? 0 : 1, null);
        RecyclerView personRecycler = findViewById(R.id.recycler);
        personRecycler.setLayoutManager(new LinearLayoutManager(this));
        personRecycler.setAdapter(personAdapter);
        // fieldType selects the person's field: 0 name, 1 ID number, 2 phone, 3 bank card, 4
        // clothing size, 5 entry date. Other values are ignored.
        personAdapter.setTextListener(new PersonInfoAdapter.TextChangeListener() {
            @Override
            public void onFieldChanged(String fieldContent, int fieldType, int position) {
                EntryPersonInfo info = persons.get(position);
                switch (fieldType) {
                    case 0:
                        info.setName(fieldContent);
                        break;
                    case 1:
                        info.setID(fieldContent);
                        break;
                    case 2:
                        info.setPhone(fieldContent);
                        break;
                    case 3:
                        info.setBankCard(fieldContent);
                        break;
                    case 4:
                        info.setClothingSize(fieldContent);
                        break;
                    case 5:
                        info.setEntryDate(fieldContent);
                        break;
                }
            }
        });
        personAdapter.setPictureListener(new PersonInfoAdapter.PictureActionListener() {
            @Override
            public void onPictureAction(int position, int clickPosition, int type, int action) {
                picturePosition = position;
                EntryPersonInfo info = persons.get(position);
                // action is the photo box code, 1000 to 1003, so subtracting 1000 gives the
                // category in FILE_KEYS order. For example, 1001 selects the labor-contract lists.
                int index = action - 1000;
                if (type == 113) {          //加号：选图片
                    // The current selection is passed so the gallery opens with it preselected.
                    // action also serves as the request code that onActivityResult checks.
                    openPicker(action, media(info).get(index));
                } else if (type == 114) {   //图片：大图查看，已上传的在前
                    // clickPosition indexes this combined list: server paths first, then local
                    // pictures.
                    ArrayList<CheckImgModel> imgModels = new ArrayList<>();
                    for (String path : paths(info).get(index)) {
                        CheckImgModel checkModel = new CheckImgModel();
                        checkModel.setServiceImgPath(NetTools.getImgUrl(path));
                        imgModels.add(checkModel);
                    }
                    for (String path : localPaths(info).get(index)) {
                        CheckImgModel checkModel = new CheckImgModel();
                        checkModel.setImgPath(path);
                        imgModels.add(checkModel);
                    }
                    Intent intent = new Intent(EntryApplyActivity.this, PhotoViewPagerActivity.class);
                    intent.putExtra("images", imgModels);
                    intent.putExtra("clickPosition", clickPosition);
                    startActivity(intent);
                }
            }
        });
        if (jumpFrom == 3) {
            // 修改报告：只有原来的一位人员，小组不能改，也不进列表
            titleBar.setIvActionVisible(false);
            addPersonText.setVisibility(View.GONE);
            loadReportDetail();
        } else {
            // A new application or report starts with one blank person so the form has a row to
            // fill.
            persons.add(new EntryPersonInfo());
            loadInitData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:           //添加人员
                // Each tap adds a blank person, and checkInput later requires every person to be
                // filled in.
                persons.add(new EntryPersonInfo());
                personAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_submit:       //先上传各类照片，最后一个上传完成后提交
                if (checkInput()) {
                    LoadingDialog.show(this);
                    // The counter is reset and each category's earlier upload results are cleared,
                    // so submitting again after a failure does not send any path twice.
                    uploadCount = 0;
                    for (EntryPersonInfo info : persons) {
                        for (int i = 0; i < FILE_KEYS.length; i++) {
                            uploadedPaths(info).get(i).clear();
                            // Only photos picked in this session are uploaded; server paths loaded
                            // for an edit are sent unchanged.
                            if (media(info).get(i).size() > 0) {
                                uploadCount++;
                                uploadImages(info, i);
                            }
                        }
                    }
                    // With nothing to upload, no callback would ever bring the counter to zero, so
                    // the data is submitted directly.
                    if (uploadCount == 0) {
                        submitApply();
                    }
                }
                break;
        }
    }

    @Override
    public void onActionClick() {
        Intent intent = new Intent(this, EntryApplyListActivity.class);
        intent.putExtra("jumpFrom", jumpFrom);
        startActivity(intent);
    }

    @Override
    public void onRetry() {
        // Retries whichever load initData chose for this mode.
        if (jumpFrom == 3) {
            loadReportDetail();
        } else {
            loadInitData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the four photo request codes are handled, and a cancelled pick leaves the lists
        // unchanged.
        if (resultCode == RESULT_OK && requestCode >= 1000 && requestCode <= 1003) {
            // 返回的图片替换这一类之前选的图片，已上传的保留
            EntryPersonInfo info = persons.get(picturePosition);
            List<LocalMedia> selected = PictureSelector.obtainMultipleResult(intent);
            media(info).get(requestCode - 1000).clear();
            media(info).get(requestCode - 1000).addAll(selected);
            localPaths(info).get(requestCode - 1000).clear();
            for (LocalMedia localMedia : selected) {
                // The compressed path is stored because openPicker turns compression on, and
                // uploadImages reads the same compress path.
                localPaths(info).get(requestCode - 1000).add(localMedia.getCompressPath());
            }
            personAdapter.notifyDataSetChanged();
        }
    }

    //各类照片：已有的服务器路径
    private List<ArrayList<String>> paths(EntryPersonInfo info) {
        // All four helpers return the categories in FILE_KEYS order, so index i in any of them
        // refers to the same kind of photo.
        return Arrays.asList(info.getJianLiList(), info.getHeTongList(), info.getXuZhiList(), info.getJinTieList());
    }

    //各类照片：相册选中的图片
    private List<ArrayList<LocalMedia>> media(EntryPersonInfo info) {
        return Arrays.asList(info.getJianLiSelectList(), info.getHeTongSelectList(), info.getXuZhiSelectList(), info.getJinTieSelectList());
    }

    //各类照片：选中图片的本地路径，与 media 一一对应
    private List<ArrayList<String>> localPaths(EntryPersonInfo info) {
        return Arrays.asList(info.getJianLiLocalList(), info.getHeTongLocalList(), info.getXuZhiLocalList(), info.getJinTieLocalList());
    }

    //各类照片：本次提交上传得到的路径
    private List<ArrayList<String>> uploadedPaths(EntryPersonInfo info) {
        // Filled by uploadImages and read by submitApply, where these paths come before the
        // existing ones.
        return Arrays.asList(info.getJianLiServiceList(), info.getHeTongServiceList(), info.getXuZhiServiceList(), info.getJinTieServiceList());
    }

    /**
     * 按表单顺序逐人检查，遇到第一个未填的项提示并停止
     */
    private boolean checkInput() {
        // The group is shared by all persons, so it is checked once before any person.
        if (groupId == null) {
            ToastUtils.show(this, "请选择小组");
            return false;
        }
        for (EntryPersonInfo info : persons) {
            if (TextUtils.isEmpty(info.getName())) {
                ToastUtils.show(this, "请输入姓名");
                return false;
            }
            if (TextUtils.isEmpty(info.getID())) {
                ToastUtils.show(this, "请输入身份证号");
                return false;
            }
            if (TextUtils.isEmpty(info.getPhone())) {
                ToastUtils.show(this, "请输入手机号");
                return false;
            }
            // Clothing size is required only in the report modes. The bank card is never checked.
            if (jumpFrom != 0 && TextUtils.isEmpty(info.getClothingSize())) {
                ToastUtils.show(this, "请输入服装尺寸");
                return false;
            }
            if (TextUtils.isEmpty(info.getEntryDate())) {
                ToastUtils.show(this, jumpFrom == 0 ? "请选择拟入职日期" : "请选择正式入职日期");
                return false;
            }
        }
        return true;
    }

    //加载项目、行业和小组（主管选小组）
    private void loadInitData() {
        statusHelper.showLoading();
        // The user's post is appended to the path. jumpFrom 1 switches to the report init
        // endpoint, while 0 keeps the application one.
        String url = NetTools.ENTRY_APPLY_INIT_CMD + UserSession.getPost();
        if (jumpFrom == 1) {
            url = NetTools.ENTRY_REPORT_INIT_CMD + UserSession.getPost();
        }
        OkHttpUtils.post().url(url).build().execute(new JsonCallback<EntryApplyInitDataModel>() {
            @Override
            public void onResponse(EntryApplyInitDataModel initModel, int id) {
                if (initModel.getCode() == 200) {
                    statusHelper.showContent();
                    initInfo = initModel.getData();
                    projectLayout.setContent(initInfo.getProjectName());
                    industryLayout.setContent(initInfo.getIndustryName());
                    // A group list means the user must choose, so the row opens a picker.
                    // Otherwise the server fixes the group, and groupId is set at once so
                    // checkInput passes.
                    if (initInfo.getGroupList() != null) {
                        groupLayout.setOnCheckClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showGroupPicker();
                            }
                        });
                    } else {
                        groupId = initInfo.getGroupId();
                        groupLayout.setContent(initInfo.getGroupName());
                    }
                } else {
                    statusHelper.showError(initModel.getMessage(), -1);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.show(EntryApplyActivity.this, "获取数据失败，请重试");
                // The error view's retry calls back into onRetry.
                statusHelper.showError(null, -1);
            }
        });
    }

    //选择小组
    private void showGroupPicker() {
        List<String> groupNames = new ArrayList<>();
        // Names are built in group-list order, so the picked index options1 maps back to the same
        // GroupModel for its id.
        for (GroupModel group : initInfo.getGroupList()) {
            groupNames.add(group.getGroupName());
        }
        OptionsPickerView pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                groupId = initInfo.getGroupList().get(options1).getGroupId();
                groupLayout.setContent(groupNames.get(options1));
            }
        }).build();
        pickerView.setPicker(groupNames);
        pickerView.show();
    }

    //加载要修改的入职报告
    private void loadReportDetail() {
        statusHelper.showLoading();
        OkHttpUtils.post().url(NetTools.ENTRY_REPORT_DETAIL_CMD + recordId).build().execute(new JsonCallback<EmployeeModel>() {
            @Override
            public void onResponse(EmployeeModel employeeModel, int id) {
                if (employeeModel.getCode() == 200) {
                    statusHelper.showContent();
                    EmployeeDataModel data = employeeModel.getData();
                    projectLayout.setContent(data.getProjectName());
                    industryLayout.setContent(data.getIndustryName());
                    groupLayout.setContent(data.getGroupName());
                    // The group comes from the report and no picker listener is set in this mode,
                    // so the group cannot change.
                    groupId = data.getGroupId();
                    // The report's employee fields rebuild one person; the draft time becomes the
                    // entry date.
                    EntryPersonInfo info = new EntryPersonInfo();
                    info.setName(data.getEmployeeName());
                    info.setID(data.getEmployeeCardNumber());
                    info.setPhone(data.getEmployeePhone());
                    info.setBankCard(data.getBankNumber());
                    info.setClothingSize(data.getClothingSize());
                    info.setEntryDate(data.getDraftTime());
                    // file 为 JSON，各类照片是逗号分隔的路径；没有附件的报告没有路径
                    JSONObject file = JSON.parseObject(TextUtils.isEmpty(data.getFile()) ? "{}" : data.getFile());
                    for (int i = 0; i < FILE_KEYS.length; i++) {
                        if (!TextUtils.isEmpty(file.getString(FILE_KEYS[i]))) {
                            // Example: a resume value "a.jpg,b.jpg" adds two server paths to the
                            // resume list, shown before any newly picked pictures.
                            paths(info).get(i).addAll(Arrays.asList(file.getString(FILE_KEYS[i]).split(",")));
                        }
                    }
                    // Replaces whatever was in the list, leaving exactly one person to match the
                    // single record id sent on submit.
                    persons.clear();
                    persons.add(info);
                    personAdapter.notifyDataSetChanged();
                } else {
                    statusHelper.showError(employeeModel.getMessage(), -1);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.show(EntryApplyActivity.this, "获取数据失败，请重试");
                statusHelper.showError(null, -1);
            }
        });
    }

    //打开相册
    private void openPicker(int reqCode, List<LocalMedia> mediaList) {
        // Up to 8 images per category, with camera capture allowed. Compression produces the
        // compress path that onActivityResult and uploadImages read.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_white)
                .maxSelectNum(8)
                .selectionMode(PictureConfig.MULTIPLE)
                .isCamera(true)
                .compress(true)
                .selectionMedia(mediaList)
                .forResult(reqCode);
    }

    //上传一位人员的一类照片
    private void uploadImages(EntryPersonInfo info, int index) {
        // Files are keyed by file name, so two picks with the same name become one entry.
        Map<String, File> map = new HashMap<>();
        for (LocalMedia localMedia : media(info).get(index)) {
            File file = new File(localMedia.getCompressPath());
            map.put(file.getName(), file);
        }
        // Each category is a separate multipart request, with all its files sent under the field
        // name file.
        PostFormBuilder builder = OkHttpUtils.post();
        builder.addHeader("Content-Type", "multipart/form-data");
        builder.files("file", map);
        builder.url(NetTools.UPLOOD_IMAGE).build().execute(new JsonCallback<UploadImgModel>() {
            @Override
            public void onResponse(UploadImgModel uploadModel, int id) {
                if (uploadModel.getCode() == 200) {
                    // The response carries the stored paths joined by commas; they are appended to
                    // this category's upload results.
                    uploadedPaths(info).get(index).addAll(Arrays.asList(uploadModel.getData().getResume().split(",")));
                    // Only successful uploads decrement the counter. After a failure it does not
                    // reach zero in this round and nothing is submitted, until the next submit
                    // resets it.
                    uploadCount--;
                    if (uploadCount == 0) {
                        submitApply();
                    }
                } else {
                    LoadingDialog.dismiss();
                    ToastUtils.show(EntryApplyActivity.this, uploadModel.getMessage());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LoadingDialog.dismiss();
                ToastUtils.show(EntryApplyActivity.this, "请求失败，请检查网络连接");
            }
        });
    }

    /**
     * 提交入职申请或入职报告（带 id 为修改报告），每类照片为本次上传的路径加已有路径，逗号分隔
     */
    private void submitApply() {
        JSONObject object = new JSONObject();
        if (jumpFrom == 3) {
            // Only edits carry the record id.
            object.put("id", recordId);
        }
        object.put("post", UserSession.getPost() + "");
        // initInfo is null when editing, so employeeId, projectId and industryId are sent only for
        // new applications and reports.
        if (initInfo != null) {
            object.put("employeeId", initInfo.getId());
            object.put("projectId", initInfo.getProjectId());
            object.put("industryId", initInfo.getIndustryId());
        }
        // Always non-null here, because submission only follows a passing checkInput.
        object.put("groupId", groupId);
        JSONArray list = new JSONArray();
        for (EntryPersonInfo info : persons) {
            JSONObject person = new JSONObject();
            person.put("employeeName", info.getName());
            person.put("employeeCardNumber", info.getID());
            person.put("employeePhone", info.getPhone());
            person.put("bankNumber", info.getBankCard());
            person.put("clothingSize", info.getClothingSize());
            person.put("draftTime", info.getEntryDate());
            for (int i = 0; i < FILE_KEYS.length; i++) {
                // New upload paths come first, then existing server paths, joined by commas; an
                // empty category gives an empty string. Example: uploaded c.jpg plus existing
                // a.jpg gives "c.jpg,a.jpg".
                List<String> paths = new ArrayList<>(uploadedPaths(info).get(i));
                paths.addAll(paths(info).get(i));
                person.put(FILE_KEYS[i], TextUtils.join(",", paths));
            }
            list.add(person);
        }
        object.put("list", list);
        String url = NetTools.ENTRY_APPLY_CMD;
        // Both report modes, 1 and 3, post to the report endpoint.
        if (jumpFrom != 0) {
            url = NetTools.ENTRY_REPORT_CMD;
        }
        // The body is sent as raw JSON rather than as a form.
        OkHttpUtils.postString().content(object.toString()).mediaType(MediaType.parse("application/json;charset=UTF-8"))
                .url(url).build().execute(new JsonCallback<BaseModel>() {
            @Override
            public void onResponse(BaseModel response, int id) {
                // The loading dialog shown at submit is dismissed on every outcome of this final
                // request.
                LoadingDialog.dismiss();
                if (response.getCode() == 200) {
                    ToastUtils.show(EntryApplyActivity.this, "数据提交成功");
                    // The result is set before finish so the screen that opened this one receives
                    // code 2.
                    setResult(2);
                    finish();
                } else {
                    ToastUtils.show(EntryApplyActivity.this, response.getMessage());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LoadingDialog.dismiss();
                ToastUtils.show(EntryApplyActivity.this, "请求失败，请检查网络连接");
            }
        });
    }
}

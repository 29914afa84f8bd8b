/*
 * Builds the form for creating or editing one overtime record and sends it to the server. Creation
 * goes through newInstanceForNew and shows a single-choice grid of employees. Editing goes through
 * newInstanceForEdit, fills the fields from the stored JiaBanModel and hides that grid. The type,
 * form and working-system pickers are chained: loadOptions fills each one from the server, and
 * choosing an earlier one clears the later ones. On submit, checkAndSubmit validates the fields,
 * uploadImages sends any newly picked photos first, and submitOvertime then posts a JSON body
 * whose fields and URL depend on mode, editModel and the user's post.
 */
package com.rentevan.clean.fragment.salary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.adapter.photo.PictureSelectAdapter;
import com.rentevan.clean.activity.PhotoViewPagerActivity;
import com.rentevan.clean.activity.business.kaoqin.JiaBanActivity;
import com.rentevan.clean.adapter.kaoqin.SingleCheckPersonAdapter;
import com.rentevan.clean.fragment2.BaseFragment;
import com.rentevan.clean.model.CheckImgModel;
import com.rentevan.clean.model.PictureSelectModel;
import com.rentevan.clean.model.UploadImgModel;
import com.rentevan.clean.model.kaoqin.FormModel;
import com.rentevan.clean.model.kaoqin.JiaBanModel;
import com.rentevan.clean.model.kaoqin.ProjectModel;
import com.rentevan.clean.model.kaoqin.SystemModel;
import com.rentevan.clean.model.kaoqin.TypeModel;
import com.rentevan.clean.model.person.EmployeeDataModel;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.okhttp.OkHttpUtils;
import com.rentevan.clean.okhttp.builder.PostFormBuilder;
import com.rentevan.clean.okhttp.callback.JsonCallback;
import com.rentevan.clean.okhttp.callback.StringCallback;
import com.rentevan.clean.util.ClickUtil;
import com.rentevan.clean.util.DateUtil;
import com.rentevan.clean.util.DecimalTextWatcher;
import com.rentevan.clean.util.FileSizeUtil;
import com.rentevan.clean.util.GlideEngine;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.util.TimeUtils;
import com.rentevan.clean.util.ToastUtils;
import com.rentevan.clean.util.UserSession;
import com.rentevan.clean.view.LoadingDialog;
import com.rentevan.clean.view.home.CommonCheckLayout;
import com.rentevan.clean.view.recycleview.DividerDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 新增或编辑加班单的界面
 */

public class OvertimeEditFragment extends BaseFragment implements View.OnClickListener {
    //新增或者编辑的模式
    private int mode;
    //加班工作日期
    private String workDate;
    //计划开始时间
    private String planStartDate;
    //计划结束时间
    private String planEndDate;
    //所有人员的缓存
    private List<EmployeeDataModel> allPersons;
    //人员列表数据
    private List<EmployeeDataModel> personList = new ArrayList<>();
    //当前选择的人员索引
    private int selectedPersonIndex;
    //显示人员数据
    private CommonCheckLayout employeeLayout;
    //单选人员的adapter
    private SingleCheckPersonAdapter personAdapter;
    //人员选择的recyclerview
    private RecyclerView personRecycler;
    //加班工作日期选择view
    private CommonCheckLayout workDateLayout;
    //计划开始时间
    private CommonCheckLayout planStartLayout;
    //计划结束时间选择
    private CommonCheckLayout planEndLayout;
    //加班时长
    private CommonCheckLayout durationLayout;
    //照片选择的recyclerview
    private RecyclerView pictureRecycler;
    //图片选择结果
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    //图片选择显示结果
    private ArrayList<PictureSelectModel> pictureModels = new ArrayList<>();
    //图片选择显示的adapter
    private PictureSelectAdapter pictureAdapter;
    //当前点击选择的图片位置
    private int clickedPicIndex;
    //加班类型选择
    private CommonCheckLayout typeLayout;
    //加班类型列表
    private List<TypeModel> typeModels = new ArrayList<>();
    //选中的加班类型
    private long selectedTypeId;
    //加班形式选择
    private CommonCheckLayout formLayout;
    //加班形式列表
    private List<FormModel> formModels = new ArrayList<>();
    //选中的加班形式
    private long selectedFormId;
    //加班班制选择
    private CommonCheckLayout systemLayout;
    //加班班制列表
    private List<SystemModel> systemModels = new ArrayList<>();
    //选中的加班班制
    private String selectedWorkingSystem;
    //转移的项目
    private CommonCheckLayout projectLayout;
    //已经选中的项目索引, -1表示未选
    private int selectedProjectIndex = -1;

    /**
     * Hidden together with tipText when initData takes the edit path, because an edited record has
     * a fixed employee.
     */
    private RelativeLayout containerLayout;
    /**
     * Holds the required explanation text. checkAndSubmit rejects an empty value, and
     * submitOvertime sends the text as explain in every mode.
     */
    private CommonCheckLayout explainLayout;
    //提示和布局
    private TextView tipText;

    /**
     * Made visible only on the edit path of initData.
     */
    private View detailGroup;

    /**
     * A non-null value selects the edit path everywhere. initData fills the fields from it,
     * checkAndSubmit skips the type, form and system checks, and submitOvertime falls back to its
     * type, form and working system when the pickers were not used.
     */
    private JiaBanModel editModel;
    /**
     * Set only by newInstanceForNew. submitOvertime sends it as groupId for new records unless the
     * user's post is leader.
     */
    private long groupId;
    /**
     * 服务器图片地址的缓存
     */
    private List<String> serverImages = new ArrayList<>();

    /**
     * Set from the resume value of a successful upload just before submitOvertime runs. It is sent
     * alone for new records and appended after serverImages for edits.
     */
    private String uploadedFile;

    /**
     * Passed unchanged to withAspectRatio when the gallery opens; nothing in this class changes
     * them from zero.
     */
    private int aspectRatioX = 0, aspectRatioY = 0;

    /**
     * Assigned just before the gallery opens and passed as its theme.
     */
    private int pictureTheme;

    /**
     * Forms are queried per type, so no request is made until a positive type id has been picked;
     * after that, loadOptions(2) fetches the forms and opens their picker.
     */
    private void loadForms() {
        if(selectedTypeId <= 0) {
            ToastUtils.show(activity, "请先选择加班类型");
            return;
        }
        loadOptions(2);
    }

    /**
     * Working systems are queried per type and form, so both ids must be positive before
     * loadOptions(3) runs. The type is checked first, so its message wins when both are missing.
     */
    private void loadSystems() {
        if(selectedTypeId <= 0) {
            ToastUtils.show(activity, "请先选择加班类型");
            return;
        }
        if(selectedFormId <= 0) {
            ToastUtils.show(activity, "请先选择加班形式");
            return;
        }
        loadOptions(3);
    }

    /**
     * Types are fetched once and cached in typeModels. With an empty cache this only starts
     * loadOptions(1); that method fills the cache on success and calls back here, and this time
     * the picker opens.
     */
    private void showTypePicker() {
        if(typeModels.size() <= 0) {
            loadOptions(1);
            return;
        }
        List<String> options = new ArrayList<>();
        for(TypeModel model : typeModels) {
            options.add(model.getTypeName());
        }
        showPicker(1, options);
    }

    /**
     * Builds the photo grid once. It adds one entry with picType 114 per stored server image and
     * then a trailing add tile with picType 113, in four columns. Local picks are not added here,
     * because refreshPictures rebuilds the list after every change.
     */
    private void initPictureGrid() {
        pictureModels.clear();

        //服务器路径图片的显示
        if(serverImages != null && serverImages.size() > 0) {
            for(String path : serverImages) {
                PictureSelectModel model = new PictureSelectModel();
                model.setServicePath(NetTools.getImgUrl(path));
                model.setPicType(114);
                pictureModels.add(model);
            }
        }

        PictureSelectModel model = new PictureSelectModel();
        model.setPicType(113);
        pictureModels.add(model);
        pictureAdapter = new PictureSelectAdapter(activity, pictureModels);
        pictureRecycler.setLayoutManager(new GridLayoutManager(activity, 4));
        pictureRecycler.setAdapter(pictureAdapter);
        // Tapping the add tile opens the gallery with the current picks passed in. Tapping a photo
        // opens the full-screen viewer with every entry that has a local or server path. The add
        // tile has neither, so it is left out, and because it is last, the tapped position still
        // matches the viewer's index.
        pictureAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<PictureSelectModel>() {
            @Override
            public void onItemClick(View view, int position, PictureSelectModel data) {
                clickedPicIndex = position;
                if(data.getPicType() == 113) {
                    openPictureSelector(110, selectedMedia);
                } else if (data.getPicType() == 114) {
                    ArrayList<CheckImgModel> checkedImgs = new ArrayList<>();
                    List<PictureSelectModel> datas = pictureAdapter.getDatas();
                    for(int i = 0; i < datas.size(); i++) {
                        PictureSelectModel pictureSelectModel = datas.get(i);
                        if(!TextUtils.isEmpty(pictureSelectModel.getLocalPath())) {
                            CheckImgModel imgModel = new CheckImgModel();
                            imgModel.setImgPath(pictureSelectModel.getLocalPath());
                            checkedImgs.add(imgModel);
                        } else if (!TextUtils.isEmpty(pictureSelectModel.getServicePath())) {
                            CheckImgModel checkImgModel = new CheckImgModel();
                            checkImgModel.setServiceImgPath(pictureSelectModel.getServicePath());
                            checkedImgs.add(checkImgModel);
                        }
                    }
                    Intent intent = new Intent(activity, PhotoViewPagerActivity.class);
                    intent.putExtra("images", checkedImgs);
                    intent.putExtra("clickPosition", position);
                    startActivity(intent);
                }
            }
        });
        // The tapped position maps onto the two lists in grid order, server images first. Example:
        // with 2 server images, pos 1 removes serverImages[1] and pos 3 removes selectedMedia[3 -
        // 2 = 1]. The grid is then rebuilt from both lists.
        pictureAdapter.setListener(new PictureSelectAdapter.OnPicClickListener() {
            @Override
            public void onPicClick(int pos, int type) {
                if(serverImages != null && serverImages.size() > 0) {
                    if(pos <= serverImages.size() -1) {
                        serverImages.remove(pos);
                    } else {
                        selectedMedia.remove(pos - serverImages.size());
                    }
                } else {
                    selectedMedia.remove(pos);
                }
                refreshPictures();
            }
        });
    }

    /**
     * Rebuilds pictureModels in the order server images, local compressed picks, then the add
     * tile, and notifies the adapter made by initPictureGrid. That method must have run first,
     * because this one never creates the adapter.
     */
    private void refreshPictures() {
        pictureModels.clear();

        //服务器路径图片的显示
        if(serverImages != null && serverImages.size() > 0) {
            for(String path : serverImages) {
                PictureSelectModel model = new PictureSelectModel();
                model.setServicePath(NetTools.getImgUrl(path));
                model.setPicType(114);
                pictureModels.add(model);
            }
        }

        //选择本地路径照片的显示
        if(selectedMedia != null && selectedMedia.size() > 0) {
            for(LocalMedia localMedia : selectedMedia) {
                PictureSelectModel model = new PictureSelectModel();
                // The compressed path is both shown and later uploaded; openPictureSelector turns
                // compression on to produce it.
                model.setLocalPath(localMedia.getCompressPath());
                model.setPicType(114);
                pictureModels.add(model);
            }
        }

        PictureSelectModel model = new PictureSelectModel();
        model.setPicType(113);
        pictureModels.add(model);
        pictureAdapter.notifyDataSetChanged();
    }
    //推送加班记录
    private void submitOvertime() {
        // Builds the request body in three parts: post and group, then fields that differ between
        // new and edited records, then fields every mode sends. A JSONException only prints its
        // trace, and the partly filled object is still posted.
        JSONObject object = new JSONObject();
        try {
            object.put("post", "" + UserSession.getPost());
            // Leaders send no groupId. Other posts send the id given at creation, or the one
            // stored on the edited record.
            if(UserSession.getPost() != UserSession.POST_LEADER) {
                if(editModel == null) {
                    object.put("groupId", groupId);
                } else {
                    object.put("groupId", editModel.getGroupId());
                }
            }
            if(editModel == null) {
                //若是转移项目的加班，那么需要加上两个id
                if(mode == 2) {
                    // The host must be a JiaBanActivity. The source project is the one selected
                    // there, and the destination list is rebuilt without it, in the same order the
                    // project picker used, so selectedProjectIndex points at the same entry.
                    // Example: projects A, B, C with B selected give A, C, and index 1 means C.
                    int curProjectIndex = ((JiaBanActivity) activity).getSelectedProjectIndex();
                    List<ProjectModel> projects = ((JiaBanActivity) activity).getProjects();
                    object.put("projectId", projects.get(curProjectIndex).getId());
                    List<ProjectModel> goProjects = new ArrayList<>();
                    for(ProjectModel model : projects) {
                        if(((JiaBanActivity) activity).getProjects().get(curProjectIndex).getId() != model.getId()) {
                            goProjects.add(model);
                        }
                    }
                    object.put("goProjectId", UserSession.getPost() == UserSession.POST_DIRECTOR ? Long.valueOf(goProjects.get(selectedProjectIndex).getId()) : editModel.getGoProjectId());
                }
                // The employee is the row currently checked in personAdapter, indexed into
                // personList.
                object.put("employeeId", personList.get(personAdapter.getCurIndex()).getId());
                // For a new record nature is false only in mode 2.
                object.put("nature", !(mode == 2));
                object.put("typeId", selectedTypeId);
                object.put("formId", selectedFormId);
                object.put("workingSystem", selectedWorkingSystem);
                // uploadedFile is only set when uploadImages succeeded right before this call.
                // Without picked photos no file field is sent.
                if(!TextUtils.isEmpty(uploadedFile)) {
                    object.put("file", uploadedFile);
                }
            } else {
                // Edits resend the stored project pair in mode 4 and the stored document number in
                // mode 1. The employee always comes from the record, since the person grid is
                // hidden on this path.
                if(mode == 4) {
                    object.put("projectId", editModel.getProjectId());
                    object.put("goProjectId", editModel.getGoProjectId());
                }
                if(mode == 1) {
                    object.put("documentNo", editModel.getDocumentNo());
                }
                object.put("employeeId", editModel.getEmployeeId());
                object.put("nature", !(mode == 2 || mode == 4));
                // A type or form id of zero or below, or an empty working system, means that
                // picker was not used, so the stored value is sent instead.
                object.put("typeId", selectedTypeId <= 0 ? editModel.getTypeId() : selectedTypeId);
                object.put("formId", selectedFormId <= 0 ? editModel.getFormId() : selectedFormId);
                object.put("workingSystem", TextUtils.isEmpty(selectedWorkingSystem) ? editModel.getWorkingSystem() : selectedWorkingSystem);
                //服务器已有图片与新上传的图片以逗号拼接
                String files = "";
                if(serverImages != null && serverImages.size() > 0) {
                    for(String s : serverImages) {
                        if(TextUtils.isEmpty(files)) {
                            files = s;
                        } else {
                            files = files + "," + s;
                        }
                    }
                    if(!TextUtils.isEmpty(uploadedFile)) {
                        files = files + "," + uploadedFile;
                    }
                } else {
                    files = uploadedFile;
                }
                if(!TextUtils.isEmpty(files)) {
                    object.put("file", files);
                }
            }
            /**
             * 所有的模式都有的字段
             */
            object.put("langTime", durationLayout.getEditText());
            object.put("workOvertimeTime", workDate);
            object.put("planStartTime", planStartDate);
            object.put("planEndTime", planEndDate);
            object.put("explain", explainLayout.getEditText());
            // The record id is sent in mode 3, and in mode 4 unless the user is a director. Mode 4
            // dereferences editModel here, so it expects the edit path.
            if(mode == 3 || (mode == 4 && UserSession.getPost() != UserSession.POST_DIRECTOR)) {
                object.put("id", editModel.getId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Modes 1 to 4 post to the report endpoint. Any other mode, such as 0, posts to the plain
        // set endpoint.
        String url = NetTools.WORK_OVERTIME_SET_CMD;
        if(mode == 1 || mode == 2 || mode == 3 || mode == 4) {
            url = NetTools.WORK_OVERTIME_REPORT_SET_CMD;
        }
        // The body is posted as JSON. Both callbacks close the loading dialog that checkAndSubmit
        // opened. A code of 200 returns result 2 to the activity and closes it; any other code
        // shows the server's message, and a network error shows a connection hint.
        OkHttpUtils.postString().content(object.toString()).mediaType(MediaType.parse("application/json;charset=UTF-8")).url(url).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                LoadingDialog.dismiss();
                try {
                    JSONObject result = new JSONObject(response);
                    if("200".equals(result.getString("code"))) {
                        ToastUtils.show(activity, "数据提交成功");
                        activity.setResult(2);
                        activity.finish();
                    } else {
                        ToastUtils.show(activity, result.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LoadingDialog.dismiss();
                LogUtil.error("fufufu", e.getMessage());
                ToastUtils.show(activity, "请求失败，请检查网络连接");
            }
        });

    }

    /**
     * The checks run in order and stop at the first failure with a toast. Type, form and working
     * system are required only for new records, because edits fall back to the stored values. The
     * destination project is required only for directors in mode 2. When every check passes, the
     * dialog opens, and either uploadImages, which chains into submitOvertime on success, or
     * submitOvertime alone runs.
     */
    private void checkAndSubmit() {
        //新增时需要校验类型、形式和班制
        if(selectedTypeId <= 0 && editModel == null) {
            ToastUtils.show(activity, "请选择加班类型");
            return;
        }
        if(selectedFormId <= 0 && editModel == null) {
            ToastUtils.show(activity, "请选择加班形式");
            return;
        }
        if(TextUtils.isEmpty(selectedWorkingSystem) && editModel == null) {
            ToastUtils.show(activity, "请选择加班班制");
            return;
        }
        // The plan dates are checked through the text shown in their fields, not through
        // planStartDate or planEndDate, because those strings are never empty.
        if(TextUtils.isEmpty(planStartLayout.getEditText())) {
            ToastUtils.show(activity, "请选择计划开始时间");
            return;
        }
        if(TextUtils.isEmpty(planEndLayout.getEditText())) {
            ToastUtils.show(activity, "请选择计划结束时间");
            return;
        }
        if(TextUtils.isEmpty(explainLayout.getEditText())) {
            ToastUtils.show(activity, "请输入加班说明");
            return;
        }
        if(mode == 2 && selectedProjectIndex == -1 && UserSession.getPost() == UserSession.POST_DIRECTOR) {
            ToastUtils.show(activity, "请选择加班去向");
            return;
        }
        //若全部校验通过，则判断是否有图片需要上传
        LoadingDialog.show(activity);
        if (selectedMedia != null && selectedMedia.size() > 0) {
            uploadImages();
        } else {
            submitOvertime();
        }
    }

    /**
     * All picked photos go in one multipart request under the field name file, keyed by file name.
     * Two picks whose compressed files share a name therefore keep only the last one. On code 200
     * the server's resume value becomes uploadedFile and the form is submitted; otherwise the
     * dialog closes and the server's message is shown.
     */
    private void uploadImages() {
        Map<String, File> files = new HashMap<>();
        for(LocalMedia localMedia : selectedMedia) {
            File file = new File(localMedia.getCompressPath());
            files.put(file.getName(), file);
        }

        PostFormBuilder builder = OkHttpUtils.post().addHeader("Content-Type", "multipart/form-data");
        builder.files("file", files);
        // The three timeouts are set far above the client's usual values so that large uploads can
        // finish.
        builder.url(NetTools.UPLOOD_IMAGE).build().connTimeOut(1000000).readTimeOut(1000000).writeTimeOut(1000000).execute(new JsonCallback<UploadImgModel>() {
            @Override
            public void onResponse(UploadImgModel response, int id) {
                LogUtil.debug("fufufu", "图片上传成功：" + response);
                if(response.getCode() == 200) {
                    uploadedFile = response.getData().getResume();
                    submitOvertime();
                } else {
                    ToastUtils.show(activity, response.getMessage());
                    LoadingDialog.dismiss();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed upload only logs and closes the dialog; submitOvertime is not called,
                // so nothing is posted.
                LogUtil.debug("fufufu", "图片上传异常：" + e.getMessage());
                LoadingDialog.dismiss();
            }
        });
    }

    /**
     * The fields are set directly for immediate use and are also stored in the arguments, with
     * persons as a fastjson string. onCreate reads them back when the system recreates the
     * fragment.
     */
    public static OvertimeEditFragment newInstanceForNew(List<EmployeeDataModel> persons, int mode, long groupId) {
        OvertimeEditFragment fragment = new OvertimeEditFragment();
        fragment.allPersons = persons;
        fragment.mode = mode;
        fragment.groupId = groupId;
        Bundle args = new Bundle();
        args.putString("persons", JSON.toJSONString(persons));
        args.putInt("mode", mode);
        args.putLong("groupId", groupId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 显示选择器 1加班类型，2加班形式，3加班班制
     * @param type
     * @param options
     */
    private void showPicker(int type, List<String> options) {
        // Only options1 is used because the picker has one column. Picking the same type or form
        // again returns early so later choices are kept. A new type clears form and system, and a
        // new form clears system, which keeps the order that loadForms and loadSystems require.
        OptionsPickerView picker = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if(type == 1) {
                    //若选择了一样的模块的话不改变任何数据
                    if(selectedTypeId == typeModels.get(options1).getTypeId()) {
                        return;
                    }
                    typeLayout.setContent(options.get(options1));
                    selectedTypeId = typeModels.get(options1).getTypeId();
                    //选择了不同的模块的话应该清空后面模块的选择
                    formLayout.setContent("");
                    selectedFormId = 0;
                    systemLayout.setContent("");
                    selectedWorkingSystem = null;
                } else if (type == 2) {
                    if(selectedFormId == formModels.get(options1).getFormId()) {
                        return;
                    }
                    formLayout.setContent(options.get(options1));
                    selectedFormId = formModels.get(options1).getFormId();
                    systemLayout.setContent("");
                    selectedWorkingSystem = null;
                } else if (type == 3) {
                    systemLayout.setContent(options.get(options1));
                    // The field shows the display name from options, while the value kept for
                    // submission is the model's working-system value at the same index.
                    selectedWorkingSystem = systemModels.get(options1).getWorkingSystem();
                }

            }
        }).build();
        picker.setPicker(options);
        picker.show();
    }

    /**
     * No person list or groupId is stored here. Because editModel is non-null, initData takes the
     * edit path and the person grid is never built.
     */
    public static OvertimeEditFragment newInstanceForEdit(JiaBanModel editModel, int mode) {
        OvertimeEditFragment fragment = new OvertimeEditFragment();
        fragment.mode = mode;
        fragment.editModel = editModel;
        Bundle args = new Bundle();
        args.putString("editModel", JSON.toJSONString(editModel));
        args.putInt("mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 加载选项
     * @param type 1加班类型，2加班形式，3加班班制
     */
    private void loadOptions(int type) {
        // Every request sends nature as false in modes 2 and 4 and true otherwise. Forms add
        // typeId, systems add typeId and formId, and each kind has its own URL. Example: kind 3 in
        // mode 4 with type 5 and form 7 sends nature=false, typeId=5 and formId=7. On success the
        // list replaces its cache and its picker opens; an empty list, a non-200 code or an error
        // shows a toast.
        Map<String, String> params = new HashMap<>();
        String url = NetTools.FIND_TYPE_SELECT_CMD;
        if(type == 1) {
            params.put("nature", (mode == 2 || mode == 4) ? "false" : "true");
        } else if (type == 2) {
            params.put("nature", (mode == 2 || mode == 4) ? "false" : "true");
            params.put("typeId", "" + selectedTypeId);
            url = NetTools.FIND_FORM_SELECT_CMD;
        } else  if(type == 3) {
            params.put("nature", (mode == 2 || mode == 4) ? "false" : "true");
            params.put("typeId", "" + selectedTypeId);
            params.put("formId", "" + selectedFormId);
            url = NetTools.FIND_SYSTEM_SELECT_CMD;
        }
        LoadingDialog.show(activity);
        OkHttpUtils.post().url(url).params(params).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                LoadingDialog.dismiss();
                try {
                    com.alibaba.fastjson.JSONObject result = JSON.parseObject(response);
                    if(result.getInteger("code") == 200) {
                        String jsonDatas = result.getString("data");
                        LogUtil.debug("fufufu", "js      :" + jsonDatas);
                        if(type == 1) {
                            List<TypeModel> options = JSON.parseArray(jsonDatas, TypeModel.class);
                            if(options != null && options.size() > 0) {
                                typeModels.clear();
                                typeModels.addAll(options);
                                showTypePicker();
                            } else {
                                ToastUtils.show(activity, "未查询到数据，请联系管理员");
                            }
                        } else if (type == 2) {
                            List<FormModel> options = JSON.parseArray(jsonDatas, FormModel.class);
                            if(options != null && options.size() > 0) {
                                formModels.clear();
                                formModels.addAll(options);
                                List<String> names = new ArrayList<>();
                                for(FormModel model : formModels) {
                                    names.add(model.getFormName());
                                }
                                showPicker(2, names);
                            } else {
                                ToastUtils.show(activity, "未查询到数据，请联系管理员");
                            }
                        } else  if(type == 3) {
                            List<SystemModel> options = JSON.parseArray(jsonDatas, SystemModel.class);
                            if(options != null && options.size() > 0) {
                                systemModels.clear();
                                systemModels.addAll(options);
                                List<String> names = new ArrayList<>();
                                for(SystemModel model : systemModels) {
                                    names.add(model.getWorkingSystemName());
                                }
                                showPicker(3, names);
                            } else {
                                ToastUtils.show(activity, "未查询到数据，请联系管理员");
                            }
                        }

                    } else {
                        ToastUtils.show(activity, "后台返回数据异常，请联系管理员");
                    }
                } catch (com.alibaba.fastjson.JSONException e) {
                    LogUtil.debug("fufufu", e.getLocalizedMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LoadingDialog.dismiss();
                LogUtil.error("fufufu", e.getMessage());
                ToastUtils.show(activity, "未查询到数据，请联系管理员");
            }
        });
    }

    /**
     * Finds the views, sets today's date in yyyy-MM-dd as the default for the work date and both
     * plan dates, and wires the click handlers. Only the work date field shows its value at once.
     * The plan start field stays empty until picked, and so does the plan end field outside modes
     * 1 to 4; checkAndSubmit tests those fields.
     */
    @Override
    protected void initView() {
        personRecycler = findView(R.id.recy);
        workDateLayout = findView(R.id.work_date_layout);
        planStartLayout = findView(R.id.plan_start_layout);
        planEndLayout = findView(R.id.plan_end_layout);
        durationLayout = findView(R.id.duration_layout);
        // Duration is typed as a decimal number and sent unchanged as langTime.
        durationLayout.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        durationLayout.addTextChangedListener(new DecimalTextWatcher(durationLayout.getmEtInput(), 11, 1));
        pictureRecycler = findView(R.id.picture_recycler);
        typeLayout = findView(R.id.type_layout);
        formLayout = findView(R.id.form_layout);
        systemLayout = findView(R.id.system_layout);
        projectLayout = findView(R.id.project_layout);
        explainLayout = findView(R.id.explain_layout);
        tipText = findView(R.id.tip_text);
        containerLayout = findView(R.id.container_layout);
        detailGroup = findView(R.id.detail_group);
        employeeLayout = findView(R.id.employee_layout);

        workDate = DateUtil.formatDateWithPattern(new Date(), "yyyy-MM-dd");
        planStartDate = DateUtil.formatDateWithPattern(new Date(), "yyyy-MM-dd");
        planEndDate = DateUtil.formatDateWithPattern(new Date(), "yyyy-MM-dd");
        workDateLayout.setContent(workDate);
        // The start picker allows today up to a hundred years ahead in mode 0, two years back up
        // to today in modes 1 to 4, and two years back to a hundred years ahead otherwise. It
        // opens on the current planStartDate.
        planStartLayout.setOnCheckClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar startCalendar = Calendar.getInstance();
                Calendar endCalendar = Calendar.getInstance();
                if (mode == 0) {
                    endCalendar.add(Calendar.YEAR, 100);
                } else if(mode == 1 || mode == 3 || mode == 2 || mode == 4) {
                    startCalendar.add(Calendar.YEAR, -2);
                } else {
                    startCalendar.add(Calendar.YEAR, -2);
                    endCalendar.add(Calendar.YEAR, 100);
                }
                Date curDate = new Date(DateUtil.parseDate(planStartDate, "yyyy-MM-dd"));
                DateUtil.showCustomPicker(activity, curDate, startCalendar, endCalendar, new boolean[]{true, true, true, false, false, false},"yyyy-MM-dd",
                        new DateUtil.OnDateSelectedListener() {
                            @Override
                            public void onDateSelected(String date) {
                                // A start later than the chosen end is refused with a toast and
                                // the old value stays. Example: picking a start one day after the
                                // end leaves both unchanged. The check only runs once the end
                                // field shows a value.
                                if (!TextUtils.isEmpty(planEndLayout.getEditText())) {
                                    long startMillis = TimeUtils.parseDateToMillis(date, "yyyy-MM-dd");
                                    long endMillis = TimeUtils.parseDateToMillis(planEndDate, "yyyy-MM-dd");
                                    if (startMillis > endMillis) {
                                        ToastUtils.show(activity, "开始时间不能晚于结束时间");
                                        return;
                                    }
                                }
                                planStartDate = date;
                                planStartLayout.setContent(planStartDate);
                            }
                        });
            }
        });
        // In modes 1 to 4 the end field shows the work date with no arrow, and the end click
        // handler below returns at once, so the end cannot be changed there.
        if(mode == 1 || mode == 3 || mode == 2 || mode == 4) {
            planEndLayout.setArrowVisible(false);
            planEndLayout.setContent(workDate);
        }
        planEndLayout.setOnCheckClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar startCalendar = Calendar.getInstance();
                Calendar endCalendar = Calendar.getInstance();
                if (mode == 0) {
                    endCalendar.add(Calendar.YEAR, 100);
                } else if(mode == 1 || mode == 3 || mode == 2 || mode == 4) {
                    return;
                } else {
                    startCalendar.add(Calendar.YEAR, -2);
                    endCalendar.add(Calendar.YEAR, 100);
                }
                Date curDate = new Date(DateUtil.parseDate(planEndDate, "yyyy-MM-dd"));
                DateUtil.showCustomPicker(activity, curDate, startCalendar, endCalendar, new boolean[]{true, true, true, false, false, false},"yyyy-MM-dd",
                        new DateUtil.OnDateSelectedListener() {
                            @Override
                            public void onDateSelected(String date) {
                                // Mirrors the start check: an end earlier than the chosen start is
                                // refused and the old end stays.
                                if (!TextUtils.isEmpty(planStartLayout.getEditText())) {
                                    long startMillis = TimeUtils.parseDateToMillis(planStartDate, "yyyy-MM-dd");
                                    long endMillis = TimeUtils.parseDateToMillis(date, "yyyy-MM-dd");
                                    if (startMillis > endMillis) {
                                        ToastUtils.show(activity, "结束时间不能早于开始时间");
                                        return;
                                    }
                                }
                                planEndDate = date;
                                planEndLayout.setContent(planEndDate);
                            }
                        });
            }
        });

        // Mode 4 attaches no handlers to the project, type, form and system fields, so those
        // values can only come from the edited record.
        if(mode == 4) {
            //模式4下不设置项目、类型、形式和班制的选择
        } else {
            projectLayout.setOnCheckClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The names leave out the project selected in JiaBanActivity, so
                    // selectedProjectIndex counts positions in that shorter list, which
                    // submitOvertime rebuilds in the same order.
                    List<ProjectModel> projects = ((JiaBanActivity) activity).getProjects();
                    if(projects != null && projects.size() > 0) {
                        List<String> projectNames = new ArrayList<>();
                        for(ProjectModel model : projects) {
                            int curProjectIndex = ((JiaBanActivity) activity).getSelectedProjectIndex();
                            if(((JiaBanActivity) activity).getProjects().get(curProjectIndex).getId() != model.getId()) {
                                projectNames.add(model.getProjectName());
                            }
                        }
                        OptionsPickerView picker = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                if(projectNames != null && projectNames.size() > 0) {
                                    if (!TextUtils.isEmpty(projectNames.get(options1))) {
                                        projectLayout.setContent(projectNames.get(options1));
                                        selectedProjectIndex = options1;
                                    }
                                } else {
                                    ToastUtils.show(activity, "未取到到加班去向数据");
                                }
                            }
                        }).build();
                        picker.setPicker(projectNames);
                        picker.show();
                    } else {
                        ToastUtils.show(activity, "当前没有可选项目");
                    }
                }
            });
            typeLayout.setOnCheckClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are debounced here because showTypePicker may start a network request
                    // that reopens the picker when it returns.
                    if(ClickUtil.isNotFastClick()) {
                        showTypePicker();
                    }
                }
            });
            formLayout.setOnCheckClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadForms();
                }
            });
            systemLayout.setOnCheckClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadSystems();
                }
            });
        }

        // The project field is shown only in modes 2 and 4; elsewhere it is gone and
        // selectedProjectIndex stays -1.
        if(mode == 2 || mode == 4) {
            projectLayout.setVisibility(View.VISIBLE);
        } else {
            projectLayout.setVisibility(View.GONE);
        }

        // The fragment itself receives the submit click and routes it in onClick.
        findView(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Edit mode hides the person picker and shows the stored employee. The stored file string
        // is split on commas into serverImages; a record without files adds none.
        if(editModel != null) {
            LogUtil.debug("fufufu", "11111111111111111");
            tipText.setVisibility(View.GONE);
            containerLayout.setVisibility(View.GONE);
            detailGroup.setVisibility(View.VISIBLE);
            employeeLayout.setVisibility(View.VISIBLE);
            personRecycler.setVisibility(View.GONE);
            employeeLayout.setContent(editModel.getEmployeeName());
            workDateLayout.setContent(editModel.getWorkOvertimeTime());
            planStartLayout.setContent(editModel.getPlanStartTime());
            planEndLayout.setContent(editModel.getPlanEndTime());
            durationLayout.setContent(formatDuration(editModel));
            typeLayout.setContent(editModel.getTypeName());
            formLayout.setContent(editModel.getFormName());
            systemLayout.setContent(editModel.getWorkingSystemName());
            explainLayout.setContent(editModel.getExplain());
            serverImages.clear();
            if(!TextUtils.isEmpty(editModel.getFile())) {
                String[] splits = editModel.getFile().split(",");
                for(String s : splits) {
                    serverImages.add(s);
                }
            }
            workDate = editModel.getWorkOvertimeTime();
            planStartDate = editModel.getPlanStartTime();
            planEndDate = editModel.getPlanEndTime();
            // For non-directors in mode 4 the work date, type, form, system and project fields
            // become read-only, and the project field shows the stored destination project.
            if(mode == 4 && UserSession.getPost() != UserSession.POST_DIRECTOR) {
                workDateLayout.setSelectable(false).setArrowVisible(false);
                typeLayout.setSelectable(false).setArrowVisible(false);
                formLayout.setSelectable(false).setArrowVisible(false);
                systemLayout.setSelectable(false).setArrowVisible(false);
                projectLayout.setSelectable(false).setArrowVisible(false);
                projectLayout.setContent(editModel.getGoProjectName());
            }
        } else {
            LogUtil.debug("fufufu", "2222222222222222222");
            // On the new path the employee grid is built only while personList is empty. A later
            // call returns here, before the photo step, because both were set up on the first
            // pass.
            if(personList == null || personList.size() <= 0) {
                personList.clear();
                personList.addAll(allPersons);
                // selectedPersonIndex is handed to the adapter; submitOvertime later reads the
                // chosen row from personAdapter.getCurIndex().
                personAdapter = new SingleCheckPersonAdapter(activity, personList, selectedPersonIndex);
                personRecycler.setAdapter(personAdapter);
                GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
                personRecycler.setLayoutManager(layoutManager);
                DividerDecoration.RecyclerDividerBuilder builder = new DividerDecoration.RecyclerDividerBuilder(activity);
                builder.setHorizontalSpan(2131099732);
                builder.setVerticalSpan(2131099732);
                builder.setColorResource(2131034377);
                builder.setShowLastLine(false);
                DividerDecoration decoration = builder.build();
                personRecycler.addItemDecoration(decoration);
            } else {
                //人员列表已初始化
                return;
            }
        }

        // pictureAdapter is null only before the first build, so the grid and its listeners are
        // created once.
        if(pictureAdapter == null) {
            initPictureGrid();
        }
    }

    /**
     * Uses the stored duration text when there is one. Otherwise it parses both plan times as
     * yyyy-MM-dd HH:mm, subtracts start from end and lets TimeUtils format the difference.
     * Example: 08:00 to 10:30 on the same day gives 9,000,000 ms.
     */
    private String formatDuration(JiaBanModel editModel) {
        if(!TextUtils.isEmpty(editModel.getLangTime())) {
            return editModel.getLangTime();
        }
        long planEndTime = TimeUtils.parseDateToMillis(editModel.getPlanEndTime(), "yyyy-MM-dd HH:mm");
        long planStartTime = TimeUtils.parseDateToMillis(editModel.getPlanStartTime(), "yyyy-MM-dd HH:mm");
        return TimeUtils.formatDuration(planEndTime - planStartTime);
    }

    /**
     * Opens the gallery for images only, allowing up to 8 selections with the current picks passed
     * in, and with compression on. Each result therefore carries the compressed path that
     * refreshPictures shows and uploadImages sends. The result arrives in onActivityResult under
     * requestCode, which the grid passes as 110.
     */
    private void openPictureSelector(int requestCode, List<LocalMedia> selectList) {
        pictureTheme = 2131821253;
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .theme(pictureTheme)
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
    protected int getLayoutId() {
        return 2131427443;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed gallery result with request 110 is handled. The returned list replaces
        // selectedMedia entirely rather than being appended to it, and the grid is then rebuilt.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 110) {
                selectedMedia = PictureSelector.obtainMultipleResult(data);
                for (LocalMedia media : selectedMedia) {
                    Log.i("图片-----》", media.getCompressPath());
                    Log.i("图片-----》", "文件长度：" + FileSizeUtil.getFileSize(media.getCompressPath(), 2));
                }
                refreshPictures();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system (rotation, process restore): the fields set by newInstanceForNew
        // and newInstanceForEdit are taken back from the arguments.
        if (savedInstanceState != null && getArguments() != null) {
            // Runs only when there is saved state. A missing mode or groupId key reads back as 0
            // from the Bundle.
            mode = getArguments().getInt("mode");
            groupId = getArguments().getLong("groupId");
            allPersons = JSON.parseArray(getArguments().getString("persons"), EmployeeDataModel.class);
            editModel = JSON.parseObject(getArguments().getString("editModel"), JiaBanModel.class);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is routed here, and it starts validation through checkAndSubmit.
        switch (v.getId()) {
            case R.id.btn_submit:
                checkAndSubmit();
                break;
        }
    }

}

/*
 * Collects an expense claim (project, claimant, claim type, date, amount, description and attached
 * photos) and sends it in two requests. initViews binds the fields and sets a default date.
 * initData builds the photo grid and loads the form options from the init endpoint, and
 * afterInitData wires the pickers and the submit button. On submit the fields are checked in a
 * fixed order and the photos are uploaded as multipart files. Only when that upload answers code
 * 200 is the claim posted as JSON, with the upload's data string as its picture value, and a
 * successful claim closes the screen.
 */
package com.rentevan.clean.activity.business.other;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.rentevan.clean.adapter.photo.PhotoGridAdapter;
import com.rentevan.clean.model.baoxiao.BaoXiaoBean;
import com.rentevan.clean.model.baoxiao.BaoXiaoImageBean;
import com.rentevan.clean.model.baoxiao.BaoXiaoTypeBean;
import com.rentevan.clean.model.baoxiao.FeeTypeBean;
import com.rentevan.clean.model.baoxiao.RenBean;
import com.rentevan.clean.model.baoxiao.RenListBean;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.okhttp.OkHttpUtils;
import com.rentevan.clean.okhttp.callback.StringCallback;
import com.rentevan.clean.util.DateUtil;
import com.rentevan.clean.util.FileSizeUtil;
import com.rentevan.clean.util.GlideEngine;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.util.ToastUtils;
import com.rentevan.clean.view.LoadingDialog;
import com.rentevan.clean.view.home.CommonCheckLayout;
import com.rentevan.clean.view.recycleview.FullyGridLayoutManager;
import com.rentevan.clean.view.titlebar.TitleBarLayout;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpenseApplyActivity extends BaseActivity implements TitleBarLayout.TitleBarActionListener {

    private TitleBarLayout titleBar;

    //项目
    private CommonCheckLayout projectLayout;
    //报销人
    private CommonCheckLayout personLayout;
    //报销类型
    private CommonCheckLayout typeLayout;
    //日期
    private CommonCheckLayout dateLayout;
    //报销费用
    private CommonCheckLayout amountLayout;
    //报销费用说明
    private CommonCheckLayout remarkLayout;

    //图片上传
    private RecyclerView recyclerView;
    private PhotoGridAdapter imageAdapter;
    /**
     * Limit handed to the grid adapter; the gallery itself allows at most 8 images per session,
     * see openPictureSelector.
     */
    private int maxImageCount = 12;
    //返回的照片列表
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Set when the gallery opens and reused by the image preview; the grid only has items to
     * preview after a gallery result, so it is set by then.
     */
    private int themeStyle;

    /**
     * Form options from the init request; null until that request answers 200, and the person
     * picker reads group and member ids straight from it.
     */
    private BaoXiaoBean baoXiaoBean;
    /**
     * Seeds the date picker only; submit reads the text shown in the date field, which is only
     * written here after a date is picked.
     */
    private String date;

    /**
     * Both built in initSpinnerData from the init response; null until then, which the type picker
     * checks before opening.
     */
    private List<String> typeNames;
    private List<String> feeNames;
    //报销人分组标题
    private List<String> personGroupTitles = new ArrayList<>();
    /**
     * One inner list per group, added even when the group has no members, so index options1 lines
     * up across personGroupTitles, personNames and baoXiaoBean.renList.
     */
    private ArrayList<ArrayList<String>> personNames = new ArrayList<>();
    /**
     * Every member id across all groups in one flat list, in group order.
     */
    private List<String> personIds = new ArrayList<>();

    private String  expenseDate,amount,remark;
    /**
     * Set by the person picker; groupId stays 0 and personId null until a person is chosen.
     */
    private int groupId;
    private String personId, personName, typeName;

    //可以设置裁剪图片的宽高比例
    private int aspectX = 0;
    private int aspectY = 0;

    @Override
    public void initData() {
        // The null check stops the grid from being built twice if initData runs again;
        // recyclerView must already be bound by initViews.
        if (imageAdapter == null) {
            initImageRecycler();
        }

        // The dialog is dismissed first in both callbacks, so a parse error or a failed request
        // still removes it.
        LoadingDialog.show(this);
        OkHttpUtils.post()
                .url(NetTools.BAOXIAO_INIT)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        LoadingDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            // getString returns the code as text whether the server sends it as a
                            // number or a string, so both forms of 200 match.
                            if ("200".equals(code)) {
                                Gson gsonParser = new Gson();
                                baoXiaoBean = gsonParser.fromJson(jsonObject.getString("data"), BaoXiaoBean.class);

                                //项目名称
                                projectLayout.setContent(baoXiaoBean.proName);

                                // Runs only on success; on any other code or a network error the
                                // picker lists stay null or empty and the pickers show their
                                // no-data toast instead of opening.
                                initSpinnerData();
                            } else {
                                ToastUtils.show(ExpenseApplyActivity.this, jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadingDialog.dismiss();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 110 is the request code the grid's add button passes to openPictureSelector.
        switch (requestCode) {
            case 110:
                if (resultCode == RESULT_OK) {
                    // The result replaces the list rather than adding to it; earlier picks were
                    // handed to the gallery as its starting selection.
                    selectedMedia = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectedMedia) {
                        // Compression is enabled in openPictureSelector, so the compressed path is
                        // what gets logged here and later uploaded.
                        Log.i("图片-----》", media.getCompressPath());
                        Log.i("图片-----》", "文件长度：" + FileSizeUtil.getFileSize(media.getCompressPath(), 2));
                    }
                    // The field now points to a new list object, so the adapter must be given it
                    // again or it would keep showing the old one.
                    imageAdapter.setMedias(selectedMedia);
                    imageAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * 初始化图片选择
     */
    private void initImageRecycler() {
        // Four columns laid out vertically.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        imageAdapter = new PhotoGridAdapter(this, new PhotoGridAdapter.OnAddClickListener() {
            @Override
            public void onAddClick() {
                // Passes the current list so the gallery opens with the existing picks already
                // marked.
                openPictureSelector(110, selectedMedia);
            }
        });

        imageAdapter.setMedias(selectedMedia);
        imageAdapter.setMaxCount(maxImageCount);
        recyclerView.setAdapter(imageAdapter);
        imageAdapter.setItemClickListener(new PhotoGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The size check skips the click when nothing has been picked yet.
                if (selectedMedia.size() > 0) {
                    LocalMedia media = selectedMedia.get(position);
                    int chooseModel = media.getChooseModel();
                    // Images open the external preview at the clicked index over the whole list;
                    // video and audio play from the file path.
                    switch (chooseModel) {
                        case PictureConfig.TYPE_IMAGE:
                            // 预览图片
                            PictureSelector.create(ExpenseApplyActivity.this).themeStyle(themeStyle).openExternalPreview(position, selectedMedia);
                            break;
                        case PictureConfig.TYPE_VIDEO:
                            // 预览视频
                            PictureSelector.create(ExpenseApplyActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case PictureConfig.TYPE_AUDIO:
                            // 预览音频
                            PictureSelector.create(ExpenseApplyActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
    }

    /**
     * Rebuilds every picker list from baoXiaoBean; a null or empty list in the response leaves the
     * matching names empty rather than failing.
     */
    private void initSpinnerData() {
        typeNames = new ArrayList<>();
        feeNames = new ArrayList<>();
        ArrayList<BaoXiaoTypeBean> baoxiaoTypeList = baoXiaoBean.baoxiaoTypeList;
        if (baoxiaoTypeList != null && baoxiaoTypeList.size() > 0) {
            for (int i = 0; i < baoxiaoTypeList.size(); i++) {
                typeNames.add(baoxiaoTypeList.get(i).reimbursementTypeName);
            }
        }
        ArrayList<FeeTypeBean> feeTypeList = baoXiaoBean.feeTypeList;
        if (feeTypeList != null && feeTypeList.size() > 0) {
            for (int i = 0; i < feeTypeList.size(); i++) {
                feeNames.add(feeTypeList.get(i).rewardsDesc);
            }
        }

        // The person lists are replaced rather than added to, so a repeat call does not list the
        // groups twice.
        personGroupTitles = new ArrayList<>();
        personNames = new ArrayList<>();
        personIds = new ArrayList<>();
        ArrayList<RenBean> renList = baoXiaoBean.renList;
        if (renList != null && renList.size() > 0) {
            for (int i = 0; i < renList.size(); i++) {
                //分组
                String title = renList.get(i).title;
                //内部
                ArrayList<RenListBean> list = renList.get(i).list;

                ArrayList<String> names = new ArrayList<>();
                // The title is added before the members are read, so a group with a null or empty
                // member list still takes its slot.
                personGroupTitles.add(title);

                if (list != null && list.size() > 0) {
                    for (int j = 0; j < list.size(); j++) {
                        personIds.add(list.get(j).id + "");
                        names.add(list.get(j).title);
                    }
                }
                // For a first group with two members and a second with none, personGroupTitles
                // holds two titles, personNames holds two lists of sizes 2 and 0, and personIds
                // holds two ids.
                personNames.add(names);
            }
        }
    }

    @Override
    public void onActionClick() {
        // The title bar action opens the list of past claims.
        startActivity(new Intent(this, ExpenseApplyListActivity.class));
    }

    @Override
    public int getLayoutId() {
        return 2131427368;
    }

    @Override
    public void initViews() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(2131034396)     //状态栏颜色，不写默认透明色
                .statusBarDarkFont(true)   //状态栏字体是深色，不写默认为亮色
                .keyboardEnable(true)//解决软键盘与底部输入框冲突问题，默认为false，还有一个重载方法，可以指定软键盘mode
                .init();
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleBarActionListener(this);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });

        dateLayout = findViewById(R.id.cl_date);
        // Today in yyyy-MM-dd form, the same pattern the picker's start date is parsed with.
        date = DateUtil.formatDateWithPattern(new Date(), "yyyy-MM-dd");
        dateLayout.setOnCheckClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker starts at the stored date; a pick updates both the variable and the
                // visible field.
                DateUtil.showDatePicker(ExpenseApplyActivity.this, new Date(DateUtil.parseDate(date, "yyyy-MM-dd")), new DateUtil.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(String selectedDate) {
                        date = selectedDate;
                        dateLayout.setContent(date);
                    }
                });
            }
        });

        recyclerView = findViewById(R.id.mPicRecycleView);
        projectLayout = findViewById(R.id.cl_project);
        typeLayout = findViewById(R.id.cl_type);
        personLayout = findViewById(R.id.cl_person);
        amountLayout = findViewById(R.id.cl_amount);
        remarkLayout = findViewById(R.id.cl_remark);

        // Limits input to digits and a decimal point, the form that the submit check and
        // Double.parseDouble in submitExpense expect.
        amountLayout.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    @Override
    protected void afterInitData() {
        // Listeners are wired here and read the picker lists when clicked, so a click before the
        // init response arrives shows a no-data toast rather than an empty picker.
        super.afterInitData();
        typeLayout.setOnCheckClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (typeNames != null && typeNames.size() > 0) {
                    //条件选择器
                    OptionsPickerView pvOptions = new OptionsPickerBuilder(ExpenseApplyActivity.this, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            //返回的分别是三个级别的选中位置
                            String type = typeNames.get(options1);
                            if (TextUtils.isEmpty(type))
                                typeLayout.setContent("请选择");
                            else
                                typeLayout.setContent(type);
                        }
                    })
                            .build();
                    pvOptions.setPicker(typeNames);
                    pvOptions.show();
                } else {
                    ToastUtils.show(ExpenseApplyActivity.this, "未获取到报销类型数据");
                }
            }
        });

        personLayout.setOnCheckClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two-level picker: options1 picks the group from personGroupTitles, options2 a
                // member from that group's list in personNames.
                if (personGroupTitles != null && personGroupTitles.size() > 0) {
                    //条件选择器
                    if (personNames != null && personNames.size() > 0) {
                        OptionsPickerView pvOptions = new OptionsPickerBuilder(ExpenseApplyActivity.this, new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                // A group without members offers no one to pick.
                                if (personNames.get(options1).isEmpty()) {
                                    return;
                                }
                                //返回的分别是三个级别的选中位置
                                String name = personNames.get(options1).get(options2);
                                // Ids come from renList because options1 and options2 index it and
                                // its inner list directly, while personIds is flat across groups;
                                // the second member of the second group is
                                // renList.get(1).list.get(1).
                                groupId = baoXiaoBean.renList.get(options1).id;
                                personId = baoXiaoBean.renList.get(options1).list.get(options2).id + "";
                                LogUtil.debug("fufufu", "groupId   " + groupId);
                                LogUtil.debug("fufufu", "id   " + personId);
                                if (TextUtils.isEmpty(name)) {
                                    personLayout.setContent("请选择");
                                } else {
                                    personLayout.setContent(name);
                                }
                            }
                        })
                                .build();
                        pvOptions.setPicker(personGroupTitles, personNames);
                        pvOptions.show();
                    } else {
                        ToastUtils.show(ExpenseApplyActivity.this, "未获取到报销人");
                    }
                } else {
                    ToastUtils.show(ExpenseApplyActivity.this, "未获取到报销人");
                }
            }
        });

        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order claimant, type, date, amount, description; the first
                // empty field stops the submit with its own toast, and the project name is read
                // but not checked.
                String projectName = projectLayout.getEditText();
                personName = personLayout.getEditText();
                typeName = typeLayout.getEditText();
                expenseDate = dateLayout.getEditText();
                amount = amountLayout.getEditText();
                remark = remarkLayout.getEditText();

                if (TextUtils.isEmpty(personName)) {
                    ToastUtils.show(ExpenseApplyActivity.this, "报销人未选择");
                    return;
                }
                if (TextUtils.isEmpty(typeName)) {
                    ToastUtils.show(ExpenseApplyActivity.this, "报销类型未选择");
                    return;
                }

                if (TextUtils.isEmpty(expenseDate)) {
                    ToastUtils.show(ExpenseApplyActivity.this, "日期未选择");
                    return;
                }

                // A lone "." passes the decimal input type but is no amount.
                if (TextUtils.isEmpty(amount) || ".".equals(amount)) {
                    ToastUtils.show(ExpenseApplyActivity.this, "报销费用未填写");
                    return;
                }

                if (TextUtils.isEmpty(remark)) {
                    ToastUtils.show(ExpenseApplyActivity.this, "报销费用说明未填写");
                    return;
                }

                //处理图片
                if (selectedMedia != null && selectedMedia.size() > 0) {
                    //上传图片
                    Map<String, File> files = new HashMap<>();
                    if (selectedMedia.size() > 0) {
                        for (int i = 0; i < selectedMedia.size(); i++) {
                            File file = new File(selectedMedia.get(i).getCompressPath());
                            // Files are keyed by name, so two picks with the same file name leave
                            // a single entry and a single upload.
                            files.put(file.getName(), file);
                        }
                    }
                    //上传图片后提交
                    LoadingDialog.show(ExpenseApplyActivity.this);
                    // Every file goes under the one form field named file.
                    OkHttpUtils.post().addHeader("Content-Type", "multipart/form-data")
                            .files("file", files)
                            .url(NetTools.UPLOOD_IMAGE)
                            .build()
                            .connTimeOut(1000 * 1000)
                            .readTimeOut(1000 * 1000)
                            .writeTimeOut(1000 * 1000)
                            .execute(new StringCallback() {
                                @Override
                                public void onResponse(String response, int id) {
                                    LoadingDialog.dismiss();
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        String code = jsonObject.getString("code");
                                        if ("200".equals(code)) {
                                            Gson gsonParser = new Gson();
                                            BaoXiaoImageBean imageBean = gsonParser.fromJson(jsonObject.getString("data"), BaoXiaoImageBean.class);
                                            //提交申请信息
                                            submitExpense(jsonObject.getString("data"));
                                        } else {
                                            ToastUtils.show(ExpenseApplyActivity.this, jsonObject.getString("message"));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    LoadingDialog.dismiss();
                                    // An upload failure ends the submit here; submitExpense is not
                                    // reached.
                                    ToastUtils.show(ExpenseApplyActivity.this, "图片上传失败，请检查网络连接");
                                }
                            });
                } else {
                    ToastUtils.show(ExpenseApplyActivity.this, "附件未上传");
                }
            }
        });
    }

    /**
     * 相册参数实例
     */
    private void openPictureSelector(int requestCode, List<LocalMedia> selection) {
        // Assigned here so the grid preview later uses the same theme as the gallery.
        themeStyle = 2131821253;
        // Opens the image gallery for 1 to 8 picks in multiple mode, with the camera offered, no
        // cropping, and compression on for images of 100 KB and more; the result comes back to
        // onActivityResult under requestCode.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .theme(themeStyle)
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
                .selectionMedia(selection)
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(requestCode);
    }

    private void submitExpense(String picUrl) {
        LoadingDialog.show(this);

        // groupId goes out as an int, renId as the parsed personId, and price as the parsed
        // amount; for an amount of 12.5 the body carries price 12.5 as a number, not as text.
        Map<String, Object> map = new HashMap<>();
        map.put("groupId", groupId);
        map.put("renId", Integer.parseInt(personId));
        map.put("renName", personName);
        map.put("reType", typeName);
        map.put("feeRemark", remark);
        map.put("riqi", expenseDate);
        map.put("price", Double.parseDouble(amount));//数字类型
        map.put("pic", picUrl);//图片地址

        // Gson turns the map into the JSON body sent with a UTF-8 JSON media type.
        String json = new Gson().toJson(map);

        OkHttpUtils.postString()
                .content(json)
                .mediaType(MediaType.parse("application/json;charset=UTF-8"))
                .url(NetTools.BAOXIAO_SUBMIT)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        LoadingDialog.dismiss();

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            // On 200 the screen closes; any other code shows the server message
                            // and leaves the form filled for another try.
                            if ("200".equals(code)) {
                                ToastUtils.show(ExpenseApplyActivity.this, "报销申请提交成功");
                                finish();
                            } else {
                                ToastUtils.show(ExpenseApplyActivity.this, jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The form stays open with its values, so the user can submit again, which
                        // uploads the photos again.
                        LoadingDialog.dismiss();
                        ToastUtils.show(ExpenseApplyActivity.this, "报销申请提交失败，请检查网络连接");
                    }
                });
    }
}

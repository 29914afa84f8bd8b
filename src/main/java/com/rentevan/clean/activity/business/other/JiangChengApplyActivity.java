/*
 * Collects a reward-or-penalty declaration. On load it posts to the JIANGCHENG endpoint, maps the
 * data object into jiangCheng, fills the project and name rows, and builds the picker sources
 * through fillData. The person and type rows open option pickers over those lists, and the person
 * choice also sets groupId and rewardRenId; the date row opens a date picker seeded with today. On
 * submit the rows are checked in order, any selected images are first uploaded as multipart files,
 * and the returned data string becomes the pic field before submitApply posts everything as JSON
 * and closes the screen on code 200.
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
import com.rentevan.clean.model.baoxiao.RenBean;
import com.rentevan.clean.model.baoxiao.RenListBean;
import com.rentevan.clean.model.jiangcheng.JiangCheng;
import com.rentevan.clean.model.jiangcheng.JiangChengList;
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

/**
 * 奖惩申报
 */

public class JiangChengApplyActivity extends BaseActivity implements TitleBarLayout.TitleBarActionListener {
    @Override
    public int getLayoutId() {
        return 2131427375;
    }

    private TitleBarLayout titleBar;

    @Override
    public void initViews() {
        // Keeps content below the status bar with dark status icons, and keyboardEnable keeps
        // focused inputs above the soft keyboard.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(2131034396).statusBarDarkFont(true).keyboardEnable(true).init();
        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitleBarActionListener(this);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        amountLayout = findViewById(R.id.amount_layout);
        // Numeric keyboard with a decimal point and no sign flag, so a minus cannot be typed; a
        // lone "." is still possible, and the submit handler rejects it.
        amountLayout.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        dateLayout = findViewById(R.id.date_layout);
        // Only seeds the date picker. The value submitted is the text in dateLayout, which this
        // class sets only when a date is picked below.
        applyDate = DateUtil.formatDateWithPattern(new Date(), "yyyy-MM-dd");
        dateLayout.setOnCheckClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopens the picker on the last chosen value by parsing it with the same pattern,
                // so the string from onDateSelected is expected in yyyy-MM-dd form.
                DateUtil.showDatePicker(JiangChengApplyActivity.this, new Date(DateUtil.parseDate(applyDate, "yyyy-MM-dd")), new DateUtil.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(String date) {
                        applyDate = date;
                        dateLayout.setContent(applyDate);
                    }
                });
            }
        });

        // initImageRecycler sets a layout manager and adapter on this view, so it must be found
        // before initData builds the grid.
        recyclerView = findViewById(R.id.recyclerView);
    }

    private CommonCheckLayout personLayout;
    private CommonCheckLayout typeLayout;
    private CommonCheckLayout dateLayout;
    private CommonCheckLayout feeTypeLayout;
    private CommonCheckLayout amountLayout;
    /**
     * Picker seed only. The submit handler declares a local of the same name that holds the row
     * text instead.
     */
    private String applyDate;
    private ArrayList<String> rewardTypes;
    private ArrayList<String> rewardDescs;
    /**
     * Assigned only when the load returns code 200. The person picker callback and submitApply
     * both read it, and the person picker cannot open before fillData has run on it.
     */
    private JiangCheng jiangCheng;
    /**
     * Parallel picker sources: entry i of personGroupTitles is the title of renList group i, and
     * entry i of personNames lists the names inside it. fillData replaces all three lists on each
     * load.
     */
    private List<String> personGroupTitles = new ArrayList<>();
    private ArrayList<ArrayList<String>> personNames = new ArrayList<>();
    private List<String> personIds = new ArrayList<>();

    @Override
    protected void afterInitData() {
        super.afterInitData();


        // These rows are looked up here rather than in initViews; the submit handler reads the
        // text of all of them.
        typeLayout = findViewById(R.id.type_layout);
        feeTypeLayout = findViewById(R.id.fee_type_layout);
        personLayout = findViewById(R.id.person_layout);
        personLayout.setOnCheckClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both lists stay empty until a successful load reaches fillData, so a tap before
                // then shows this toast instead of an empty picker.
                if (personGroupTitles == null || personGroupTitles.size() <= 0) {
                    ToastUtils.show(JiangChengApplyActivity.this, "未获取到报销人");
                    return;
                }
                if (personNames == null || personNames.size() <= 0) {
                    ToastUtils.show(JiangChengApplyActivity.this, "未获取到报销人");
                    return;
                }


                //条件选择器
                OptionsPickerView pvOptions = new OptionsPickerBuilder(JiangChengApplyActivity.this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // A group without members offers no one to pick.
                        if (personNames.get(options1).isEmpty()) {
                            return;
                        }
                        //返回的分别是三个级别的选中位置
                        String name = personNames.get(options1)
                                .get(options2);
                        // The picker's first index selects a group in jiangCheng.renList and the
                        // second a person inside it; these indexes only line up because fillData
                        // builds personGroupTitles and personNames in the same order as renList.
                        groupId = jiangCheng.renList.get(options1).id;
                        //奖惩人id
                        rewardRenId = "" + jiangCheng.renList.get(options1).list.get(options2).id;
                        LogUtil.debug("fufufu", "groupId   " + groupId);
                        LogUtil.debug("fufufu", "id   " + rewardRenId);
                        // groupId and rewardRenId are assigned before this check, so they follow
                        // the picked indexes even when the row falls back to the placeholder text.
                        if (TextUtils.isEmpty(name)) {
                            personLayout.setContent("请选择");
                        } else {
                            personLayout.setContent(name);
                        }
                    }
                }).build();
                // Two-level linked picker: the second wheel lists personNames.get(options1) for
                // whichever group the first wheel shows.
                pvOptions.setPicker(personGroupTitles, personNames);
                pvOptions.show();
            }
        });
        typeLayout.setOnCheckClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rewardTypes is null until fillData runs, so this guard also covers taps before
                // or after a failed load.
                if (rewardTypes == null || rewardTypes.size() <= 0) {
                    ToastUtils.show(JiangChengApplyActivity.this, "未获取到奖惩类型数据");
                    return;
                }


                //条件选择器
                OptionsPickerView pvOptions = new OptionsPickerBuilder(JiangChengApplyActivity.this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String type = rewardTypes.get(options1);
                        // The row text set here is what the submit handler reads as rewardType and
                        // sends as reType.
                        if (TextUtils.isEmpty(type)) {
                            typeLayout.setContent("请选择");
                        } else {
                            typeLayout.setContent(type);
                        }
                    }
                }).build();
                // Single wheel over the fixed entries that fillData adds.
                pvOptions.setPicker(rewardTypes);
                pvOptions.show();
            }
        });
        findViewById(R.id.submit_apply_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read from the row, not the field. It only gates validation here, because
                // submitApply reads the date row again itself.
                String applyDate = dateLayout.getEditText();
                String rewardType = typeLayout.getEditText();
                String feeType = feeTypeLayout.getEditText();
                String amount = amountLayout.getEditText();
                // Checks run in this order and only the first failure is shown. For example, an
                // empty person row and an empty amount together report only the person.
                if (TextUtils.isEmpty(personLayout.getEditText())) {
                    ToastUtils.show(JiangChengApplyActivity.this, "请选择奖惩人");
                } else if (TextUtils.isEmpty(applyDate)) {
                    ToastUtils.show(JiangChengApplyActivity.this, "申报日期未选择");
                } else if (TextUtils.isEmpty(rewardType)) {
                    ToastUtils.show(JiangChengApplyActivity.this, "奖惩类型未选择");
                } else if (TextUtils.isEmpty(feeType)) {
                    ToastUtils.show(JiangChengApplyActivity.this, "请填写费用类型");
                } else if (TextUtils.isEmpty(amount) || ".".equals(amount)) { // a lone "." is no amount
                    ToastUtils.show(JiangChengApplyActivity.this, "金额未填写");
                } else {
                    // Keyed by file name, so two compressed files that share a name collapse into
                    // one upload entry.
                    Map<String, File> files = new HashMap<>();
                    if (selectedMedia.size() > 0) {
                        for (int i = 0; i < selectedMedia.size(); i++) {
                            // Uses the compressed path, which is set because openGallery turns
                            // compression on; a null path here would make new File throw.
                            File file = new File(selectedMedia.get(i).getCompressPath());
                            files.put(file.getName(), file);
                        }
                        // Dismissed in both callbacks before submitApply shows its own dialog, so
                        // the two dialogs never overlap.
                        LoadingDialog.show(JiangChengApplyActivity.this);
                        OkHttpUtils
                                .post()
                                .addHeader("Content-Type", "multipart/form-data")
                                .files("file", files)
                                .url(NetTools.UPLOOD_IMAGE)
                                .build()
                                .connTimeOut(1000000)
                                .readTimeOut(1000000)
                                .writeTimeOut(1000000)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onResponse(String response, int id) {
                                        LoadingDialog.dismiss();
                                        try {
                                            JSONObject json = new JSONObject(response);
                                            // The code is read as a string and compared to "200".
                                            // A missing code, data or message key throws
                                            // JSONException, which is only printed, and the form
                                            // stays as it is.
                                            String code = json.getString("code");
                                            if ("200".equals(code)) {
                                                //上传成功
                                                submitApply(json.getString("data"), rewardType, feeType, amount);
                                            } else {
                                                ToastUtils.show(JiangChengApplyActivity.this, json.getString("message"));
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        LoadingDialog.dismiss();
                                        ToastUtils.show(JiangChengApplyActivity.this, "图片上传失败，请检查网络连接");
                                    }
                                });
                    } else {
                        // Without images the upload is skipped, and a null pic makes submitApply
                        // leave the pic key out.
                        submitApply(null, rewardType, feeType, amount);
                    }
                }
            }
        });
    }

    @Override
    public void onActionClick() {
        startActivity(new Intent(this, JiangChengApplyListActivity.class));
    }

    @Override
    public void initData() {
        // The guard builds the image grid only on the first call, so a repeated call reloads
        // server data without replacing the adapter or the current selection.
        if (mediaAdapter == null) {
            initImageRecycler();
        }
        LoadingDialog.show(this);
        OkHttpUtils
                .post()
                .url(NetTools.JIANGCHENG)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure only the log and the dialog are handled. The picker lists
                        // stay empty, so later taps on the person or type rows show their
                        // not-fetched toasts.
                        LogUtil.error("fufufu", "访问错误：" + e.getMessage());
                        LoadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LoadingDialog.dismiss();
                        LogUtil.error("8888",response);
                        try {
                            JSONObject responseJson = new JSONObject(response);
                            String code = responseJson.getString("code");
                            if ("200".equals(code)) {
                                Gson parser = new Gson();
                                // The data value is read as text and mapped by Gson onto
                                // JiangCheng; its proName and renName fill the two header rows
                                // below.
                                jiangCheng = parser.fromJson(responseJson.getString("data"), JiangCheng.class);
                                CommonCheckLayout proLayout = findViewById(R.id.pro_layout);
                                CommonCheckLayout renNameLayout = findViewById(R.id.ren_name_layout);
                                proLayout.setContent(jiangCheng.proName);
                                renNameLayout.setContent(jiangCheng.renName);
                                fillData(jiangCheng);
                            } else {
                                ToastUtils.show(JiangChengApplyActivity.this, responseJson.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Set only by the person picker callback; submitApply parses it back to an int.
     */
    private String rewardRenId;
    /**
     * Group id of the picked person, taken from the renList entry at the first picker index;
     * submitApply sends it as is.
     */
    private int groupId;

    /**
     * Rebuilds every picker source from scratch each time it is called. Reward types are always
     * the two fixed entries; rewardDescs and personIds are filled but not read in this class.
     */
    private void fillData(JiangCheng jiangCheng) {
        rewardTypes = new ArrayList<>();
        rewardDescs = new ArrayList<>();
        rewardTypes.add("奖励");
        rewardTypes.add("惩罚");
        ArrayList<JiangChengList> rewardOptions = jiangCheng.list;
        if (rewardOptions != null && rewardOptions.size() > 0) {
            for (int i=0;i<rewardOptions.size();i++) {
                // One description per list entry, with null entries added as they are.
                rewardDescs.add(rewardOptions.get(i).rewardsDesc);
            }
        }
        // Replaced rather than cleared, so a reload never appends to the previous entries and a
        // picker already built keeps its old lists.
        personGroupTitles = new ArrayList<>();
        personNames = new ArrayList<>();
        personIds = new ArrayList<>();
        ArrayList<RenBean> renList = jiangCheng.renList;
        if (renList != null && renList.size() > 0) {
            for (int i=0;i<renList.size();i++) {
                // Each group's title is added even when the group has no members, so the first
                // wheel always shows every renList group.
                String title = renList.get(i).title;
                ArrayList<RenListBean> list = renList.get(i).list;
                ArrayList<String> names = new ArrayList<>();
                personGroupTitles.add(title);
                if (list != null && list.size() > 0) {
                    for (int j=0;j<list.size();j++) {
                        personIds.add(""+list.get(j).id);
                        names.add(list.get(j).title);
                    }
                }
                // An empty names list is still added for member-less groups, which keeps
                // personNames.get(i) matched to renList.get(i). The picker callback depends on
                // this and returns early for such groups.
                personNames.add(names);
            }
        }
    }

    private RecyclerView recyclerView;

    /**
     * Cap handed to the grid adapter through setMaxCount.
     */
    private int maxSelectNum = 12;
    private int themeStyle;         //图片样式 黑、白、等
    private int aspectX = 0;       //裁剪宽
    private int aspectY = 0;       //裁剪高

    private PhotoGridAdapter mediaAdapter;
    /**
     * Replaced, not mutated, by each gallery result. It is also passed back into the gallery, so
     * earlier picks come up preselected.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();       //选择结果

    @Override

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks fall through, so the previous selection stays as it was.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {

                case 110:

                    // 图片选择结果回调
                    selectedMedia = PictureSelector.obtainMultipleResult(data);

                    for (LocalMedia localMedia : selectedMedia) {

                        // Logs each compressed path and its file size.
                        Log.i("图片-----》", localMedia.getCompressPath());
                        Log.i("图片-----》", "文件长度："+ FileSizeUtil.getFileSize(localMedia.getCompressPath(), 2));
                    }

                    // selectedMedia now refers to a new list, so the adapter must be pointed at it
                    // again before it is refreshed.
                    mediaAdapter.setMedias(selectedMedia);
                    mediaAdapter.notifyDataSetChanged();
                    break;

            }

        }

    }

    private void initImageRecycler() {
        // Four columns, scrolling vertically.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this,
                4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        mediaAdapter = new PhotoGridAdapter(this, new PhotoGridAdapter.OnAddClickListener() {
            @Override

            public void onAddClick() {
                // Request code 110 is the one case onActivityResult handles.
                openGallery(110, selectedMedia);
            }

        });
        mediaAdapter.setMedias(selectedMedia);

        mediaAdapter.setMaxCount(maxSelectNum);

        recyclerView.setAdapter(mediaAdapter);

        mediaAdapter.setItemClickListener(new PhotoGridAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position, View v) {
                // The tapped position indexes selectedMedia directly, so adapter positions must
                // match that list. The preview opened depends on the item's media type.
                if (selectedMedia.size() > 0) {
                    LocalMedia media = selectedMedia.get(position);
                    int mediaType = media.getChooseModel();
                    switch (mediaType) {
                        case PictureConfig.TYPE_IMAGE:
                            // 预览图片
                            PictureSelector.create(JiangChengApplyActivity.this).themeStyle(themeStyle).openExternalPreview(position, selectedMedia);

                            break;
                        case PictureConfig.TYPE_VIDEO:
                            // 预览视频
                            PictureSelector.create(JiangChengApplyActivity.this).externalPictureVideo(media.getPath());

                            break;
                        case PictureConfig.TYPE_AUDIO:
                            // 预览音频
                            PictureSelector.create(JiangChengApplyActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }

                }
            }

        });
    }


    private void openGallery(int requestCode, List<LocalMedia> images) {
        // 进入相册
        themeStyle = 2131821253;
        // Image-only multiple selection of 1 to 8 items, with compression on and cropping off.
        // Compression is what fills the getCompressPath values read at upload and in
        // onActivityResult.
        PictureSelector.create(JiangChengApplyActivity.this)
                .openGallery(PictureMimeType.ofImage())// 仅图片
                .imageEngine(GlideEngine.createGlideEngine())
                .theme(themeStyle)// 主题样式设置
                .maxSelectNum(8)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.MULTIPLE)// 多选
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(true)// 是否可预览视频 true or false
                .enablePreviewAudio(true) // 是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false) // 是否裁剪 true or false
                .compress(true) // 是否压缩 true or false
                .synOrAsy(true)//同步true或异步false 压缩
                .withAspectRatio(aspectX, aspectY)// 裁剪比例
                .hideBottomControls(false)// 是否隐藏uCrop工具栏 true or false
                .isGif(false)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .showCropGrid(true)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音 true or false
                .selectionMedia(images)// 传入已选图片 List<LocalMedia> list
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(requestCode);
    }

    /**
     * 提交奖惩申请
     *
     * @param pic  附件
     * @param type 奖惩类型
     */
    private void submitApply(String pic, String type, String feeType, String price) {
        // Dismissed in both callbacks. The map is serialized by Gson with each value's runtime
        // type, so an amount of "12.5" goes out as "price":12.5 and "12" as 12.0.
        LoadingDialog.show(this);
        Map<String, Object> values = new HashMap<>();
        values.put("groupId", groupId);
        values.put("rewardRenId", Integer.parseInt(rewardRenId));
        values.put("renId", jiangCheng.renId);
        values.put("reType", type);
        values.put("feeType", feeType);
        // riqi comes from the date row text rather than the applyDate field.
        values.put("riqi", dateLayout.getEditText());
        // The amount row accepts decimal numbers only, and the submit button lets no empty
        // amount or lone "." through to Double.parseDouble.
        values.put("price", Double.parseDouble(price));
        // pic is left out when it is null or empty, so submissions without images carry no pic
        // key.
        if (!TextUtils.isEmpty(pic)) {
            values.put("pic", pic);
        }
        OkHttpUtils
                .postString()
                .content(new Gson().toJson(values))
                .mediaType(MediaType.parse("application/json;charset=UTF-8"))
                .url(NetTools.JIANGCHENG_SUBMIT)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadingDialog.dismiss();
                        ToastUtils.show(JiangChengApplyActivity.this, "奖惩申请提交失败，请检查网络连接");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LoadingDialog.dismiss();
                        try {
                            JSONObject json = new JSONObject(response);
                            String code = json.getString("code");
                            if ("200".equals(code)) {
                                //提交成功
                                ToastUtils.show(JiangChengApplyActivity.this, "奖惩申请提交成功");
                                // Closes the screen only on success; any other code shows the
                                // server message and leaves the form filled for another try.
                                finish();
                            } else {
                                //提交失败
                                ToastUtils.show(JiangChengApplyActivity.this, json.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}

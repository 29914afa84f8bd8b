/*
 * Builds the stock-in confirmation form: a list of quantity rows and a photo grid. initData
 * creates eight blank MatterModel rows for ActualNumberAdapter and builds the photo grid once. The
 * grid's add cell opens PictureSelector with request code 110 and the current selection;
 * onActivityResult replaces selectedMedia with the returned list and hands it to the grid. Tapping
 * a thumbnail previews it as an image, video or audio according to its choose model.
 */
package com.rentevan.clean.activity.business.wuliao;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.rentevan.clean.R;
import com.rentevan.clean.activity.BaseActivity;
import com.rentevan.clean.adapter.matter2.ActualNumberAdapter;
import com.rentevan.clean.adapter.photo.PhotoGridAdapter;
import com.rentevan.clean.model.wuliao.MatterModel;
import com.rentevan.clean.util.FileSizeUtil;
import com.rentevan.clean.view.recycleview.FullyGridLayoutManager;
import com.rentevan.clean.view.titlebar.TitleBarLayout;

import java.util.ArrayList;
import java.util.List;
import com.rentevan.clean.util.GlideEngine;

// 入库确认提交
public class WarehouseInConfirmActivity extends BaseActivity {


    private TitleBarLayout titleBar;
    private RecyclerView recyclerView;
    private RecyclerView photoRecyclerView;// 图片选择

    private ActualNumberAdapter formAdapter;// 入库数量填写
    private PhotoGridAdapter imageAdapter;// 图片选择Adapter

    /**
     * Each model backs one row of the quantity form.
     */
    private List<MatterModel> formItems = new ArrayList<>();

    // 图片处理
    private int maxSelectNum = 12; //单选为1,多选根据需求编写(int)
    /**
     * Reassigned in onActivityResult; the grid listeners read this field when they fire, so they
     * always use the latest selection.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Set in openPictureSelector; a preview only happens once selectedMedia is non-empty, which
     * requires a picker result, so the theme is set by then.
     */
    private int themeStyle; //图片选择器样式主题（风格）
    /**
     * Passed to withAspectRatio as 0 by 0; cropping is disabled in the picker anyway.
     */
    private int aspectRatioX = 0, aspectRatioY = 0; //裁剪比例

    @Override
    public int getLayoutId() {
        return R.layout.activity_warehouse_in_confirm;
    }

    @Override
    public void initViews() {
        // 沉浸式状态栏
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white) // 使用该属性必须指定状态栏颜色
                .statusBarDarkFont(true)// 状态栏字体是深色，不写默认为亮色
                .keyboardEnable(true)
                .init();

        titleBar = findViewById(R.id.titleBar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });

        recyclerView = findViewById(R.id.listRecyclerView);
        photoRecyclerView = findViewById(R.id.photoRecyclerView);

    }

    @Override
    public void initData() {
        // Eight empty models produce eight blank quantity rows.
        formItems.add(new MatterModel());
        formItems.add(new MatterModel());
        formItems.add(new MatterModel());
        formItems.add(new MatterModel());
        formItems.add(new MatterModel());
        formItems.add(new MatterModel());
        formItems.add(new MatterModel());
        formItems.add(new MatterModel());

        formAdapter = new ActualNumberAdapter(this, formItems, 0);
        recyclerView.setAdapter(formAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Guards against building a second grid adapter if initData runs again.
        if (imageAdapter == null){
            initPhotoGrid();
        }
    }

    // 图片选择
    private void initPhotoGrid() {
        // 图片显示
        FullyGridLayoutManager photosManager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);

        photoRecyclerView.setLayoutManager(photosManager);
        imageAdapter = new PhotoGridAdapter(this, new PhotoGridAdapter.OnAddClickListener() {
            @Override
            public void onAddClick() {
                // 新增按钮点击
                openPictureSelector(110, selectedMedia);
            }
        });
        imageAdapter.setMedias(selectedMedia);
        imageAdapter.setMaxCount(maxSelectNum);
        photoRecyclerView.setAdapter(imageAdapter);

        imageAdapter.setItemClickListener(new PhotoGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // position indexes selectedMedia directly, so the grid must show the media in the
                // same order.
                if (selectedMedia.size() > 0) {
                    LocalMedia media = selectedMedia.get(position);
                    int chooseModel = media.getChooseModel();
                    // Any other choose model does nothing.
                    switch (chooseModel) {
                        case PictureConfig.TYPE_IMAGE:
                            // 预览图片
                            PictureSelector.create(WarehouseInConfirmActivity.this)
                                    .themeStyle(themeStyle)
                                    .openExternalPreview(position, selectedMedia);
                            break;
                        case PictureConfig.TYPE_VIDEO:
                            // 预览视频
                            PictureSelector.create(WarehouseInConfirmActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case PictureConfig.TYPE_AUDIO:
                            // 预览音频
                            PictureSelector.create(WarehouseInConfirmActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
    }

    // 图片选择结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the current selection and grid unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Matches the request code passed from the grid's add click.
                case 110:
                    // 图片选择结果回调
                    selectedMedia = PictureSelector.obtainMultipleResult(data);
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    // 如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的
                    for (LocalMedia media : selectedMedia) {
                        // The compressed path is logged because compress(true) is set when the
                        // picker is opened.
                        Log.i("图片-----》", media.getCompressPath());
                        Log.i("图片-----》", "文件长度：" + FileSizeUtil.getFileSize(media.getCompressPath(), 2));
                    }
                    // Needed because selectedMedia now refers to a new list, not the one the grid
                    // was given earlier.
                    imageAdapter.setMedias(selectedMedia);
                    imageAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * 打开图片选择器
     *
     * @param requestCode requestCode
     * @param list        已选Media数据
     */
    private void openPictureSelector(int requestCode, List<LocalMedia> list) {
        // Stored so previews opened from the grid use the same theme as the picker.
        themeStyle = R.style.picture_default_style;
        // The current selection is passed back in, so earlier picks stay checked. Images only, at
        // least 1 and at most maxSelectNum, compressed, not cropped.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .imageEngine(GlideEngine.createGlideEngine())
                .theme(themeStyle)//主题样式设置
                .maxSelectNum(maxSelectNum)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .withAspectRatio(aspectRatioX, aspectRatioY)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(list)// 是否传入已选图片
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(requestCode);//结果回调onActivityResult code
    }

}

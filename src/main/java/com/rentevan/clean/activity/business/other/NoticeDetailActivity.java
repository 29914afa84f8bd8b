/*
 * Shows one notice passed in the Intent under tzValue: its title, createTime, msgRangeName and
 * content fields, plus its attachments. The comma-separated resume string is split into PDF paths
 * and image paths. Images go to a four-column grid whose thumbnails load from full server URLs.
 * PDFs go to a text list whose rows open PDFActivity with the stored path. An empty section has
 * both its list and its heading hidden.
 */
package com.rentevan.clean.activity.business.other;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.clean.R;
import com.rentevan.clean.adapter.BaseRecyclerAdapter;
import com.rentevan.clean.activity.BaseActivity;
import com.rentevan.clean.adapter.message.TextItemAdapter;
import com.rentevan.clean.adapter.photo.CheckImgAdapter;
import com.rentevan.clean.model.CheckImgModel;
import com.rentevan.clean.model.tongzhi.TongzhiBean;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.view.recycleview.DividerDecoration;
import com.rentevan.clean.view.titlebar.TitleBarLayout;

import java.util.ArrayList;
import java.util.List;

public class NoticeDetailActivity extends BaseActivity {

    private TitleBarLayout titleBar;
    private TextView contentView;
    private RecyclerView imageList;
    private RecyclerView pdfList;
    private TextView imageLabel;
    private TextView pdfLabel;

    @Override
    public void initViews() {
        ImmersionBar.with(NoticeDetailActivity.this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white_FFFFFF)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        contentView = findViewById(R.id.stz_content);
        imageList = findViewById(R.id.imgs_list);
        pdfList = findViewById(R.id.pdfs_list);
        // Despite their ids, these two views serve as section headings; each one is hidden
        // together with its list when that section has nothing to show.
        imageLabel = findViewById(R.id.attachments_empty_text_view);
        pdfLabel = findViewById(R.id.pdfs_empty_text_view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initData() {
        // The Intent must carry a TongzhiBean under tzValue; if it does not, the cast gives null
        // and the field reads below throw.
        TongzhiBean tongzhiBean = (TongzhiBean) getIntent().getSerializableExtra("tzValue");
        TextView titleView = findViewById(R.id.stz_title);
        TextView createTimeView = findViewById(R.id.stz_create_time);
        TextView projectView = findViewById(R.id.stz_project);

        String title = tongzhiBean.title;
        String createTime = tongzhiBean.createTime;
        String project = tongzhiBean.msgRangeName;
        String content = tongzhiBean.content;
        String resume = tongzhiBean.resume;
        // Each value gets a fixed label in front; a null field shows as the text null, because of
        // string concatenation.
        titleView.setText("\u6807\u9898\uff1a" + title);
        createTimeView.setText("\u53d1\u5e03\u65f6\u95f4\uff1a" + createTime);
        projectView.setText("\u9879\u76ee\u540d\u79f0\uff1a" + project);
        // Four tab characters indent the start of the content.
        contentView.setText("\t\t\t\t" + content);
        List<String> imageData = new ArrayList<>();
        List<String> pdfData = new ArrayList<>();

        if (!TextUtils.isEmpty(resume)) {
            // For example, "a.jpg,b.PDF,,c.png" gives the images a.jpg and c.png and the PDF
            // b.PDF.
            String[] paths = resume.split(",");
            for (String path : paths) {
                // The sort is by suffix only, in any case; empty pieces from ",," are skipped.
                if (path.toLowerCase().endsWith("pdf")) {
                    pdfData.add(path);
                } else if (!TextUtils.isEmpty(path)) {
                    imageData.add(path);
                }
            }
            //设置图片
            if (imageData.size() > 0) {
                List<CheckImgModel> imgServiceDataList = new ArrayList<>();
                for (String imgString : imageData) {
                    CheckImgModel checkImgModel = new CheckImgModel();
                    // Image paths are turned into full addresses here, while PDF rows pass the
                    // stored path on unchanged and PDFActivity builds the address itself.
                    String url = NetTools.getImgUrl(imgString);
                    checkImgModel.setServiceImgPath(url);
                    imgServiceDataList.add(checkImgModel);
                }
                CheckImgAdapter checkImgAdapter = new CheckImgAdapter(this, imgServiceDataList);
                imageList.setAdapter(checkImgAdapter);
                // Four thumbnails per row, with margin_15 spacing both across and down.
                imageList.setLayoutManager(new GridLayoutManager(this, 4));
                DividerDecoration.RecyclerDividerBuilder builder =
                        new DividerDecoration.RecyclerDividerBuilder(this);
                builder.setHorizontalSpan(R.dimen.margin_15);
                builder.setVerticalSpan(R.dimen.margin_15);
                builder.setColorResource(2131034377);
                builder.setShowLastLine(false);
                DividerDecoration divider = builder.build();
                imageList.addItemDecoration(divider);
            } else {
                imageList.setVisibility(View.GONE);
                // The image heading is hidden as well when there are no images.
                imageLabel.setVisibility(View.GONE);
            }
            //设置PDF
            if (pdfData.size() > 0) {
                // Each row shows a stored PDF path, and a tap sends that exact path on.
                BaseRecyclerAdapter<String> adapter = new TextItemAdapter(this, pdfData);
                pdfList.setAdapter(adapter);
                pdfList.setLayoutManager(new LinearLayoutManager(this));
                adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<String>() {
                    @Override
                    public void onItemClick(View view, int position, String item) {
                        Intent intent = new Intent(NoticeDetailActivity.this, PDFActivity.class);
                        intent.putExtra("url", item);
                        // PDFActivity reads the path from the url extra.
                        startActivityForResult(intent, 1);
                    }
                });
            } else {
                pdfList.setVisibility(View.GONE);
                pdfLabel.setVisibility(View.GONE);
            }

        } else {
            // With no attachments at all, both lists and both headings are hidden.
            imageList.setVisibility(View.GONE);
            pdfList.setVisibility(View.GONE);
            imageLabel.setVisibility(View.GONE);
            pdfLabel.setVisibility(View.GONE);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice_detail;
    }
}

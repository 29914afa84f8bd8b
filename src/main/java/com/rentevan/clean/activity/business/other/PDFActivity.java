/*
 * Downloads the PDF named by the url extra into a local download folder, then shows it in a
 * PDFView. initViews reads the extra and puts its file name in the title. initData picks and
 * creates the folder, shows a loading dialog, then fetches NetTools.getImgUrl(url) and saves it
 * under that same file name. The dialog is dismissed when the download either succeeds or fails,
 * and the file is opened only on success.
 */
package com.rentevan.clean.activity.business.other;

import android.os.Environment;

import com.github.barteksc.pdfviewer.PDFView;
import com.gyf.immersionbar.ImmersionBar;
import com.rentevan.clean.R;
import com.rentevan.clean.activity.BaseActivity;
import com.rentevan.clean.okhttp.NetTools;
import com.rentevan.clean.okhttp.OkHttpUtils;
import com.rentevan.clean.okhttp.callback.FileCallBack;
import com.rentevan.clean.util.FileNameUtil;
import com.rentevan.clean.util.LogUtil;
import com.rentevan.clean.view.LoadingDialog;
import com.rentevan.clean.view.titlebar.TitleBarLayout;

import java.io.File;

import okhttp3.Call;

public class PDFActivity extends BaseActivity {

    private TitleBarLayout titleBar;
    private PDFView pdfView;
    private String url;
    /**
     * Empty until prepareDownloadDir runs; initData calls that before starting the download that
     * writes here.
     */
    private String downloadDir = "";

    // Picks the download directory and makes sure it exists
    private void prepareDownloadDir() {
        // External storage is used when its state is MEDIA_MOUNTED, otherwise the app's own files
        // folder; both paths end in the same weijian/download subfolder.
        if (isExternalStorageMounted()) {
            downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/weijian/download/";
        } else {
            downloadDir = getApplicationContext().getFilesDir().getAbsolutePath() + "/weijian/download/";
        }
        File dir = new File(downloadDir);
        // mkdirs also creates any missing parent folders, so the folder exists before FileCallBack
        // writes into it.
        if (!dir.exists()) dir.mkdirs();
    }


    private boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


    @Override
    public void initViews() {
        ImmersionBar.with(PDFActivity.this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white_FFFFFF)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
        url = getIntent().getStringExtra("url");
        pdfView = findViewById(R.id.pdf_view);
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleBarListener(new TitleBarLayout.TitleBarListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });
        // The title and the saved file both take their name from FileNameUtil.getFileName(url).
        titleBar.setTitle(FileNameUtil.getFileName(url));
    }

    @Override
    public void initData() {
        prepareDownloadDir();
        // The dialog stays up until onResponse or onError dismisses it.
        LoadingDialog.show(this);
        OkHttpUtils
                .get()
                .url(NetTools.getImgUrl(url))
                .build()
                .execute(new FileCallBack(downloadDir, FileNameUtil.getFileName(url)) {
                    @Override
                    public void onResponse(File response, int id) {
                        LoadingDialog.dismiss();
                        // The downloaded file is loaded into the viewer straight from disk.
                        pdfView.fromFile(response).load();
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // Progress is only written to the log; the screen shows just the loading
                        // dialog.
                        super.inProgress(progress, total, id);
                        LogUtil.debug("fufufu", "progress   " + progress);
                        LogUtil.debug("fufufu", "total   " + total);
                        LogUtil.debug("fufufu", "id   " + id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LoadingDialog.dismiss();
                        LogUtil.debug("fufufu", "error   " + e.getMessage());
                    }
                });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pdf;
    }


}

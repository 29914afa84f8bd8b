/*
 * parseNetworkResponse copies the body into the target file 2048 bytes at a time and posts each
 * new progress value through a Handler bound to the main looper. It then returns the file.
 */
package com.rentevan.clean.okhttp.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Response;

/**
 * 下载文件到 destFileDir/destFileName，下载过程中在主线程回调 inProgress
 */
public abstract class FileCallBack extends Callback<File> {

    private String destFileDir;
    private String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, final int id) throws Exception {
        Handler handler = new Handler(Looper.getMainLooper());
        final long total = response.body().contentLength();
        File dir = new File(destFileDir);
        // mkdirs also creates missing parent folders. Its result is not checked, so a failure only
        // shows up when the file is opened.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, destFileName);
        byte[] buf = new byte[2048];
        long sum = 0;
        int len;
        // FileOutputStream without append overwrites an existing file. try-with-resources closes
        // both streams even when a read or write throws, and any partly written file stays on
        // disk.
        try (InputStream is = response.body().byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                // Float division keeps the fraction from rounding down to 0. With total 4096 and
                // two full 2048-byte reads, progress goes 0.5 then 1.0. An unknown length
                // (contentLength -1) reports 0 for every chunk. progress is final for each pass,
                // so every posted Runnable keeps its own value.
                final float progress = total > 0 ? sum * 1.0f / total : 0;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        inProgress(progress, total, id);
                    }
                });
            }
        }
        return file;
    }
}

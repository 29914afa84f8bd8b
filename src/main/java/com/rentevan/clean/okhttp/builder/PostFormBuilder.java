/*
 * Collects params and files, and build then chooses the body. With no files it builds a
 * url-encoded form; otherwise it builds a multipart body with every param as a text part, followed
 * by one part per file.
 */
package com.rentevan.clean.okhttp.builder;

import com.rentevan.clean.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 表单提交；有文件时改为 multipart 上传，每个文件一个 part，文件名取 map 的 key
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    private Map<String, String> params = new LinkedHashMap<>();
    private String fileKey;
    private Map<String, File> files = new LinkedHashMap<>();

    /**
     * Merges into the existing map: a null map is ignored and a repeated key takes the later
     * value.
     */
    public PostFormBuilder params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return this;
    }

    public PostFormBuilder files(String key, Map<String, File> files) {
        // Each call replaces fileKey, so after files("a", m1) and files("b", m2) the files from
        // both maps are all sent under "b".
        fileKey = key;
        if (files != null) {
            this.files.putAll(files);
        }
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value is sent as an empty string, never as null.
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                multipart.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            for (Map.Entry<String, File> entry : files.entrySet()) {
                // The content type is guessed from the map key's extension, not from the File's
                // path. A key such as "photo.png" maps through the JDK table, and a key with an
                // unknown extension falls back to application/octet-stream.
                String type = URLConnection.getFileNameMap().getContentTypeFor(entry.getKey());
                multipart.addFormDataPart(fileKey, entry.getKey(),
                        RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), entry.getValue()));
            }
            body = multipart.build();
        }
        return new RequestCall(requestBuilder().post(body).build());
    }
}

/*
 * Holds the state of one image as it moves to a server: a local path, the path it gets on the
 * server, a size and three status values. Each setter stores its argument unchanged, so callers
 * own every move between the two flags and the upload state. It implements Serializable, so any
 * field added later must also be serializable.
 */
package com.rentevan.clean.model;

import java.io.Serializable;

public class CheckImgModel implements Serializable {

    private String imgPath;// 图片地址

    private String serviceImgPath;// 上传到服务上的图片地址
    private double fileLength;// 文件大小
    /**
     * Field, getter and setter names differ (isAlreadUpload, isAlreadUpload(), setAlreadUpload),
     * so bean-style tools see a property named alreadUpload.
     */
    private boolean isAlreadUpload;// 是否已经上传
    private boolean addSuccess;// 是否添加成功
    /**
     * No allowed values are defined here; it reads 0 until setUploadState runs.
     */
    private int uploadState; // 上传状态

    public double getFileLength() {
        return fileLength;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getServiceImgPath() {
        return serviceImgPath;
    }

    public int getUploadState() {
        return uploadState;
    }

    public boolean isAddSuccess() {
        return addSuccess;
    }

    public boolean isAlreadUpload() {
        return isAlreadUpload;
    }

    public void setAddSuccess(boolean addSuccess) {
        this.addSuccess = addSuccess;
    }

    public void setAlreadUpload(boolean isAlreadUpload) {
        this.isAlreadUpload = isAlreadUpload;
    }

    public void setFileLength(double fileLength) {
        this.fileLength = fileLength;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setServiceImgPath(String serviceImgPath) {
        this.serviceImgPath = serviceImgPath;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }
}

/*
 * Pairs a picture's local path with its server path and an int type tag, with no checks on any of
 * them. Unlike CheckImgModel it is not Serializable.
 */
package com.rentevan.clean.model;

public class PictureSelectModel {

    /**
     * The values this may take are not defined here; it reads 0 until set.
     */
    private int picType;
    private String localPath;
    private String servicePath;

    public String getLocalPath() {
        return localPath;
    }

    public int getPicType() {
        return picType;
    }

    public String getServicePath() {
        return servicePath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setPicType(int picType) {
        this.picType = picType;
    }

    public void setServicePath(String servicePath) {
        this.servicePath = servicePath;
    }
}

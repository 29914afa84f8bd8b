/*
 * Upload response: the inherited code and message plus a nested data object that holds the
 * resulting path text.
 */
package com.rentevan.clean.model;

/**
 * 图片上传结果，data.resume 为上传后的文件路径（多个用逗号分隔）
 */
public class UploadImgModel extends BaseModel {
    /**
     * The path is reached as getData().getResume(); getData() returns null until data is set.
     */
    private UploadImgData data;

    public UploadImgData getData() {
        return data;
    }

    public void setData(UploadImgData data) {
        this.data = data;
    }

    /**
     * 上传结果
     */
    public static class UploadImgData {
        /**
         * 文件路径，逗号分隔
         */
        private String resume;

        public String getResume() {
            return resume;
        }

        public void setResume(String resume) {
            this.resume = resume;
        }
    }
}

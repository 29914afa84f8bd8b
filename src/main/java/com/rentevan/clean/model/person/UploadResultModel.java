/*
 * Holds an upload's int error code and resulting file address.
 */
package com.rentevan.clean.model.person;

public class UploadResultModel {

    /**
     * error : 错误码
     * url : 上传后的文件地址
     */

    private int error;
    /**
     * Null until set; an error of 0 is just the int default and is not interpreted here.
     */
    private String url;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

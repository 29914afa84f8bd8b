/*
 * Common response envelope: the status code and message that each model extending it inherits
 * alongside its own data.
 */
package com.rentevan.clean.model;

/**
 * 接口返回的基础模型，code 为 200 表示成功
 */
public class BaseModel {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

/*
 * Work-report summary response whose data field is a single rich-text string rather than an
 * object.
 */
package com.rentevan.clean.model.message;

import com.rentevan.clean.model.BaseModel;

/**
 * 工作汇报汇总，data 为富文本内容
 */
public class HomeReport extends BaseModel {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

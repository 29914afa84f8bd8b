/*
 * Pairs a long formId with its formName, stored without checks; formId reads 0 and formName null
 * until set.
 */
package com.rentevan.clean.model.kaoqin;

/**
 * 业务模型
 */
public class FormModel {
    private long formId;
    private String formName;

    public long getFormId() {
        return formId;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormId(long formId) {
        this.formId = formId;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }
}

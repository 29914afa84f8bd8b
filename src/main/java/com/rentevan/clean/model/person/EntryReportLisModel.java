/*
 * Paged list response of EmployeeDataModel records with a total count, on top of BaseModel's code
 * and message.
 */
package com.rentevan.clean.model.person;

import com.rentevan.clean.model.BaseModel;

import java.util.List;

/**
 * 离职申请/报告分页列表
 */
public class EntryReportLisModel extends BaseModel {
    /**
     * 总条数
     */
    private int count;
    /**
     * Only the current page; count is the total across pages.
     */
    private List<EmployeeDataModel> data;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<EmployeeDataModel> getData() {
        return data;
    }

    public void setData(List<EmployeeDataModel> data) {
        this.data = data;
    }
}

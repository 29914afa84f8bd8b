/*
 * Paged cleaning report list response: the total count and one page of ReportCleanModel rows on
 * top of BaseModel's code and message.
 */
package com.rentevan.clean.model.qingjie;

import com.rentevan.clean.model.BaseModel;

import java.util.List;

/**
 * 清洁汇报分页列表
 */
public class ReportCleanListModel extends BaseModel {
    /**
     * 总条数
     */
    private int count;
    /**
     * Only the current page; count is the total across pages.
     */
    private List<ReportCleanModel> data;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ReportCleanModel> getData() {
        return data;
    }

    public void setData(List<ReportCleanModel> data) {
        this.data = data;
    }
}

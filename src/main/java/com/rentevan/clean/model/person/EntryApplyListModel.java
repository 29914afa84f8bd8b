/*
 * Paged entry application or report list response: the total count and one page of
 * EntryApplyListDataModel rows on top of BaseModel's code and message.
 */
package com.rentevan.clean.model.person;

import com.rentevan.clean.model.BaseModel;

import java.util.List;

/**
 * 入职申请/报告分页列表
 */
public class EntryApplyListModel extends BaseModel {
    /**
     * 总条数
     */
    private int count;
    /**
     * Only the current page; count is the total across pages.
     */
    private List<EntryApplyListDataModel> data;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<EntryApplyListDataModel> getData() {
        return data;
    }

    public void setData(List<EntryApplyListDataModel> data) {
        this.data = data;
    }
}

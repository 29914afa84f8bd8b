/*
 * Paged customer-impression list response: the total count and one page of CustomerScoreModel
 * items on top of BaseModel's code and message.
 */
package com.rentevan.clean.model.qingjie;

import com.rentevan.clean.model.BaseModel;

import java.util.List;

/**
 * 客户印象分页列表
 */
public class CustomerScoreDataModel extends BaseModel {
    /**
     * 总条数
     */
    private int count;
    /**
     * Only the current page; count is the total across pages.
     */
    private List<CustomerScoreModel> data;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<CustomerScoreModel> getData() {
        return data;
    }

    public void setData(List<CustomerScoreModel> data) {
        this.data = data;
    }
}

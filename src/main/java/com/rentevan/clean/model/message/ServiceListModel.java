/*
 * Paged service-evaluation list response: the total count and one page of ServiceModel items on
 * top of BaseModel's code and message.
 */
package com.rentevan.clean.model.message;

import com.rentevan.clean.model.BaseModel;

import java.util.List;

/**
 * 服务评价分页列表
 */
public class ServiceListModel extends BaseModel {
    /**
     * 总条数
     */
    private int count;
    /**
     * Only the current page; count is the total across pages.
     */
    private List<ServiceModel> data;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ServiceModel> getData() {
        return data;
    }

    public void setData(List<ServiceModel> data) {
        this.data = data;
    }
}

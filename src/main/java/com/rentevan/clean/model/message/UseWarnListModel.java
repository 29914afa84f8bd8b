/*
 * Paged consumption-warning list response: the total count and one page of UseWarnModel items on
 * top of BaseModel's code and message.
 */
package com.rentevan.clean.model.message;

import com.rentevan.clean.model.BaseModel;

import java.util.List;

/**
 * 消耗异常分页列表
 */
public class UseWarnListModel extends BaseModel {
    /**
     * 总条数
     */
    private int count;
    /**
     * Only the current page; count is the total across pages.
     */
    private List<UseWarnModel> data;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<UseWarnModel> getData() {
        return data;
    }

    public void setData(List<UseWarnModel> data) {
        this.data = data;
    }
}

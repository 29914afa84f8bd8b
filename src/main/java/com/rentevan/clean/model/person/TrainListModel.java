/*
 * Paged training list response: the total count and one page of TrainModel items on top of
 * BaseModel's code and message.
 */
package com.rentevan.clean.model.person;

import com.rentevan.clean.model.BaseModel;

import java.util.List;

/**
 * 培训分页列表
 */
public class TrainListModel extends BaseModel {
    /**
     * 总条数
     */
    private int count;
    /**
     * Only the current page; count is the total across pages.
     */
    private List<TrainModel> data;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<TrainModel> getData() {
        return data;
    }

    public void setData(List<TrainModel> data) {
        this.data = data;
    }
}

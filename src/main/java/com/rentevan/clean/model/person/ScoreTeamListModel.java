/*
 * Paged score record or ranking list response: the total count and one page of ScoreModel items on
 * top of BaseModel's code and message.
 */
package com.rentevan.clean.model.person;

import com.rentevan.clean.model.BaseModel;

import java.util.List;

/**
 * 评分记录/排名分页列表
 */
public class ScoreTeamListModel extends BaseModel {
    /**
     * 总条数
     */
    private int count;
    /**
     * Only the current page; count is the total across pages.
     */
    private List<ScoreModel> data;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ScoreModel> getData() {
        return data;
    }

    public void setData(List<ScoreModel> data) {
        this.data = data;
    }
}

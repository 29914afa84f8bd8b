/*
 * Wraps a response whose data is a bare ArrayList of ScoreModel entries, null until setData runs.
 */
package com.rentevan.clean.model.person;

import com.rentevan.clean.model.BaseModel;

import java.util.ArrayList;

/**
 * 获取积分列表
 */
public class ScoreDetailModel extends BaseModel {
    private ArrayList<ScoreModel> data;

    public ArrayList<ScoreModel> getData() {
        return data;
    }

    public void setData(ArrayList<ScoreModel> data) {
        this.data = data;
    }
}

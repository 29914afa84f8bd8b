/*
 * Adds one TrainModel as its data property to BaseModel; getData returns null until setData runs.
 */
package com.rentevan.clean.model.person;

import com.rentevan.clean.model.BaseModel;

/**
 * 获取培训的详细信息
 */
public class TrainDetailModel extends BaseModel {
    private TrainModel data;

    public TrainModel getData() {
        return data;
    }

    public void setData(TrainModel data) {
        this.data = data;
    }
}

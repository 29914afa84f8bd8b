/*
 * Wraps one JiaBanModel as data, beside whatever BaseModel declares; getData() returns null until
 * setData runs.
 */
package com.rentevan.clean.model.kaoqin;

import com.rentevan.clean.model.BaseModel;

/**
 * 加班时长详情模型
 */
public class JiaBanDetailModel extends BaseModel {
    private JiaBanModel data;

    public JiaBanModel getData() {
        return data;
    }

    public void setData(JiaBanModel data) {
        this.data = data;
    }
}

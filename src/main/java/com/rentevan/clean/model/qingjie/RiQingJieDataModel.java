/*
 * Response wrapping the details of one cleaning report as a single RiQingJieModel under data.
 */
package com.rentevan.clean.model.qingjie;

import com.rentevan.clean.model.BaseModel;

/**
 * 清洁汇报详情
 */
public class RiQingJieDataModel extends BaseModel {
    private RiQingJieModel data;

    public RiQingJieModel getData() {
        return data;
    }

    public void setData(RiQingJieModel data) {
        this.data = data;
    }
}

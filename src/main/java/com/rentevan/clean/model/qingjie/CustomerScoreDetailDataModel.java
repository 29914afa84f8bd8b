/*
 * Response wrapping the details of one customer impression as a single CustomerScoreModel under
 * data.
 */
package com.rentevan.clean.model.qingjie;

import com.rentevan.clean.model.BaseModel;

/**
 * 客户印象详情
 */
public class CustomerScoreDetailDataModel extends BaseModel {
    private CustomerScoreModel data;

    public CustomerScoreModel getData() {
        return data;
    }

    public void setData(CustomerScoreModel data) {
        this.data = data;
    }
}

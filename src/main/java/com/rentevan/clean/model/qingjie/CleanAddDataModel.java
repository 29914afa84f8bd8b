/*
 * Response wrapping the initial content for a new cleaning report in a single CleanAddModel under
 * data.
 */
package com.rentevan.clean.model.qingjie;

import com.rentevan.clean.model.BaseModel;

/**
 * 清洁汇报初始化数据
 */
public class CleanAddDataModel extends BaseModel {
    private CleanAddModel data;

    public CleanAddModel getData() {
        return data;
    }

    public void setData(CleanAddModel data) {
        this.data = data;
    }
}

/*
 * A count plus a list of MatterModel items behind getters and setters. The list is stored and
 * returned by reference, so a change made through either side shows in the other.
 */
package com.rentevan.clean.model.warn;

import com.rentevan.clean.model.BaseModel;
import com.rentevan.clean.model.wuliao.MatterModel;

import java.util.List;

/**
 * 库存预警分页列表
 */
public class WarnListModel extends BaseModel {
    /**
     * 总条数
     */
    private int count;
    private List<MatterModel> data;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<MatterModel> getData() {
        return data;
    }

    public void setData(List<MatterModel> data) {
        this.data = data;
    }
}

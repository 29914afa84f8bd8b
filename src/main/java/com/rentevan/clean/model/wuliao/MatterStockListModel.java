/*
 * Wraps a list of MatterStockModel groups, each a category name with its MatterModel items. The
 * list is stored and returned by reference.
 */
package com.rentevan.clean.model.wuliao;

import com.rentevan.clean.model.BaseModel;

import java.util.List;

/**
 * 库存列表
 */
public class MatterStockListModel extends BaseModel {
    private List<MatterStockModel> data;

    public List<MatterStockModel> getData() {
        return data;
    }

    public void setData(List<MatterStockModel> data) {
        this.data = data;
    }
}

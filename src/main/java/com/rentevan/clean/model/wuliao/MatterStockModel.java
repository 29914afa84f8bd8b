/*
 * Groups MatterModel items under one matterTypeName. The getter returns the stored list itself, so
 * edits through it change this object, and the list is null until set.
 */
package com.rentevan.clean.model.wuliao;

import java.util.List;

/**
 * 物资分类库存
 */
public class MatterStockModel {
    private String matterTypeName;
    private List<MatterModel> matterVoList;

    public String getMatterTypeName() {
        return matterTypeName;
    }

    public void setMatterTypeName(String matterTypeName) {
        this.matterTypeName = matterTypeName;
    }

    public List<MatterModel> getMatterVoList() {
        return matterVoList;
    }

    public void setMatterVoList(List<MatterModel> matterVoList) {
        this.matterVoList = matterVoList;
    }
}

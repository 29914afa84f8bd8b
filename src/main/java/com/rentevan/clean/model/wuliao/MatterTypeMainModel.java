/*
 * Top level of a two-step category tree: a main type name with its MatterTypeSonModel children,
 * each of which holds MatterModel items. The lists are kept by reference and stay null until set.
 */
package com.rentevan.clean.model.wuliao;

import java.util.List;

/**
 * 物资大类
 */
public class MatterTypeMainModel {
    private String mainTypeName;
    private List<MatterTypeSonModel> matterTypeSonList;

    public String getMainTypeName() {
        return mainTypeName;
    }

    public void setMainTypeName(String mainTypeName) {
        this.mainTypeName = mainTypeName;
    }

    public List<MatterTypeSonModel> getMatterTypeSonList() {
        return matterTypeSonList;
    }

    public void setMatterTypeSonList(List<MatterTypeSonModel> matterTypeSonList) {
        this.matterTypeSonList = matterTypeSonList;
    }
}

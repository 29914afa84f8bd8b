/*
 * Second level of the category tree: a sonTypeName with the MatterModel items under it. The list
 * is held by reference and is null until set.
 */
package com.rentevan.clean.model.wuliao;

import java.util.List;

/**
 * 物资小类
 */
public class MatterTypeSonModel {
    private String sonTypeName;
    private List<MatterModel> matterList;

    public String getSonTypeName() {
        return sonTypeName;
    }

    public void setSonTypeName(String sonTypeName) {
        this.sonTypeName = sonTypeName;
    }

    public List<MatterModel> getMatterList() {
        return matterList;
    }

    public void setMatterList(List<MatterModel> matterList) {
        this.matterList = matterList;
    }
}

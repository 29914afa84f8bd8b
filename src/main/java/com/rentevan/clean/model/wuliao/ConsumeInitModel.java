/*
 * Wraps a project name and a category tree. Each MatterTypeMainModel holds MatterTypeSonModel
 * entries, and each of those holds MatterModel items.
 */
package com.rentevan.clean.model.wuliao;

import com.rentevan.clean.model.BaseModel;

import java.util.List;

/**
 * 物资消耗初始化数据
 */
public class ConsumeInitModel extends BaseModel {
    private ConsumeInitData data;

    public ConsumeInitData getData() {
        return data;
    }

    public void setData(ConsumeInitData data) {
        this.data = data;
    }

    /**
     * 项目及物资分类
     */
    public static class ConsumeInitData {
        private String projectName;
        private List<MatterTypeMainModel> matterTypeMainList;

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        /**
         * Returns the stored list by reference. It is null if never set, so code walking the three
         * levels needs a null check at each level.
         */
        public List<MatterTypeMainModel> getMatterTypeMainList() {
            return matterTypeMainList;
        }

        public void setMatterTypeMainList(List<MatterTypeMainModel> matterTypeMainList) {
            this.matterTypeMainList = matterTypeMainList;
        }
    }
}

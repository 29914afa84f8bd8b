/*
 * Wraps a project name and a MatterModel list in one inner data object. The outer class declares
 * only the accessors for that object.
 */
package com.rentevan.clean.model.wuliao;

import com.rentevan.clean.model.BaseModel;

import java.util.List;

/**
 * 报修初始化数据
 */
public class RepairReportInitModel extends BaseModel {
    private RepairReportInitData data;

    public RepairReportInitData getData() {
        return data;
    }

    public void setData(RepairReportInitData data) {
        this.data = data;
    }

    /**
     * 项目及可报修设备
     */
    public static class RepairReportInitData {
        private String projectName;
        private List<MatterModel> matterList;

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        /**
         * Returns the stored list by reference. It is null if never set, so check it before
         * showing it.
         */
        public List<MatterModel> getMatterList() {
            return matterList;
        }

        public void setMatterList(List<MatterModel> matterList) {
            this.matterList = matterList;
        }
    }
}

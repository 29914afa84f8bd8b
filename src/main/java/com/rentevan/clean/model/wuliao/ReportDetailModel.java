/*
 * Wraps one repair report's details in ReportDetailData: project and matter names, fault time and
 * description, two status strings and two comma-joined image strings. Accessors store and return
 * values as given, so unset fields are null.
 */
package com.rentevan.clean.model.wuliao;

import com.rentevan.clean.model.BaseModel;

/**
 * 报修详情
 */
public class ReportDetailModel extends BaseModel {
    private ReportDetailData data;

    public ReportDetailData getData() {
        return data;
    }

    public void setData(ReportDetailData data) {
        this.data = data;
    }

    /**
     * 报修内容
     */
    public static class ReportDetailData {
        private String projectName;
        private String matterName;
        private String faultTime;
        private String faultDescribe;
        /**
         * 1待审核 2通过 3拒绝
         */
        private String status;
        /**
         * 1待维修 2已维修
         */
        private String repairStatus;
        /**
         * 故障图片，逗号分隔
         */
        private String fault;
        /**
         * 维修图片，逗号分隔
         */
        private String repair;

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public String getMatterName() {
            return matterName;
        }

        public void setMatterName(String matterName) {
            this.matterName = matterName;
        }

        /**
         * Kept as text; no date parsing or validation happens here.
         */
        public String getFaultTime() {
            return faultTime;
        }

        public void setFaultTime(String faultTime) {
            this.faultTime = faultTime;
        }

        public String getFaultDescribe() {
            return faultDescribe;
        }

        public void setFaultDescribe(String faultDescribe) {
            this.faultDescribe = faultDescribe;
        }

        /**
         * status and repairStatus are separate Strings; compare each with equals, for example
         * "2".equals(status). Nothing here links the two, so setting one never changes the other.
         */
        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getRepairStatus() {
            return repairStatus;
        }

        public void setRepairStatus(String repairStatus) {
            this.repairStatus = repairStatus;
        }

        /**
         * fault and repair each hold several entries in one string. "a.jpg,b.jpg".split(",") gives
         * two entries, "".split(",") gives one empty entry, and null must be checked before
         * splitting.
         */
        public String getFault() {
            return fault;
        }

        public void setFault(String fault) {
            this.fault = fault;
        }

        public String getRepair() {
            return repair;
        }

        public void setRepair(String repair) {
            this.repair = repair;
        }
    }
}

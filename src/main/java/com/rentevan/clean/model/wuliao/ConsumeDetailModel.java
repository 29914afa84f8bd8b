/*
 * Holds one order's details. The outer class wraps a ConsumeDetailData, which carries the order
 * number, project and employee names, two time strings, a status string, three comma-joined
 * strings for attachments and images, and its MatterModel line items in sonList. Every accessor
 * just stores or returns the value, so unset fields stay null.
 */
package com.rentevan.clean.model.wuliao;

import com.rentevan.clean.model.BaseModel;

import java.util.List;

/**
 * 消耗/入库单详情
 */
public class ConsumeDetailModel extends BaseModel {
    private ConsumeDetailData data;

    public ConsumeDetailData getData() {
        return data;
    }

    public void setData(ConsumeDetailData data) {
        this.data = data;
    }

    /**
     * 单据内容
     */
    public static class ConsumeDetailData {
        private String orderNo;
        private String projectName;
        private String employeeName;
        /**
         * Kept as text; no date parsing or format check happens here.
         */
        private String distributionTime;
        private String createTime;
        /**
         * 1待确认 2已入库
         */
        private String status;
        /**
         * 附件，逗号分隔
         */
        private String file;
        /**
         * 配送图片，逗号分隔
         */
        private String main;
        /**
         * 签收图片，逗号分隔
         */
        private String receipt;
        private List<MatterModel> sonList;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public String getEmployeeName() {
            return employeeName;
        }

        public void setEmployeeName(String employeeName) {
            this.employeeName = employeeName;
        }

        public String getDistributionTime() {
            return distributionTime;
        }

        public void setDistributionTime(String distributionTime) {
            this.distributionTime = distributionTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        /**
         * Status is a String, so compare it with "1".equals(status) rather than ==. A null status
         * matches neither documented value.
         */
        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Each of file, main and receipt is one string to split on commas. "x.png,y.png" yields
         * two entries, "" yields one empty entry, and null must be checked before splitting.
         */
        public String getFile() {
            return file;
        }

        public void setFile(String file) {
            this.file = file;
        }

        public String getMain() {
            return main;
        }

        public void setMain(String main) {
            this.main = main;
        }

        public String getReceipt() {
            return receipt;
        }

        public void setReceipt(String receipt) {
            this.receipt = receipt;
        }

        /**
         * Returns the stored list itself, not a copy. It is null if never set, so check it before
         * iterating.
         */
        public List<MatterModel> getSonList() {
            return sonList;
        }

        public void setSonList(List<MatterModel> sonList) {
            this.sonList = sonList;
        }
    }
}

/*
 * One list row holding id, projectName, orderNo, distributionTime and status, with accessors only.
 */
package com.rentevan.clean.model.wuliao;

/**
 * 入库单列表项
 */
public class WarehouseInModel {
    /**
     * A long, so it reads 0 when unset.
     */
    private long id;
    private String projectName;
    private String orderNo;
    private String distributionTime;
    /**
     * 1待确认 2已入库
     */
    private String status;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getDistributionTime() {
        return distributionTime;
    }

    public void setDistributionTime(String distributionTime) {
        this.distributionTime = distributionTime;
    }

    /**
     * Status is a String, so test it with "2".equals(status) rather than ==, and expect null when
     * it was never set.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

/*
 * One row of a list, with an id and four display strings. It does not extend BaseModel and is
 * carried inside ConsumeListModel's data list.
 */
package com.rentevan.clean.model.wuliao;

/**
 * 物资消耗列表项
 */
public class ConsumeListDataModel {
    /**
     * A primitive long, so it reads 0 when never set; the String fields default to null instead.
     */
    private long id;
    private String projectName;
    private String orderNo;
    private String employeeName;
    /**
     * Stored as text with no date parsing.
     */
    private String distributionTime;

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
}

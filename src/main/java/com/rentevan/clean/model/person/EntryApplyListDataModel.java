/*
 * One entry-application list row: record id, status, project, employee name and creation time,
 * filled from response data.
 */
package com.rentevan.clean.model.person;

/**
 * 入职申请/报告列表项
 */
public class EntryApplyListDataModel {
    /**
     * Primitive long, so the id reads 0 when never set.
     */
    private long id;
    /**
     * Status is free text here; this class defines no set of allowed values.
     */
    private String status;
    private String projectName;
    private String employeeName;
    /**
     * Creation time is kept as the text received, not parsed.
     */
    private String createTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}

/*
 * One row of a repair-report list: an id, project and matter names, createTime and two status
 * strings. It has no logic beyond getters and setters.
 */
package com.rentevan.clean.model.wuliao;

/**
 * 报修列表项
 */
public class ReportModel {
    /**
     * A long id that reads 0 when unset.
     */
    private long id;
    private String projectName;
    private String matterName;
    /**
     * status and repairStatus are Strings, so compare them with equals; == checks identity and can
     * fail even for equal text.
     */
    private String status;
    private String createTime;
    private String repairStatus;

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

    public String getMatterName() {
        return matterName;
    }

    public void setMatterName(String matterName) {
        this.matterName = matterName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRepairStatus() {
        return repairStatus;
    }

    public void setRepairStatus(String repairStatus) {
        this.repairStatus = repairStatus;
    }
}

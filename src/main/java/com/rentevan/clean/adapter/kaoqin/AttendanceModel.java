/*
 * Plain bean for one attendance or card-correction record, filled from response data and read
 * through its getters and setters.
 */
package com.rentevan.clean.adapter.kaoqin;

/**
 * 考勤/补卡记录列表项
 */
public class AttendanceModel {
    /**
     * Record id as a primitive long, so it reads 0 when never set.
     */
    private long id;
    /**
     * Creation time is kept as the text received; nothing here parses it as a date.
     */
    private String createTime;
    private String projectName;
    /**
     * 项目领班
     */
    private String liableEmployeeName;
    /**
     * 领班名称（补卡列表）
     */
    private String leaderName;
    /**
     * 状态 1待审核 2已审核 3已驳回
     */
    private String status;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getLiableEmployeeName() {
        return liableEmployeeName;
    }

    public void setLiableEmployeeName(String liableEmployeeName) {
        this.liableEmployeeName = liableEmployeeName;
    }

    public String getLeaderName() {
        return leaderName;
    }

    public void setLeaderName(String leaderName) {
        this.leaderName = leaderName;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Status is a String, so the codes listed on the field are text values, not numbers.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}

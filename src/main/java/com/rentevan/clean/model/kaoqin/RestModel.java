/*
 * Flat record of an id plus leader name, project name, year, month and status, all of them text
 * except the id. Each field is set and read directly without checks, and unset strings stay null.
 */
package com.rentevan.clean.model.kaoqin;

public class RestModel {

    private long id;
    private String leaderName;
    private String month;
    private String projectName;
    /**
     * Status is a String here, whereas KaoQinDetailDataModel keeps it as an int, so a value cannot
     * move between the two classes without conversion.
     */
    private String status;
    private String year;

    public long getId() {
        return id;
    }

    public String getLeaderName() {
        return leaderName;
    }

    public String getMonth() {
        return month;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getStatus() {
        return status;
    }

    public String getYear() {
        return year;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLeaderName(String leaderName) {
        this.leaderName = leaderName;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setYear(String year) {
        this.year = year;
    }

}

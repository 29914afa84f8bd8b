/*
 * Serializable bean for one project's payroll in a given year and month, so the whole record can
 * be written to a stream or passed between components.
 */
package com.rentevan.clean.model.kaoqin;

import java.io.Serializable;

/**
 * 项目工资单（按项目、年月）
 */
public class SalaryProdectModel implements Serializable {
    private long id;
    /**
     * Key of the project, separate from this payroll record's own id.
     */
    private long projectId;
    private String projectName;
    /**
     * Year and month are separate strings rather than a date; nothing here validates or combines
     * them.
     */
    private String year;
    private String month;
    /**
     * 工资总额
     */
    private String totalAmount;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        // The total is stored as text, so no arithmetic or rounding is applied here.
        this.totalAmount = totalAmount;
    }
}

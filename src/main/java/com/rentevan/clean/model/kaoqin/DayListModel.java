/*
 * Groups one employee's DayModel entries with that employee's id and name. GroupListModel holds a
 * list of these, so the data nests group, then employee, then day. Nothing is checked: the list
 * may be null, and employeeId reads 0 until set.
 */
package com.rentevan.clean.model.kaoqin;

import java.util.List;

public class DayListModel {
    private List<DayModel> dayList;
    private long employeeId;
    private String employeeName;

    public List<DayModel> getDayList() {
        return dayList;
    }

    public long getEmployeeId() {
        return employeeId;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setDayList(List<DayModel> dayList) {
        this.dayList = dayList;
    }

    public void setEmployeeId(long employeeId) {
        this.employeeId = employeeId;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }
}

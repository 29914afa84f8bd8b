/*
 * One day entry inside DayListModel: an int day and the EmployeeDataModel list for that day, both
 * stored as given; the list may be null until setEmpList runs.
 */
package com.rentevan.clean.model.kaoqin;

import com.rentevan.clean.model.person.EmployeeDataModel;

import java.util.List;

public class DayModel {
    private int day;
    private List<EmployeeDataModel> empList;
    private long id;

    public int getDay() {
        return day;
    }

    public List<EmployeeDataModel> getEmpList() {
        return empList;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setEmpList(List<EmployeeDataModel> empList) {
        this.empList = empList;
    }
}

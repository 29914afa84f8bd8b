/*
 * A group with its id and name and its members, each member an EmployeeDataModel record.
 */
package com.rentevan.clean.model.person;

import java.util.List;

/**
 * 小组及组员
 */
public class GroupModel {
    private long groupId;
    private String groupName;
    /**
     * Members are held in the order they were set; the field stays null until a list is set.
     */
    private List<EmployeeDataModel> employeeList;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<EmployeeDataModel> getEmployeeList() {
        return employeeList;
    }

    public void setEmployeeList(List<EmployeeDataModel> employeeList) {
        this.employeeList = employeeList;
    }
}

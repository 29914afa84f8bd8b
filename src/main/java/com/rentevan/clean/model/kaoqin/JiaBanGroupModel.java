/*
 * Ties one group's id and name to the EmployeeDataModel list for that group, and JiaBanInitModel's
 * data holds a list of these. The list is stored and returned as the same reference, so a caller
 * who edits it changes this model. groupId reads 0 until set, which cannot be told apart from a
 * real id of 0.
 */
package com.rentevan.clean.model.kaoqin;

import com.rentevan.clean.model.person.EmployeeDataModel;

import java.util.List;

/**
 * 加班组人员数据模型
 */
public class JiaBanGroupModel {
    /**
     * 组下员工
     */
    private List<EmployeeDataModel> employeeList;

    /**
     * 组ID
     */
    private long groupId;

    /**
     * 组名
     */
    private String groupName;

    public List<EmployeeDataModel> getEmployeeList() {
        return employeeList;
    }

    public long getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setEmployeeList(List<EmployeeDataModel> employeeList) {
        this.employeeList = employeeList;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
